/*
 * Registers each seller screen with AppManager on create and removes it on destroy, so the
 * manager's list follows the live screens. Each create also calls
 * ExampleApplication.retoreConfiguration after registering.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanvirel.mobilesibu.f_seller.utils.AppManager;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;

/**
 * 商家模块的基类：把每个界面登记到 AppManager 的栈中，便于 finishAllActivity 一次关闭整个商家模块；
 * 界面发请求前先从配置中恢复 token/uid（进程重启后内存中为空）
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		ExampleApplication.retoreConfiguration();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}
}
