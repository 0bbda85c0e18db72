/*
 * Feedback screen. onCreate inflates the feedback layout and adds the activity to the
 * application's list, and initView then injects the et_feedback_idea field through xUtils
 * annotations.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;

/**
 * 意见反馈
 */
public class FeedBackActivity extends Activity {

	@ViewInject(R.id.et_feedback_idea)
	private EditText et_feedback_idea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ExampleApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		// Fills every @ViewInject field, which stays null until this runs.
		ViewUtils.inject(this);
	}

}
