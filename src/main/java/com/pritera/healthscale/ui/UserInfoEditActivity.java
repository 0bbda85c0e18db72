/*
 * Collects a health-scale user's profile (photo, name, sex, birthday, height and goals) to add a
 * new user or edit an existing one, chosen by the static mode that jump sets before launch. A
 * shared counter, question_num, tracks how many required entries are still missing. Text watchers,
 * the sex buttons and the height and date pickers raise or lower it, and tint the commit button
 * red at zero and gray otherwise. Committing sends the values through QHCHttpRequest, and the
 * result comes back as EventBus events handled on the main thread, which update the UserList, post
 * it sticky and close the screen. The avatar goes through a pick, crop, save and upload chain, and
 * head is set from the path carried by a later SaveImageEvent.
 */
package com.pritera.healthscale.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.utils.UploadFileTool;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;
import com.pritera.healthscale.event.ElectronUserInfoEvent;
import com.pritera.healthscale.event.GetElcetroticUserEvent;
import com.pritera.healthscale.event.ModifyUserEvent;
import com.pritera.healthscale.event.SaveImageEvent;
import com.pritera.healthscale.http.QHCHttpRequest;
import com.pritera.healthscale.view.CircleImageView;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 个人资料编辑
 */
public class UserInfoEditActivity extends Activity implements View.OnClickListener {
    //判断是否为编辑(1)和添加(0)
    private static int editMode = 0;
    /**
     * Counts required entries not yet filled, and the commit button only submits when it reaches
     * 0. Add mode starts at 5, and edit mode resets it to 1 so that the preset sex click brings it
     * to 0.
     */
    private int question_num = 5;  //问题数
    //性别
    private boolean isboy = false;
    /**
     * When both this and isboy are false, no sex has been chosen yet, so only the first pick of
     * either button lowers question_num and switching later does not.
     */
    private boolean isgirl = false;
    //名字
    private boolean name_isEmpty = true;
    //生日
    private boolean date_isEmpty = true;
    //身高
    private boolean height_isEmpty = true;
    //目标
    private boolean goal_isEmpty = true;
    //目标体重
    private boolean weight_goal_isEmpty = true;
    //日期是否有效
    private boolean isValue = false;

    //提交的用户资料
    String brithday = "";
    /**
     * Holds "0" for the boy button and "1" for the girl button; edit mode derives it from the
     * stored sex parsed as an integer.
     */
    String sex = "";
    String height = "";
    String goal_weight = "";
    String name = "";

    private int screenWidth; // 屏幕宽（像素，如：480px）
    private int screenHeight; // 屏幕高（像素，如：800px）

    /**
     * Keeps the cropped avatar bitmap from the crop result so it can be shown once the save event
     * reports a path.
     */
    Bitmap photo;
    /**
     * Built once by showHeightDialog and afterwards only hidden, so later taps on the height field
     * reshow the same dialog and list.
     */
    private Dialog heightDialog;
    private DatePickerDialog datePickerDialog;
    /**
     * Holds 200 labels from "100cm" to "299cm". List position p stands for height 100 + p, so
     * position 60 is "160cm".
     */
    private List<String> height_data;

    //保存请求到的对象
    private GetElcetroticUserEvent.UserList ulist;
    //标题
    private TextView title;
    private ImageView back;

    /**
     * Blocks repeat submits while a request is out. It is set on sending and cleared only by the
     * failure branches of the add and edit result handlers.
     */
    public boolean isClick = false;

