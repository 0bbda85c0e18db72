/*
 * Shows the details of a successful verification and covers them with a repeated, rotated
 * watermark. The caller passes an int "flag" and a String array "params" of extra keys. The string
 * extra for each key is copied into a map, and values are shown by their position in the key
 * array. Flag 0 picks the layout with a separate textView2 and the "微信号:" label; any other value
 * picks the wangwang layout and "旺旺号:". init must run before initWaterMark, because the watermark
 * reads the map and keys that init fills. rotateWaterMark runs last, on the table the watermark
 * populated.
 */
package com.lanvirel.sibuhome_v3.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 验证成功界面
 */
public class AuthCheck_SuccessActivity extends Activity {
    private Intent intent;
    
    private TextView t0;
    
    private TextView t1;
    
    /** 微信号或旺旺号 */
    private TextView t2;
    
    private TextView t3;
    
    private TextView t4;
    
    private TextView t5;
    
    private TextView t6;
    
    private TextView t7;
    
    private TextView t8;
    
    private TextView t9;
    
    private TextView t10;
    
    private String[] params;
    
    /**
     * Maps each key from params to its string extra; built in init and read again by
     * initWaterMark.
     */
    private HashMap<String, String> data;
    
    /** 水印时间 */
    private TextView waterMark_time;
    
    /**
     * Shorthand sizes used when adding watermark rows to the table.
     */
    private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT, FP =
            LinearLayout.LayoutParams.FILL_PARENT;
            
    private TableLayout tableLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取上个页面传递过来的参数
        intent = getIntent();
        
        // A missing "flag" extra defaults to 0, which selects the first layout.
        int flag = intent.getIntExtra("flag", 0);
        if (flag == 0) {
            setContentView(R.layout.auth_success);
            init(flag);
            initWaterMark(flag);// 设置水印
            
        } else {
            setContentView(R.layout.auth_success_wangwang);
            init(flag);
            initWaterMark(flag);// 设置水印
        }
        // tableLayout is assigned in initWaterMark, so this call has to come after it in both
        // branches.
        rotateWaterMark(tableLayout);
    }
    
    /**
     * 初始化水印
     */
    private void initWaterMark(int num) {
        LayoutInflater inflater = LayoutInflater.from(this);
        tableLayout = (TableLayout)findViewById(R.id.watermark_laytout);
        tableLayout.setStretchAllColumns(true);
        
        // 水印的行数和列数
        int row = 10, col = 8;
        for (int i = 0; i < row; i++) {
            TableRow tableRow = new TableRow(this);
            for (int j = 0; j < col; j++) {
                View view = inflater.inflate(R.layout.item_watermark, null);
                
                TextView useAccountType =
                        (TextView)view.findViewById(R.id.useAccountType);
                TextView useAccountNum =
                        (TextView)view.findViewById(R.id.useAccountNum);
                
                useAccountNum.setText(data.get(params[2]));
                
                if (num == 0) {
                    useAccountType.setText("微信号:");
                } else {
                    useAccountType.setText("旺旺号:");
                }
                
                tableRow.addView(view);
            }
            // Each row fills the width and wraps its height; because setStretchAllColumns is on,
            // the 8 cells share the width evenly.
            tableLayout.addView(tableRow, new TableLayout.LayoutParams(FP, WC));
        }
    }
    
    /**
     * 设置整个水印布局旋转
     */
    private void rotateWaterMark(TableLayout view) {
        Display display = getWindowManager().getDefaultDisplay();
        int widht = display.getWidth();
        int height = display.getHeight();
        
        // The pivot is given in absolute pixels: x at the right edge of the display, y one third
        // of the way down. For example, on a 1080×1920 display the pivot is (1080, 640). An angle
        // of -45 turns the table counterclockwise.
        RotateAnimation animation =
                new RotateAnimation(0, -45, widht, height / 3);
        // A 1 ms duration with fillAfter keeps the final transform, so the watermark appears
        // already tilted.
        animation.setDuration(1);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /*
     * 初始化要显示的数据
     */
    private void init(int flag) {
        
        t0 = (TextView)findViewById(R.id.textView0);
        t1 = (TextView)findViewById(R.id.textView1);
        t3 = (TextView)findViewById(R.id.textView3);
        t4 = (TextView)findViewById(R.id.textView4);
        t5 = (TextView)findViewById(R.id.textView5);
        t6 = (TextView)findViewById(R.id.textView6);
        t7 = (TextView)findViewById(R.id.textView7);
        t8 = (TextView)findViewById(R.id.textView8);
        t9 = (TextView)findViewById(R.id.textView9);
        t10 = (TextView)findViewById(R.id.textView10);
        
        waterMark_time = (TextView)findViewById(R.id.waterMark_time);
        
        // 从上一个界面获取传递的参数
        params = intent.getStringArrayExtra("params");
        data= new HashMap<String, String>() ;
        // params needs at least 11 keys, since indices 0 to 10 are read below. A key with no
        // matching extra stores null in the map.
        int len = params.length;
        for (int i = 0; i < len; i++) {
            data.put(params[i], intent.getStringExtra(params[i]));
        }
        t0.setText(data.get(params[0]));
        
        // Flag 0 shows params[1] and params[2] in separate views. Other flags put params[2] into
        // textView1 and do not display params[1].
        if (flag == 0) {
            t2 = (TextView)findViewById(R.id.textView2);
            t2.setText(data.get(params[2]));
            t1.setText(data.get(params[1]));
            
        } else {
            t1.setText(data.get(params[2]));
        }
        t3.setText(data.get(params[3]));
        t4.setText(data.get(params[4]));
        t5.setText(data.get(params[5]));
        t6.setText(data.get(params[6]));
        t7.setText(data.get(params[7]));
        t8.setText(data.get(params[8]));
        t9.setText(data.get(params[9]));
        t10.setText(data.get(params[10]));
        
        // 获取系统时间
        waterMark_time.setText(getSystemTime());
        
    }
    
    @SuppressLint("SimpleDateFormat")
    private String getSystemTime() {
        // The pattern gives 24-hour time to the second, in the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date());
    }
}
