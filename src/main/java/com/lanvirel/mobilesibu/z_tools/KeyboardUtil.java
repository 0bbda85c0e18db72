/*
 * Drives a six-digit payment password entry from an on-screen number keyboard inside
 * InputPasswordActivity. Key presses edit pwStr and the count resourceNum, mirror the count into
 * InputPasswordActivity.index and refresh the adapter that draws the entered positions. When the
 * sixth digit arrives, strTag decides the next screen: zhifu goes to the result screen, shezhi1
 * restarts entry as shezhi2 carrying the first entry, and shezhi2 compares against str1 and either
 * continues to PurseSetPwd or starts again. The context passed in must be that
 * InputPasswordActivity, since it is cast to one before being finished.
 */
package com.lanvirel.mobilesibu.z_tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.h_discovery.personal.pay.PaymentActivity;
import com.lanvirel.mobilesibu.h_discovery.personal.pay.PurseSetPwd;
import com.lanvirel.mobilesibu.h_discovery.personal.pay.Purseresult;
import com.lanvirel.mobilesibu.h_discovery.purse.InputPasswordActivity;
import com.lanvirel.sibuhome_v3.R;

public class KeyboardUtil {
	private Keyboard numberKeyBoard;
	private KeyboardView keyboardView;

	private InputPasswordActivity.PwAdapter pwAdapter;
	// 记录密码位数
	private int resourceNum;
	// 保存密码
	private String pwStr = "";
	private boolean tag, tag1;
	private Context context;
	private String strTag;
	private String str1;
	private TextView tv_window_pw_title;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private boolean verifyTag;

	public KeyboardUtil(Context context, Activity activity,
			InputPasswordActivity.PwAdapter pwAdapter, String tagStr, String str1,
			TextView tv_window_pw_title) {
		this.pwAdapter = pwAdapter;
		this.context = context;
		this.strTag = tagStr;
		this.str1 = str1;
		this.tv_window_pw_title = tv_window_pw_title;
		// The keyboard view must exist in the given activity's layout; the listener field is
		// already set here because field initializers run before the constructor body.
		numberKeyBoard = new Keyboard(context, R.xml.symbols);
		keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
		keyboardView.setKeyboard(numberKeyBoard);
		keyboardView.setEnabled(true);// 是否有效
		keyboardView.setPreviewEnabled(false);// 设置预览
		keyboardView.setOnKeyboardActionListener(listener);
		sp = context.getSharedPreferences("saveInputPw", 0);
		editor = sp.edit();
		PaymentActivity.isClick = false;
	}

	public int getResourceNum() {
		return resourceNum;
	}

	/**
	 * 显示键盘
	 */
	public void showKeyboard() {
		// Shows from both GONE and INVISIBLE; hideKeyboard uses INVISIBLE, so the keyboard keeps
		// its space in the layout.
		int visibility = keyboardView.getVisibility();
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			keyboardView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		int visibility = keyboardView.getVisibility();
		if (visibility == View.VISIBLE) {
			keyboardView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置键盘实现OnKeyboardActionListener监听
	 */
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
			// -5 is Keyboard.KEYCODE_DELETE; it drops the last entered character and does nothing
			// when the count is already 0.
			if (primaryCode == -5) {
				if (resourceNum > 0) {
					resourceNum--;
					if (resourceNum == 0) {
						pwStr = "";
					} else {
						pwStr = pwStr.substring(0, resourceNum);
					}
					InputPasswordActivity.index = resourceNum;
					pwAdapter.notifyDataSetChanged();
				}
			} else if (primaryCode == 10) {
			} else if (primaryCode == 11111) {

			} else {
				// Any other code is appended as its decimal text, so a key coded 7 adds 7; pwStr
				// and resourceNum stay in step only while each key code is a single digit. Once
				// six are entered, further keys are ignored until a delete.
				if (resourceNum < 6) {
					resourceNum++;
					InputPasswordActivity.index = resourceNum;
					pwAdapter.notifyDataSetChanged();
					pwStr = pwStr + primaryCode;
					if (resourceNum == 6) {
						// The shared index is reset to 0 before leaving, so the next password
						// screen starts with no positions filled.
						InputPasswordActivity.index = 0;
						// A tag other than these three leaves the six digits in place and opens no
						// screen.
						if ("zhifu".equals(strTag)) {
							Intent intent = new Intent(context,
									Purseresult.class);
							intent.putExtra("password", pwStr);
							InputPasswordActivity activity = (InputPasswordActivity) context;
							context.startActivity(intent);
							activity.finish();
						} else if ("shezhi1".equals(strTag)) {
							Intent intent = new Intent(context,
									InputPasswordActivity.class);
							intent.putExtra("password", pwStr);
							intent.putExtra("title", "设置支付密码");
							intent.putExtra("payTag", "shezhi2");
							InputPasswordActivity activity = (InputPasswordActivity) context;
							context.startActivity(intent);
							activity.finish();
						} else if ("shezhi2".equals(strTag)) {
							if (pwStr.equals(str1)) {
								Intent intent = new Intent(context,
										PurseSetPwd.class);
								intent.putExtra("password", pwStr);
								InputPasswordActivity activity = (InputPasswordActivity) context;
								context.startActivity(intent);
								activity.finish();
							} else {
								// On a mismatch, entry restarts with "shezhi1" and this activity
								// is closed.
								Toast.makeText(context, "密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(context,
										InputPasswordActivity.class);
								intent.putExtra("title", "设置支付密码");
								intent.putExtra("payTag", "shezhi1");
								InputPasswordActivity activity = (InputPasswordActivity) context;
								context.startActivity(intent);
								activity.finish();
							}
						}
					}
				}
			}
		}
	};

	/**
	 * 错误提示框
	 */
	private void showErrorDialog() {
		// The dialog is built from pw_error_dialog_layout with a null parent, and each of its two
		// buttons only shows a toast.
		View view = LayoutInflater.from(context).inflate(
				R.layout.pw_error_dialog_layout, null);
		Dialog dialog = new Dialog(context, R.style.dialog_show_style);
		dialog.setContentView(view);
		view.findViewById(R.id.left_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						T.showShort(context, "重新输入成功");
					}
				});
		view.findViewById(R.id.right_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						T.showShort(context, "找回支付密码");
					}
				});
	}

}
