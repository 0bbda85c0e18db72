/*
 * Handles the last step of password recovery. The user types a new password twice; the two entries
 * are compared and checked against a 6 to 20 character pattern. The password is then sent,
 * together with the mobile extra set by ForgetAuthCodeActivity, to the server's passwd query. A
 * "0" reply shows a success toast, opens LoginActivity and finishes this screen; any other reply
 * shows the server's msg.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.defineview.EditTextWithDelete;
import com.raldezo.activity.utils.ButtonAvoidForceUtils;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetSetPasswordActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.et_setpwd)
	private EditTextWithDelete et_setpwd;
	@ViewInject(R.id.bt_setpwdcomplete)
	private Button bt_setpwdcomplete;
	@ViewInject(R.id.et_resetpwd)
	private EditTextWithDelete et_resetpwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpassword);
		initView();
		ExampleApplication.getInstance().addActivity(this);
	}
	
	private void initView(){ 
		ViewUtils.inject(this);
		// Only the complete button gets this listener, so onClick treats every tap as a submit
		// without checking the view id.
		bt_setpwdcomplete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(ButtonAvoidForceUtils.filter()){
			submitPwd();
		}
	}
	public void submitPwd(){
		// Both entries are trimmed before comparing, so leading and trailing spaces never count.
		// The checks run in order (first empty, second empty, mismatch, pattern), and the first
		// one that fails picks the message.
		String pwdString = et_setpwd.getText().toString().trim();
		String resetpwd = et_resetpwd.getText().toString().trim();
		if(TextUtils.isEmpty(pwdString)){
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(resetpwd)){
			Toast.makeText(this, "请再次输入密码", Toast.LENGTH_LONG).show();
		}else if(!pwdString.equals(resetpwd)){
			Toast.makeText(this, "新密码与确认密码不一致", Toast.LENGTH_LONG).show();
		}else{
			
			// Accepts 6 to 20 characters drawn from digits, ASCII letters, underscore and hyphen;
			// e.g. abc_12 passes, abc12 (five characters) fails, and abc 123 fails because of the
			// inner space.
			if(!CommonUtil.regexMate("^[0-9a-zA-Z_-]{6,20}$", pwdString)){
				Toast.makeText(getApplicationContext(), "您设置的密码不合法，请重新设置！", Toast.LENGTH_SHORT).show();
			}else{
				// Read only at submit time; it is the number ForgetAuthCodeActivity put into the
				// extra.
				String mobile = getIntent().getStringExtra("mobile");
				
				UIHelper.showDialogForLoading(this, "正在加载...", true);
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
				// The password goes into the query unencoded; the pattern above limits it to
				// characters that URLs allow without escaping.
				httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example/public/user?at=passwd&mobile="+mobile + "&type=7&passwd="+pwdString, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						UIHelper.hideDialogForLoading();
						Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UIHelper.hideDialogForLoading();
						CommonUtil.recordCurrentTime(ForgetSetPasswordActivity.this);
						processData(responseInfo.result);
					}
				});
			}
		}
	}
	public void processData(String result){
		// A body that fails to parse is logged and also shows a failure toast, so the user always
		// gets some message.
		try {
			JSONObject jsonObject = new JSONObject(result);
			String code = jsonObject.getString("code");
			if("0".equals(code)){
				Toast.makeText(this,"重置密码成功",Toast.LENGTH_LONG).show();
				enterNextUi();
			}else{
				Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
		}
	}
	public void enterNextUi(){
		Intent mainIntent = new Intent(this,LoginActivity.class);
		startActivity(mainIntent);
		// finish removes this form, so pressing back from the login screen does not return to it.
		finish();
	}

}
