/*
 * An EditText whose background switches between an empty and a filled drawable as its text
 * changes; each constructor installs the same watcher, so inflating from XML and creating it in
 * code behave alike.
 */
package com.lanvirel.mobilesibu.h_discovery.my_view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.lanvirel.sibuhome_v3.R;

public class My_EditText extends EditText{

	public My_EditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		iniView();
	}
	public My_EditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniView();
	}
	public My_EditText(Context context) {
		super(context);
		iniView();
	}
	private void iniView(){
		addTextChangedListener(new TextWatcher() {
			// Holds the text from the latest onTextChanged, which Android calls before
			// afterTextChanged for the same edit.
			CharSequence charSequen;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				charSequen=s;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
		
				// Clearing the text restores the empty background but leaves the text size at
				// 15sp.
				if(charSequen.length()==0){
					setBackgroundResource(R.drawable.orderdetail_edti_bg);
				}else {
					setBackgroundResource(R.drawable.orderdetail_edti_bg01);
 					setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				}
			}
		});

	}

}
