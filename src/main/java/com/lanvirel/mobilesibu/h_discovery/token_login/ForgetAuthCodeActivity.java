/*
 * Second step of password recovery: sends an SMS code to the phone number passed in the launching
 * intent, runs a 60-second resend countdown on the send button, and checks the typed code with the
 * server before opening ForgetSetPasswordActivity. Pressing send starts the countdown runnable on
 * the main-thread handler and calls obtainAuthcode, which creates the shared HttpUtils and reads
 * mobile from the intent. A successful send response sets is_obtain. The confirm button only
 * reaches submitAuthcode once is_obtain is true, so the HttpUtils and mobile it reuses are already
 * set by then. onDestroy cancels any pending countdown tick.
 */
package com.lanvirel.mobilesibu.h_discovery.token_login;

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
import com.raldezo.activity.utils.UIHelper;
import com.raldezo.bean.PhoneAuthcode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码Activity
 *
 */
public class ForgetAuthCodeActivity extends Activity implements View.OnClickListener {
    /**
     * Also acts as the countdown display: its text shows the seconds left, and it stays
     * unclickable until the countdown ends.
     */
    @ViewInject(R.id.bt_authcode_send)
    private Button bt_authcode_send;//发送验证码
    @ViewInject(R.id.bt_authcodelogin_confirm)
    private Button bt_authcodelogin_confirm;
    @ViewInject(R.id.tv_authcode_phonenum)
    private TextView tv_authcode_phonenum;//绑定的手机号
    /**
     * Made visible only after a send the server accepted, together with the masked number.
     */
    @ViewInject(R.id.ll_tv_tishi)
    private LinearLayout ll_tv_tishi;//显示验证码所发送的手机号码提示
    private EditTextWithDelete et_authcode_login;//待验证的登录验证码

