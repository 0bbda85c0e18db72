package com.lanvirel.mobilesibu.f_seller.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanvirel.mobilesibu.f_seller.utils.AppManager;

/**
 * 商家模块的基类：把每个界面登记到 AppManager 的栈中，便于 finishAllActivity 一次关闭整个商家模块
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}
}
