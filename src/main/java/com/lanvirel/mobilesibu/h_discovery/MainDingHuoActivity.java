/*
 * Hosts three fragments (online ordering, shopping, personal centre) that a RadioGroup swaps into
 * one container, plus a numeric badge for the shopping count. The badge text is restored from the
 * "sum" preference when the screen is created and saved back when it is destroyed. Two global
 * signals can act on this screen: a sticky UserInfo on EventBus, whose retreTimes can close the
 * screen, and the static WXPayEntryActivity.INT_TAG, which picks a tab on resume.
 */
package com.lanvirel.mobilesibu.h_discovery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.order_goods.OnLineBacklogFragement;
import com.lanvirel.mobilesibu.h_discovery.personal.PersonalCenterActivity;
import com.lanvirel.mobilesibu.h_discovery.shopping_trolley.ShoppingFragment;
import com.lanvirel.mobilesibu.j_homepage.HomeJsonUtils;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.sibuhome_v3.wxapi.WXPayEntryActivity;
import com.raldezo.bean.UserInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MainDingHuoActivity extends FragmentActivity {
	private RadioGroup ding_huo_rg;
	private FragmentManager manager;
	private ArrayList<Fragment> dingHuoList;
	private TextView mian_ding_huo;
	private int tag = 0;
	/**
	 * Static, so the last badge total stays readable from other classes after this screen is gone.
	 */
	public static int shopping;
	public static boolean isclick=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_ding_huo);
		SharedPreferences data = getSharedPreferences("data", Context.MODE_PRIVATE);
		String sum = data.getString("sum", "0");
		manager = getSupportFragmentManager();
		// findView must come before the badge is restored, because it looks up mian_ding_huo.
		findView();
		if (!"0".equals(sum)) {
			mian_ding_huo.setText(sum);
			mian_ding_huo.setVisibility(View.VISIBLE);
		} else {
			mian_ding_huo.setVisibility(View.GONE);
		}
		// Runs after findView, because it clicks a radio button, and the click's listener reads
		// dingHuoList, which must already be filled.
		obainFragment();
		EventBus.getDefault().register(this); //注册EventBus

	}

	@Override
	protected void onResume() {
		super.onResume();
		UserInfo userInfo = EventBus.getDefault().getStickyEvent(UserInfo.class);
		// When the sticky UserInfo has retreTimes above 1, this only logs and the pay tag is left
		// for a later resume.
		if (userInfo !=null && userInfo.retreTimes > 1){
			L.e("userInfo不是空的，返回="+userInfo);
		}else {
			Log.e("WXPayEntryActivity", "WXPayEntryActivity" + WXPayEntryActivity.INT_TAG);
			if (WXPayEntryActivity.INT_TAG == 1) {
				// The tag is reset before the click so the tab switch happens only once. Tag 1
				// opens the third tab and tag 2 opens the first.
				WXPayEntryActivity.INT_TAG = 0;
				Log.e("WXPayEntryActivity", "WXPayEntryActivity1" + WXPayEntryActivity.INT_TAG);
				ding_huo_rg.getChildAt(2).performClick();
			} else if (WXPayEntryActivity.INT_TAG == 2) {
				WXPayEntryActivity.INT_TAG = 0;
				Log.e("WXPayEntryActivity", "WXPayEntryActivity2" + WXPayEntryActivity.INT_TAG);
				ding_huo_rg.getChildAt(0).performClick();
			}

		}
	}

	/**
	 * EventBus delivers UserInfo events here on the main thread because of the method name. A
	 * retreTimes value above 1 is reset to 0 and then this screen closes.
	 */
	public void onEventMainThread(UserInfo userInfo){
		L.e("userInfo="+userInfo);
		if (userInfo !=null && userInfo.retreTimes > 1){
			userInfo.retreTimes = 0;
			MainDingHuoActivity.this.finish();
		}
	}


	private void obainFragment() {
		dingHuoList = new ArrayList<Fragment>();
		OnLineBacklogFragement online = new OnLineBacklogFragement();
		online.setOnAddShoppingLinear(new OnLineBacklogFragement.OnAddShoppingLinear() {
			@Override
			public void shoppingCount(int count) {
				// The current badge text is taken as the running total, which relies on the badge
				// holding only digits. For example, a badge of 3 with count -3 gives 0, so the
				// text becomes "0" and the badge is hidden.
				shopping = Integer.parseInt(mian_ding_huo.getText().toString().trim());
				shopping += count;
				if (shopping == 0) {
					mian_ding_huo.setText(shopping + "");
					mian_ding_huo.setVisibility(View.GONE);
				} else {
					mian_ding_huo.setVisibility(View.VISIBLE);
					mian_ding_huo.setText(shopping + "");
				}
			}
		});
		dingHuoList.add(online);
		dingHuoList.add(new ShoppingFragment());
		dingHuoList.add(new PersonalCenterActivity());
		// tag is 0, so the first tab is clicked and the ordering fragment is shown at start.
		ding_huo_rg.getChildAt(tag).performClick();
	}

	private void findView() {
		ding_huo_rg = (RadioGroup) findViewById(R.id.ding_huo_rg);
		mian_ding_huo = (TextView) findViewById(R.id.mian_ding_huo);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mian_ding_huo.getLayoutParams();
		// Places the badge just right of the screen centre. On a 1080 px wide screen at density 3
		// this gives 540 + 24 = 564 px.
		params.leftMargin = ToolClass.getWindowWidth(this)/2+HomeJsonUtils.dip2px(this, 8);
		ding_huo_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.dinghuo_button01:
						fagment(dingHuoList.get(0));
						break;
					case R.id.dinghuo_button02:
						fagment(dingHuoList.get(1));
						break;
					case R.id.dinghuo_button03:
						fagment(dingHuoList.get(2));
						break;
					default:
						break;
				}
			}
		});
	}
	
	public void fagment(Fragment fragm) {
		FragmentTransaction beginTransaction = manager.beginTransaction();
		// Replace keeps only one fragment in the container at a time. Without addToBackStack, back
		// does not return to the previous tab.
		beginTransaction.replace(R.id.ding_huo_vp, fragm);
		beginTransaction.commit();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		SharedPreferences data = getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedata = data.edit();
		// Persists the badge text so the next onCreate can restore it. The value must stay numeric
		// for shoppingCount to parse it.
		sharedata.putString("sum", mian_ding_huo.getText().toString().trim());
		sharedata.commit();
	}
	
}
