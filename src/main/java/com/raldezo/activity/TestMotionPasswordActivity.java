/*
 * Checks a gesture password before letting the user into the app, and keeps a count of tries left
 * in SharedPreferences under "motion_error_count". onCreate injects the views, shows the saved
 * avatar and installs a completion listener, and the LocusPassView checks each finished gesture
 * itself. A match resets the count, starts WatchDogService and opens MainActivity. A miss shows
 * the masked phone number and a remaining-tries message. Once the tries run out, the saved
 * gesture, uid and token are wiped and LoginActivity is opened. The forget button and a double
 * back press are the other ways out.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.defineview.CircleImageView;
import com.raldezo.activity.defineview.LocusPassView;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.service.WatchDogService;

import java.io.File;

/**
 * 输入手势密码
 */
public class TestMotionPasswordActivity extends Activity implements
        View.OnClickListener {

    @ViewInject(R.id.mLocusPassWord)
    private LocusPassView mLocusPassWord;

    @ViewInject(R.id.tv_motion_msg)
    private TextView tv_motion_msg;

    @ViewInject(R.id.tv_motion_phone)
    private TextView tv_motion_phone;

    @ViewInject(R.id.bt_motion_forget)
    private Button bt_motion_forget;// 忘记手势密码

    @ViewInject(R.id.cv_motion_userphoto)
    private CircleImageView cv_motion_userphoto;

    /**
     * Tries left before lockout. It is loaded in initDate and written back after every miss, so
     * closing and reopening the screen does not restore it. It starts at 4 and is reset to 4.
     */
    private int ERROR_COUNT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testmotionpassword);
        // Registers with the application object so that its exit(), called on lockout and on a
        // second back press, can close this screen as well.
        ExampleApplication.getInstance().addActivity(this);
        initView();
        initDate();
    }

    private void initView() {
        // Injection must run before changePhoto and the listener setup, because the annotated view
        // fields are null until it does.
        ViewUtils.inject(this);
        changePhoto();// 加载头像
        bt_motion_forget.setOnClickListener(this);
    }

    // 验证输入的手势密码
    private void initDate() {
        ERROR_COUNT = SharedPreferencesUitls.getInt(TestMotionPasswordActivity.this, "motion_error_count", 4);
        mLocusPassWord.setOnCompleteListener(new LocusPassView.OnCompleteListener() {
                    @Override
                    public void onComplete(String password) {
                        // 验证手势密码是否正确
                        if (mLocusPassWord.verifyPassword(password)) {
                            // If no group id was saved, MainActivity receives an empty string.
                            String groupid = SharedPreferencesUitls.getString(
                                    TestMotionPasswordActivity.this, "groupid",
                                    "");
                            // A correct gesture restores the full allowance for the next unlock.
                            SharedPreferencesUitls.saveInt(
                                    TestMotionPasswordActivity.this,
                                    "motion_error_count", 4);

                            // 手势密码正确，进入主界面
                            Intent watchDogIntent = new Intent(
                                    TestMotionPasswordActivity.this,
                                    WatchDogService.class);
                            startService(watchDogIntent);
                            enterMainUI(groupid);

                        } else {
                            // 手势密码不正确,显示错误Msg
                            mLocusPassWord.clearPassword();
                            tv_motion_msg.setVisibility(View.VISIBLE);
                            tv_motion_phone.setVisibility(View.VISIBLE);
                            String phoneNum = SharedPreferencesUitls
                                    .getString(TestMotionPasswordActivity.this,
                                            "mobile", "");
                            // Masks the middle digits by keeping the first three characters and
                            // everything from index 7, so 13812345678 becomes 138****5678; the
                            // stored number must be at least 7 characters long.
                            phoneNum = phoneNum.substring(0, 3)
                                    + "****"
                                    + phoneNum.substring(7);
                            tv_motion_phone.setText(phoneNum);
                            tv_motion_phone.setTextColor(getResources().getColor(R.color.white));

                            // 密码错误5次操作
                            if (ERROR_COUNT < 1) {
                                // uid is read before it is blanked below, because the saved
                                // gesture is stored under "motion_password" followed by the uid.
                                String forget_uid = SharedPreferencesUitls.getString(TestMotionPasswordActivity.this, "uid", "");
                                SharedPreferencesUitls.saveString(TestMotionPasswordActivity.this, "motion_password" + forget_uid, "");
                                SharedPreferencesUitls.saveInt(TestMotionPasswordActivity.this, "motion_error_count", 4);
                                // Blanking uid and token drops the saved login along with the
                                // gesture.
                                SharedPreferencesUitls.saveString(TestMotionPasswordActivity.this, "uid", "");
                                SharedPreferencesUitls.saveString(TestMotionPasswordActivity.this, "token", "");
                                // 销毁所有的Activity
                                ExampleApplication.getInstance().exit();
                                Intent intent = new Intent(
                                        TestMotionPasswordActivity.this,
                                        LoginActivity.class);
                                // Sends the same forget_motion extra as the forget button.
                                intent.putExtra("forget_motion", true);
                                startActivity(intent);
                            } else {
                                mLocusPassWord.clearPassword();
                                tv_motion_msg
                                        .setTextColor(getResources()
                                                .getColor(
                                                        R.color.motionpassword_sort));// 如果手势数目不为0的情况，则字体改成灰色
                                // The count is shown before it is decremented, so at 4 the text
                                // promises four more tries, the last of which triggers lockout if
                                // it is wrong.
                                tv_motion_msg.setText("密码错了，还可输入"
                                        + (ERROR_COUNT) + "次");

                                ERROR_COUNT--;// 记录密码输错个数
                                SharedPreferencesUitls.saveInt(TestMotionPasswordActivity.this, "motion_error_count", ERROR_COUNT);
                            }
                        }
                    }
                });
    }

    // 加载本地保存的头像
    public void changePhoto() {
        // The avatar path is the stored photoaddress, an underscore and the uid, so "/x/avatar"
        // and uid 42 give "/x/avatar_42".
        String uid = SharedPreferencesUitls.getString(this, "uid",
                "");
        String path = SharedPreferencesUitls.getString(
                TestMotionPasswordActivity.this, "photoaddress",
                "") + "_" + uid;
        Bitmap appBitmap = null;
        File file = new File(path);
        // If the file is missing or cannot be decoded, the layout's default image stays.
        if (file.exists()) {
            appBitmap = BitmapFactory.decodeFile(path);
            if (appBitmap != null) {
                cv_motion_userphoto.setImageBitmap(appBitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_motion_forget:
                // 跳转到登录界面
                Intent watchDogIntent = new Intent(this,
                        WatchDogService.class);
                // Unlike lockout, this path stops WatchDogService and leaves the retry count and
                // the saved login untouched.
                stopService(watchDogIntent);
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("forget_motion", true);
                startActivity(intent);
                finish();
                break;
        }
    }

    // 进入主界面
    private void enterMainUI(String groupid) {
        Intent mainIntent = new Intent(TestMotionPasswordActivity.this,
                MainActivity.class);
        mainIntent.putExtra("groupid", groupid);
        startActivity(mainIntent);
        finish();
    }

    // 两次点击退出应用程序
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // exitTime starts at 0, so the first back press always shows the toast. A second press
            // within 2000 ms calls exit(), and a slower one restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次回到手机思埠！", Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
            } else {
                ExampleApplication.getInstance().exit();
            }
            // Back is consumed in both branches, so the default back handling never runs. Other
            // keys go to the superclass.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
