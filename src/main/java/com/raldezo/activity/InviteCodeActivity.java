/*
 * Collects an invitation code and checks locally that it is ten digits or uppercase letters. It
 * then POSTs the code with at=code to the user endpoint. A "0" reply saves the returned uuid in
 * shared preferences under "uuid" and opens RegisterActivity. The confirm button is made
 * unclickable while a submission is running; invalid input, a network failure, a non-zero reply
 * and success each make it clickable again. The back button opens LoginActivity and finishes this
 * screen.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.utils.ButtonAvoidForceUtils;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.utils.ToastUtils;
import com.raldezo.activity.utils.UIHelper;
import com.raldezo.bean.InviteCode;

/**
 * 填写邀请码界面
 *
 */
public class InviteCodeActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.et_invitecode)
	private EditText et_invitecode;
	@ViewInject(R.id.bt_invitecode_confirm)
	private Button bt_invitecode_confirm;
	private String inivitecode;
	@ViewInject(R.id.btn_backlogin)
	private Button btn_backlogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitecode);
		ExampleApplication.getInstance().addActivity(this);
		initView();
	}
	public void initView(){
		ViewUtils.inject(this);
		bt_invitecode_confirm.setOnClickListener(this);
		btn_backlogin.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_invitecode_confirm:
			if(ButtonAvoidForceUtils.filter()){
				// Disabled before the request so that repeated taps are ignored until one of the
				// outcome paths re-enables it.
				bt_invitecode_confirm.setClickable(false);
                sendInvitecode();	
			}
			break;
		case R.id.btn_backlogin:
			backLogin();
			break;
		default:
			break;
		}
		
	}
	private void backLogin(){
		Intent logIntent = new Intent(this,LoginActivity.class);
		startActivity(logIntent);
		finish();
	}

	private void enterNextUi(){
		// Re-enabled before leaving because this activity is not finished and may be returned to.
		bt_invitecode_confirm.setClickable(true);
		Intent registerIntent = new Intent(this,RegisterActivity.class);
		startActivity(registerIntent);
	}
	/**
	 *  向sever端发送邀请码
	 */
	public void sendInvitecode(){
		RequestParams params = new RequestParams();
		inivitecode = et_invitecode.getText().toString().trim();
		if(TextUtils.isEmpty(inivitecode)){
			bt_invitecode_confirm.setClickable(true);
			ToastUtils.showToast(InviteCodeActivity.this, "邀请码不能为空!");
		}else if(!CommonUtil.regexMate("^[0-9A-Z]{10}$", inivitecode)){
			bt_invitecode_confirm.setClickable(true);
			ToastUtils.showToast(InviteCodeActivity.this, "您填写的邀请码有误");
		}else{
			// Sent as form body fields of a POST, unlike the query-string GET requests of the
			// recovery screens.
			params.addBodyParameter("inviteCode", inivitecode);
			params.addBodyParameter("at","code");
			UIHelper.showDialogForLoading(this, "正在加载...", true);
			//使用HttpUtils进行网络请求
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/public/user", params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					bt_invitecode_confirm.setClickable(true);
					UIHelper.hideDialogForLoading();
					ToastUtils.showToast(InviteCodeActivity.this, "连接超时");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					UIHelper.hideDialogForLoading();
					// Unlike the failure path, the button is left disabled here; processData
					// decides when to re-enable it.
					processData(responseInfo.result);
				}

			});
		}
	}
	
	public void processData(String date){
		InviteCode mCode = GsonUtils.json2Bean(date, InviteCode.class);
		// On "0" the uuid is stored under the key "uuid" before RegisterActivity is opened.
		if(mCode.code.equals("0")){
			String uuid = mCode.uuid;
			SharedPreferencesUitls.saveString(getApplicationContext(), "uuid", uuid);
			enterNextUi();
		}else{
			bt_invitecode_confirm.setClickable(true);
			// An empty or missing msg shows no toast, but the button has already been re-enabled.
			if(!TextUtils.isEmpty(mCode.msg)){
				ToastUtils.showToast(InviteCodeActivity.this, mCode.msg);
			}
		}
	}
	
}
