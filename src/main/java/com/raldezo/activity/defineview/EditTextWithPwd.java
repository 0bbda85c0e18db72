/*
 * Password input made of an EditText plus a clear icon and a show/hide icon inflated from one
 * layout. A text watcher stores the latest text and calls setDrawable, which shows both icons and
 * rebinds their click handlers when text is present and hides the clear icon when empty. A focus
 * listener shows the clear icon only while the field is focused and non-empty, and isPwd records
 * the masking state that the show/hide icon toggles.
 */
package com.raldezo.activity.defineview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvirel.sibuhome_v3.R;

public class EditTextWithPwd extends RelativeLayout{
	
	private Context mContext;
	private EditText editText;
	private ImageView pwd_del;
	private ImageView pwd_eys_see;
	/**
	 * Last text seen by the watcher; null until the first edit, which TextUtils.isEmpty treats as
	 * empty.
	 */
	private Editable strEditable;
	/**
	 * True while characters are masked; flipped by each tap on the eye icon.
	 */
	private boolean isPwd = true;
	public EditTextWithPwd(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public EditTextWithPwd(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
		
	}


	public EditTextWithPwd(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public void init(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.edit_pwd_del_see, this);
		editText = (EditText)view.findViewById(R.id.et_password);
		pwd_eys_see = (ImageView)view.findViewById(R.id.pwd_eys_see);
		pwd_del = (ImageView)view.findViewById(R.id.pwd_del);
		editText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			} 
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			} 
			public void afterTextChanged(Editable s) {
	            	strEditable = s;
	            	setDrawable(s);
			}
		}); 
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(!TextUtils.isEmpty(strEditable)){
						pwd_del.setVisibility(VISIBLE);
						pwd_del.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Clearing the text also fires the watcher, which runs setDrawable
								// with an empty value.
								editText.setText("");
								pwd_del.setVisibility(INVISIBLE);
							}
						});
					}else{
						pwd_del.setVisibility(INVISIBLE);
					}
				}else{
					pwd_del.setVisibility(INVISIBLE);
				}
			}
		});
	}
    @Override  
    protected void finalize() throws Throwable {  
        super.finalize();  
    }
    
    /**
     * Runs on every text change, so each call replaces the click listeners rather than adding
     * more.
     */
    public void setDrawable(Editable s){
		int len = s.length();
		if(len > 0){
			pwd_del.setVisibility(VISIBLE);
			pwd_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					editText.setText("");
					pwd_del.setVisibility(INVISIBLE);
				}
			});
			pwd_eys_see.setVisibility(VISIBLE);
			pwd_eys_see.setClickable(true);
			pwd_eys_see.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggling hides the clear icon until the next text change or focus gain shows
					// it again.
					pwd_del.setVisibility(INVISIBLE);
					if(isPwd){
						editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						pwd_eys_see.setBackgroundResource(R.drawable.grey_eys_open);
						isPwd = false;
					}else{
						pwd_eys_see.setBackgroundResource(R.drawable.grey_eys_close);
						editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
						isPwd = true;
					}
				}
			});
			// Puts the cursor at the end, so for a 5-character entry it lands at index 5.
			editText.setSelection(len);
		}else{
			pwd_del.setVisibility(INVISIBLE);
			// When empty, the eye icon stops reacting to taps but its visibility is left as it
			// was.
			pwd_eys_see.setClickable(false);
		}
    }
    
    /**
     * Leading and trailing whitespace is removed from the returned text.
     */
    public String getPwd(){
    	return editText.getText().toString().trim();
    }
}
