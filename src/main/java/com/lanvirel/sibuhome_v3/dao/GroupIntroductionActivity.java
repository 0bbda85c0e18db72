/*
 * Group introduction screen whose onCreate only inflates activity_groupintroduction, with no
 * further setup.
 */
package com.lanvirel.sibuhome_v3.dao;

import android.app.Activity;
import android.os.Bundle;

import com.lanvirel.sibuhome_v3.R;

/**
 * 集团介绍，每个Activity都要在AndroidManifest文件中配置
 */
public class GroupIntroductionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Activity requires this super call; omitting it makes the framework throw
		// SuperNotCalledException.
		super.onCreate(savedInstanceState);
		//关联到XML文件
		setContentView(R.layout.activity_groupintroduction);
	}
}
