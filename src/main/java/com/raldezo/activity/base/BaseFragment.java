/*
 * Base for fragments that build their view in initView and load content in initData, which are
 * called from onCreateView and onActivityCreated, so initData runs after the view exists and the
 * host activity is created. It also holds session fields (token, uid) and paging counters that
 * subclasses read and update, and packs a dealer message record into a Bundle for passing to
 * another screen.
 */
package com.raldezo.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldezo.bean.AuditDealerItem;

public abstract class BaseFragment extends Fragment{
	public Context ct;
	public String token;
	public String uid;
	public String touid;
	
	public boolean is_loading = false;
	public int pageno = 1;
	public int pagesCount = 1;
	public int totalCount = 0;
	
	public abstract View initView(LayoutInflater inflater);
	
	public abstract void initData();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores the host activity as the context; ct stays null before onCreate runs.
		ct = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}
	
	/**
	 * Copies each message field under a fixed key and adds this fragment's token and uid, which go
	 * in as null if not set beforehand; message itself must not be null.
	 */
	public Bundle getBundle(AuditDealerItem.MessageItem message){
		Bundle bundle = new Bundle();
		bundle.putCharSequence("parent_weixinnum", message.parent_weixin);
		bundle.putCharSequence("phonenumber", message.mobile);
		bundle.putCharSequence("username",message.username);
		bundle.putCharSequence("personname", message.realname);
		bundle.putCharSequence("identity_card", message.sfid);
		bundle.putCharSequence("weixinname", message.weixin_name);
		bundle.putCharSequence("weixinnum", message.weixin);
		bundle.putCharSequence("qq", message.qq);
		bundle.putCharSequence("email", message.email);
		bundle.putCharSequence("wwangwangnum", message.wangwang);
		bundle.putCharSequence("taobaoname", message.taobao_name);
		bundle.putCharSequence("link", message.web_url);
		bundle.putCharSequence("invitecode", message.code);
		bundle.putCharSequence("accredit", message.shouquan);
		bundle.putCharSequence("registertime", message.createtime);
		bundle.putCharSequence("grade", message.groupid);
		bundle.putCharSequence("status", message.status);
		
		bundle.putCharSequence("touid", message.id);
		bundle.putCharSequence("token", token);
		bundle.putCharSequence("uid", uid);
		bundle.putCharSequence("company_name", message.company_name);
		return bundle;
	}

	/**
	 * Appends the count inside full-width parentheses with a fixed suffix, so title "Team" and
	 * count 3 give "Team（3" followed by that suffix.
	 */
	public void setCount(TextView tv, String title, int count) {
		tv.setText(title+"（"+count+"个小伙伴）");
	}
}
