/*
 * Password login screen: checks the account (phone number or username) and password, posts them to
 * the server, and on a "0" response with a non-empty mobile saves that number to SharedPreferences
 * and opens Login_AuthcodeActivity with the number, account and password as extras. It also links
 * to registration through InviteCodeActivity and to password recovery starting at
 * ForgetPasswordActivity. The login button is disabled while a request runs and is re-enabled on
 * each outcome. Pressing back increments a counter in a sticky UserInfo event on EventBus and then
 * finishes the screen.
 */
package com.lanvirel.mobilesibu.h_discovery.token_login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.defineview.EditTextWithDelete;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.raldezo.activity.InviteCodeActivity;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.DialogShow;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.utils.UIHelper;
import com.raldezo.bean.LoginInfo;
import com.raldezo.bean.UserInfo;

import de.greenrobot.event.EventBus;

/**
 * 使用令牌登陆
 *
 */
public class LoginActivity extends Activity implements View.OnClickListener{

    @ViewInject(R.id.token_login_phone)
    private EditTextWithDelete token_login_phone;// 手机号/用户名输入框
    @ViewInject(R.id.token_login_pwd)
    private EditTextWithDelete token_login_pwd;// 密码输入框
    @ViewInject(R.id.bt_token_login)
    private Button bt_token_login;// 登陆按钮
    @ViewInject(R.id.token_login_forgetpwd)
    private TextView token_login_forgetpwd;
    @ViewInject(R.id.tv_sibu)
    private TextView tv_sibu;

    /**
     * A new instance is built for each login attempt that passes validation.
     */
    private HttpUtils httpUtils;