    /**
     * Read from the "mobile" intent extra inside obtainAuthcode, not in onCreate, so it stays null
     * until the first send; later forwarded to the password screen.
     */
    private String mobile;//绑定的手机号码
    /**
     * A new instance is built on every send; submitAuthcode reuses whichever instance the latest
     * send created.
     */
    private HttpUtils httpUtils;
    private long starttime;
    /**
     * Seconds left in the resend countdown; the runnable decrements it once per tick and resets it
     * to 60 when it reaches 0, so every countdown starts from 60.
     */
    private int recLen = 60;//倒计时60秒
    private String code;
    /**
     * Only processData sets this, and only when the send response has code "0"; nothing resets it,
     * so one accepted send enables confirming for the rest of this activity's life.
     */
    private boolean is_obtain = false;//是否获取验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authcode_token_login);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Removes a pending tick so the runnable does not touch the button after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * UI初始化
     */
    private void initView() {
        ViewUtils.inject(this);
        et_authcode_login = (EditTextWithDelete) findViewById(R.id.et_authcode_login);

        bt_authcode_send.setOnClickListener(this);
        bt_authcodelogin_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_authcode_send:// 发送验证码
                // The button is disabled before the request is sent and becomes clickable again
                // only when the countdown runs out, so even a failed send waits the full 60
                // seconds before the next try.
                bt_authcode_send.setBackgroundResource(R.drawable.verify_reciprocal_btn);
                bt_authcode_send.setText("重新发送(" + recLen + "秒)");
                bt_authcode_send.setTextColor(Color.WHITE);
                bt_authcode_send.setClickable(false);
                // The first tick fires after one second and shows 59.
                handler.postDelayed(runnable, 1000);//开启定时任务

                obtainAuthcode();
                break;
            case R.id.bt_authcodelogin_confirm://确认校检验证码
                // When the filter returns false the click is ignored, and no keyboard hiding or
                // validation happens.
                if (!ButtonAvoidForceUtils.filter())// 设置防止暴力点击机制
                    return;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(bt_authcodelogin_confirm.getWindowToken(), 0);
                // Used here only for the emptiness check; submitAuthcode reads the field again
                // itself.
                String mcode = et_authcode_login.getText().toString().trim();
                if (is_obtain) {
                    if (!TextUtils.isEmpty(mcode)) {
                        // 进来提交服务器验证
                        submitAuthcode();
                    } else {
                        Toast.makeText(ForgetAuthCodeActivity.this, "请先填写验证码！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ForgetAuthCodeActivity.this, "请先获取验证码！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 提交服务器验证验证码
     */
    public void submitAuthcode() {
        // Repeats the emptiness check so the method still guards itself when called from somewhere
        // other than onClick.
        String mcode = et_authcode_login.getText().toString().trim();
        if(TextUtils.isEmpty(mcode)) {
            Toast.makeText(getApplicationContext(), "请先填写验证码！", Toast.LENGTH_SHORT).show();
        } else {
            // 弹出对话框信息
            UIHelper.showDialogForLoading(this, "正在加载...", false);

            // Reuses the HttpUtils from obtainAuthcode; that instance exists whenever is_obtain is
            // true, because is_obtain is only set inside that request's success callback.
            httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
            // The typed code is Uri-encoded before going into the query string; type=7 matches the
            // value used by the send and the other recovery requests.
            httpUtils.send(HttpRequest.HttpMethod.GET,
                    "https://agentapi.example/public/user?mobile=" + mobile + "&code=" + Uri.encode(mcode) + "&type=7&at=checkcode",
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // 隐藏对话框
                            UIHelper.hideDialogForLoading();
                            // The loading dialog is hidden on both outcomes, so it never stays up
                            // after the request ends.
                            Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // 隐藏对话框
                            UIHelper.hideDialogForLoading();
                            // 记录请求服务器的时间
                            CommonUtil.recordCurrentTime(ForgetAuthCodeActivity.this);

                            // Any HTTP success is passed on, and testAuthcode decides from the
                            // JSON "code" field.
                            testAuthcode(responseInfo.result);
                        }
                    });
        }
    }

    /**
     * 验证验证码返回信息
     * @param result
     */
    public void testAuthcode(String result) {
        try {
            // A body that is not JSON, or one with no "code" key, throws JSONException; the catch
            // only logs it, so the user sees no message in that case.
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("code");
            // Only the string "0" counts as success, and a numeric 0 also passes because getString
            // converts it; for example {"code":"1","msg":"..."} shows msg as a toast and stays
            // here.
            if("0".equals(code)) {
                enterNextUI(mobile);
            } else {
                Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入下一个界面
     * @param mobile
     */
    public void enterNextUI(String mobile) {
        // This activity is not finished, so going back from the password screen returns here.
        Intent setpwdIntent = new Intent(ForgetAuthCodeActivity.this, ForgetSetPasswordActivity.class);
        setpwdIntent.putExtra("mobile", mobile);
        startActivity(setpwdIntent);
    }

    /**
     * 发送验证码
     */
    public void obtainAuthcode() {
        httpUtils = new HttpUtils();
        httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
        mobile = getIntent().getStringExtra("mobile");//获取绑定的手机号码
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://agentapi.example/public/user?at=sendsms&mobile=" + mobile + "&type=7", new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(getApplicationContext(), "验证失败，请重新获取验证码！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The request time is recorded before the body is parsed, so it is saved even when
                // the server rejects the send.
                CommonUtil.recordCurrentTime(ForgetAuthCodeActivity.this);
                processData(responseInfo.result);
                // Only an accepted send goes on to show the masked number.
                if (!is_obtain) {
                    return;
                }
                ll_tv_tishi.setVisibility(View.VISIBLE);
                String phone = mobile;
                // Masks characters 4 to 7, so "13812345678" becomes "138****5678"; the 11-digit
                // check in ForgetPasswordActivity ensures the string is long enough.
                phone = phone.substring(0, 3) + "****" + phone.substring(7);
                tv_authcode_phonenum.setText(phone);
            }
        });
    }

    /**
     * 获取验证码请求返回数据
     * @param result
     */
    public void processData(String result) {
        // A null bean or any code other than "0" is treated as a failed send and leaves is_obtain
        // unchanged.
        PhoneAuthcode mAuthcode = GsonUtils.json2Bean(result, PhoneAuthcode.class);
        if(mAuthcode != null && "0".equals(mAuthcode.code)) {
            is_obtain = true;
        } else {
            try {
                // Shows the server's msg, or the default text when the key is absent; if the body
                // is not JSON, the exception is only logged and no toast appears.
                Toast.makeText(getApplicationContext(), new JSONObject(result).optString("msg", "获取验证码失败"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * handler
     */
    Handler handler = new Handler();
    /**
     * Runs on the main thread through handler, and each run schedules itself again one second
     * later until recLen reaches 0. Starting from 60, the first run shows 59, and the sixtieth run
     * resets recLen to 60, restores the button and stops rescheduling.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen--;
            if(recLen <= 0) {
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
