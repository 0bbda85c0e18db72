/*
 * Drives six-digit payment password entry from an on-screen number keyboard inside
 * PasswordScreenActivity. Each key updates the typed string and the count, writes the count to
 * PasswordScreenActivity.index, then refreshes the adapter that draws the boxes. When the sixth
 * digit arrives, the static PasswordScreenActivity.flags picks the next step: store the first
 * entry and open the confirm screen, compare the confirm entry with it, or send the entry through
 * WalletHttpRequest.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;

import com.lanvirel.mobilesibu.h_discovery.wallet.adapter.PasswordScreenAdapter;
import com.lanvirel.mobilesibu.h_discovery.wallet.http.WalletHttpRequest;
import com.lanvirel.mobilesibu.h_discovery.wallet.ui.PasswordScreenActivity;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.sibuhome_v3.R;

/**
 * 密码输入工具类
 */
public class PasswordScreenUtil {
	private Keyboard numberKeyBoard;// 键盘
	private KeyboardView keyboardView;
	private String pwStr = ""; // pwStr用来存储密码
	/**
	 * Static so the first entry outlives its screen: that screen finishes, and the confirm screen
	 * builds a new instance of this class.
	 */
	private static String firstPwStr; // first entry, held in memory only
	/**
	 * Number of digits typed, from 0 to 6; on delete the string is cut back to this count.
	 */
	private int resourceNum;
	private PasswordScreenAdapter pwAdapter;
	private SharedPreferences sp;
	private Editor editor;
	
	private Context context;
	
	public PasswordScreenUtil(Context context, PasswordScreenAdapter pwAdapter) {
		this.pwAdapter = pwAdapter;
		this.context=context;

		numberKeyBoard = new Keyboard(context, R.xml.symbols);
		// context must be an Activity whose layout already holds R.id.keyboard_view, because it is
		// cast and searched here, so build this after setContentView.
		keyboardView = (KeyboardView)((Activity)context). findViewById(R.id.keyboard_view);
		keyboardView.setKeyboard(numberKeyBoard);// 设置键盘
		keyboardView.setEnabled(true);// 可用
		keyboardView.setPreviewEnabled(false);// 不显示预览
		keyboardView.setOnKeyboardActionListener(listener);// 设置监听器
		
		//得到sharedpreferences和修改权限;
		sp=context.getSharedPreferences("saveInputPw", Context.MODE_PRIVATE);
		// The first entry between modes 0 and 1, and between modes 3 and 4, is held in memory;
		// any "password" entry in the "saveInputPw" preferences is removed.
		editor=sp.edit();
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
			// A delete at count 0 does nothing. Otherwise the count drops and the string is cut to
			// it: with "1234" and count 4, one delete gives count 3 and "123".
			if (primaryCode == Keyboard.KEYCODE_DELETE) {
				if (resourceNum > 0) {
					resourceNum--;
					if (resourceNum == 0) {
						pwStr = "";
					} else {
						pwStr = pwStr.substring(0, resourceNum);
					}
					PasswordScreenActivity.index=resourceNum;//给密码框一个索引值
					pwAdapter.notifyDataSetChanged();
				}
			} else if (primaryCode == 10 || primaryCode == 11111) {// 这两个键不输入数字

			} else if (resourceNum < 6) {
				// Digits past the sixth are ignored, and the count stays at 6 after completion, so
				// nothing more is accepted until a delete lowers it.
				resourceNum++;
				PasswordScreenActivity.index=resourceNum;//给密码框一个索引值
				pwAdapter.notifyDataSetChanged();
				// The key code is appended as decimal text.
				pwStr = pwStr + primaryCode;
				// This runs each time the count reaches six: index goes back to 0, then flags
				// decides the action.
				if (resourceNum == 6) {
					PasswordScreenActivity.index=0;
					L.e("pwStr length" + pwStr.length());
					// 处理输入之后的问题
					switch (PasswordScreenActivity.flags) {
					case PasswordScreenActivity.FIRSTSET_FLAG1:
						//保存第一次输入的密码,重新输入密码
						firstPwStr = pwStr;
						editor.remove("password");
						editor.commit();
						PasswordScreenActivity.jumpPasswordScreenActivity(context, PasswordScreenActivity.FIRSTSET_FLAG2);
						((Activity)context).finish();
						break;
					case PasswordScreenActivity.FIRSTSET_FLAG2:
						//判断两次输入是否一致,一致,请求接口
						if(pwStr.equals(firstPwStr)){
							// The held first entry is cleared only when the two entries match. On
							// a mismatch it stays for the next try.
							firstPwStr = null;
							editor.remove("password");
							editor.commit();
							//点击完成,请求接口,设置支付密码
							WalletHttpRequest	walletHttpRequest=WalletHttpRequest.getInstance(context);
							walletHttpRequest.setFirstpwd(pwStr, context);
						}else{
							//两次密码不一致，显示一个dialog,提示返回重新设置
							PasswordScreenActivity psa=(PasswordScreenActivity)context;
							// On a mismatch the screen's dialog handles the retry, and pwStr and
							// the count stay as typed.
							psa.showDialog();
						}
						break;
					case PasswordScreenActivity.CHANGE_FLAG0:
						//请求接口,提交输入的支付密码
						WalletHttpRequest walletHttpRequest = WalletHttpRequest
								.getInstance(context);
						// Change mode sends the single entry with no confirm step.
						walletHttpRequest.modifyZhifuPassword(pwStr, context);
						break;
					case PasswordScreenActivity.CHANGE_FLAG1:
						//保存第一次输入的密码,重新输入密码
						firstPwStr = pwStr;
						editor.remove("password");
						editor.commit();
						PasswordScreenActivity.jumpPasswordScreenActivity(context, PasswordScreenActivity.CHANGE_FLAG2);
						((Activity)context).finish();
						break;
					case PasswordScreenActivity.CHANGE_FLAG2:
						//判断两次输入是否一致,一致,请求接口
						if(pwStr.equals(firstPwStr)){
							firstPwStr = null;
							editor.remove("password");
							editor.commit();
							//点击完成,请求接口,设置支付密码
							WalletHttpRequest	walletHttpRequest1=WalletHttpRequest.getInstance(context);
							// The first-set path calls setFirstpwd, but the confirmed change goes
							// through settingPayPassword with 1 as its second argument.
							walletHttpRequest1.settingPayPassword(pwStr,1, context);
						}else{
							//两次密码不一致，显示一个dialog,提示返回重新设置
							PasswordScreenActivity psa=(PasswordScreenActivity)context;
							psa.showDialog();
						}
						break;
					}
				}
			}
		}

	};

	/**
	 * 把获取到的输入的密码的长度传递给activity
	 */
	public int getResourceNum() {
		return resourceNum;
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
		// Hiding uses INVISIBLE, not GONE, so the keyboard keeps its space in the layout.
		if (vsibility == View.VISIBLE) {
			keyboardView.setVisibility(View.INVISIBLE);
		}
	}
}
