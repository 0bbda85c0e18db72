/*
 * Last step of password recovery: checks a new password locally, sends it together with the
 * "mobile" extra received from ForgetAuthCodeActivity, and on a "0" response opens LoginActivity
 * and finishes itself. Because only the confirm button has this listener, every click that passes
 * the filter goes to submitPwd.
 */
package com.lanvirel.mobilesibu.h_discovery.token_login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.defineview.EditTextWithDelete;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.raldezo.activity.utils.ButtonAvoidForceUtils;
import com.raldezo.activity.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击忘记，然后点击获取验证码，之后设置新的密码Activity，设置成功返回登录界面，让用户输入原本的用户名和输入新的密码登录
 *
 */
public class ForgetSetPasswordActivity extends Activity implements View.OnClickListener{
    @ViewInject(R.id.bt_authcodelogin_confirm)
    private Button bt_authcodelogin_confirm;
    @ViewInject(R.id.et_resetpwd)
    private EditTextWithDelete et_resetpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token_resetpwd);
        initView();
    }

    /**
     * UI初始化
     */
    private void initView() {
        ViewUtils.inject(this);

        bt_authcodelogin_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When the filter returns false the click does nothing, so no validation toast and no
        // request happen.
        if (!ButtonAvoidForceUtils.filter())// 设置防止暴力点击机制
            return;
        submitPwd();
    }

    public void submitPwd() {
        String pwdString = et_resetpwd.getText().toString().trim();
        if(TextUtils.isEmpty(pwdString)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
        } else if(!CommonUtil.regexMate("^[0-9a-zA-Z_-]{6,20}$", pwdString)) {
            Toast.makeText(getApplicationContext(), "您设置的密码不合法，请重新设置！", Toast.LENGTH_SHORT).show();
        } else {
            // Read at submit time; ForgetAuthCodeActivity puts this extra in place when its code
            // check succeeds.
            String mobile = getIntent().getStringExtra("mobile");
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
            // The password is placed into the query string as entered; the pattern above limits it
            // to characters that URLs carry without escaping.
            httpUtils.send(HttpRequest.HttpMethod.GET,
                    "https://agentapi.example/public/user?at=passwd&mobile=" + mobile + "&type=7&passwd=" + pwdString,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {

                            Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // 记录请求服务器的时间
                            CommonUtil.recordCurrentTime(ForgetSetPasswordActivity.this);

                            // Any HTTP success goes to processData, which decides from the JSON
                            // "code" field.
                            processData(responseInfo.result);
                        }
                    });
        }
    }

    /**
     * 返回重置密码结果
     * @param result
     */
    public void processData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing "code" key throws JSONException, which lands in the catch below and shows
            // the generic failure toast.
            String code = jsonObject.getString("code");
            if("0".equals(code)) {
                Toast.makeText(this, "重置密码成功", Toast.LENGTH_LONG).show();
                enterNextUi();
            } else {
                // A "msg" key missing on a non-zero code also throws and ends in the same catch.
                Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * 重置密码成功之后，进行跳转到登录界面
     */
    public void enterNextUi() {
        // Starts a new LoginActivity and finishes only this screen; the earlier recovery screens
        // are not closed here.
        Intent mainIntent = new Intent(ForgetSetPasswordActivity.this, LoginActivity.class);
        startActivity(mainIntent);
        finish();
    }
}
