package com.lanvirel.mobilesibu.h_discovery.dinghuo.online;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;

/**
 * 在线资料
 */
@SuppressLint("ResourceAsColor")
public class OnLineBacklogActivity extends FragmentActivity {
}
