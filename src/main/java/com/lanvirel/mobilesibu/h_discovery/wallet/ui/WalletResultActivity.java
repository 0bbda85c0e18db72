/*
 * Shows the result of a wallet action chosen by the static flags value, which
 * jumpWalletResultActivity sets just before it starts the screen. onCreate binds the views, then
 * initView sets the title, message, image and button text for that value, and may schedule a
 * dialog through the handler. The same flags value later decides what the button click does and
 * whether the back key is passed on, so it must be set before the screen starts. Both dialogs
 * close by ending the screen, either directly or by clicking the result button.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

/**
 * 钱包操作结果页面
 */
public class WalletResultActivity extends Activity implements OnClickListener {
	/*
	 * 常量
	 */
	/**
	 * 设置支付密码 成功
	 */
	public static final int SETPWD_OK=0;
	/**
	 * 设置支付密码 失败
	 */
	public static final int SETPWD_FAIL=1;
	/**
	 * 设置密保 成功
	 */
	public static final int SETPP_OK=2;
	/**
	 * 设置密保 失败
	 */
	public static final int SETPP_FAIL=3;
	/**
	 * 修改支付密码 成功
	 */
	public static final int CHANGE_PWD_OK=4;
	/**
	 * 修改支付密码 失败
	 */
	public static final int CHANGE_PWD_FAIL=5;
	/**
	 * 设置密保提示
	 */
	public static final int SETPP=6;
	/**
	 * 找回密码 成功
	 */
	public static final int FIND_OK=7;
	/**
	 * 找回密码 失败
	 */
	public static final int FIND_FAIL=8;
	/**
	 * 充值 成功
	 */
	public static final int RECHARGE_OK=9;
	/**
	 * 充值 失败
	 */
	public static final int RECHARGE_FAIL=10;
	
	/*
	 * 变量
	 */
	/**
	 * 标识变量，代表是哪个页面跳转而来
	 */
	public static int flags = 0;
	/**
	 * Runs the delayed dialogs; what it still holds is dropped when the screen is destroyed.
	 */
	private Handler handler = new Handler();
	

