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
import com.raldezo.fragments.AduditedFragemnt;
import com.raldezo.fragments.FreezeFragment;
import com.raldezo.fragments.SuspendFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 经销商 
 *
 */
public class DealerFragment extends BaseFragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	@ViewInject(R.id.rb_dealer_audited)
	private RadioButton rb_dealer_audited;
	@ViewInject(R.id.rb_dealer_freeze)
	private RadioButton rb_dealer_freeze;
	@ViewInject(R.id.rb_dealer_suspend)
	private RadioButton rb_dealer_suspend;
	@ViewInject(R.id.bt_dealer_search)
	private ImageView bt_dealer_search;
	@ViewInject(R.id.fl_receive_sms)
	private View fl_receive_sms;
	@ViewInject(R.id.dealer_radio)
	private RadioGroup mRadioGroup;
	@ViewInject(R.id.dealer_viewpager)
	private MyViewPager dealer_viewpager;
	@ViewInject(R.id.tv_receive_tipcount)
	private TextView tv_receive_tipcount;
	private AduditedFragemnt mAduditedFragemnt;
	 public  ArrayList<Fragment> mFragments;
	private SuspendFragment mSuspendFragment;
	private FreezeFragment mFreezeFragment;
	private FragmentManager fm;
	private final static int DEALER_PAUSE=7;
	@Override
	public View initView(LayoutInflater inflater) {
		// dealer_viewpager is still unassigned here, because injection happens on the next line.
		View view=inflater.inflate(R.layout.pager_dealer, dealer_viewpager);
		ViewUtils.inject(this, view);
		EventBus.getDefault().register(this);
		bt_dealer_search.setOnClickListener(this);
		fl_receive_sms.setOnClickListener(this);
		// The pager positions are 0 audited, 1 suspended and 2 frozen. This is not the order in
		// which the buttons are declared. onCheckedChanged and the cast in onActivityResult depend
		// on this list order.
		mFragments=new ArrayList<Fragment>();
		mAduditedFragemnt=new AduditedFragemnt();
		mSuspendFragment=new SuspendFragment();
		mFreezeFragment=new FreezeFragment();
		mFragments.add(mAduditedFragemnt);
		mFragments.add(mSuspendFragment);
		mFragments.add(mFreezeFragment);
		mRadioGroup.setOnCheckedChangeListener(this);
		// The listener is already attached, so this check calls onCheckedChanged right away and
		// sets the first tab's backgrounds. It does so before any adapter exists.
		mRadioGroup.check(R.id.rb_dealer_audited);
		// initData builds the adapter from this child manager, so initView must run first.
		fm=getChildFragmentManager();
		
		return view;
	}
	/********************************************
	 * Function : Subscribe
	 * Description : EventBus订阅者
	 * Parameter : TipCountEvent
	 *********************************************/
	public void onEventMainThread(TipCountEvent  tipCountEvent){
		// A null count hides the badge. A count above 99 shows a blank dot bubble. Otherwise the
		// badge shows the number, for example 42 gives "42".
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
		dealer_viewpager.setAdapter(mAdapter);
		// This selects page 0 again now that the adapter exists, so the pager matches the checked
		// rb_dealer_audited.
		dealer_viewpager.setCurrentItem(0);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every case resets all three backgrounds, so exactly one button shows its "_on" drawable.
		// The index passed to setCurrentItem must follow the mFragments order.
		switch (checkedId) {
			case R.id.rb_dealer_audited:
				rb_dealer_audited.setBackgroundResource(R.drawable.dealer_top_zuo_on);
				rb_dealer_suspend.setBackgroundResource(R.drawable.dealer_top_zhong);
				rb_dealer_freeze.setBackgroundResource(R.drawable.dealer_top_you);
				dealer_viewpager.setCurrentItem(0);
				break;
			case R.id.rb_dealer_suspend:
				rb_dealer_audited.setBackgroundResource(R.drawable.dealer_top_zuo);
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
		Intent intent;
		// Any other clicked id is ignored.
		switch (v.getId()) {
			case R.id.fl_receive_sms://消息
				intent = new Intent(getActivity(),
						ChatHistroyActivity.class);
				startActivity(intent);
				break;
			case R.id.bt_dealer_search:
				enterSearchUI();
				break;
			
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This runs for every result, whatever the codes. Only a stored position of 0 or more is
		// handed to the audited page. -1 means the key is absent.
		int position=SharedPreferencesUitls.getInt(ct, "pauseposition", -1);
		if(position>=0){
			// The cast holds only while index 0 of mFragments stays the AduditedFragemnt.
			AduditedFragemnt fragment=(AduditedFragemnt) mFragments.get(0);
			fragment.getResultData(position);
			// Saving -2 marks the position as consumed, so the next result does not repeat it.
			SharedPreferencesUitls.saveInt(ct, "pauseposition", -2);
		}
	}
	/*******************************************
     * Function :  enterSearchUI
     * Description : 进入搜索界面
     ********************************************/
	private void enterSearchUI()
	{
		Intent mIntent = new Intent(ct,
				AuditSearchActivity.class);
		ct.startActivity(mIntent);
	}
	
	
}