    //进入编辑界面的控件
    private LinearLayout activity_user_edit;
    private CircleImageView view_user_photo; //头像
    private ImageView sex_boy; //性别男
    private ImageView sex_gril;  //性别女
    private EditText user_name;  //名字
    private EditText user_goal;  //健身目标
    private TextView user_date;   //生日
    private TextView user_height; //身高
    private EditText user_weight_goal;  //目标体重
    //进入添加界面的控件
    private LinearLayout activity_user_add;
    private TextView user_weight_first; //首次体重
    private TextView user_weight_now; //当前体重
    private Button btn_commmit; //完成按钮
    /**
     * Avatar path sent with add and edit requests. It starts empty and is filled from the stored
     * user in edit mode or from a SaveImageEvent.
     */
    String head = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit);
        // getHeight must run before setUI, because setUI sizes the avatar from screenWidth.
        // Registering with EventBus before any request is sent lets the result events reach this
        // activity.
        getHeight();
        EventBus.getDefault().register(this);
        setUI();
        initUI();
    }

    /**
     * Binds the views, sizes the avatar and attaches click handling. It also installs the three
     * text watchers that keep question_num in step with the name, goal and target-weight fields.
     */
    public void setUI() {
        back = (ImageView) findViewById(R.id.back);
        sex_boy = (ImageView) findViewById(R.id.activity_user_edit_sex_boy);
        sex_gril = (ImageView) findViewById(R.id.activity_user_edit_sex_gril);
        view_user_photo = (CircleImageView) findViewById(R.id.view_user_photo);
        user_name = (EditText) findViewById(R.id.activity_user_edit_name);
        user_goal = (EditText) findViewById(R.id.activity_user_edit_goal);
        user_date = (TextView) findViewById(R.id.activity_user_edit_date);
        user_height = (TextView) findViewById(R.id.activity_user_edit_height);
        title = (TextView) findViewById(R.id.title);
        user_weight_goal = (EditText) findViewById(R.id.activity_user_edit_edit_goal);

        user_weight_first = (TextView) findViewById(R.id.activity_user_edit_first_goal);
        user_weight_now = (TextView) findViewById(R.id.activity_user_edit_now_goal);

        activity_user_edit = (LinearLayout) findViewById(R.id.activity_user_edit);
        activity_user_add = (LinearLayout) findViewById(R.id.activity_user_add);

        btn_commmit = (Button) findViewById(R.id.activity_user_edit_commit);

        // Makes the avatar a square one fifth of the screen width, e.g. 216 by 216 px on a 1080 px
        // wide display; crop asks for the same output size.
        ViewGroup.LayoutParams photo_lp = view_user_photo.getLayoutParams();
        photo_lp.width = screenWidth / 5;
        photo_lp.height = screenWidth / 5;
        view_user_photo.setLayoutParams(photo_lp);

        setOnclick();
        user_name.addTextChangedListener(new TextWatcher() {
            //表情符号的判断
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //过滤表情和特殊符号
                String editable = user_name.getText().toString();
                // Filters the text on every edit. When something is stripped, the text is replaced
                // and the cursor moved to the end, and that setText fires the watchers again with
                // the cleaned text, so typing "Ann!" leaves "Ann".
                String str = stringFilter(editable.toString());
                if (!editable.equals(str)) {
                    user_name.setText(str);
                    //设置新的光标所在位置
                    user_name.setSelection(str.length());
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // s is the same Editable the field holds, so username and userchange carry the
                // same trimmed text here.
                String username = user_name.getText().toString().trim();
                String userchange = s.toString().trim();
                // An empty name marks the field as missing and raises the counter. A non-empty
                // name lowers the counter only on the first change after the field was marked
                // empty, which name_isEmpty guards.
                if(username.length() == 0  && userchange.length() == 0){
                    question_num=question_num+1;
                    name_isEmpty = true;
                }else if(username.length() == 0  && userchange.length() != 0){
                    String changeStr = stringFilter(userchange);
                    if(!userchange.equals(changeStr)){
                        question_num=question_num-1;
                    }
                }else if(username.length() == userchange.length() && name_isEmpty){
                    name_isEmpty = false;
                    question_num=question_num-1;
                }
                // Applies the tint rule shared by all handlers: red only when every required entry
                // is in.
                if(question_num == 0) {
                    btn_commmit.setBackgroundResource(R.drawable.btn_red);
                }else{
                    btn_commmit.setBackgroundResource(R.drawable.btn_gray);
                }
            }
        });

        // Watches the fitness-goal field. The goal_isEmpty flag makes the counter move once per
        // change between empty and filled, not once per keystroke. For example, typing "run" into
        // an empty field lowers it once at "r", and deleting back to an empty field raises it
        // once.
        user_goal.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = user_goal.getText().toString().trim();
                String strchange = s.toString();
                if(str.length() == 0 && strchange.length() == 0 && !goal_isEmpty){
                    goal_isEmpty = true;
                    question_num=question_num+1;
                }else if(goal_isEmpty == true && str.length() > 0){
                    goal_isEmpty = false;
                    question_num=question_num-1;
                }
                if(question_num == 0) {
                    btn_commmit.setBackgroundResource(R.drawable.btn_red);
                }else{
                    btn_commmit.setBackgroundResource(R.drawable.btn_gray);
                }
            }
        });

        // Uses the same empty/filled transition logic as the goal field, driven by
        // weight_goal_isEmpty, and also logs the counter.
        user_weight_goal.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = user_weight_goal.getText().toString().trim();
                String strchange = s.toString();
                if(str.length() == 0 && strchange.length() == 0 && !weight_goal_isEmpty){
                    weight_goal_isEmpty = true;
                    question_num=question_num+1;
                }else if(weight_goal_isEmpty == true && str.length() > 0){
                    weight_goal_isEmpty = false;
                    question_num=question_num-1;
                }
                Log.e("question_num","question_num"+question_num);
                if(question_num == 0) {
                    btn_commmit.setBackgroundResource(R.drawable.btn_red);
                }else{
                    btn_commmit.setBackgroundResource(R.drawable.btn_gray);
                }
            }
        });

    }


    public void setOnclick(){
        view_user_photo.setOnClickListener(this);
        back.setOnClickListener(this);
        user_date.setOnClickListener(this);
        user_height.setOnClickListener(this);
        sex_boy.setOnClickListener(this);
        sex_gril.setOnClickListener(this);
        btn_commmit.setOnClickListener(this);
    }

    /**
     * Fills the height list, then sets up the screen for the current mode. Edit mode reads a
     * UserList that must already be posted sticky before jump is called with 1. Add mode starts
     * from a fresh UserList that the add result handler fills later.
     */
    public void initUI(){
        height_data = new ArrayList<>();
        for (int i = 100; i < 300; i++) {
            height_data.add(i + "cm");
        }
        if(editMode == 1){//编辑界面占位
            // The sticky UserList must exist at this point, because its fields are read below
            // without a null check.
            ulist = EventBus.getDefault().getStickyEvent(GetElcetroticUserEvent.UserList.class);
            height = ulist.height;
            brithday = ulist.birthday;
            name = ulist.name;
            goal_weight = ulist.goal_weight;
            sex = ulist.sex;
            head = ulist.head;
            // Loads no image when the stored head path is empty.
            if(!"".equals(head)){
                ToolClass.loadingImage(this, view_user_photo, ulist.head , 0); //显示头像
            }
            title.setVisibility(View.VISIBLE);
            activity_user_edit.setVisibility(View.VISIBLE);
            activity_user_add.setVisibility(View.GONE);
            btn_commmit.setText("修改");
            btn_commmit.setBackgroundResource(R.drawable.btn_red);
            // These setText calls fire the text watchers, which change question_num. The reset to
            // 1 below comes after them so that those changes are discarded.
            user_name.setText(ulist.name);
            user_date.setText(brithday);
            user_height.setText(height + "cm");
            user_weight_first.setText(ulist.first_weight);
            user_weight_now.setText(ulist.now_weight);
            user_weight_goal.setText(ulist.goal_weight);
            user_height.setTextColor(Color.parseColor("#2c2c2b"));
            user_date.setTextColor(Color.parseColor("#2c2c2b"));
            name_isEmpty =  false;
            date_isEmpty = false;
            height_isEmpty = false;
            goal_isEmpty = false;
            weight_goal_isEmpty = false;
            // Leaves one entry, the sex, which the performClick below supplies because isboy and
            // isgirl are still false, bringing the count to 0.
            question_num = 1;
            // A stored sex of 0 selects the boy button and any other integer the girl button; a
            // non-numeric value throws NumberFormatException.
            if(Integer.parseInt(ulist.sex) == 0){
                sex_boy.performClick();
                sex = "0";
            }else{
                sex_gril.performClick();
                sex = "1";
            }
        }else{
            ulist = new GetElcetroticUserEvent.UserList();
        }
    }


    /**
     * Routes taps by view id. The avatar tap starts the gallery pick with request code 2, which
     * onActivityResult follows with crop.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.view_user_photo:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 2);
                break;
            case R.id.activity_user_edit_sex_boy:
                // Only the first choice lowers the count. The button is tinted red when that makes
                // the count 0, but is not set gray otherwise.
                if(isboy == false && isgirl == false) {
                    question_num = question_num - 1;
                    if(question_num == 0) {
                        btn_commmit.setBackgroundResource(R.drawable.btn_red);
                    }
                }
                sex = "0";
                isgirl = false;
                isboy = true;
                sex_gril.setImageResource(R.drawable.sex_girl_normal);
                sex_boy.setImageResource(R.drawable.sex_boy_select);
                break;
            case R.id.activity_user_edit_sex_gril:
                if(isboy == false && isgirl == false) {
                    question_num = question_num - 1;
                    if(question_num == 0) {
                        btn_commmit.setBackgroundResource(R.drawable.btn_red);
                    }
                }
                sex = "1";
                isgirl = true;
                isboy = false;
                sex_gril.setImageResource(R.drawable.sex_girl_select);
                sex_boy.setImageResource(R.drawable.sex_boy_normal);
                break;
            case R.id.activity_user_edit_date: //用户编辑生日
                // Creates the date dialog once and reshows it after that, so it opens on the last
                // date the user picked.
                if (datePickerDialog != null) {
                    datePickerDialog.show();
                } else {
                    showDateDialog();
                }
                break;

            case R.id.activity_user_edit_height://用户编辑身高
                if (heightDialog != null) {
                    heightDialog.show();
                } else {
                    showHeightDialog();
                }
                break;
            case R.id.activity_user_edit_commit://用户编辑完成按钮
                // Submission needs no request in flight and question_num at 0; otherwise the
                // incomplete-profile toast is shown.
                if (!isClick) {
                    if (question_num == 0) {
                        if (editMode == 0) {
                            // Add mode sends the stored uid when there is one, with an empty IMEI
                            // argument. Without a uid, the device id from TelephonyManager goes in
                            // the IMEI argument and the uid argument is empty.
                            String uid = SharedPreferencesUitls.getString(this, "uid", "");
                            String Imei = TextUtils.isEmpty(uid) ? ((TelephonyManager) getSystemService(this.TELEPHONY_SERVICE)).getDeviceId() : "";
                            // Add mode takes goal_weight from user_goal, while edit mode below
                            // reads user_weight_goal.
                            goal_weight = user_goal.getText().toString().trim();
                            name = user_name.getText().toString().trim();
                            if (!TextUtils.isEmpty(uid)) {
                                isClick = true;
                                QHCHttpRequest.getInstance().addUser(name, sex, head, height, goal_weight, brithday, "", uid, this);

                            } else {
                                isClick = true;
                                QHCHttpRequest.getInstance().addUser(name, sex, head, height, goal_weight, brithday, Imei, "", this);
                            }
                            Toast.makeText(this, "正在添加！", Toast.LENGTH_SHORT).show();

                        } else {
                            // Edit mode identifies the user by the id of the UserList loaded in
                            // initUI.
                            isClick = true;
                            name = user_name.getText().toString().trim();
                            goal_weight = user_weight_goal.getText().toString().trim();
                            QHCHttpRequest.getInstance().modifyUser(name, sex, height, head, goal_weight, brithday, ulist.id, this);
                            Toast.makeText(this, "提交数据中！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "资料未完整，请继续填写！", Toast.LENGTH_SHORT).show();
                    }


                }

                break;

        }
    }

    //编辑
    public void onEventMainThread(ModifyUserEvent event) {
        // EventBus calls this on the main thread for each posted ModifyUserEvent. A null event or
        // null code counts as failure, like any code other than "0", and clears isClick so the
        // user can submit again.
        if (event != null && event.code != null) {
            // A code of "0" means success. The local copy is updated and posted sticky again so
            // the weighing screen below, which opened this one, picks up the new values when it
            // restarts.
            if ("0".equals(event.code)) {
                Toast.makeText(this, "编辑成功！", Toast.LENGTH_SHORT).show();
                ulist.birthday = brithday;
                ulist.goal_weight = goal_weight;
                ulist.name = name;
                ulist.sex = sex;
                ulist.height = height;
                ulist.head = head;
                EventBus.getDefault().postSticky(ulist);
                finish();
            } else {
                isClick = false;
                Toast.makeText(this, "编辑失败！", Toast.LENGTH_SHORT).show();
            }
        } else {
            isClick = false;
            Toast.makeText(this, "编辑失败！", Toast.LENGTH_SHORT).show();
        }
    }

    //添加
    public void onEventMainThread(ElectronUserInfoEvent event) {
        // Handles the add result the same way. On code "0", the fresh UserList gets the submitted
        // values, the new id from healthUserId and weights of "0.0". It is then posted sticky, and
        // HealthNowDetailActivity is opened before this screen finishes.
        Log.e("TAG", "onEventMainThread》》ElectronUserInfoEvent");
        if (event != null && event.code != null) {
            if ("0".equals(event.code)) {
                Toast.makeText(this, "添加成功！", Toast.LENGTH_LONG).show();
                ulist.birthday = brithday;
                ulist.goal_weight = goal_weight;
                ulist.name = name;
                ulist.sex = sex;
                ulist.height = height;
                ulist.id = event.healthUserId + "";
                ulist.head = head;
                ulist.first_weight = "0.0";
                ulist.now_weight = "0.0";
                EventBus.getDefault().postSticky(ulist);
                HealthNowDetailActivity.jump(this);
                finish();
            } else {
                isClick = false;
                Toast.makeText(this, "添加失败！", Toast.LENGTH_SHORT).show();
            }
        } else {
            isClick = false;
            Toast.makeText(this, "添加失败！", Toast.LENGTH_SHORT).show();
        }
    }

    //添加头像
    public void onEventMainThread(SaveImageEvent event) {
        // Takes a non-empty path as the saved avatar: head is set for the next submit, and the
        // bitmap kept in photo is shown.
        if (event != null && !"".equals(event.path)) {
            head = event.path;
            view_user_photo.setImageBitmap(photo);
            Log.e("TAG", "head" + event.path);
            Toast.makeText(this, "头像保存成功！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "头像保存失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the height picker once, sized to half the screen each way, e.g. 540 by 960 px on a
     * 1080 by 1920 display. The local screenWidth and screenHeight here shadow the fields of the
     * same names.
     */
    public void showHeightDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_height_listview, null);
        heightDialog = new Dialog(this, R.style.dialog_show_style);
        heightDialog.setContentView(view);
        heightDialog.setCancelable(true);
        //设置大小
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels;
        int screenHeight = metric.heightPixels;

        Window window = heightDialog.getWindow();
        window.setLayout(screenWidth / 2, screenHeight / 2);
        //设置位置
        window.setGravity(Gravity.CENTER);

        heightDialog.show();  //显示可视

        ListView lv = (ListView) heightDialog.findViewById(R.id.dialog_height_lv);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dialog_height_listview_item, height_data);
        lv.setDivider(new ColorDrawable(Color.parseColor("#39C9DC")));
        lv.setDividerHeight(2);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Lowers question_num only on the first pick; later picks only change the value.
                if(height_isEmpty == true){
                    height_isEmpty = false;
                    question_num=question_num-1;
                    if (question_num == 0) {
                        btn_commmit.setBackgroundResource(R.drawable.btn_red);
                    }
                }
                String str = height_data.get(position);
                // Drops the two-character "cm" suffix, so "172cm" stores height as "172".
                height = str.substring(0, str.length() - 2);
                user_height.setText(height_data.get(position));//设置身高
                user_height.setTextColor(Color.parseColor("#2c2c2b"));
                // hide keeps the dialog object so the next tap on the height field reuses it.
                heightDialog.hide();
            }
        });
        // 默认定位到 160cm
        lv.setSelection(60);
    }

    public void showDateDialog() {
        // 实例化日历对象
        Calendar calendar = Calendar.getInstance();
        // 获取日历对象-年字段信息
        int mYear = calendar.get(Calendar.YEAR);
        // 获取日历对象-月字段信息
        int mMonth = calendar.get(Calendar.MONTH);
        //注意：外国人的月份是从0月开始的，但是中国不是如此。假设今天就是2010-2-2 ，那么year就是2010，monthOfYear就是1，dayOfMonth就是2
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Opens the picker on year 2000, month index 1 (February), day 1. A picked date is
        // accepted only when compare_date marks its year valid.
        datePickerDialog = new DatePickerDialog(UserInfoEditActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Builds a zero-padded year-month-day string joined by dashes; for example,
                // monthOfYear 2 and dayOfMonth 7 give the parts "03" and "07".
                int month = monthOfYear + 1;
                String brith;
                if ((month) < 10) {
                    brith = year + "-0" + month;
                } else {
                    brith = year + "-" + (monthOfYear + 1);
                }
                if (dayOfMonth < 10) {
                    brith = brith + "-0" + dayOfMonth;
                } else {
                    brith = brith + "-" + dayOfMonth;
                }
                // compare_date sets isValue as a side effect, which the check below reads. A year
                // equal to or after the current one is rejected with a toast and leaves brithday
                // unchanged.
                compare_date(year);
                if (isValue) {
                    if(date_isEmpty == true){
                        date_isEmpty = false;
                        question_num=question_num-1;
                    }
                    brithday = brith;
                    user_date.setText(brithday);//设置日期
                    user_date.setTextColor(Color.parseColor("#2c2c2b"));
                    if (question_num == 0) {
                        btn_commmit.setBackgroundResource(R.drawable.btn_red);
                    }else{
                        btn_commmit.setBackgroundResource(R.drawable.btn_gray);
                    }
                } else {
                    Toast.makeText(UserInfoEditActivity.this, "日期不对,请重新输入！", Toast.LENGTH_SHORT).show();
                }
                Log.e("datePickerDialog", "datePickerDialog" + brithday + "isValue" + isValue);
            }
        }, (2000), 1, 1);
        datePickerDialog.show();
    }

    //限制输入表情和特殊符号
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字和汉字
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        // Removes every character that is not an ASCII letter, an ASCII digit or a CJK ideograph
        // in U+4E00 to U+9FA5, so spaces, punctuation and emoji all go. For example, "Li Na 😀1"
        // becomes "LiNa1".
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to a fixed path and passes that path to
     * UploadFileTool. Because the file name is fixed, each new avatar overwrites the previous
     * file, and an IOException stops before the upload and shows a failure toast.
     */
    private void saveImage(Bitmap bmp) {
        File appDir = new File("/sdcard/myFolder");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "name.jpg";
        File file = new File("/sdcard/myFolder/" + fileName);
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            UploadFileTool.uploadNormalFile(file.getPath());

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存头像失败！", Toast.LENGTH_SHORT).show();
        }
    }

    //比较用户当前时间
    public void compare_date(int year) {
        // Compares only the year, using the current year in the GMT+8 zone. If the current year is
        // Y, a birth year of Y - 1 is valid and Y is not.
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String mYear = String.valueOf(c.get(Calendar.YEAR));
        if (year < Integer.parseInt(mYear)) {
            isValue = true;
        } else {
            isValue = false;
        }
    }

    /**
     * Sets the static mode before starting the activity, with 1 for edit mode and 0 for add mode.
     * The value stays set for later launches until jump is called again.
     */
    public static void jump(Context context, int flag) {
        editMode = flag;
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so result events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 is the gallery pick, whose image Uri goes to crop. Request 11 is the crop
        // result, whose bitmap comes back in the "data" extra because crop asked for return-data.
        // A pick with no data is ignored, and a crop result with null data throws inside the try
        // and is only logged.
        if (requestCode == 2) { //设置头像
            if (data != null) {
                Uri uri = data.getData();
                crop(uri);
            }
        } else if (requestCode == 11) {
            try {
                photo = data.getParcelableExtra("data");
                if (photo != null) {
                    saveImage(photo);
                    Toast.makeText(this, "正在保存头像！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "保存头像失败!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches the display size in pixels for the avatar and crop sizes; onCreate calls it before
     * setUI.
     */
    public void getHeight() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;// 屏幕宽度（像素）
        screenHeight = metric.heightPixels; // 屏幕高度（像素）
    }

    /**
     * Sends the picked image to a crop activity with a 1:1 frame and an output the same size as
     * the avatar view. The bitmap returns inline under request code 11.
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", screenWidth / 5);
        intent.putExtra("outputY", screenWidth / 5);

        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        // 开启一个带有返回值的Activity，请求码为11
        startActivityForResult(intent, 11);
    }
}