	/*
	 * 控件
	 */
	private TextView activity_wallet_result_title;// 第二个界面标题
	private TextView activity_wallet_result_pwd_result_tv;// 支付密码设置结果显示
	private ImageView activity_wallet_result_pwd_result_iv;// 支付结果图片
	/**
	 * Its click runs onClick, and what that does depends on flags; showDialogError also clicks it
	 * from code when its dialog closes.
	 */
	private Button activity_wallet_result_pwd_result_commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findView looks up its views, and findView must run before
		// initView, which writes to the bound fields.
		setContentView(R.layout.activity_wallet_result);
		findView();
		initView();
	}

	/**
	 * 绑定控件
	 */
	public void findView() {
		activity_wallet_result_title = (TextView) findViewById(R.id.activity_wallet_result_title);
		activity_wallet_result_pwd_result_tv = (TextView) findViewById(R.id.activity_wallet_result_pwd_result_tv);
		activity_wallet_result_pwd_result_iv = (ImageView) findViewById(R.id.activity_wallet_result_pwd_result_iv);
		activity_wallet_result_pwd_result_commit = (Button) findViewById(R.id.activity_wallet_result_pwd_result_commit);
		
		// One listener serves this button for every result, so onClick branches on flags instead
		// of on the view.
		activity_wallet_result_pwd_result_commit.setOnClickListener(this);
	}

	/**
	 * 初始化
	 */
	public void initView() {
		// Only the parts that differ are set. In every success case the image is left as the
		// layout's own, and a flags value that matches no case leaves the layout unchanged.
		switch (flags) {
		case SETPWD_OK:// 设置支付密码成功
			activity_wallet_result_pwd_result_tv.setText("支付密码设置成功!");
			activity_wallet_result_pwd_result_commit.setText("完成");
			// 延迟1秒,显示密保提问的弹框
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					showDialog();
				}
			}, 1000);
			break;
		case SETPWD_FAIL:// 设置支付密码失败
			activity_wallet_result_pwd_result_tv.setText("支付密码设置失败!");
			activity_wallet_result_pwd_result_iv.setImageResource(R.drawable.failed);
			activity_wallet_result_pwd_result_commit.setText("返回");
			break;
		case SETPP_OK:// 设置密保成功
			activity_wallet_result_pwd_result_tv.setText("密码保护设置成功!");
			activity_wallet_result_pwd_result_commit.setText("完成");
			break;
		case SETPP_FAIL:// 设置密保失败
			activity_wallet_result_pwd_result_tv.setText("密码保护设置失败!");
			activity_wallet_result_pwd_result_commit.setText("返回");
			activity_wallet_result_pwd_result_iv.setImageResource(R.drawable.failed);
			break;
		case CHANGE_PWD_OK:// 修改支付密码成功
			activity_wallet_result_title.setText("修改成功");
			activity_wallet_result_pwd_result_tv.setText("支付密码修改成功!");
			activity_wallet_result_pwd_result_commit.setText("完成");
			break;
		case CHANGE_PWD_FAIL:// 修改支付密码失败
			activity_wallet_result_title.setText("修改失败");
			activity_wallet_result_pwd_result_tv.setText("支付密码修改失败!");
			activity_wallet_result_pwd_result_commit.setText("重新修改");
			activity_wallet_result_pwd_result_iv.setImageResource(R.drawable.failed);
			break;
		case SETPP://设置密保提问的提示
			activity_wallet_result_pwd_result_tv.setText("支付密码设置成功!");
			activity_wallet_result_pwd_result_commit.setText("完成");
			// This shows the same text as SETPWD_OK, but the pwd-protect dialog opens at once
			// instead of after one second.
			showDialog();
			break;
		case FIND_OK://找回密码 成功
			activity_wallet_result_title.setText("设置支付密码");
			activity_wallet_result_pwd_result_tv.setText("支付密码设置成功!");
			activity_wallet_result_pwd_result_commit.setText("完成");
			break;
		case FIND_FAIL://找回密码 失败
			activity_wallet_result_title.setText("设置支付密码");
			activity_wallet_result_pwd_result_tv.setText("支付密码设置失败!");
			activity_wallet_result_pwd_result_iv.setImageResource(R.drawable.failed);
			activity_wallet_result_pwd_result_commit.setText("返回");
			// After one second the error dialog appears; closing it clicks the result button,
			// which finishes the screen for FIND_FAIL.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					showDialogError();
				}
			}, 1000);
			break;
		case RECHARGE_OK://充值成功
			activity_wallet_result_title.setText("充值成功");
			activity_wallet_result_pwd_result_tv.setText("充值成功!");
			activity_wallet_result_pwd_result_commit.setText("完成");
			break;
		case RECHARGE_FAIL://充值失败
			activity_wallet_result_title.setText("充值失败");
			activity_wallet_result_pwd_result_tv.setText("充值失败!");
			activity_wallet_result_pwd_result_commit.setText("返回");
			activity_wallet_result_pwd_result_iv.setImageResource(R.drawable.failed);
			break;
		}
	}

	/**
	 * 设置支付密码成功后,提示是否设置密保
	 */
	public void showDialog() {
		// Since the dialog cannot be cancelled, the user must pick a button. Both buttons end this
		// screen, and the right one first opens WalletPwdProtectActivity.
		View view = View.inflate(this, R.layout.dialog_wallet_pwd_protect, null);
		final Dialog dialogShow = new Dialog(this, R.style.dialog_show_style);
		dialogShow.setContentView(view);
		dialogShow.setCancelable(false);// 返回键,不能退出dialog
		dialogShow.show();

		Window window = dialogShow.getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		Button left_btn = (Button) view.findViewById(R.id.left_btn);
		Button right_btn = (Button) view.findViewById(R.id.right_btn);
		left_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before finish so its window does not outlive the screen.
				dialogShow.dismiss();
				finish();
			}
		});
		right_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogShow.dismiss();
				WalletPwdProtectActivity.jumpWalletPwdProtectActivity(WalletResultActivity.this);
				finish();
			}
		});
	}
	/**
	 * 设置支付密码失败,提示返回
	 */
	public void showDialogError() {
		View view = View.inflate(this, R.layout.dialog_wallet_error, null);
		final Dialog dialogShow = new Dialog(this, R.style.dialog_show_style_0);
		dialogShow.setContentView(view);
		dialogShow.setCancelable(true);// 返回键可退出dialog
		dialogShow.show();
		Window window = dialogShow.getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		
		LinearLayout dialog_wallet_error_layout=(LinearLayout) view.findViewById(R.id.dialog_wallet_error_layout);
		TextView dialog_wallet_error_tv=(TextView) view.findViewById(R.id.dialog_wallet_error_tv);
		dialog_wallet_error_tv.setText("由于网络问题，修改支付密码请求发送失败，请重新修改支付密码！");
		
		// A tap on the message layout closes the dialog, and so does the back key, because the
		// dialog is cancelable.
		dialog_wallet_error_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogShow.dismiss();
			}
		});
		// Every close, by tap or by back key, goes through this listener, so the screen then acts
		// as if its button were pressed. With flags FIND_FAIL, onClick finishes it.
		dialogShow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				activity_wallet_result_pwd_result_commit.performClick();
			}
		});
	}

	/**
	 * 跳转至WalletResultActivity
	 * 
	 * @param context
	 * @param flag 结果类型
	 */
	public static void jumpWalletResultActivity(Context context,int flag) {
		// Stored in the static field before the Intent is sent, because the new screen reads flags
		// and no Intent extra.
		flags = flag;
		Intent intent = new Intent(context, WalletResultActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Each listed result ends the screen. CHANGE_PWD_FAIL first reopens password entry at
		// CHANGE_FLAG1 so the user can retry, and a flags value outside these cases makes the
		// click do nothing.
		switch (flags) {
		case SETPWD_OK:
		case SETPWD_FAIL:
		case SETPP:
		case SETPP_OK://设置密保成功,点击返回上一页面
			finish();
			break;
		case SETPP_FAIL://设置密保失败,点击跳转至上一页面
			finish();
			break;
		case RECHARGE_FAIL://充值失败,点击跳转至上一页面
			finish();
			break;
		case RECHARGE_OK://充值成功,点击跳转至上一页面
			finish();
			break;
		case CHANGE_PWD_OK://修改支付密码成功,点击返回上一页面
			finish();
			break;
		case CHANGE_PWD_FAIL://修改支付密码失败,点击返回输入密码页面
			PasswordScreenActivity.jumpPasswordScreenActivity(this, PasswordScreenActivity.CHANGE_FLAG1);
			finish();
			break;
		case FIND_OK://找回密码成功,点击返回上一页面
			finish();
			break;
		case FIND_FAIL://找回密码失败,点击返回上一页面
			finish();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key's down event for the two pwd-protect results is held back: it returns
		// false without reaching super.onKeyDown. All other keys and results keep the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (flags) {
			case SETPP_OK:
				return false;//返回键失效
			case SETPP_FAIL:
				return false;//返回键失效
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// A dialog still waiting for its delay would be shown for a closed screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
