/*
 * Lets the user enter a new 6-character pay password twice and sends it to the server, then opens
 * the result screen with success or failure. Typing goes through the WalletFindPwdScreenUtil
 * keyboard created in onCreate. The touch listeners and setSelections record the active field, its
 * length and its text in public static fields, which stay the same across instances. The server
 * reply arrives as a SettingPayPasswordEvent on EventBus, and isClick keeps a second request from
 * being sent while one is pending. The static state is reset after a submit and on back, so a
 * later visit starts on the first field with empty state.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvirel.mobilesibu.h_discovery.wallet.http.WalletHttpRequest;
import com.lanvirel.mobilesibu.h_discovery.wallet.utils.ShowErrorDialog;
import com.lanvirel.mobilesibu.h_discovery.wallet.utils.WalletFindPwdScreenUtil;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.SettingPayPasswordEvent;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.sibuhome_v3.R;

import de.greenrobot.event.EventBus;

/**
 * 设置找回密码界面
 * 
 */
public class WalletFindSetPwdActivity extends Activity implements
		OnClickListener {
	private EditText activity_wallet_finpwd_answer1;
	private ImageView activity_wallet_finpwd_clear1;
	private EditText activity_wallet_finpwd_answer2;
	private ImageView activity_wallet_finpwd_clear2;
	private Button activity_wallet_finpwd_commit;
	/**
	 * Created and shown in onCreate before findView looks up the fields.
	 */
	private WalletFindPwdScreenUtil keyboardUtil;
	/**
	 * Static state for the field being edited. isFirstField is true for the first field and false for the
	 * second. resourceNum and pwStr hold that field's length and text. All three are reset after a
	 * submit and on back.
	 */
	public static boolean isFirstField = true;
	public static int resourceNum = 0;
	public static String pwStr = "";
	/**
	 * Set once a request is sent. Only the lock and login-expired responses reset it, because
	 * every other response finishes the activity.
	 */
	public boolean isClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_find_setpwd);
		keyboardUtil = new WalletFindPwdScreenUtil(this);
		keyboardUtil.showKeyboard();
		EventBus.getDefault().register(this);
		findView();
	}

	public void findView() {
		activity_wallet_finpwd_answer1 = (EditText) findViewById(R.id.activity_wallet_finpwd_answer1);
		activity_wallet_finpwd_clear1 = (ImageView) findViewById(R.id.activity_wallet_finpwd_clear1);
		activity_wallet_finpwd_answer2 = (EditText) findViewById(R.id.activity_wallet_finpwd_answer2);
		activity_wallet_finpwd_clear2 = (ImageView) findViewById(R.id.activity_wallet_finpwd_clear2);
		activity_wallet_finpwd_commit = (Button) findViewById(R.id.activity_wallet_finpwd_commit);
		activity_wallet_finpwd_commit.setOnClickListener(this);
		activity_wallet_finpwd_clear1.setOnClickListener(this);
		activity_wallet_finpwd_clear2.setOnClickListener(this);
		// On ACTION_UP this field becomes the active one. Returning false still lets the EditText
		// handle the touch itself.
		activity_wallet_finpwd_answer1
				.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						Log.e("TAG", "onTouch>>answer1" + ">>event"
								+ event.getAction());
						if (event.getAction() == MotionEvent.ACTION_UP) {
							Log.e("TAG", "onTouch>>" + "activity_wallet_finpwd_answer1");
							isFirstField = true;
							setSelections(activity_wallet_finpwd_answer1);
						}
						return false;
					}
				});
		activity_wallet_finpwd_answer2
				.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						Log.e("TAG", "onTouch>>answer2" + ">>event"
								+ event.getAction());
						if (event.getAction() == MotionEvent.ACTION_UP) {
							Log.e("TAG", "onTouch>>" + "activity_wallet_finpwd_answer2");
							isFirstField = false;
							setSelections(activity_wallet_finpwd_answer2);
						}
						return false;
					}
				});
	}

	/**
	 * Copies the field's length and text into the static state, switches the input type to
	 * TYPE_NULL and back to its saved value, and puts the cursor at the end. Example: a field
	 * holding "123" gives resourceNum 3, pwStr "123" and the cursor at position 3.
	 */
	public void setSelections(EditText edit) {
		resourceNum = edit.getText().length();
		pwStr = edit.getText().toString();
		int inputback = edit.getInputType();
		edit.setInputType(InputType.TYPE_NULL);
		edit.setInputType(inputback);
		edit.setSelection(resourceNum);
	}

	/**
	 * 设置密码
	 *
	 * @param event
	 */
	public void onEventMainThread(SettingPayPasswordEvent event) {
		// Code "0" opens the result screen with FIND_OK. A null event or any code other than the
		// lock and login ones opens it with FIND_FAIL. Both cases finish this activity, and only
		// the lock and login cases keep the screen open for a retry.
		if(event!=null){
			L.e("设置支付密码SettingPayPasswordEvent"+"code>>"+event.code+"msg>>"+event.msg);
			if("0".equals(event.code)){
				WalletResultActivity.jumpWalletResultActivity(this, WalletResultActivity.FIND_OK);
				finish();
			}else if("40009".equals(event.code)){//钱包被锁定
				new ShowErrorDialog(this).showDialog("钱包被锁定，请到官网解锁");
				isClick=false;
			}else if("1".equals(event.code)){//账号登录状态失效
				new ShowErrorDialog(this).showDialog("请重新登录!");
				isClick=false;
			}else{
				WalletResultActivity.jumpWalletResultActivity(this, WalletResultActivity.FIND_FAIL);
				finish();
			}
		}else{
			WalletResultActivity.jumpWalletResultActivity(this, WalletResultActivity.FIND_FAIL);
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.activity_wallet_finpwd_clear1:
				Log.e("TAG", "activity_wallet_finpwd_clear1");
				activity_wallet_finpwd_answer1.setText("");
				// After clearing, a synthetic DOWN/UP pair 5 px inside the field's left/top runs
				// the touch listener above. That points isFirstField and the static state at this field,
				// with length 0.
				activity_wallet_finpwd_answer1.dispatchTouchEvent(MotionEvent.obtain(
								SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(),
								MotionEvent.ACTION_DOWN,
								activity_wallet_finpwd_answer1.getLeft() + 5,
								activity_wallet_finpwd_answer1.getTop() + 5,
								0));
				activity_wallet_finpwd_answer1
						.dispatchTouchEvent(MotionEvent.obtain(
								SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(),
								MotionEvent.ACTION_UP,
								activity_wallet_finpwd_answer1.getLeft() + 5,
								activity_wallet_finpwd_answer1.getTop() + 5, 0));
				break;
			case R.id.activity_wallet_finpwd_clear2:
				Log.e("TAG", "activity_wallet_finpwd_clear2");
				// Same as the first field, except the listener sets isFirstField to false.
				activity_wallet_finpwd_answer2.setText("");
				activity_wallet_finpwd_answer2
						.dispatchTouchEvent(MotionEvent.obtain(
								SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(),
								MotionEvent.ACTION_DOWN,
								activity_wallet_finpwd_answer2.getLeft() + 5,
								activity_wallet_finpwd_answer2.getTop() + 5,
								0));
				activity_wallet_finpwd_answer2.dispatchTouchEvent(MotionEvent
						.obtain(SystemClock.uptimeMillis(), SystemClock
								.uptimeMillis(), MotionEvent.ACTION_UP,
								activity_wallet_finpwd_answer2.getLeft() + 5,
								activity_wallet_finpwd_answer2.getTop() + 5, 0));
				break;
			case R.id.activity_wallet_finpwd_commit:
				L.e(" isClick" + isClick);
				String answer1 = activity_wallet_finpwd_answer1.getText()
						.toString();
				String answer2 = activity_wallet_finpwd_answer2.getText()
						.toString();
				// Both fields must hold exactly 6 characters and match. Example: "123456" twice is
				// sent, "123456" and "123457" shows the mismatch dialog, and "12345" shows the
				// toast.
				if (answer1.length() == 6 && answer2.length() == 6) {
					if (answer1.equals(answer2)) {
						// A repeated tap while a request is pending does nothing and shows no
						// message.
						if (!isClick) {
							WalletHttpRequest.getInstance(this)
									.settingPayPassword(answer1, 2, this);
							isClick = true;
							// Reset right after sending, because the static fields outlive this
							// activity, so the next visit starts on the first field with no stored
							// text.
							isFirstField = true;
							resourceNum = 0;
							pwStr = "";
						}
					} else {
						showDialog();
					}
				} else {
					T.showShort(this, "请输入6位密码！");
				}
				break;
		}
	}

	public static void jumpWalletFindSetPwdActivity(Context context) {
		Intent intent = new Intent(context, WalletFindSetPwdActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Unlike the dialog in WalletFindPwdActivity, this one uses dialog_show_style_0, keeps the
	 * layout's own text and leaves both fields as they are.
	 */
	public void showDialog() {
		View dialogView = View.inflate(this, R.layout.dialog_wallet_error, null);
		final Dialog dialogShow = new Dialog(this, R.style.dialog_show_style_0);
		dialogShow.setContentView(dialogView);
		dialogShow.setCancelable(true);
		dialogShow.show();
		Window Dialog_window = dialogShow.getWindow();
		// The window is sized to wrap its content and centred only after show().
		Dialog_window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Dialog_window.setGravity(Gravity.CENTER);
		LinearLayout dialog_wallet_error_layout = (LinearLayout) dialogView
				.findViewById(R.id.dialog_wallet_error_layout);
		dialog_wallet_error_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogShow.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Resets the static state before finishing, since it would otherwise carry into the next
		// visit. Returning true consumes the key, so the default back handling does not run as
		// well.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			isFirstField = true;
			resourceNum = 0;
			pwStr = "";
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the bus so it does not keep a reference to the destroyed activity or
		// deliver events to it.
		EventBus.getDefault().unregister(this);
	}
}
