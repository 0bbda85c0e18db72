/*
 * Lets the user choose Chinese or English. Each choice changes the locale in the resources'
 * configuration, stores it as two opposite boolean flags in private preferences, and returns to
 * NewSettingActivity with a slide animation. On opening, Choose_Language reads those flags and
 * marks the saved choice. The back key also goes to NewSettingActivity instead of simply closing
 * this screen.
 */
package com.lanvirel.mobilesibu.j_setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

import java.util.Locale;

@SuppressLint("NewApi")
public class Multi_LanguageActivity extends Activity {
	private RelativeLayout zhongwen, yingwen;
	private TextView multi_language_tv, select_language_tv;
	private ImageView zh_icon, us_icon;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi__language);
		multi_language_tv = (TextView) findViewById(R.id.multi_language_tv);
		select_language_tv = (TextView) findViewById(R.id.select_language_tv);
		zhongwen = (RelativeLayout) findViewById(R.id.zhongwen);
		yingwen = (RelativeLayout) findViewById(R.id.yingwen);
		zh_icon = (ImageView) findViewById(R.id.zh_icon);
		us_icon = (ImageView) findViewById(R.id.us_icon);
		// Both language flags are stored in the "Multi_Language" file.
		sp = getSharedPreferences("Multi_Language", ContextWrapper.MODE_PRIVATE);
		// A single editor is kept for the life of the activity and both click handlers reuse it.
		editor = sp.edit();

		// This must run after sp and the two icon views are assigned, because it reads all three.
		Choose_Language();

		// 切换中文
		zhongwen.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				zh_icon.setBackgroundResource(R.drawable.dagou);
				us_icon.setBackgroundResource(R.drawable.multi_language);
				// The configuration returned here is changed and then passed back to
				// updateConfiguration, so resources loaded later use the new locale, including the
				// settings screen started next.
				Configuration config = getResources().getConfiguration();// 获得设置对象
				config.locale = Locale.SIMPLIFIED_CHINESE;
				getResources().updateConfiguration(config,
						getResources().getDisplayMetrics());
				Intent intent = new Intent(Multi_LanguageActivity.this,
						NewSettingActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				// Both flags are written so that only one is true; Choose_Language checks chinese
				// first, so if both were true it would always show Chinese.
				editor.putBoolean("chinese", true);
				editor.putBoolean("english", false);
				editor.commit();
				finish();
			}
		});
		// 切换英文
		yingwen.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				us_icon.setBackgroundResource(R.drawable.dagou);
				zh_icon.setBackgroundResource(R.drawable.multi_language);
				// 赋值
				Configuration config = getResources().getConfiguration();// 获得设置对象
				config.locale = Locale.ENGLISH;
				getResources().updateConfiguration(config,
						getResources().getDisplayMetrics());
				Intent intent = new Intent(Multi_LanguageActivity.this,
						NewSettingActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				editor.putBoolean("english", true);
				editor.putBoolean("chinese", false);
				editor.commit();
				finish();
			}
		});
	}

	// 语言选择提示
	public void Choose_Language() {
		// When neither flag is set, as on a first visit, no icon is changed and the layout's
		// default backgrounds stay.
		if (sp.getBoolean("chinese", false)) {
			zh_icon.setBackgroundResource(R.drawable.dagou);
			us_icon.setBackgroundResource(R.drawable.multi_language);
		} else if (sp.getBoolean("english", false)) {
			us_icon.setBackgroundResource(R.drawable.dagou);
			zh_icon.setBackgroundResource(R.drawable.multi_language);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down event of the back key is handled here; its up event and every other key
		// skip this block.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			Intent intent = new Intent(this,NewSettingActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}
		return false;
	}

}
