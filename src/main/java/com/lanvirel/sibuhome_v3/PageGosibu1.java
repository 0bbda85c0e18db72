/*
 * Shows the activity_page1 layout as it is; onCreate looks up no views and loads no data.
 */
package com.lanvirel.sibuhome_v3;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 公司业务
 * */
public class PageGosibu1 extends Activity{
	private TextView group_intro;
	private TextView tv_one,tv_two,tv_three;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_page1);
	}

}
