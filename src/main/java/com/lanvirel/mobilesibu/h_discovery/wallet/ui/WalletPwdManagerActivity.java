/*
 * A password-management screen whose two rows open the set-password screen and the find-password
 * screen. The static flag isPwdCheckFailed decides what onResume does. When the flag is true,
 * onResume reads the sticky ModifyZhifuPasswordEvent and reacts according to its code. One Dialog,
 * built in onCreate, offers the same two paths. Its dismiss listener clears the flag so the same
 * reaction does not repeat on the next resume.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvirel.mobilesibu.h_discovery.wallet.utils.ShowErrorDialog;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.ModifyZhifuPasswordEvent;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.sibuhome_v3.R;

import de.greenrobot.event.EventBus;

/**
 * 钱包支付密码管理
 * 
 * 
 */
public class WalletPwdManagerActivity extends Activity implements View.OnClickListener {
	private LinearLayout activity_pwd_manager_setpwd, activity_pwd_manager_findpwd;
	private Context context;
	/**
	 * Public and static, so it can be read and written from outside. This class only ever sets it
	 * to false.
	 */
	public static boolean isPwdCheckFailed = false;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_manager);
		// Must be assigned before showErrorDialog runs, since that method inflates and builds the
		// dialog with this context.
		context = this;
		activity_pwd_manager_setpwd = (LinearLayout) findViewById(R.id.activity_pwd_manager_setpwd);
		activity_pwd_manager_findpwd = (LinearLayout) findViewById(R.id.activity_pwd_manager_findpwd);
		activity_pwd_manager_setpwd.setOnClickListener(this);
		activity_pwd_manager_findpwd.setOnClickListener(this);
		// The dialog is built here, not shown, so onResume can show it after a wrong password.
		showErrorDialog();
	}

	public static void jumpPursePwdManagerActivity(Context context) {
		Intent intent = new Intent(context, WalletPwdManagerActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.activity_pwd_manager_setpwd:
			PasswordScreenActivity.jumpPasswordScreenActivity(WalletPwdManagerActivity.this, PasswordScreenActivity.CHANGE_FLAG0);
			break;

		case R.id.activity_pwd_manager_findpwd:
			WalletFindPwdActivity.jumpWalletFindPwdActivity(WalletPwdManagerActivity.this);
			break;
		default:
			break;
		}

	}

	public void showErrorDialog() {
		View paramView = LayoutInflater.from(context).inflate(R.layout.dialog_pwd_seterror, null);
		dialog = new Dialog(context, R.style.dialog_show_style);
		dialog.setContentView(paramView);
		paramView.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismissing fires the dismiss listener, which clears isPwdCheckFailed before the next
				// screen opens.
				dialog.dismiss();
				WalletFindPwdActivity.jumpWalletFindPwdActivity(WalletPwdManagerActivity.this);
			}
		});
		paramView.findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Here the dismiss comes after the jump, but the listener still clears the flag.
				PasswordScreenActivity.jumpPasswordScreenActivity(WalletPwdManagerActivity.this, PasswordScreenActivity.CHANGE_FLAG0);
				dialog.dismiss();
			}
		});
		// Every dismissal goes through this listener, including the one in onResume's else branch.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface arg0) {
				isPwdCheckFailed = false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isPwdCheckFailed) {
			// getStickyEvent returns the last sticky event posted for this class, or null if there
			// is none. A null event falls to the final branch.
			ModifyZhifuPasswordEvent stickyEvent = EventBus.getDefault().getStickyEvent(ModifyZhifuPasswordEvent.class);
			L.e("booleanflag" + isPwdCheckFailed);
			L.e("stickyEvent" + stickyEvent);
			// The codes are checked in this order: 40009, then 40008, then "1", and anything else,
			// including null, last. Each branch except 40008 clears the flag at once.
			if (stickyEvent != null && "40009".equals(stickyEvent.code)) {
				new ShowErrorDialog(this).showDialog("钱包被锁定，请到官网解锁");
				isPwdCheckFailed = false;
			} else if (stickyEvent != null && "40008".equals(stickyEvent.code)) {
				// The flag stays true here and is cleared only when the dialog is dismissed. The
				// toast shows event.num, so a num of 2 prints that count.
				dialog.show();
				T.showShort(this, "你还可以输入" + stickyEvent.num + "次");
			} else if (stickyEvent != null && "1".equals(stickyEvent.code)) {
				new ShowErrorDialog(WalletPwdManagerActivity.this).showDialog("请重新登录！");
				isPwdCheckFailed = false;
			} else {
				new ShowErrorDialog(WalletPwdManagerActivity.this).showDialog("网络连接错误！");
				isPwdCheckFailed = false;
			}
		}else {
			// No result is pending: the dialog is not shown.
			dialog.dismiss();
		}
	}


}
