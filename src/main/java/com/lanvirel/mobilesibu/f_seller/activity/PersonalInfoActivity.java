/*
 * Collects the seller's real name and ID-card number, entered twice, and submits them to the
 * server, opening CreateShopActivity when the server returns code "0". The first tap on the
 * complete button only shows a shaking confirm/cancel dialog, because the counter is still 0.
 * Later taps check the name against CJK ideographs, compare the two ID entries, run
 * IdcardUtils.IDCardValidate and then call setUserInfo. The dialog's buttons, the back icon and
 * the complete button all go through the one onClick.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.f_seller.cunstomview.mydialog.Effectstype;
import com.lanvirel.mobilesibu.f_seller.cunstomview.mydialog.NiftyDialogBuilder;
import com.lanvirel.mobilesibu.f_seller.utils.IdcardUtils;
import com.lanvirel.mobilesibu.f_seller.utils.ToastUtil;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpResponseHandler;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.sibuhome_v3.R;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写个人信息
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText input_real_name, input_real_card, input_again_real_card;
    private RelativeLayout personalinfo_title;
    /**
     * Kept so the dialog builder and the HTTP call can be given the activity from inside anonymous
     * callbacks.
     */
    private Context context;
    private Button complete;
    private ImageView back;
    private NiftyDialogBuilder dialogBuilder;
    private Effectstype effect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalinfo);
        context = this;
        initWidget();
        initOnclick();
    }

    public void initWidget() {
        complete = (Button) findViewById(R.id.complete);
        input_real_name = (EditText) findViewById(R.id.input_real_name);
        input_real_card = (EditText) findViewById(R.id.input_real_card);
        input_again_real_card = (EditText) findViewById(R.id.input_again_real_card);
        personalinfo_title = (RelativeLayout) findViewById(R.id.personalinfo_title);
        TextView text = (TextView) personalinfo_title.getChildAt(0);
        back = (ImageView) personalinfo_title.findViewById(R.id.back_icon);
        text.setText("填写个人信息");
        // A single drawable object with a 1-pixel red stroke and a white fill is created here and
        // set as the background of all three fields.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(1, Color.RED);
        gradientDrawable.setColor(Color.WHITE);
        // 为editText加上红色边框的白色背景
        input_real_name.setBackgroundDrawable(gradientDrawable);
        input_real_card.setBackgroundDrawable(gradientDrawable);
        input_again_real_card.setBackgroundDrawable(gradientDrawable);
    }

    public void initOnclick() {
        complete.setOnClickListener(this);
        back.setOnClickListener(this);
        // The touch listener only swaps colours: white background with red text while pressed, and
        // the red drawable with white text on release. It returns false so the event still reaches
        // the click listener and onClick runs.
        complete.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    complete.setBackgroundColor(Color.WHITE);
                    complete.setTextColor(Color.RED);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    complete.setBackgroundResource(R.drawable.login_redbtn);
                    complete.setTextColor(Color.WHITE);
                }
                return false;
            }
        });
    }

    /**
     * Counts taps on the complete button. It is incremented after every tap, whether validation
     * passes or not, so only the very first tap shows the dialog.
     */
    int count = 0;

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete:
                // 首次点击弹出提示对话框
                dialogBuilder = new NiftyDialogBuilder(context, R.style.dialog_untran);
                if (count == 0) {
                    effect = Effectstype.Shake;
                    View view = LayoutInflater.from(this).inflate(R.layout.item_dailogtohit, null);
                    // The custom view's buttons use this activity as their listener, so their taps
                    // come back into this switch under R.id.confirm and R.id.cancel.
                    view.findViewById(R.id.confirm).setOnClickListener(this);
                    view.findViewById(R.id.cancel).setOnClickListener(this);
                    dialogBuilder.withMessage(null).withIcon(getResources().getDrawable(R.drawable.icon))
                            .isCancelableOnTouchOutside(true).withDuration(700).withEffect(effect).setCustomView(view, this).show();
                } else {
                    String real_name = input_real_name.getText().toString();
                    String real_card = input_real_card.getText().toString();
                    String again_real_card = input_again_real_card.getText().toString();
                    Pattern p_str = Pattern.compile("[\\u4e00-\\u9fa5]+");
                    Matcher m = p_str.matcher(real_name);
                    // The name passes only if the whole string is made of those ideographs and is
                    // 2 or 3 characters long. Example: "张三" passes. "张三a" fails because the first
                    // match is "张三", which differs from the input. "张" fails at length 1, and four
                    // ideographs fail at length 4.
                    if (!m.find() || !m.group(0).equals(real_name) || real_name.length() <= 1 || real_name.length() >= 4) {
                        ToastUtil.showShort(PersonalInfoActivity.this, "请填写真实姓名，不能超过4个汉字");
                    } else if (!real_card.equals(again_real_card)) {
                        ToastUtil.showShort(PersonalInfoActivity.this, "身份证输入的号码不一致");
                    } else {
                        if (real_card != null && !real_card.equals("")) {
                            try {
                                // The second entry equals the first at this point. An empty result
                                // from the validator leads to submission; any other result is
                                // shown to the user as the reason for rejection.
                                String info = IdcardUtils.IDCardValidate(again_real_card);
                                if (info.equals("")) {
                                    setUserInfo(real_name, real_card);
                                } else {
                                    ToastUtil.showShort(PersonalInfoActivity.this, info);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showShort(PersonalInfoActivity.this, "请输入身份证号码");
                        }
                    }
                }
                count++;
                break;
            case R.id.back_icon:
                this.finish();
            case R.id.confirm:
                if (dialogBuilder != null) {
                    dialogBuilder.dismiss();
                }
            case R.id.cancel:
                if (dialogBuilder != null) {
                    dialogBuilder.dismiss();
                }
                break;
        }
    }

    /**
     * 调用网络请求并且返回结果
     *
     * @param real_name
     * @param real_card
     */
    public void setUserInfo(final String real_name, final String real_card) {
        // Sends the token and sysid from the application together with the name and card number.
        // The result arrives asynchronously through the handler below.
        HttpRestClient.setUserinfo(context, ExampleApplication.token, ExampleApplication.sysid,
                real_name, real_card, new AsyncHttpResponseHandler() {// 监听网络请求
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    /**
                     * 请求成功时接口：
                     * 其成功逻辑为code为0
                     */
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            Log.i("response", content);
                            JSONObject obj = new JSONObject(content);
                            String code = obj.getString("code");
                            // Only code "0" moves on, opening CreateShopActivity. This activity
                            // stays open underneath because finish is not called.
                            if (code.equals(String.valueOf(0))) {// 完成与服务器连接
                                Intent intent = new Intent(PersonalInfoActivity.this, CreateShopActivity.class);
                                startActivity(intent);
                            } else if (code.equals(String.valueOf(1))) {//Token无效
                                ToastUtil.showShort(PersonalInfoActivity.this, "Token无效");
                            } else if (code.equals(String.valueOf(40100))) {//参数不合法
                                ToastUtil.showShort(PersonalInfoActivity.this, "参数不合法");
                            } else {
                                ToastUtil.showShort(PersonalInfoActivity.this, "服务器异常");
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or has no "code" key, ends here and shows
                            // the same message as an unknown code.
                            e.printStackTrace();
                            ToastUtil.showShort(PersonalInfoActivity.this, "服务器异常");
                        }
                    }

                    // Failure tells the user that the network request did not go through.
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ToastUtil.showShort(PersonalInfoActivity.this, "网络异常，请稍后重试");
                    }
                });

    }

}
