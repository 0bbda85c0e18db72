/*
 * Shows a scale user's latest weight and body-composition reading, and lets the user save it,
 * share a screenshot or open detail screens. onCreate measures the screen, formats today's date,
 * binds the views and reads the sticky user profile from EventBus. It then sends height, age and
 * sex to the scale through SibuBleAPI. Readings arrive as BodyMeasure events: getBMI builds the
 * kilogram display, the goal distance and the BMI; JudgeBMI picks the tip image and texts;
 * initPhysical fills the six wave circles. The BMI and body-composition fields keep the last
 * reading and gate the click handlers, and initData resets them to zero.
 */
package com.pritera.healthscale.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pritera.senssunble.BleConnectEvent;
import cn.pritera.senssunble.BodyMeasure;
import cn.pritera.senssunble.SibuBleAPI;

import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;
import com.pritera.healthscale.event.ElectronUserHealthInfoEvent;
import com.pritera.healthscale.event.GetElcetroticUserEvent;
import com.pritera.healthscale.http.QHCHttpRequest;
import com.pritera.healthscale.view.ArcViewBar;
import com.pritera.healthscale.view.CircleImageView;
import com.pritera.healthscale.view.CircleWaveView;
import com.raldezo.activity.utils.UIHelper;

import core.chat.api.SL;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.TimeZone;

public class HealthNowDetailActivity extends Activity implements View.OnClickListener{

    private LinearLayout  line1,line2;
    private TextView tv_month;
    private TextView tv_day;
    private TextView tv_week;
    private TextView tv_user_name;
    private TextView tv_user_kg_num;
    private TextView tv_user_kg_num_decimals;
    private TextView tv_user_kg_num_goal;
    private CircleImageView view_user_photo;
    private ImageView iv_user_tips;
    private ImageView back;
    private ImageView iv_foot;
    private ArcViewBar view_mycircle;
    private LinearLayout layout_user_health;
    private TextView tv_user_change_percent;
    private ImageView iv_user_change_percent;
    private ImageView save;
    private ImageView iv_share;
    private TextView activity_health_nowdetail_tips;
    private TextView activity_health_nowdetail_tip_precent;
    private Button btn_look;

    /**
     * Screen size in pixels, filled by getHeight; setUI sizes the divider lines and the photo from
     * it, so getHeight must run first.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Height given to both divider lines: screenWidth*83/180, so a 1080-pixel-wide screen gives
     * 89640/180 = 498 pixels.
     */
    private int vHeight;

    LinearLayout layout_dialog_totop;
    private CircleWaveView water1;
    private CircleWaveView water2;
    private CircleWaveView water3;
    private CircleWaveView water4;
    private CircleWaveView water5;
    private CircleWaveView water6;
    private TextView water1_num;
    private TextView water2_num;
    private TextView water3_num;
    private TextView water4_num;
    private TextView water5_num;
    private TextView water6_num;
    LinearLayout layout_dialog_tobottom;
    LinearLayout dialog_show_physical;

    private String mYear;
    private String mMonth;
    private String mDay;
    private String mWay;
    private int age;
    /**
     * Whole kilograms and tenths of the last weight, split by getBMI from a reading in 0.1 kg
     * units.
     */
    private int weight_int = 0;
    private int weight_decimal = 0;
    /**
     * Last weight in kilograms, sent to the server when the user saves.
     */
    float weight_num;
    private int height;
    /**
     * Distance to the goal as a percentage of the goal, rounded to one decimal in getBMI.
     */
    private float weight_precent = 0;
    private float goal_distance = 0;
    /**
     * Goal weight in kg; initData replaces the default with the user's goal_weight before any
     * reading arrives.
     */
    private float goal = 60;
    private int sex;
    /**
     * Counts readings whose fat value is above 10; the physical panel opens by itself only when
     * this is 0, and onRestart sets it back to 0.
     */
    private int index = 0;
    /**
     * Display strings for the six circles: BMI as computed, the four percentages with a "%"
     * suffix, and Kcal unchanged.
     */
    String BMI , FatNum ,HydrationNum,muscleNum,boneNum,KcalNum;//肥胖等级，脂肪，...
    /**
     * Numbers behind the circles' fill; the BMI is scaled so that 28 maps to 100. The click
     * handlers use values above 0 as a sign that a reading exists.
     */
    float BMI_num,FatNum_num ,HydrationNum_num,muscleNum_num,boneNum_num,KcalNum_num ;

