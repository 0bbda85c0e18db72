/*
 * Drives the second step of password recovery: the user asks the server to text a verification
 * code to the phone number handed in by the previous screen, types the code, and after the server
 * confirms it moves on to ForgetSetPasswordActivity with the same number. Tapping send starts a
 * 60-second countdown, run through handler and runnable, that keeps the send button unclickable
 * while obtainAuthcode fires the sendsms request. State shared between the calls links them:
 * obtainAuthcode creates httpUtils and reads mobile. Only a successful send sets is_obtain, so the
 * confirm button reaches submitAuthcode only after those fields exist.
 */
package com.raldezo.activity;

import android.app.Activity;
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
import com.raldezo.activity.utils.UIHelper;
import com.raldezo.bean.PhoneAuthcode;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetAuthCodeActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.bt_authcodereg_confirm)
    private Button bt_authcodereg_confirm;
    /**
     * Looked up with findViewById in initView rather than injected, so it is set only after
     * initView has run.
     */
    private EditTextWithDelete et_authcode_reg;
    @ViewInject(R.id.bt_authcode_send)
    private Button bt_authcode_send;

    /**
     * runnable lowers this by one each tick and puts it back to 60 when it reaches zero, so every
     * new countdown starts again from 60.
     */
    private int recLen = 60;//重新发送验证码倒计时60秒

    @ViewInject(R.id.tv_authcode_phonenum)
    private TextView tv_authcode_phonenum;
    private String mobile;
    private long starttime;
    /**
     * Set to true only when a sendsms reply parses with code "0"; nothing in this class sets it
     * back to false.
     */
    private boolean is_obtain = false;
    @ViewInject(R.id.ll_authcode_des)
    private LinearLayout ll_authcode_des;
    private HttpUtils httpUtils;
    private String code;
    @ViewInject(R.id.btn_backlogin)
    private Button btn_backlogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_authcode_reg);
        initView();
        ExampleApplication.getInstance().addActivity(this);
    }

    private void initView() {
        ViewUtils.inject(this);
        et_authcode_reg = (EditTextWithDelete) findViewById(R.id.et_authcode_reg);
        bt_authcode_send.setOnClickListener(this);
        bt_authcodereg_confirm.setOnClickListener(this);
        btn_backlogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button is made unclickable and shows the first count before the request goes
            // out, so further taps are not delivered until runnable re-enables it.
            case R.id.bt_authcode_send:
                bt_authcode_send.setBackgroundResource(R.drawable.verify_reciprocal_btn);
                bt_authcode_send.setText("重新发送(" + recLen + "秒)");
                bt_authcode_send.setTextColor(Color.WHITE);
                bt_authcode_send.setClickable(false);
                handler.postDelayed(runnable, 1000);//每一秒回调一次
                obtainAuthcode();//发送请求，获取验证码
                break;
            case R.id.bt_authcodereg_confirm:
                // The tap is handled only when filter() returns true; both the obtained check and
                // the empty check run here before submitAuthcode is called.
                if (ButtonAvoidForceUtils.filter()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(bt_authcodereg_confirm.getWindowToken(), 0);
                    String mcode = et_authcode_reg.getText().toString().trim();
                    // This gate matters because submitAuthcode uses httpUtils and mobile, which
                    // only obtainAuthcode sets.
                    if (is_obtain) {
                        if (!TextUtils.isEmpty(mcode)) {
                            submitAuthcode();
                        } else {
                            Toast.makeText(this, "请先填写验证码！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "请先获取验证码！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_backlogin:
                Intent logIntent = new Intent(this, LoginActivity.class);
                startActivity(logIntent);
                break;
            default:
                break;
        }

    }

    public void submitAuthcode() {
        String mcode = et_authcode_reg.getText().toString().trim();
        if (TextUtils.isEmpty(mcode)) {
            Toast.makeText(getApplicationContext(), "请先填写验证码！", Toast.LENGTH_SHORT).show();
        } else {
            UIHelper.showDialogForLoading(this, "正在加载...", true);
            httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
            // The typed code is URI-encoded before going into the query, while mobile is inserted
            // as it is; at=checkcode with type=7 selects the check on the same endpoint that
            // sendsms uses.
            httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example/public/user?mobile=" + mobile + "&code=" + Uri.encode(mcode) + "&type=7&at=checkcode", new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    UIHelper.hideDialogForLoading();
                    Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    UIHelper.hideDialogForLoading();
                    CommonUtil.recordCurrentTime(ForgetAuthCodeActivity.this);
                    testAuthcode(responseInfo.result);
                }
            });
        }
    }

    /**
     * Code "0" moves on with the stored mobile, and any other code shows the server's msg. A body
     * that is not JSON or has no code field is only printed to the log, so the user stays on this
     * screen with no message.
     */
    public void testAuthcode(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("code");
            if ("0".equals(code)) {
                enterNextUI(mobile);
            } else {
                Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void enterNextUI(String mobile) {
        // mobile is passed on because ForgetSetPasswordActivity reads this extra to build its
        // reset request.
        Intent setpwdIntent = new Intent(this, ForgetSetPasswordActivity.class);
        setpwdIntent.putExtra("mobile", mobile);
        startActivity(setpwdIntent);
    }

    public void obtainAuthcode() {
        // Creates the client that submitAuthcode later reuses, and reads mobile again from the
        // launching intent on every send.
        httpUtils = new HttpUtils();
        httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
        mobile = getIntent().getStringExtra("mobile");
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example/public/user?at=sendsms&mobile=" + mobile + "&type=7", new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(getApplicationContext(), "验证失败，请重新获取验证码！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                CommonUtil.recordCurrentTime(ForgetAuthCodeActivity.this);
                // processData decides is_obtain, but the description row and the masked number are
                // shown on any successful HTTP response, whatever its code.
                processData(responseInfo.result);

                ll_authcode_des.setVisibility(View.VISIBLE);
                String phone = mobile;
                // Keeps the first three digits and everything from index 7 on, e.g. 13812345678
                // becomes 138****5678; mobile needs at least 7 characters, or substring throws.
                phone = phone.substring(0, 3) + "****" + phone.substring(7);
                tv_authcode_phonenum.setText(phone);
            }
        });
    }

    public void processData(String result) {
        PhoneAuthcode mAuthcode = GsonUtils.json2Bean(result, PhoneAuthcode.class);
        // A null bean is treated like a non-zero code, and is_obtain keeps its old value.
        if (mAuthcode != null && "0".equals(mAuthcode.code)) {
            is_obtain = true;

        }
    }

    @Override
    protected void onDestroy() {
        // Removes pending ticks so runnable does not touch the button after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Created while the activity is constructed on the main thread, so the posted runnable runs
     * there and may update views.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each run either reschedules itself one second later or, at zero, restores the
            // button. Starting from 60, runs 1 to 59 show 59 down to 1, and the 60th run resets
            // the button.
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
}
