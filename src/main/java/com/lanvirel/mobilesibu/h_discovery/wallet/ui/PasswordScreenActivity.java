/*
 * Full-width screen where the user types a payment password on a keypad, either for first-time
 * setup (two steps) or for changing it (three steps). The static flags picks the step and is set
 * by jumpPasswordScreenActivity before the screen starts; onCreate reads it once through setText
 * to choose the titles. PasswordScreenUtil drives the keypad and fills PasswordScreenAdapter,
 * whose grid shows the digits entered. Server replies arrive over EventBus, registered in onCreate
 * and unregistered in onDestroy, and each reply handler opens either the next step or a
 * WalletResultActivity outcome and then finishes this instance.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.wallet.adapter.PasswordScreenAdapter;
import com.lanvirel.mobilesibu.h_discovery.wallet.utils.PasswordScreenUtil;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.FirstSetPwdEvent;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.ModifyZhifuPasswordEvent;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.SettingPayPasswordEvent;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.sibuhome_v3.R;

import de.greenrobot.event.EventBus;

public class PasswordScreenActivity extends Activity{
	private GridView gridView;
	private TextView activity_input_pwd_title;
	private TextView activity_input_pwd_window_title;
	private TextView activity_input_pwd_window_hint;
	/**
	 * Static, so it outlives any one instance; every exit through cancel or Back puts it back to
	 * 0.
	 */
	public static int index=0;	
	public static final int FIRSTSET_FLAG1=0;//首次设置,还没输密码
	public static final int FIRSTSET_FLAG2=1;//首次设置,已经输了第一次密码

	public static final int CHANGE_FLAG0=2;//修改密码,还没输入原支付密码
	public static final int CHANGE_FLAG1=3;//修改密码,已经输入原支付密码 	
	public static final int CHANGE_FLAG2=4;//修改密码,确认新密码
	/**
	 * Static step selector shared by all instances; setText reads it once at creation, while the
	 * error dialog reads it again when it is dismissed.
	 */
	public static int flags=0;//默认0,为首次设置		
	private PasswordScreenAdapter pwAdapter;
	private PasswordScreenUtil keyboardUtil; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_input_pwd);
		// Must stay paired with the unregister in onDestroy, or the bus keeps delivering replies
		// to a finished activity.
		EventBus.getDefault().register(this);
		setWindowWidth();
		// findView must run before setText, which writes to the views it looks up.
		findView();
		setText();
		pwAdapter=new PasswordScreenAdapter(this);		
		// The keypad helper gets the adapter so each key press updates the digits shown once the
		// adapter is attached to the grid below.
		keyboardUtil=new PasswordScreenUtil(this,pwAdapter);		
		keyboardUtil.showKeyboard();
		gridView.setAdapter(pwAdapter);
	}
	public void findView() {
		activity_input_pwd_title = (TextView) findViewById(R.id.activity_input_pwd_title);
		activity_input_pwd_window_title = (TextView)  findViewById(R.id.activity_input_pwd_window_title);
		activity_input_pwd_window_hint = (TextView) findViewById(R.id.activity_input_pwd_window_hint);
		gridView =  (GridView) findViewById(R.id.purse_pw_layout);
	}
	public void setText() {
		// An unknown flags value leaves the layout's own texts in place; the hint view is hidden
		// in every known step.
		switch (flags) {
		case FIRSTSET_FLAG1:
			activity_input_pwd_title.setText("请设置支付密码");
			activity_input_pwd_window_title.setText("设置支付密码");
			activity_input_pwd_window_hint.setVisibility(View.GONE);
			break;
		case FIRSTSET_FLAG2:
			activity_input_pwd_title.setText("请再次输入支付密码");
			activity_input_pwd_window_title.setText("请再次输入支付密码");
			activity_input_pwd_window_hint.setVisibility(View.GONE);
			break;

		case CHANGE_FLAG0:
			activity_input_pwd_title.setText("修改支付密码");
			activity_input_pwd_window_title.setText("请输入旧密码以验证身份");
			activity_input_pwd_window_hint.setVisibility(View.GONE);
			break;
		case CHANGE_FLAG1:
			activity_input_pwd_title.setText("修改支付密码");
			activity_input_pwd_window_title.setText("请输入新的支付密码");
			activity_input_pwd_window_hint.setVisibility(View.GONE);
			break;
		case CHANGE_FLAG2:
			activity_input_pwd_title.setText("修改支付密码");
			activity_input_pwd_window_title.setText("请确认支付密码");
			activity_input_pwd_window_hint.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	public void setWindowWidth(){
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Stretches the window to the display's full width in pixels; the height stays as the
		// theme sets it.
		lp.width = display.getWidth();
		getWindow().setAttributes(lp);
	}
    public static void jumpPasswordScreenActivity(Context context,int flag){
    	// Because flags is static, setting it here also changes what an already open instance's
    	// error dialog does when dismissed.
    	flags=flag;
		Intent intent = new Intent(context, PasswordScreenActivity.class);
		context.startActivity(intent);
	}
    
    /**
     * The View parameter only fits the click-handler signature; it is not used.
     */
    public void cancelPwWd(View v){
    	 finish();
    	 index=0;
     }
    public void showDialog(){
		View view = View.inflate(this, R.layout.dialog_wallet_error, null);
		final Dialog dialogShow = new Dialog(this,R.style.dialog_show_style_0);
		dialogShow.setContentView(view);
		dialogShow.setCancelable(true);
		dialogShow.show();
		Window window = dialogShow.getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		LinearLayout dialog_wallet_error_layout=(LinearLayout) view.findViewById(R.id.dialog_wallet_error_layout);
		// Tapping anywhere on the dialog's layout dismisses it, which runs the step-back logic
		// below.
		dialog_wallet_error_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogShow.dismiss();
			}
		});
		// Dismissing the error sends a confirmation step back one step: FIRSTSET_FLAG2 reopens at
		// FIRSTSET_FLAG1 and CHANGE_FLAG2 at CHANGE_FLAG1, so with flags 4 a new instance opens
		// with flags 3 and this one finishes. Other steps simply close.
		dialogShow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				switch (flags) {
				case FIRSTSET_FLAG2:
					jumpPasswordScreenActivity(PasswordScreenActivity.this, FIRSTSET_FLAG1);
					break;

				case CHANGE_FLAG2:
					jumpPasswordScreenActivity(PasswordScreenActivity.this, CHANGE_FLAG1);
					break;
				
				default:
					break;
				}
				finish();
			}
		});
	}
    
    /**
	 * 通过event总线返回
	 *
	 * @param event
	 */
	public void onEventMainThread(ModifyZhifuPasswordEvent event) {
		// Code "0" means the old password was accepted, so step 3 opens. Otherwise, or on a null
		// event, WalletPwdManagerActivity.isPwdCheckFailed is set. This screen always closes.
		if (event != null) {
			L.e("修改密码，检查旧密码是否正确code"+event.code+"msg"+event.msg);
			if ("0".equals(event.code)) {//支付密码验证通过
				jumpPasswordScreenActivity(this, CHANGE_FLAG1);
			}else {
				L.e("code>>"+event.code+"msg>>"+event.msg);
                WalletPwdManagerActivity.isPwdCheckFailed=true;
			}
		} else {
			WalletPwdManagerActivity.isPwdCheckFailed=true;
		}
		finish();
	}   
	/**
	 * 通过event总线返回
	 *
	 * @param event
	 */
	public void onEventMainThread(FirstSetPwdEvent event) {
		// Code "0" opens the setup-success result; any other code or a null event opens
		// setup-failure, and this screen closes either way.
		if (event != null) {
			if ("0".equals(event.code)) {//支付密码设置成功
				L.e(" 第一次设置密码code"+event.code+"msg"+event.msg);
				WalletResultActivity.jumpWalletResultActivity(this, WalletResultActivity.SETPWD_OK);
			}else {
				WalletResultActivity.jumpWalletResultActivity(this, WalletResultActivity.SETPWD_FAIL);
			}
		} else {
			WalletResultActivity.jumpWalletResultActivity(this, WalletResultActivity.SETPWD_FAIL);
		}
		finish();
	}
	/**
	 * 通过event总线返回
	 *
	 * @param event
	 */
	public void onEventMainThread(SettingPayPasswordEvent event) {
		// Same pattern as setup: code "0" opens the change-success result, anything else or null
		// opens change-failure, then the screen closes.
		if (event != null) {
			L.e("修改支付密码code"+event.code+"msg"+event.msg);
			if ("0".equals(event.code)) {
				WalletResultActivity.jumpWalletResultActivity(this, WalletResultActivity.CHANGE_PWD_OK);
			}else {
				WalletResultActivity.jumpWalletResultActivity(this, WalletResultActivity.CHANGE_PWD_FAIL);
			}
		} else {
			WalletResultActivity.jumpWalletResultActivity(this, WalletResultActivity.CHANGE_PWD_FAIL);
		}
		finish();
	} 
	/**
	 * Back resets index and closes the screen; other keys go to the system.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Returning true consumes the key, so the system's default Back handling is skipped.
            if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction()== KeyEvent.ACTION_DOWN){
            	index=0;
            	finish();
            	return true;
            }  
            return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	EventBus.getDefault().unregister(this);
    }
	
}