    BluetoothAdapter mAdapter ;
    /**
     * Sticky user profile; initData reads id, head, name, sex, height, birthday and goal_weight
     * from it.
     */
    GetElcetroticUserEvent.UserList ulist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_health_nowdetail);
        // Registration lets the onEventMainThread methods receive BLE, measurement and save
        // events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // getHeight must run before setUI, which uses vHeight and screenWidth. StringDate must
        // also run first, because setUI reaches initData, which reads mYear, mMonth, mDay and
        // mWay.
        getHeight();
        StringDate();
       setUI();
        Log.e("TAG","height"+height+"age"+age+"sex"+sex);
        // Sent after initData has parsed height, age and sex from the profile, so the scale gets
        // the user's values rather than field defaults.
        SibuBleAPI.getInstance().SendFatInfo(height, age, sex, 2);
    }

    public  void setUI(){
        tv_user_name = (TextView) findViewById(R.id.tv_name);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_month = (TextView) findViewById(R.id.tv_time_month);
        tv_day = (TextView) findViewById(R.id.tv_time_day);
        tv_week = (TextView) findViewById(R.id.tv_time_week);
        view_user_photo = (CircleImageView) findViewById(R.id.view_user_photo);
        iv_user_tips = (ImageView) findViewById(R.id.iv_user_tips);
        back = (ImageView) findViewById(R.id.back);
        iv_foot = (ImageView) findViewById(R.id.iv_foot);
        view_mycircle = (ArcViewBar) findViewById(R.id.view_mycircle);
        layout_user_health = (LinearLayout) findViewById(R.id.layout_user_health);
        tv_user_kg_num = (TextView) findViewById(R.id.tv_user_kg_num);
        tv_user_change_percent = (TextView) findViewById(R.id.tv_user_change_percent);
        tv_user_kg_num_decimals = (TextView) findViewById(R.id.tv_user_kg_num_decimals);
        tv_user_kg_num_goal= (TextView) findViewById(R.id.tv_user_kg_num_goal);
        iv_user_change_percent = (ImageView) findViewById(R.id.iv_user_change_percent);
        save= (ImageView) findViewById(R.id.iv_save);
        activity_health_nowdetail_tips = (TextView) findViewById(R.id.activity_health_nowdetail_tips);
        activity_health_nowdetail_tip_precent = (TextView) findViewById(R.id.activity_health_nowdetail_tip_precent);
        btn_look = (Button) findViewById(R.id.btn_look);
        layout_dialog_totop = (LinearLayout) findViewById(R.id.layout_dialog_totop);
        //体征显示圈
        water1 = (CircleWaveView) findViewById(R.id.water1);
        water2 = (CircleWaveView) findViewById(R.id.water2);
        water3 = (CircleWaveView) findViewById(R.id.water3);
        water4 = (CircleWaveView) findViewById(R.id.water4);
        water5 = (CircleWaveView) findViewById(R.id.water5);
        water6 = (CircleWaveView) findViewById(R.id.water6);
        //体征显示数字
        water1_num = (TextView) findViewById(R.id.water1_num);
        water2_num = (TextView) findViewById(R.id.water2_num);
        water3_num = (TextView) findViewById(R.id.water3_num);
        water4_num = (TextView) findViewById(R.id.water4_num);
        water5_num = (TextView) findViewById(R.id.water5_num);
        water6_num = (TextView) findViewById(R.id.water6_num);

        layout_dialog_tobottom = (LinearLayout) findViewById(R.id.layout_dialog_tobottom);
        dialog_show_physical = (LinearLayout) findViewById(R.id.dialog_show_physical);
        //画南丁格尔的线
        line1 = (LinearLayout) findViewById(R.id.dialog_line1);
        line2 = (LinearLayout) findViewById(R.id.dialog_line2);
        ViewGroup.LayoutParams lp1=line1.getLayoutParams();
        ViewGroup.LayoutParams lp2=line2.getLayoutParams();
        // Both divider lines take the height that getHeight worked out from the screen width.
        lp1.height = vHeight;
        lp2.height = vHeight;
        line1.setLayoutParams(lp1);
        line2.setLayoutParams(lp2);

        //设置照片 的大小
        ViewGroup.LayoutParams photo_lp=view_user_photo.getLayoutParams();
        // The photo is a square one fifth of the screen width, for example 216 pixels on a
        // 1080-pixel screen.
        photo_lp.width = screenWidth/5;
        photo_lp.height = screenWidth/5;
        view_user_photo.setLayoutParams(photo_lp);
        setClick();
    }

    public void setClick(){
        iv_share.setOnClickListener(this);
        back.setOnClickListener(this);
        view_user_photo.setOnClickListener(this);
        iv_user_tips.setOnClickListener(this);
        layout_user_health.setOnClickListener(this);
        save.setOnClickListener(this);
        btn_look.setOnClickListener(this);
        layout_dialog_totop.setOnClickListener(this);
        layout_dialog_tobottom.setOnClickListener(this);

        water1.setOnClickListener(this);
        water2.setOnClickListener(this);
        water3.setOnClickListener(this);
        water4.setOnClickListener(this);
        water5.setOnClickListener(this);
        water6.setOnClickListener(this);

        // Called last, once every view has been bound, because initData writes into most of them.
        initData();
    }

    public void initData(){
        // The tip icon starts as the Bluetooth-off image or the measure-your-weight image,
        // depending on the adapter's state now.
        mAdapter=BluetoothAdapter.getDefaultAdapter();
        if(!mAdapter.isEnabled()){
            iv_user_tips.setImageResource(R.drawable.bluetooth_no);//没开蓝牙
        }else{
            iv_user_tips.setImageResource(R.drawable.tip_testweight);//开了蓝牙，但是没有测试数据
        }
        ulist = EventBus.getDefault().getStickyEvent(GetElcetroticUserEvent.UserList.class);
        // Loads the avatar twice: first with the default head image as placeholder, then again
        // after 2000 ms with no placeholder resource.
        if(!"".equals(ulist.head)){
            Log.e("TAG","head>>"+ulist.head);
            ToolClass.loadingImage(this,view_user_photo,ulist.head,R.drawable.head_portrait);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ToolClass.loadingImage(HealthNowDetailActivity.this,view_user_photo,ulist.head,0);
                }
            }, 2000);
        }
        // The profile's sex value is shifted by one before being sent to the scale, so "0" becomes
        // 1.
        sex = Integer.parseInt(ulist.sex)+1;
        tv_user_name.setText(ulist.name);
        height = Integer.parseInt(ulist.height);
        // Age uses only years: the current year in GMT+8 minus the first four characters of the
        // birthday, so month and day are ignored.
        age = Integer.parseInt(mYear)-Integer.parseInt(ulist.birthday.substring(0, 4));
        goal = Float.parseFloat(ulist.goal_weight);
        tv_month.setText(mMonth+"月");
        tv_day.setText(mDay);
        tv_week.setText(mWay);
        // The weight widgets start at zero. The goal text stays hidden until getBMI has a real
        // distance to show.
        view_mycircle.setProgress(0);
        tv_user_kg_num.setText("00");
        tv_user_change_percent.setText("0%");
        tv_user_kg_num_decimals.setText(".00/kg");
        tv_user_kg_num_goal.setText("10kg");
        iv_user_change_percent.setImageResource(R.drawable.precent_to_top);
        activity_health_nowdetail_tips.setText("");
        tv_user_kg_num_goal.setVisibility(View.GONE);
        //设置体征显示圈的初始化数值
        initPhysical("0","0","0","0","0","0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.view_user_photo://修改个人信息
                UserInfoEditActivity.jump(this, 1);
                break;
            case R.id.iv_share:
                // The screenshot is taken at once, while sharing waits 3000 ms, then closes the
                // loading dialog and passes the bitmap along.
                UIHelper.showDialogForLoading(this, "正在生成截图", false);
                final Bitmap bitmap = ToolClass.getScreenShot(this);
                new Handler().postDelayed(new Runnable() {//延迟三秒
                    public void run() {
                        UIHelper.hideDialogForLoading();
                        ToolClass.realizeShareIV(HealthNowDetailActivity.this,"","",bitmap);
                    }
                }, 3000);
                break;
            case R.id.iv_user_tips://显示体重结果
                // With Bluetooth off, the tip icon asks the system to enable it. Otherwise it
                // opens the result screen only after a BMI exists, and shows a use-the-scale toast
                // if not.
                if(!mAdapter.isEnabled()){
                    SL.e(getClass().getName(), "蓝牙没有打开！！！");
                    Intent intentOpen = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(intentOpen);
                }else{
                    if(BMI_num>0){
                        HealthSecretActivity.jump(this);
                    }else{
                        Toast.makeText(this,"请使用电子秤！",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.layout_user_health:
                Log.e("TAG","goal"+goal+"id"+ulist.id);
                HealthTrackActivity.jump(this,goal,Integer.parseInt(ulist.id));
                break;
            case R.id.iv_save:
                // Saving needs a fat reading. The KcalNum and BMI strings are parsed here, and the
                // server's reply comes back as an ElectronUserHealthInfoEvent.
                if(FatNum_num>0){
                    QHCHttpRequest.getInstance().addUserHealthInfor(ulist.id,weight_num,FatNum_num,HydrationNum_num,muscleNum_num,boneNum_num,Integer.parseInt(KcalNum),Float.parseFloat(BMI),this);
                }
                break;
            case R.id.btn_look:
                HealthSecretActivity.jump(this);
                break;
            case R.id.layout_dialog_totop://向上
                // Refreshes the circles from the stored fields before the panel becomes visible.
                startWater();
                dialog_show_physical.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_dialog_tobottom://向下
                dialog_show_physical.setVisibility(View.GONE);
                break;
            case R.id.water1:
                Log.e("TAG","BMI"+BMI_num);
                // Each circle opens HealthIndexActivity with its index from 1 to 6 and its value,
                // but only when the listed field is above zero.
                if(BMI_num>0){
                    float bmiValue = Float.parseFloat(BMI);
                    HealthIndexActivity.jump(this, 1,bmiValue);
                }
                break;
            case R.id.water2:
                Log.e("TAG","FatNum_num"+FatNum_num);
                if(FatNum_num>0){
                    HealthIndexActivity.jump(this, 2,FatNum_num);
                }
                break;
            case R.id.water3:
                Log.e("TAG","HydrationNum_num"+HydrationNum_num);
                if(FatNum_num>0){
                    HealthIndexActivity.jump(this, 3,HydrationNum_num);
                }
                break;
            case R.id.water4:
                Log.e("TAG","muscleNum_num"+muscleNum_num);
                if(FatNum_num>0){
                    HealthIndexActivity.jump(this, 4,muscleNum_num);
                }

                break;
            case R.id.water5:
                Log.e("TAG","boneNum_num"+boneNum_num);
                if(boneNum_num>0){
                    HealthIndexActivity.jump(this, 5,boneNum_num);
                }
                break;
            case R.id.water6:
                Log.e("TAG","FatNum_num"+FatNum_num);
                if(KcalNum_num>0){
                    // Passes the raw Kcal string parsed as a float, not KcalNum_num, which is
                    // divided by 100.
                    HealthIndexActivity.jump(this, 6,Float.parseFloat(KcalNum));
                }
                break;
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the profile, which UserInfoEditActivity may have changed, and resets all
        // readings to zero. It then sends the updated values to the scale and lets the next
        // reading open the panel again.
        initData();
        SibuBleAPI.getInstance().SendFatInfo(height, age, sex, 2);
        index = 0;
    }


    @Override
    protected void onResume() {
        // initData has stored BMI as "0", so this shows the Bluetooth-state icon until a reading
        // arrives. After a reading, it rebuilds the tip texts from the last BMI.
        if(BMI != null && !"".equals(BMI)){
            JudgeBMI(Float.parseFloat(BMI));
        }else {
            JudgeBMI(0);
        }
        super.onResume();
    }

    /**
     * Starts this screen from any Context.
     */
    public static void jump(Context context){
        Intent intent = new Intent(context,HealthNowDetailActivity.class);
        context.startActivity(intent);
    }
    /**
     * 接收蓝牙状体信息
     */
    public void onEventMainThread(BleConnectEvent connectEvent){
        SL.e(getClass().getName(), "收到蓝牙状态信息：" + "connectEvent=" + connectEvent);
        // The foot image and a long toast show whether the scale is connected; every flag other
        // than FLAG_CONNECTED counts as disconnected.
        if (connectEvent.flag == BleConnectEvent.FLAG_CONNECTED) {
            Toast.makeText(this, "蓝牙已连接！", Toast.LENGTH_LONG).show();
            iv_foot.setImageResource(R.drawable.jk_onfoot);
        }else{
            Toast.makeText(this, "蓝牙已断开！", Toast.LENGTH_LONG).show();
            iv_foot.setImageResource(R.drawable.jk_foot);
        }
    }

    /**
     * 接收添加健康信息
     */
    public void onEventMainThread(ElectronUserHealthInfoEvent event) {
        // Only a code of "0" counts as success; a null event, a null code or any other code shows
        // the save-failed toast.
        if (event == null || event.code == null) {
            Toast.makeText(this,"保存失败",Toast.LENGTH_SHORT).show();
        } else if ("0".equals(event.code)) {
            Toast.makeText(this,"保存成功",Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this,"保存失败",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 接收蓝牙身体信息
     */
    private Handler mHandler = new Handler();
    public void onEventMainThread(final BodyMeasure bodyMeasure) {
        SL.e(getClass().getName(), "收到蓝牙身体信息：" + "bodyMeasure=" + bodyMeasure);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A fat value above 10 counts as a valid impedance reading. The BMI passed here is
                // the one getBMI stored last, because this reading's BMI is only computed in the
                // switch below.
                if(bodyMeasure.getFat() >10){ //电阻确定！！！
                    initPhysical(BMI, bodyMeasure.getFat()+"", bodyMeasure.getHydration() + "", bodyMeasure.getMuscle()+"", bodyMeasure.getBone()+"", bodyMeasure.getKcal()+"");
                    // Opens the physical panel on the first valid reading only; later readings
                    // just refresh the circles.
                    if(index==0){
                        layout_dialog_totop.performClick();
                    }
                    index++;
                }
                // Type 0 updates weight and BMI only. Type 1 also refreshes the circles with the
                // fresh BMI, and type 2 (raw impedance) is ignored.
                switch (bodyMeasure.getDataType().getValue()) {
                    case 0: //get BWI
                        getBMI(bodyMeasure.getWeightKg(), height);
                        break;
                    case 1: //get else fat
                        Log.e("onEventMainThread","onEventMainThread1");
                        getBMI(bodyMeasure.getWeightKg(), height);
                        initPhysical(BMI, bodyMeasure.getFat()+"", bodyMeasure.getHydration() + "", bodyMeasure.getMuscle()+"", bodyMeasure.getBone()+"", bodyMeasure.getKcal()+"");
                        break;
                    case 2: //原始电阻值(不做记录)
                        Log.e("onEventMainThread","onEventMainThread2");
                        break;
                }
            }
        }, 100);
    }
    /**
     * 出现体重精华图
     */
    public void startWater(){
        // The circle fill comes from the numeric fields and the labels from the display strings,
        // so both sets must have been written by initPhysical first.
        startView(water1,BMI_num,-243640);
        startView(water2,FatNum_num,-2696192);
        startView(water3,HydrationNum_num,-12989988);
        startView(water4,muscleNum_num,-347337);
        startView(water5,boneNum_num,-8422022);
        startView(water6,KcalNum_num,-1811094);
        //设置数字
        water1_num.setText(BMI);
        water2_num.setText(FatNum);
        water3_num.setText(HydrationNum);
        water4_num.setText(muscleNum);
        water5_num.setText(boneNum);
        water6_num.setText(KcalNum);
        Log.e("startWater","BMI_num"+BMI_num+"FatNum_num"+FatNum_num+"HydrationNum_num"+HydrationNum_num+"muscleNum_num"+muscleNum_num+"boneNum_num"+boneNum_num+"KcalNum_num"+KcalNum_num);
    }
    /**
     * 初始化各项体征的值和百分比
     */
    public void initPhysical(String BMIstr,String Fat,String Hydration,String muscle,String bone,String Kcal){
          try {
              BMI = BMIstr;
              // Raw values are in tenths of a percent: a fat value of 215 gives "21.5%" and 21.5.
              FatNum = Float.parseFloat(Fat)/10+"%";
              HydrationNum = Float.parseFloat(Hydration)/10+"%";
              muscleNum = Float.parseFloat(muscle)/10+"%";
              boneNum = Float.parseFloat(bone)/10+"%";
              // Kcal is shown raw, but the circle uses the value divided by 100. Callers send the
              // raw figure.
              KcalNum = Kcal;
              // Same scaling as getBMI: a BMI of 22.7 fills 22.7*100/28 ≈ 81.1.
              BMI_num = Float.parseFloat(BMI)*100/28;
              FatNum_num = Float.parseFloat(Fat)/10;
              HydrationNum_num = Float.parseFloat(Hydration)/10;
              muscleNum_num = Float.parseFloat(muscle)/10;
              boneNum_num = Float.parseFloat(bone)/10;
              KcalNum_num = Float.parseFloat(Kcal)/100;
              startWater();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sets up one wave circle with the given ARGB colour, a stroke of 6, padding of 5 and a speed
     * of 1, then its fill level.
     */
    public void startView(CircleWaveView view, float progressRate, int color){
        view.setColor(color);
        view.setStrokeWidth(6f);
        view.setPadding(5);
        view.setMoveSpeed(1f);
        view.setProgressRate(progressRate);
    }
    public void getHeight(){
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        // Stores the pixel size of the default display and derives the divider line height from
        // the width.
        vHeight =screenWidth*83/180;
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void StringDate(){
        Calendar c = Calendar.getInstance();
        // The date is always taken in GMT+8, whatever the device's time zone.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mYear = String.valueOf(c.get(Calendar.YEAR));
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        // Month and day are zero-padded to two digits, for example 3 becomes "03".
        if (mDay.length() == 1) {
            mDay = "0" + mDay;
        }
        if (mMonth.length() == 1) {
            mMonth = "0" + mMonth;
        }
        // Calendar numbers the days of the week from 1 (Sunday) to 7 (Saturday); each is mapped to
        // an English abbreviation.
        if ("1".equals(mWay)) {
            mWay = "Sun";
        } else if ("2".equals(mWay)) {
            mWay = "Mon";
        } else if ("3".equals(mWay)) {
            mWay = "Tue";
        } else if ("4".equals(mWay)) {
            mWay = "Wed";
        } else if ("5".equals(mWay)) {
            mWay = "Thu";
        } else if ("6".equals(mWay)) {
            mWay = "Fri";
        } else if ("7".equals(mWay)) {
            mWay = "Sat";
        }
    }

    public void JudgeBMI(float bmi){
        String str_tip = "",str_precent="";
        int start =  0;
        int end = 0;
        int precent_start =  0;
        int precent_end = 0;
        int percent = 0;//百分比
        //判断超重/偏瘦  打败了多少人
        if (bmi<=8.75||bmi>=33.75) {
            percent = 0;
        }else if (bmi==21.1f||bmi==21.3f) {
            percent =99;
        }else {
            percent= (int)(Math.abs(bmi- 21.25)/ 0.125);
            percent = 100-percent;
        }
        // A BMI of 0 means no reading yet: only the Bluetooth-state icon is set, and start stays
        // 0, so both tip texts are cleared below.
        if(bmi==0){
            if(!mAdapter.isEnabled()){
                iv_user_tips.setImageResource(R.drawable.bluetooth_no);//没开蓝牙
            }else{
                iv_user_tips.setImageResource(R.drawable.tip_testweight);//开了蓝牙，但是没有测试数据
            }
        }else if (bmi<=18.5) {
           iv_user_tips.setImageResource(R.drawable.tip_slim);
            str_tip = getResources().getString(R.string.BMI_18);
            // Each band highlights its tip string from a marker character to the end, or one or
            // two characters before it.
            start = str_tip.indexOf("多");
            end = str_tip.length()-1;
            str_precent = "你的身材打败了"+percent+"%的人";
            // The percent highlight starts just after "了" and ends before the final "的人", so only
            // the number and "%" are coloured.
            precent_start = str_precent.indexOf("了");
            precent_end = str_precent.length()-2;
        }else if (bmi<=24) {
            iv_user_tips.setImageResource(R.drawable.tip_veryheath);
            str_tip = getResources().getString(R.string.BMI_24);
            start = str_tip.indexOf("k");
            end = str_tip.length()-2;
            str_precent = "你的身材打败了"+percent+"%的人";
            precent_start = str_precent.indexOf("了");
            precent_end = str_precent.length()-2;
        }else if (bmi<=28) {
            iv_user_tips.setImageResource(R.drawable.tip_toslim);
            str_tip = getResources().getString(R.string.BMI_28);
            start = str_tip.indexOf("压");
            end = str_tip.length()-1;
            str_precent = "你只打败了"+percent+"%的人";
            precent_start = str_precent.indexOf("了");
            precent_end = str_precent.length()-2;
        }else if (bmi>28) {
            iv_user_tips.setImageResource(R.drawable.unstopable);
            str_tip = getResources().getString(R.string.BMI_29);
            start = str_tip.indexOf("找");
            end = str_tip.length();
            str_precent = "你只打败了"+percent+"%的人";
            precent_start = str_precent.indexOf("了");
            precent_end = str_precent.length()-2;
        }
        // A real BMI outside the 8.75–33.75 range shows an ask-to-check-your-profile message
        // instead of a ranking.
        if(percent==0&&bmi!=0){
            activity_health_nowdetail_tips.setText("请认真填写个人信息。");
            activity_health_nowdetail_tip_precent.setText("你的信息有误，无法得出结果！");
            iv_user_tips.setImageResource(R.drawable.tip_testweight);
        }else{
            // start is 0 only when no band was chosen, so both text views are cleared.
            if(start!=0){
                SpannableStringBuilder style = new SpannableStringBuilder(str_tip);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#fc4848")),start,end , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                activity_health_nowdetail_tips.setText(style);
                SpannableStringBuilder precent_style = new SpannableStringBuilder(str_precent);
                precent_style.setSpan(new ForegroundColorSpan(Color.parseColor("#fc4848")),precent_start+1,precent_end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                activity_health_nowdetail_tip_precent.setText(precent_style);
            }else{
                activity_health_nowdetail_tips.setText("");
                activity_health_nowdetail_tip_precent.setText("");
            }
        }
    }
    public void getBMI(int weight,int height){
        // weight is in 0.1 kg units. For example, 655 gives 65.5 kg, a ring progress of 6550/180 =
        // 36 and the text "65" plus ".50/kg".
        weight_num = weight/10.0f;
        view_mycircle.setProgress(weight*10/180);
        //体重变化
        weight_int = weight/10;
        weight_decimal = weight%10;
        tv_user_kg_num.setText(weight_int+"");
        tv_user_kg_num_decimals.setText("."+weight_decimal+"0/kg");
        // With a goal of 60, a weight of 65.5 gives a distance of 5.5 kg and 5.5*100/60 = 9.17,
        // rounded half-up to 9.2%.
        goal_distance = weight/10.0f - goal;
        goal_distance = Math.abs(goal_distance);
        goal_distance = new BigDecimal(goal_distance).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
        tv_user_kg_num_goal.setVisibility(View.VISIBLE);
        weight_precent = new BigDecimal((goal_distance *100)/goal).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
        // The goal is in kg and weight in tenths, so the goal is scaled by 10 before they are
        // compared.
        if(weight>goal*10){
            iv_user_change_percent.setImageResource(R.drawable.precent_to_top);
        }else{
            iv_user_change_percent.setImageResource(R.drawable.precent_to_bottom);
        }
        tv_user_change_percent.setText(weight_precent+"%");
        String str = "距离你的目标还有"+goal_distance+"Kg";
        int start = str.indexOf("有");
        int end = str.length();
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#fc4848")),start+1,end , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_user_kg_num_goal.setText(style);

        // 体重单位为0.1kg，身高单位为cm
        float bmi = ((float)weight*1000)/(height*height);
        Log.e("bmi",bmi+"");
        bmi =  new BigDecimal(bmi).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
        BMI = bmi+"";
        BMI_num = Float.parseFloat(BMI)*100/28;
        JudgeBMI(bmi);
    }
}
