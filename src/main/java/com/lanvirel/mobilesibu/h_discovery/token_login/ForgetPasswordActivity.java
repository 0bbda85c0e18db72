/*
 * First step of password recovery: takes a phone number, checks its format locally, asks the
 * server whether the number exists, and on a "0" code opens ForgetAuthCodeActivity with the number
 * as the "mobile" extra. The confirm button is made unclickable when pressed, and each branch
 * (empty input, bad format, request failure, or any parsed response) makes it clickable again.
 */
package com.lanvirel.mobilesibu.h_discovery.token_login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.bean.AuthCode;

/**
 * 忘记密码activity
 */
public class ForgetPasswordActivity extends Activity implements View.OnClickListener{
    @ViewInject(R.id.bt_pwd_confirm)
    private Button bt_pwd_confirm;
    @ViewInject(R.id.et_pwd_phone)
    private EditTextWithDelete et_pwd_phone;

    /**
     * Keeps the trimmed input from the moment of the request; the success callback reads it to
     * build the intent.
     */
    private String mobile;//绑定的手机号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_token_forgetpwd);
        initView();
    }

    /**
     * UI初始化
     */
    private void initView() {
        ViewUtils.inject(this);

        bt_pwd_confirm.setOnClickListener(this);

        //手机号输入框设置为数字输入框（键盘显示）
        et_pwd_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void onClick(View v) {
        // The filter runs before the switch, so a rejected click leaves the button's clickable
        // state unchanged.
        if (!ButtonAvoidForceUtils.filter())// 设置防止暴力点击机制
            return;
        switch (v.getId()) {
            case R.id.bt_pwd_confirm:
                // Disabled before validation starts; every branch of getBindPhoneNum and
                // processData turns it back on.
                bt_pwd_confirm.setClickable(false);
                getBindPhoneNum();// 获取并校验绑定的手机号码
                break;
        }
    }

    public void getBindPhoneNum() {
        mobile = et_pwd_phone.getText().toString().trim();// 获取绑定的手机号码
        // Checks run in order: empty input first, then the number pattern, and only input that
        // passes both triggers a request.
        if(TextUtils.isEmpty(mobile)) {
            bt_pwd_confirm.setClickable(true);
            Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if(!CommonUtil.regexMate("^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(16[0-9])|(18[0-9])|(19[0-9]))\\d{8}$", mobile)) {// 输入的手机号不合法，进行提示
            bt_pwd_confirm.setClickable(true);
            Toast.makeText(getApplicationContext(), "手机号码不合法", Toast.LENGTH_SHORT).show();
        } else {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
            // The number goes into the query string as typed; the pattern above has already
            // limited it to digits.
            httpUtils.send(HttpRequest.HttpMethod.GET, "http://agentapi.example/public/user?at=existsmobile&mobile=" + mobile + "&type=7", new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    bt_pwd_confirm.setClickable(true);
                    Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // 记录请求服务器的时间
                    CommonUtil.recordCurrentTime(ForgetPasswordActivity.this);

                    processData(responseInfo.result);
                }
            });
        }
    }

    /**
     * 校验手机号码成功，可以进行获取验证码操作
     * @param result
     */
    public void processData(String result) {
        // Re-enabled before parsing, so the button becomes usable again whatever the response
        // says.
        bt_pwd_confirm.setClickable(true);
        AuthCode authCode = GsonUtils.json2Bean(result, AuthCode.class);
        // Only code "0" continues to the code screen; any other code shows the server's msg as a
        // long toast.
        if("0".equals(authCode.code)) {
            // This screen is not finished, so back navigation from the code screen returns here.
            Intent intent = new Intent(getApplicationContext(), ForgetAuthCodeActivity.class);// 跳转到获取验证码Activity
            intent.putExtra("mobile", mobile);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), authCode.msg, Toast.LENGTH_LONG).show();
        }
    }
}
