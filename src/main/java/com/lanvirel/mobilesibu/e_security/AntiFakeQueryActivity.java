/*
 * Screen with three actions: the first row opens the QR scanner activity, and each of the other
 * two places a call to its own fixed number. On the first launch it shows a two-image tutorial
 * dialog. A flag saved in the private tutorial_anti preferences file keeps that dialog from
 * appearing on later launches.
 */
package com.lanvirel.mobilesibu.e_security;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.z_qrcode.CaptureActivity;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

/**
 * 防伪查询界面
 */
public class AntiFakeQueryActivity extends Activity implements View.OnClickListener{
    private LinearLayout anti_lt1,anti_lt2,anti_lt3;
    private TextView tv_anti_fake;

    private static final int SCANNIN_GREQUEST_CODE = 1;

    //使用教程判断
    private SharedPreferences sp;
    /**
     * Kept as a field so tutorial can write through it after onCreate has set it.
     */
    private SharedPreferences.Editor edit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_fake_query);

        // 使用教程
        sp = getSharedPreferences("tutorial_anti",Context.MODE_PRIVATE);
        edit = sp.edit();
        // Must come after sp and edit are assigned above, because tutorial reads both.
        tutorial();
        anti_lt1 = (LinearLayout) findViewById(R.id.anti_lt1);
        anti_lt1.setOnClickListener(this);
        anti_lt2 = (LinearLayout) findViewById(R.id.anti_lt2);
        anti_lt2.setOnClickListener(this);
        anti_lt3 = (LinearLayout) findViewById(R.id.anti_lt3);
        anti_lt3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.anti_lt1:
                Intent intent = new Intent();
                intent.setClass(this, CaptureActivity.class);
                // Started without a request code, so no result comes back to this screen from the
                // scanner.
                startActivity(intent);
                break;
            case R.id.anti_lt2:
                // ACTION_CALL places the call at once instead of opening the dialer, so the app
                // needs the call-phone permission for this to start.
                Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"4000000001"));
                startActivity(intent1);
                break;
            case R.id.anti_lt3:
                Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"02000000002"));
                startActivity(intent2);
                break;
        }
    }

    //使用教程
    public void tutorial(){
        // A missing key defaults to true, so the tutorial shows on the very first open. The flag
        // is cleared and committed before the dialog is built, so it will not show again even if
        // this launch ends early.
        if(sp.getBoolean("tutorial",true)){
            edit.putBoolean("tutorial",false);
            edit.commit();
            final ImageView image1 = new ImageView(this);
            image1.setBackgroundResource(R.drawable.fangwei_01);
            final Dialog dialog1 = new Dialog(this,R.style.dialog_show_style);
            dialog1.setContentView(image1);
            dialog1.setCanceledOnTouchOutside(true);
            ToolClass.setDialog(this,dialog1);
            dialog1.show();
            // The first tap swaps the dialog content to the second image, and a tap on that image
            // closes the dialog. A tap outside closes it at either step.
            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ImageView image2 = new ImageView(AntiFakeQueryActivity.this);
                    image2.setBackgroundResource(R.drawable.fangwei_02);
                    dialog1.setContentView(image2);
                    image2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    });

                }
            });
        }
    }

}
