package com.raldezo.activity.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chat.ui.ChatHistroyActivity;
import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.raldezo.activity.AuditSearchActivity;
import com.raldezo.activity.adpter.MyFragmentStatePagerAdapter;
import com.raldezo.activity.base.BaseFragment;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.view.MyViewPager;
import com.raldezo.bean.TipCountEvent;
import com.raldezo.fragments.NoPassFragment;
import com.raldezo.fragments.RegisterFragment;
import com.raldezo.fragments.WaitAuditFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 审核
 *
 */
public class AuditFragment extends BaseFragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	@ViewInject(R.id.rb_audit_waitaudit)
	private RadioButton rb_audit_waitaudit;
	@ViewInject(R.id.rb_audit_nopass)
	private RadioButton rb_audit_nopass;
	
	
	@ViewInject(R.id.rb_audit_register)
	private RadioButton rb_audit_register;
	
	@ViewInject(R.id.bt_audit_search)
	private ImageView bt_audit_search;
	
	@ViewInject(R.id.fl_receive_sms)
	private View fl_receive_sms;
	
	@ViewInject(R.id.audit_radio)
	private RadioGroup mRadioGroup;
	@ViewInject(R.id.audit_viewpager)
	private MyViewPager audit_viewpager;
	@ViewInject(R.id.tv_receive_tipcount)
	private TextView tv_receive_tipcount;
	private FragmentManager fm;
	// 数据填充容器
	private ArrayList<Fragment> mFragments;
	private WaitAuditFragment mWaitAuditFragment;
	private NoPassFragment mNoPassFragment;
	private RegisterFragment mRegisterFragment;
	
	@Override
	public View initView(LayoutInflater inflater) {
		// The layout is inflated before ViewUtils.inject runs, so audit_viewpager has not been
		// assigned yet when it is passed here as the parent.
		View view = inflater.inflate(R.layout.pager_audit, audit_viewpager);
		// All @ViewInject fields are filled by this call. Every listener and check below depends
		// on it having run first.
		ViewUtils.inject(this, view);
		// Registering lets onEventMainThread receive TipCountEvent on the main thread, where it
		// can touch the badge view.
		EventBus.getDefault().register(this);
		bt_audit_search.setOnClickListener(this);
		fl_receive_sms.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		// The listener was attached on the previous line, so this check fires onCheckedChanged at
		// once and applies the first tab's backgrounds. The pager has no adapter yet at this
		// point.
		mRadioGroup.check(R.id.rb_audit_waitaudit);
		// The list order sets the pager positions: 0 waiting, 1 not passed, 2 registered.
		// onCheckedChanged and the cast in onActivityResult both rely on this order.
		mFragments=new ArrayList<Fragment>();
		mWaitAuditFragment=new WaitAuditFragment();
		mFragments.add(mWaitAuditFragment);
		mNoPassFragment=new NoPassFragment();
		mFragments.add(mNoPassFragment);
		mRegisterFragment=new RegisterFragment();
		mFragments.add(mRegisterFragment);
		// The pages live inside this fragment, so they use the child manager. initData builds the
		// adapter from this field, so it must run after initView.
		fm=getChildFragmentManager();
		return view;
	}
	/********************************************
	 * Function : Subscribe
	 * Description : EventBus订阅者
	 * Parameter : TipCountEvent
	 *********************************************/
	public void onEventMainThread(TipCountEvent  tipCountEvent){
		// A null count hides the badge. Above 99 the badge shows an empty dot bubble. Otherwise it
		// shows the number, for example 5 gives "5" and 100 gives a dot with no text.
		if(tipCountEvent.tipcount==null){
			tv_receive_tipcount.setVisibility(View.GONE);
		}else if(tipCountEvent.tipcount>99){
			tv_receive_tipcount.setVisibility(View.VISIBLE);
			tv_receive_tipcount.setText("");
			tv_receive_tipcount.setBackgroundResource(R.drawable.icon_tips_bubble_point);
		}else {
			tv_receive_tipcount.setVisibility(View.VISIBLE);
			tv_receive_tipcount.setText(""+tipCountEvent.tipcount);
			tv_receive_tipcount.setBackgroundResource(R.drawable.icon_tips_bubble);
		}
		Log.e("test", "收到更改数量为:"+tipCountEvent.tipcount);
	}
	@Override
	public void initData() {
		MyFragmentStatePagerAdapter mAdapter=new MyFragmentStatePagerAdapter(fm, mFragments);
		audit_viewpager.setAdapter(mAdapter);
	}
	

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.bt_audit_search://搜索
				enterSearchUI();
				break;
			case R.id.fl_receive_sms://收到信息
				intent = new Intent(getActivity(),
						ChatHistroyActivity.class);
				startActivity(intent);

				break;

			default:
				break;
		}
	}
	/*******************************************
	 * Function :  enterSearchUI
	 * Description : 进入审核搜索界面
	 ********************************************/
	private void enterSearchUI()
	{
		Intent mIntent = new Intent(ct,
				AuditSearchActivity.class);
		ct.startActivity(mIntent);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case sets all three backgrounds, so only the checked button keeps an "_on"
		// drawable. The page index must match the mFragments order.
		switch (checkedId) {
			case R.id.rb_audit_waitaudit:
				rb_audit_register.setBackgroundResource(R.drawable.dealer_top_you);
				rb_audit_waitaudit.setBackgroundResource(R.drawable.dealer_top_zuo_on);
				rb_audit_nopass.setBackgroundResource(R.drawable.dealer_top_zhong);
				audit_viewpager.setCurrentItem(0);
				break;
			case R.id.rb_audit_nopass:
				rb_audit_register.setBackgroundResource(R.drawable.dealer_top_you);
				rb_audit_waitaudit.setBackgroundResource(R.drawable.dealer_top_zuo);
				rb_audit_nopass.setBackgroundResource(R.drawable.dealer_top_zhong_on);
				audit_viewpager.setCurrentItem(1);
				break;
			case R.id.rb_audit_register:
				rb_audit_register.setBackgroundResource(R.drawable.dealer_top_you_on);
				rb_audit_waitaudit.setBackgroundResource(R.drawable.dealer_top_zuo);
				rb_audit_nopass.setBackgroundResource(R.drawable.dealer_top_zhong);
				audit_viewpager.setCurrentItem(2);
				break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This runs for every result, whatever the request or result code. A stored value of 0 or
		// more is a row position waiting for the first page. -1 means the key was never written.
		int position=SharedPreferencesUitls.getInt(ct, "auditposition", -1);
		System.out.println(position);
		if(position>=0){
			// The cast holds only while index 0 of mFragments stays the WaitAuditFragment.
			WaitAuditFragment fragment=(WaitAuditFragment) mFragments.get(0);
			fragment.getResultData(position);
			// Storing -2 marks the position as used, so a later result does not apply it again.
			SharedPreferencesUitls.saveInt(ct, "auditposition", -2);
		}
	}
	
}
