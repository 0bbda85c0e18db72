/*
 * Displays a static about screen whose text comes entirely from string resources rather than
 * loaded data. Four CustomTextViewScaleX views from the layout are each looked up, given a letter
 * spacing of 10 and then filled with their own string resource in the same order, so changing a
 * line means editing the matching resource or view id.
 */
package com.lanvirel.mobilesibu.j_setting;

import android.app.Activity;
import android.os.Bundle;

import com.lanvirel.mobilesibu.z_tools.CustomTextViewScaleX;
import com.lanvirel.sibuhome_v3.R;

public class SibuIntroductionActivity extends Activity {

    private CustomTextViewScaleX tv5;
    private CustomTextViewScaleX tv4;
    private CustomTextViewScaleX version ;
    private CustomTextViewScaleX version_number;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_about_sibu );
        tv5 = (CustomTextViewScaleX)findViewById(R.id.tv5);
        tv5.setLetterSpacing(10);
        tv5.setText(R.string.introContent);
        tv4 = (CustomTextViewScaleX)findViewById(R.id.tv4);
        tv4.setLetterSpacing(10);
         tv4.setText(R.string.vedio_introduction);
        version = (CustomTextViewScaleX)findViewById(R.id.version);
        version.setLetterSpacing(10);
        version.setText(R.string.definiteNumber);
               version_number = (CustomTextViewScaleX)findViewById(R.id.version_number);
        version_number.setLetterSpacing(10);
        version_number.setText(R.string.versionNumber);
    }
}
