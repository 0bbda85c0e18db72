/*
 * Shows a dealer's records in three pages (audited, suspended, frozen) for the touid passed in the
 * starting Intent. Each page is a fragment that gets the same touid Bundle, and the fragments sit
 * in a custom ViewPager. Checking a radio button swaps the three button backgrounds and moves the
 * pager to the matching index. When a launched screen returns a result, a row position stored in
 * preferences tells the audited fragment which row to refresh.
 */
package com.raldezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.raldezo.activity.adpter.MyFragmentStatePagerAdapter;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.view.MyViewPager;
import com.raldezo.fragments.AduditedFragemnt;
import com.raldezo.fragments.FreezeFragment;
import com.raldezo.fragments.SuspendFragment;

import java.util.ArrayList;

/**
 * 查看经销商资料
 */
public class NextDealerActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	@ViewInject(R.id.dealer_viewpager)
	private MyViewPager dealer_viewpager;

	@ViewInject(R.id.iv_nextdealer_back)
	private ImageView iv_nextdealer_back;
	
	/**
	 * 顶部RadioGroup
	 */
	@ViewInject(R.id.rb_dealer_audited)
	private RadioButton rb_dealer_audited;
	@ViewInject(R.id.rb_dealer_suspend)
	private RadioButton rb_dealer_suspend;
	@ViewInject(R.id.rb_dealer_freeze)
	private RadioButton rb_dealer_freeze;
	//RadioGroup组
	@ViewInject(R.id.dealer_radio)
	private RadioGroup mRadioGroup;
	/**
	 * Ensures the pager adapter is created and attached only once.
	 */
	private boolean flag = true;
	//经销商已审核
	private AduditedFragemnt mAduditedFragemnt;
	//经销商未审核
	private SuspendFragment mSuspendFragment;
	//经销商冻结
	private FreezeFragment mFreezeFragment;

	
	private String touid;
	
	//装载Fragment的ArrayList
	private ArrayList<Fragment> mFragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nextdealer);
		ExampleApplication.getInstance().addActivity(this);
		// touid must be read before initView, which builds the fragment arguments from it.
		touid = getIntent().getStringExtra("touid");
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView(){
		ViewUtils.inject(this);
		iv_nextdealer_back.setOnClickListener(this);
		mFragments = new ArrayList<Fragment>();
		//传递经销商编号
		Bundle bundle = new Bundle();
		bundle.putString("touid", touid);
		//已审核经销商Fragment
		mAduditedFragemnt = new AduditedFragemnt();
		
		mAduditedFragemnt.setArguments(bundle);
		//未审核经销商FRagment
		mSuspendFragment = new SuspendFragment();
		mSuspendFragment.setArguments(bundle);
		//冻结经销商Fragment
		mFreezeFragment = new FreezeFragment();
		mFreezeFragment.setArguments(bundle);
		
		// The order sets the page indices 0, 1 and 2 used by onCheckedChanged, and
		// onActivityResult relies on index 0 being the AduditedFragemnt.
		mFragments.add(mAduditedFragemnt);
		mFragments.add(mSuspendFragment);
		mFragments.add(mFreezeFragment);
		
		mRadioGroup.setOnCheckedChangeListener(this);
		// Checking the first button calls onCheckedChanged at once to style the buttons; initData
		// then attaches the adapter and selects page 0.
		mRadioGroup.check(R.id.rb_dealer_audited);
	}
	
	/**
	 * 数据初始化
	 */
	private void initData(){
		if(flag){
			MyFragmentStatePagerAdapter mAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(), mFragments);
			dealer_viewpager.setAdapter(mAdapter);
			dealer_viewpager.setCurrentItem(0);
			flag = false;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case gives its own button the _on drawable, resets the other two, and moves the
		// pager to the matching index.
		switch (checkedId) {
		case R.id.rb_dealer_audited:
				rb_dealer_audited.setBackgroundResource(R.drawable.dealer_top_zuo_on );	
				rb_dealer_suspend.setBackgroundResource(R.drawable.dealer_top_zhong);
				rb_dealer_freeze.setBackgroundResource(R.drawable.dealer_top_you);
				dealer_viewpager.setCurrentItem(0);
				break;
		case R.id.rb_dealer_suspend:
				rb_dealer_audited.setBackgroundResource(R.drawable.dealer_top_zuo );	
				rb_dealer_suspend.setBackgroundResource(R.drawable.dealer_top_zhong_on);
				rb_dealer_freeze.setBackgroundResource(R.drawable.dealer_top_you);
				dealer_viewpager.setCurrentItem(1);
				break;
		case R.id.rb_dealer_freeze:
				rb_dealer_audited.setBackgroundResource(R.drawable.dealer_top_zuo);	
				rb_dealer_suspend.setBackgroundResource(R.drawable.dealer_top_zhong);
				rb_dealer_freeze.setBackgroundResource(R.drawable.dealer_top_you_on);
				dealer_viewpager.setCurrentItem(2);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_nextdealer_back:
			finish();
			break;
	    }
	}	

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A stored value of 0 or more is a row position in the audited list; -1 is returned when
		// no value is stored. For example, a stored 3 calls getResultData(3), then the value is
		// overwritten with -2 so a later result does not repeat the refresh.
		int position = SharedPreferencesUitls.getInt(this, "pauseposition", -1);
		if(position>=0){
			AduditedFragemnt fragment = (AduditedFragemnt) mFragments.get(0);
			fragment.getResultData(position);
			SharedPreferencesUitls.saveInt(this, "pauseposition", -2);
		}
	}

}
