/*
 * Nickname editor whose clear icon is visible only while the field holds text. The TextWatcher
 * saves the latest text in onTextChanged. afterTextChanged, which follows it for the same edit,
 * then shows or hides the icon. clearEditiContent empties the field only while the icon is
 * showing.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.idl_info;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvirel.sibuhome_v3.R;

public class NickNameActivity extends Activity {
	private EditText nickname_et;
	private ImageView nickname_img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nickname);
		findView();
	}

	public void clearEditiContent(View v) {
		// setText("") triggers the watcher, which then sees an empty sequence and sets the icon to
		// GONE.
		if (nickname_img.getVisibility()==View.VISIBLE) {
			nickname_et.setText("");
		}
	}
	
	private void findView() {
		nickname_et =(EditText) findViewById(R.id.nickname_et);
		nickname_img =(ImageView) findViewById(R.id.nickname_img);
		nickname_et.addTextChangedListener(new TextWatcher() {
			private CharSequence sequence;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				sequence =s;
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// sequence is not null here, because onTextChanged always runs before
				// afterTextChanged for the same change.
				if (sequence.length()>0) {
					// The icon is switched only between VISIBLE and GONE. If it started as
					// INVISIBLE, neither branch would change it.
					if (nickname_img.getVisibility()==View.GONE) {
						nickname_img.setVisibility(View.VISIBLE);
					}
				}else {
					if (nickname_img.getVisibility()==View.VISIBLE) {
						nickname_img.setVisibility(View.GONE);
					}
				}
				
			}
		});
	}
}
