/*
 * Verifies a new phone number by SMS code. The number arrives as the "new_phone" intent extra, and
 * tapping send requests a code and starts a 60-second countdown on the send button. Confirm checks
 * the typed code with the server and opens LoginActivity when the server returns code "0".
 * obtainAuthcode creates httpUtils and sets new_phone, which submitAuthcode reuses, so a send must
 * come before a check. is_obtain is set only after a successful send reply, and it enforces that
 * order.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.bean.PhoneAuthcode;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCode_AlertPhoneNum extends Activity implements View.OnClickListener {
    @ViewInject(R.id.bt_authcode_send)
    private Button bt_authcode_send;
    @ViewInject(R.id.bt_authcodereg_confirm)
    private Button bt_authcodereg_confirm;
    @ViewInject(R.id.et_authcode_reg)
    private EditTextWithDelete et_authcode_reg;
    @ViewInject(R.id.ll_authcode_des)
    private LinearLayout ll_authcode_des;
    @ViewInject(R.id.tv_authcode_phonenum)
    private TextView tv_authcode_phonenum;
    private HttpUtils httpUtils;
    private String mcode;
    private String new_phone;

    /**
     * Seconds left on the countdown. It is reset to 60 on reaching zero, so the next send starts
     * from a full minute.
     */
    private int recLen = 60;// 倒计时的秒数
    /**
     * Becomes true once a send reply reports code "0". Confirm refuses to submit until then.
     */
    private boolean is_obtain = false;
    Handler handler = new Handler();
    /**
     * Ticks once a second, showing 59, 58 and so on. On the tick that brings recLen to 0, it
     * restores and re-enables the send button and does not re-post itself, which ends the
     * countdown.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen--;
            if (recLen <= 0) {
                recLen = 60;
                bt_authcode_send.setText("重新发送");
                bt_authcode_send.setBackgroundResource(R.drawable.token_auth_btn_on);
                bt_authcode_send.setClickable(true);
            } else {
                bt_authcode_send.setText("重新发送(" + recLen + "秒)");
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authcode_testalertphonenum);
        ExampleApplication.getInstance().addActivity(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Removes pending ticks so the runnable cannot update views after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void initView() {
        ViewUtils.inject(this);
        et_authcode_reg = (EditTextWithDelete) findViewById(R.id.et_authcode_reg);
        bt_authcode_send.setOnClickListener(this);
        bt_authcodereg_confirm.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_authcode_send://获取验证码
                // The button is disabled before the request, and the countdown starts whether or
                // not the request succeeds. Only the runnable re-enables it.
                bt_authcode_send.setBackgroundResource(R.drawable.verify_reciprocal_btn);
                bt_authcode_send.setText("重新发送(" + recLen + "秒)");
                bt_authcode_send.setTextColor(Color.WHITE);
                bt_authcode_send.setClickable(false);
                handler.postDelayed(runnable, 1000);//开始倒计时
                obtainAuthcode();
                break;

            case R.id.bt_authcodereg_confirm:
                //提交验证码
                if (ButtonAvoidForceUtils.filter()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(bt_authcodereg_confirm.getWindowToken(), 0);
                    mcode = et_authcode_reg.getText().toString().trim();
                    if (is_obtain) {
                        if (!TextUtils.isEmpty(mcode)) {
                            // Confirm stays disabled while a check is in flight. Every failure
                            // path in submitAuthcode and testAuthcode turns it back on.
                            bt_authcodereg_confirm.setClickable(false);
                            submitAuthcode();
                        } else {
                            Toast.makeText(AuthCode_AlertPhoneNum.this, "请先填写验证码！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AuthCode_AlertPhoneNum.this, "请先获取验证码！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    public void submitAuthcode() {
        if (TextUtils.isEmpty(mcode)) {
            bt_authcodereg_confirm.setClickable(true);
            Toast.makeText(getApplicationContext(), "请先填写验证码！", Toast.LENGTH_SHORT).show();
        } else {
            httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
            // Both values are URI-encoded, and the phone is the same one used for the send
            // request.
            httpUtils.send(HttpRequest.HttpMethod.GET, "https://agentapi.example/public/user?mobile=" + Uri.encode(new_phone) +
                    "&code=" + Uri.encode(mcode) + "&type=8&at=checkcode", new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    bt_authcodereg_confirm.setClickable(true);
                    Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    CommonUtil.recordCurrentTime(AuthCode_AlertPhoneNum.this);
                    testAuthcode(responseInfo.result);

                }
            });
        }
    }

    // 对验证码是否正确进行验证
    public void testAuthcode(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("code");
            // Code "0" means the check passed. Any other code shows the server's msg and allows
            // another try. Unparseable JSON only re-enables the button.
            if ("0".equals(code)) {
                enterNextUI();
            } else if (!"0".equals(code)) {
                bt_authcodereg_confirm.setClickable(true);
                Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            bt_authcodereg_confirm.setClickable(true);
            e.printStackTrace();
        }
    }

    // 进入登录界面
    public void enterNextUI() {
        // Re-enables confirm before leaving. This activity is not finished, so it stays on the
        // back stack.
        bt_authcodereg_confirm.setClickable(true);
        Intent intent = new Intent(AuthCode_AlertPhoneNum.this,
                LoginActivity.class);
        startActivity(intent);
    }


    public void obtainAuthcode() {
        httpUtils = new HttpUtils();
        httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
        // Stored here for submitAuthcode to reuse when checking the code.
        new_phone = getIntent().getStringExtra("new_phone");
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://agentapi.example/public/user?at=sendsms&mobile=" + Uri.encode(new_phone) + "&type=8", new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(getApplicationContext(), "验证失败，请重新获取验证码！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                CommonUtil.recordCurrentTime(AuthCode_AlertPhoneNum.this);
                processData(responseInfo.result);
                ll_authcode_des.setVisibility(View.VISIBLE);
                String phone = new_phone;
                // Masks the middle of the number and requires at least seven characters:
                // 13800001111 becomes 138****1111. This runs whatever processData decided.
                phone = phone.substring(0, 3) + "****" + phone.substring(7);
                tv_authcode_phonenum.setText(phone);

            }
        });
    }

    public void processData(String result) {
        PhoneAuthcode mAuthcode = GsonUtils.json2Bean(result, PhoneAuthcode.class);
        // Only a parsed reply with code "0" allows confirmation. Otherwise the reply's msg is
        // shown.
        if (mAuthcode != null && "0".equals(mAuthcode.code)) {
            is_obtain = true;
        } else {
            Toast.makeText(AuthCode_AlertPhoneNum.this, mAuthcode.msg, Toast.LENGTH_SHORT).show();
        }
    }
}
