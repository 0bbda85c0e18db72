/*
 * Feeds digits from an on-screen number keyboard into one of two answer fields of
 * WalletFindSetPwdActivity. It keeps no input state of its own: the count, the typed string and
 * the chosen field are static fields of that activity, read and written on every key. Each key
 * rewrites the whole field text from that shared string and puts the cursor at its end, and at
 * most six digits are taken.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lanvirel.mobilesibu.h_discovery.wallet.ui.WalletFindSetPwdActivity;
import com.lanvirel.sibuhome_v3.R;

/**
 * 显示密码键盘，特定用来设置密保
 */
public class WalletFindPwdScreenUtil {
	private Keyboard numberKeyBoard;// 键盘
	private KeyboardView keyboardView;
	/**
	 * Only holds the field last written; it is set again before every use.
	 */
	private EditText edit;

	private Context context;

	public WalletFindPwdScreenUtil(Context context) {
		this.context = context;

		numberKeyBoard = new Keyboard(context, R.xml.symbols);
		// As with the password keyboard, context must be an Activity whose layout already holds
		// R.id.keyboard_view.
		keyboardView = (KeyboardView)((Activity)context). findViewById(R.id.keyboard_view);
		keyboardView.setKeyboard(numberKeyBoard);// 设置键盘
		keyboardView.setEnabled(true);// 可用
		keyboardView.setPreviewEnabled(false);// 不显示预览
		keyboardView.setOnKeyboardActionListener(listener);// 设置监听器
	}

	private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

		@Override
		public void swipeUp() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			// A delete at count 0 changes nothing, but it is still logged.
			if (primaryCode == Keyboard.KEYCODE_DELETE) {
				if (WalletFindSetPwdActivity.resourceNum > 0) {
					WalletFindSetPwdActivity.resourceNum--;
					if (WalletFindSetPwdActivity.resourceNum == 0) {
						WalletFindSetPwdActivity.pwStr = "";
					} else {
						WalletFindSetPwdActivity.pwStr = WalletFindSetPwdActivity.pwStr.substring(
								0, WalletFindSetPwdActivity.resourceNum);
					}
					// The target field is looked up again on every key, so isFirstField chooses answer1 or
					// answer2. Both fields share the same pwStr and count.
					if(WalletFindSetPwdActivity.isFirstField){
						edit=(EditText) ((Activity)context).findViewById(R.id.activity_wallet_finpwd_answer1);
					}else{
						edit=(EditText) ((Activity)context).findViewById(R.id.activity_wallet_finpwd_answer2);
					}
					edit.setText(WalletFindSetPwdActivity.pwStr);
					edit.setSelection(WalletFindSetPwdActivity.pwStr.length());
				}

				Log.e("TAG", "util>>del>>resourceNum" +  WalletFindSetPwdActivity.resourceNum);
			} else if (primaryCode == 10 || primaryCode == 11111) {// 这两个键不输入数字

			} else if (WalletFindSetPwdActivity.resourceNum < 6) {
				// The count and the string grow together, and the field shows the whole string:
				// with "12" typed, a key whose code is 3 makes it show "123" with the cursor after
				// the 3.
				WalletFindSetPwdActivity.resourceNum++;
				WalletFindSetPwdActivity.pwStr = WalletFindSetPwdActivity.pwStr + primaryCode;
				if(WalletFindSetPwdActivity.isFirstField){
					edit=(EditText) ((Activity)context).findViewById(R.id.activity_wallet_finpwd_answer1);
				}else{
					edit=(EditText) ((Activity)context).findViewById(R.id.activity_wallet_finpwd_answer2);
				}
				edit.setText(WalletFindSetPwdActivity.pwStr);
				edit.setSelection(WalletFindSetPwdActivity.pwStr.length());
				
				// Reaching six only logs, and nothing is submitted here.
				if (WalletFindSetPwdActivity.resourceNum == 6) {
					Log.e("TAG", "util>>resourceNum" +  WalletFindSetPwdActivity.resourceNum);
				}
			}
		}

	};

	/**
	 * 把获取到的输入的密码的长度传递给activity
	 */
	public int getResourceNum() {
		// Reads the static count from the activity, not a field of this object.
		return WalletFindSetPwdActivity.resourceNum;
	}

	/**
	 * 让键盘显示
	 */
	public void showKeyboard() {
		int vsibility = keyboardView.getVisibility();
		if (vsibility == View.GONE || vsibility == View.INVISIBLE) {
			keyboardView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 让键盘隐藏
	 */
	public void hideKeyboard() {
		int vsibility = keyboardView.getVisibility();
		if (vsibility == View.VISIBLE) {
			keyboardView.setVisibility(View.INVISIBLE);
		}
	}
}
