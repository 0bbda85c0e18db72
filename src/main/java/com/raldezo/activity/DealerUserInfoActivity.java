/*
 * Shows one dealer's profile, built entirely from the extras the caller put in the launching
 * Intent, and offers actions on that dealer. The integer extras "status" and "grade" pick badge
 * images, and the status also decides whether the view-certificate and pause buttons are shown.
 * The chat entry appears only when the chat SDK knows the contact. Opening chat can need an
 * asynchronous chat login, whose result comes back through EventBus as an IM_LoginEvent and
 * re-enters inChatUI. Viewing the certificate and pausing the dealer are HTTP GETs whose responses
 * go through ResponseCodeFilterHandle before anything else happens.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.ChatForbiddenEvent;
import com.chat.ui.ChatActivity2;
import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.defineview.ComfigDialog;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.ResponseCodeFilterHandle;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.utils.ToastUtils;
import com.raldezo.bean.CheckAuthCode;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.SixinChatConfig;
import core.chat.api.imevent.IM_LoginEvent;
import core.chat.api.message.SixinContact;

import de.greenrobot.event.EventBus;

public class DealerUserInfoActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.parent_weixinnum_con)
	private TextView parent_weixinnum_con;
	@ViewInject(R.id.tv_userinfo_identity_card)
	private TextView tv_userinfo_identity_card;
	@ViewInject(R.id.tv_userinfo_registertime)
	private TextView tv_userinfo_registertime;
	@ViewInject(R.id.tv_userinfo_wwangwangnum)
	private TextView tv_userinfo_wwangwangnum;
	@ViewInject(R.id.tv_userinfo_taobao_link)
	private TextView tv_userinfo_taobao_link;
	@ViewInject(R.id.userinfo_ll_send_message)
	private LinearLayout ll_dealer_chat;
	@ViewInject(R.id.userinfo_tv_send_message)
	private TextView userinfo_tv_send_message;
	@ViewInject(R.id.iv_userinfo_status)
	private ImageView iv_userinfo_status;
	@ViewInject(R.id.ll_dealer_level)
	private LinearLayout ll_dealer_level;
	@ViewInject(R.id.ll_dealer_look)
	private LinearLayout ll_dealer_look;
	@ViewInject(R.id.userinfo_personname_con)
	private TextView userinfo_personname_con;
	@ViewInject(R.id.ll_dealer_pause)
	private LinearLayout ll_dealer_pause;
	@ViewInject(R.id.iv_userinfo_grade)
	private ImageView iv_userinfo_grade;
	@ViewInject(R.id.rl_userinfo_grade)
	private RelativeLayout rl_userinfo_grade;
	@ViewInject(R.id.tv_userinfo_companyname_con)
	private TextView tv_userinfo_companyname_con;

	/**
	 * Guards the pause flow against a second dialog or request. It is cleared when the dialog
	 * opens, and set again only on cancel, on a network failure or after a suspend response is
	 * processed, so taps while a request is in flight do nothing.
	 */
	private boolean is_showdialog = true;
	private Bundle mBundle;
	/**
	 * List index passed by the caller in the "position" extra, -1 when absent. It is stored under
	 * "pauseposition" after a successful suspend.
	 */
	private int position = -1;

	@ViewInject(R.id.tv_userinfo_username)
	private TextView tv_userinfo_username;
	@ViewInject(R.id.tv_userinfo_phonenumber)
	private TextView tv_userinfo_phonenumber;
	@ViewInject(R.id.tv_userinfo_accredit)
	private TextView tv_userinfo_accredit;
	@ViewInject(R.id.tv_userinfo_qqnum)
	private TextView tv_userinfo_qqnum;
	@ViewInject(R.id.tv_userinfo_weixinnum)
	private TextView tv_userinfo_weixinnum;
	@ViewInject(R.id.tv_userinfo_weixinname)
	private TextView tv_userinfo_weixinname;
	@ViewInject(R.id.tv_userinfo_taobaoname)
	private TextView tv_userinfo_taobaoname;
	@ViewInject(R.id.tv_userinfo_email)
	private TextView tv_userinfo_email;

	@ViewInject(R.id.tv_userinfo_invitecode)
	private TextView tv_userinfo_invitecode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dealer_userinfo);

		String uid = SharedPreferencesUitls.getString(this, "uid", null);
		String token = SharedPreferencesUitls.getString(this, "token", null);
		ChatForbiddenEvent.getAllowChatList(uid, token);

		ExampleApplication.getInstance().addActivity(this);
		mBundle = getIntent().getExtras();
		position = getIntent().getIntExtra("position", -1);
		// initView must run first: ViewUtils.inject fills the @ViewInject fields, and initData
		// writes to them straight away.
		initView();
		initData();

		// Registered after the views are ready, so login results reach onEventMainThread. It is
		// unregistered in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initView() {
		ViewUtils.inject(this);
		ll_dealer_level.setOnClickListener(this);
	}

	public void initData() {
		setWidgetData();
		/* 获取代理商的状态： */
		int status = Integer.parseInt((String) mBundle.getCharSequence("status"));
		/* 根据带来的等级设置等级标识 */
		int grade = Integer.parseInt((String) mBundle.getCharSequence("grade"));

		CharSequence toUId = mBundle.getCharSequence("touid");
		// The chat id is the SDK app name followed by the dealer uid. For example, touid "42"
		// gives appName + "42". The same rule is used again in inChatUI.
		String toChatId = SixinChatConfig.appName + toUId;

		// 判断是否能和该用户联系：只有能在联系人中找到的用户才显示聊天入口
		SixinContact contact = SixinChatAPI.getInstance().getSixinContact(toChatId);
		SL.e(getClass().getName(), "判断是否是直属下级：" + contact.getUsername());
		// getUsername is called with no null check, so getSixinContact must return an object even
		// for unknown ids. An empty username hides the chat row and leaves it with no listeners.
		if (TextUtils.isEmpty(contact.getUsername())) {
			ll_dealer_chat.setVisibility(View.GONE);
		} else {
			ll_dealer_chat.setOnClickListener(this);
			userinfo_tv_send_message.setOnClickListener(this);
		}

		// Status values other than 1, 2 and 7 keep the layout's default image. Only status 1 makes
		// the look and pause rows visible and clickable.
		switch (status) {
		case 1:
			// 已认证：
			iv_userinfo_status.setImageResource(R.drawable.status_audited);
			ll_dealer_pause.setVisibility(View.VISIBLE);

			ll_dealer_look.setVisibility(View.VISIBLE);
			ll_dealer_look.setOnClickListener(this);
			ll_dealer_pause.setOnClickListener(this);
			break;
		case 2:
			// 已冻结：
			iv_userinfo_status.setImageResource(R.drawable.status_freeze);
			break;
		case 7:
			// 已暂停：
			iv_userinfo_status.setImageResource(R.drawable.status_suspend);
			break;
		}

		// The grade badge is shown only when the current user is an agent. Grades 8 to 13 map to
		// six images, and any other grade leaves the image unset.
		if (CommonUtil.isAgent(DealerUserInfoActivity.this)) {
			rl_userinfo_grade.setVisibility(View.VISIBLE);
			Log.e("DealerUserInfo", "grade=" + grade);
			switch (grade) {
			case 8:
				Log.e("DealerUserInfo", "设置了");
				iv_userinfo_grade.setImageResource(R.drawable.all);
				break;
			case 9:
				iv_userinfo_grade.setImageResource(R.drawable.frist);
				break;
			case 10:
				iv_userinfo_grade.setImageResource(R.drawable.second);
				break;
			case 11:
				iv_userinfo_grade.setImageResource(R.drawable.three);
				break;
			case 12:
				iv_userinfo_grade.setImageResource(R.drawable.four);
				break;
			case 13:
				iv_userinfo_grade.setImageResource(R.drawable.five);
				break;
			}
		}
	}

	/**
	 * Copies each display extra into its TextView by key. The keys are the contract with the
	 * launching screen, and a key it omits shows nothing.
	 */
	private void setWidgetData() {

		parent_weixinnum_con.setText(mBundle.getCharSequence("parent_weixinnum"));
		System.out.println("parent_weixinnum");
		tv_userinfo_accredit.setText(mBundle.getCharSequence("accredit"));
		tv_userinfo_email.setText(mBundle.getCharSequence("email"));
		tv_userinfo_identity_card.setText(mBundle.getCharSequence("identity_card"));
		tv_userinfo_invitecode.setText(mBundle.getCharSequence("invitecode"));
		tv_userinfo_phonenumber.setText(mBundle.getCharSequence("phonenumber"));
		tv_userinfo_qqnum.setText(mBundle.getCharSequence("qq"));
		tv_userinfo_registertime.setText(mBundle.getCharSequence("registertime"));
		tv_userinfo_taobao_link.setText(mBundle.getCharSequence("link"));
		tv_userinfo_taobaoname.setText(mBundle.getCharSequence("taobaoname"));
		tv_userinfo_username.setText(mBundle.getCharSequence("username"));
		tv_userinfo_weixinname.setText(mBundle.getCharSequence("weixinname"));
		tv_userinfo_weixinnum.setText(mBundle.getCharSequence("weixinnum"));
		tv_userinfo_wwangwangnum.setText(mBundle.getCharSequence("wwangwangnum"));
		userinfo_personname_con.setText(mBundle.getCharSequence("personname"));
		tv_userinfo_companyname_con.setText(mBundle.getCharSequence("company_name"));
	}

	/**
	 * EventBus delivers this on the main thread. A "fail" state shows the SDK's message. Any other
	 * state calls inChatUI, which opens chat only if the sticky login event says "success". A null
	 * state would throw at equals.
	 */
	public void onEventMainThread(IM_LoginEvent event) {
		SL.e("登陆回调成功！" + event);
		if (event.state.equals("fail")) {
			Toast.makeText(this, event.errMsg, Toast.LENGTH_LONG).show();
		} else {
			inChatUI();
		}
	}

	private void inChatUI() {
		// The sticky event holds the latest login result, so a user already logged in goes
		// straight to chat. Otherwise a login is started here, and its event returns through
		// onEventMainThread to call this method again.
		IM_LoginEvent loginEvent = EventBus.getDefault().getStickyEvent(IM_LoginEvent.class);
		SL.e(getClass().getName(), "点击了inChatUI--loginEvent=" + loginEvent);
		if (loginEvent != null && loginEvent.state.equals("success")) {
			// 登陆成功！

			CharSequence toUId = mBundle.getCharSequence("touid");
			// Without a dealer uid there is no chat id to open, so the tap only logs.
			if (TextUtils.isEmpty(toUId)) {
				Log.e(getClass().getName(), "进入聊天界面toUId不能为空！！");
			} else {
				String toChatId = SixinChatConfig.appName + toUId;
				ChatActivity2.jumpChatActivity(DealerUserInfoActivity.this, toChatId);
			}

		} else {
			// 开始登陆
			String uid = SharedPreferencesUitls.getString(DealerUserInfoActivity.this, "uid", null);
			String userName = SharedPreferencesUitls.getString(DealerUserInfoActivity.this, "username", null);
			String loginId = SixinChatConfig.appName + uid;

			if (SL.isDebug) {
				com.lanvirel.mobilesibu.z_tools.T.showLong(this, "正在登录聊天..." + "你的id=" + loginId);
			}
			// With no stored uid no login is attempted, and the tap has no visible effect outside
			// debug builds.
			if (!TextUtils.isEmpty(uid)) {
				SixinChatAPI.getInstance().login(loginId, SixinChatConfig.appName_ShouQuan + userName);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfo_ll_send_message:
			inChatUI();
			break;
		case R.id.userinfo_tv_send_message:
			inChatUI();
			break;
		case R.id.ll_dealer_level:
			// Disabled only for the call: startActivity returns at once, so the row is clickable
			// again immediately.
			ll_dealer_level.setClickable(false);
			Intent intent = new Intent(DealerUserInfoActivity.this, NextDealerActivity.class);
			intent.putExtra("touid", mBundle.getCharSequence("touid"));
			startActivity(intent);
			ll_dealer_level.setClickable(true);
			break;
		case R.id.ll_dealer_look:
			// Stays disabled until the request fails or its response is processed, which blocks
			// duplicate certificate queries.
			ll_dealer_look.setClickable(false);
			checkDealerAccess();
			break;
		case R.id.ll_dealer_pause:
			if (CommonUtil.checkAccess(this)) {
				showUpdateDialog();
			} else {
				ToastUtils.showToast(this, "您的权限受限！");
			}
			break;
		}
	}

	/**
	 * Takes weixinnum, token and uid from the launching extras rather than from the stored login,
	 * and joins them into the query string as given.
	 */
	private void checkDealerAccess() {
		// 下级代理商的微信号
		String weixinNum = mBundle.getString("weixinnum");
		String token = mBundle.getString("token");
		String uid = mBundle.getString("uid");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
		httpUtils.send(HttpRequest.HttpMethod.GET, "https://api.shop.example/agency/user?at=checkauth&token=" + token + "&uid=" + uid + "&value=" + weixinNum,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(DealerUserInfoActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
						ll_dealer_look.setClickable(true);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						processAccessDate(arg0.result);
					}

				});
	}

	protected void processAccessDate(String result) {
		// Only a response accepted by the filter is parsed. An empty encode opens nothing, and the
		// row is re-enabled in every branch below.
		if (ResponseCodeFilterHandle.ResponseCodeHandle(this, result)) {
			CheckAuthCode authCode = GsonUtils.json2Bean(result, CheckAuthCode.class);
			if (!TextUtils.isEmpty(authCode.encode)) {
				Intent intent = new Intent(this, CheckAuthActivity.class);
				intent.putExtra("encode", authCode.encode);
				startActivity(intent);
			}
		} else {
			Toast.makeText(this, "该经销商的授权证书无法查询！", Toast.LENGTH_SHORT).show();
		}
		ll_dealer_look.setClickable(true);
	}

	/**
	 * The target is the touid extra. Token and uid again come from the extras, not preferences.
	 */
	public void suspendDealer() {
		String id = mBundle.getString("touid");
		String token = mBundle.getString("token");
		String uid = mBundle.getString("uid");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, "https://api.shop.example/agency/user?token=" + token + "&uid=" + uid + "&at=setpause&touid=" + id,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(DealerUserInfoActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
						is_showdialog = true;
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						processSuspendData(arg0.result);
					}

				});
	}

	protected void processSuspendData(String result) {
		if (ResponseCodeFilterHandle.ResponseCodeHandle(this, result)) {
			Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
			Intent data = new Intent();
			// On success, the list position goes to preferences and result code 1 is returned with
			// an empty Intent before the screen finishes.
			SharedPreferencesUitls.saveInt(DealerUserInfoActivity.this, "pauseposition", position);
			setResult(1, data);
			finish();
		} else {
			Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
		}
		// Reset in both branches, so a failed pause can be retried.
		is_showdialog = true;
	}

	private void showUpdateDialog() {
		// Checks and clears the flag in one step, so a second tap while the dialog is open or a
		// request is pending returns here.
		if (is_showdialog) {
			is_showdialog = false;
		} else {
			return;
		}
		final ComfigDialog comfigDialog = new ComfigDialog(this);
		// alertDialog returns the confirm TextView, whose label is replaced with "暂停".
		final TextView tv = comfigDialog.alertDialog(R.drawable.shouquan_pause, "亲，是否暂停该用户？");
		tv.setText("暂停");
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				suspendDealer();
				// is_showdialog is not reset here. It becomes true again only when the suspend
				// request fails or its response is handled.
				comfigDialog.dismiss();
			}
		});
		TextView cancelTextView = comfigDialog.cancelTextView();
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comfigDialog.dismiss();
				is_showdialog = true;
			}
		});
	}
}