    /**
     * Kept as fields so processData can forward exactly the values that were submitted, even if
     * the inputs change while the request runs.
     */
    private String loginNum;// 用户输入的手机号
    private String loginPwd;// 用户输入的密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token_login);
        //加入管理
        ExampleApplication.getInstance().addActivity(this);
        initView();
    }


    /**
     * UI初始化
     */
    public void initView() {
        ViewUtils.inject(this);

        bt_token_login.setOnClickListener(this);
        token_login_forgetpwd.setOnClickListener(this);
        tv_sibu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sibu://注册
                Intent registerintent = new Intent(this, InviteCodeActivity.class);
                startActivity(registerintent);
                break;
            case R.id.bt_token_login:// 令牌登陆
                // A result of 0 from isNetworkAvailable counts as no connection; the button is
                // never disabled in that case.
                if (CommonUtil.isNetworkAvailable(getBaseContext()) == 0) {
                    Toast.makeText(LoginActivity.this, "当前手机没有联网，请进行联网操作！", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    bt_token_login.setClickable(false);//设置button不可点击
                    login();// 登陆操作
                }
                break;
            case R.id.token_login_forgetpwd:// 忘记密码
                Intent forgetpwdintent = new Intent(this, ForgetPasswordActivity.class);
                startActivity(forgetpwdintent);
                break;
        }
    }

    /**
     * 登陆
     */
    public void login() {
        loginNum = token_login_phone.getText().toString().trim();//获取输入的手机号码或者用户名
        loginPwd = token_login_pwd.getText().toString().trim();//获取输入的密码
        // Checks run in order and the first failure shows its toast: empty account, empty
        // password, an account matching neither the 11-digit phone pattern nor the username
        // pattern, then the password format. The username pattern is a letter followed by 5 to 19
        // letters, digits, underscores or hyphens, so "alice_01" passes while "1alice" and "bob"
        // fail.
        if(TextUtils.isEmpty(loginNum)) {
            bt_token_login.setClickable(true);
            Toast.makeText(getApplicationContext(), "用户名为空：请输入用户名/已验证手机", Toast.LENGTH_SHORT).show();
        } else if(TextUtils.isEmpty(loginPwd)) {
            bt_token_login.setClickable(true);
            Toast.makeText(getApplicationContext(), "密码为空：请输入密码", Toast.LENGTH_SHORT).show();
        } else if(!CommonUtil.regexMate("^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(16[0-9])|(18[0-9])|(19[0-9]))\\d{8}$", loginNum)
                        && !CommonUtil.regexMate("^(?i)([a-zA-Z]{1}[_0-9a-zA-Z-]{5,19})$", loginNum)) {
            bt_token_login.setClickable(true);
            Toast.makeText(getApplicationContext(), "手机号或用户名不合法", Toast.LENGTH_SHORT).show();
        }  else if(!CommonUtil.regexMate("^[0-9a-zA-Z_-]{6,20}$", loginPwd)) {
            bt_token_login.setClickable(true);
            Toast.makeText(getApplicationContext(), "密码不正确 ", Toast.LENGTH_SHORT).show();
        } else {
            // 弹出对话框信息
            UIHelper.showDialogForLoading(this, "正在加载...", false);

            //请求服务器
            httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            // Sent as a POST form body, unlike the recovery screens, which use GET queries;
            // at=login selects the action on the shared user endpoint.
            params.addBodyParameter("at", "login");//给服务器约定的一个接口部分
            params.addBodyParameter("account", loginNum);//用户名
            params.addBodyParameter("passwd", loginPwd);//密码
            httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://agentapi.example/public/user", params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            bt_token_login.setClickable(true);
                            // 隐藏对话框
                            UIHelper.hideDialogForLoading();
                            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // 隐藏对话框
                            UIHelper.hideDialogForLoading();
                            // 记录请求服务器的时间
                            CommonUtil.recordCurrentTime(LoginActivity.this);

                            // Any HTTP success goes to processData, which re-enables the button on
                            // each of its branches.
                            processData(responseInfo.result);
                        }
                    });
        }
    }

    /**
     * 登陆返回处理
     * @param result
     */
    public void processData(String result) {
        LoginInfo loginInfo = GsonUtils.json2Bean(result, LoginInfo.class);
        // Success needs both code "0" and a non-empty mobile in the reply; a "0" code without a
        // mobile still shows "request failed".
        if("0".equals(loginInfo.code)) {
            // 请求验证码
            String mobile = loginInfo.mobile;
            //存入手机号
            if (!TextUtils.isEmpty(mobile)) {
                // The number saved here comes from the server reply, not from the input, which may
                // be a username.
                SharedPreferencesUitls.saveString(this, "mobile", mobile);
                Intent intent = new Intent(this, Login_AuthcodeActivity.class);// 跳转到登陆的验证码Activity
                intent.putExtra("mobile", mobile);
                intent.putExtra("loginNum", loginNum);
                intent.putExtra("loginPwd", loginPwd);
                startActivity(intent);
                // Re-enabled because this screen is not finished, so the user can try again after
                // coming back.
                bt_token_login.setClickable(true);
            } else {
                bt_token_login.setClickable(true);
                Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            bt_token_login.setClickable(true);
            Toast.makeText(getApplicationContext(), loginInfo.msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示tokenVoid的对话框
     */
    private void showTokenVoidDialog() {
        DialogShow mDialogShow = new DialogShow(LoginActivity.this);
        mDialogShow.dialog2();
    }

    /**
     * 表示返回键按下
     *
     * @param keyCode
     * @param event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the down event of the back key is handled here; all other keys fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.e("TAG", "TAGKeyEvent.KEYCODE_BACK");

            // Reads the last sticky UserInfo so the count builds up across back presses; if none
            // has been posted yet, a new one is created and incremented.
            UserInfo userInfo = EventBus.getDefault().getStickyEvent(UserInfo.class);
            if(userInfo == null) {
                userInfo = new UserInfo();
            }
            // 表示按下了几次返回键
            userInfo.retreTimes += 1;
            // Posting it as sticky replaces the stored event, so later getStickyEvent calls and
            // sticky subscribers see the new count.
            EventBus.getDefault().postSticky(userInfo);

            finish();

            // Returning true consumes the key so the default back handling does not also run;
            // finish() above closes the screen instead.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
