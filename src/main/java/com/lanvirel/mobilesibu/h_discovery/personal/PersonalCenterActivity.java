/*
 * Fragment for the user's personal area: it shows the logged-in name and a locally saved avatar,
 * and opens the order, address, statistics and wallet screens from its rows. Login state comes
 * from CommonUtil.takeIs, which is handed the handler below so that LOGIN messages can update the
 * name label. The wallet row starts a network check, and its answer arrives as a PurseDomianEvent
 * through the EventBus subscription held from onCreateView to onDestroy.
 */
package com.lanvirel.mobilesibu.h_discovery.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.personal.activity.StatisticsData;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.AllOrderActivity;
import com.lanvirel.mobilesibu.h_discovery.personal.receive_address.ReceiveAddressActivity;
import com.lanvirel.mobilesibu.h_discovery.token_login.LoginActivity;
import com.lanvirel.mobilesibu.h_discovery.wallet.http.WalletHttpRequest;
import com.lanvirel.mobilesibu.h_discovery.wallet.ui.PasswordScreenActivity;
import com.lanvirel.mobilesibu.h_discovery.wallet.ui.WalletMainActivity;
import com.lanvirel.mobilesibu.h_discovery.wallet.ui.WalletResultActivity;
import com.lanvirel.mobilesibu.h_discovery.wallet.utils.ShowErrorDialog;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.PurseDomianEvent;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.SplashActivity;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends Fragment implements View.OnClickListener {
	// 登陆布局
	private LinearLayout layout_person;
	// 登陆和退出
	private TextView tv_person_name;
	private ImageView iv_person_icon;
	// 我的钱包
	private boolean isClick=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_new_personal_center_layout,null);
		// The isRegistered check stops a recreated view from subscribing the same fragment twice;
		// onDestroy removes the subscription.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// findView must run here because it fills the label and icon fields that onStart, onResume
		// and the handler write to.
		findView(view);
		return view;
	}

	/**
	 * 设置用户头像
	 */
	public void changePhoto() {
		String uid = SharedPreferencesUitls.getString(getActivity(), "uid", "");
		String key = "photoaddress";
		// The path is the stored "photoaddress" value plus "_" and the user id, so "/sdcard/head"
		// with uid "42" gives "/sdcard/head_42".
		String address = SharedPreferencesUitls.getString(getActivity(), key, "") + "_" + uid;
		File appFile = new File(address);
		// A missing file or a failed decode leaves the current icon as it is.
		if (appFile.exists()) {
			Bitmap appBitmap = BitmapFactory.decodeFile(address);
			if (appBitmap != null) {
				iv_person_icon.setImageBitmap(appBitmap);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// This runs each time the fragment becomes visible, so a newly saved photo shows on return
		// and the wallet row responds again.
		changePhoto();
		isClick=false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 判断是否存在的是否保存的登录
		boolean isLogin = CommonUtil.takeIs(getActivity(), handler);
		if (isLogin) {
			String name = CommonUtil.username(getActivity());
			// 判断该用户的名称是否为空 Nickname
			if (!TextUtils.isEmpty(name)) {
				tv_person_name.setText(name);
			} else {
				tv_person_name.setText("登录");
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("1", "1");
				getActivity().startActivity(intent);
			}
		} else {
			tv_person_name.setText("登录");
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("1", "1");
			getActivity().startActivity(intent);
		}
	}

	private void findView(View view) {
		LinearLayout allOrder = (LinearLayout) view.findViewById(R.id.allOrder);// 全部订单
		LinearLayout stayPay = (LinearLayout) view.findViewById(R.id.stayPay);// 待付款
		LinearLayout stayShipping = (LinearLayout) view.findViewById(R.id.stayShipping);// 待发货
		LinearLayout stayReceive = (LinearLayout) view.findViewById(R.id.stayReceive);// 待收货
		LinearLayout receiveaAddress = (LinearLayout) view.findViewById(R.id.receivea_address);// 收货地址
		LinearLayout statisticsData = (LinearLayout) view.findViewById(R.id.statistic_data);// 统计数据
		LinearLayout myWallet = (LinearLayout) view.findViewById(R.id.my_wallet);// 我的钱包

		allOrder.setOnClickListener(this);
		stayPay.setOnClickListener(this);
		stayShipping.setOnClickListener(this);
		stayReceive.setOnClickListener(this);
		receiveaAddress.setOnClickListener(this);
		statisticsData.setOnClickListener(this);
		myWallet.setOnClickListener(this);
		tv_person_name = (TextView) view.findViewById(R.id.tv_person_name);
		iv_person_icon = (ImageView) view.findViewById(R.id.iv_person_icon);
		layout_person = (LinearLayout) view.findViewById(R.id.layout_person);
		layout_person.setOnClickListener(this);
		initLoginData();
	}

	private void initLoginData() {
		boolean isLogin = CommonUtil.takeIs(getActivity(), handler);
		if (isLogin) {
			String name = CommonUtil.username(getActivity());
			// 判断该用户的名称是否为空 Nickname
			if (!TextUtils.isEmpty(name)) {
				tv_person_name.setText(name);
			}
		} else {
			tv_person_name.setText("登录");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_person:
			Intent intent = new Intent(getActivity(), SplashActivity.class);
			startActivity(intent);
			break;
		case R.id.allOrder:
			Intent intent1 = new Intent(getActivity(), AllOrderActivity.class);
			intent1.putExtra(AllOrderActivity.TAG_INTENT, AllOrderActivity.TAG_ALL_COMMODITY);
			startActivity(intent1);
			break;
		case R.id.stayPay:
			Intent intent2 = new Intent(getActivity(), AllOrderActivity.class);
			intent2.putExtra(AllOrderActivity.TAG_INTENT, AllOrderActivity.TAG_STAY_PAYMENT);
			startActivity(intent2);
			break;
		case R.id.stayShipping:
			Intent intent3 = new Intent(getActivity(), AllOrderActivity.class);
			intent3.putExtra(AllOrderActivity.TAG_INTENT, AllOrderActivity.TAG_STAY_SOGoods);
			startActivity(intent3);
			break;
		case R.id.stayReceive:
			Intent intent4 = new Intent(getActivity(), AllOrderActivity.class);
			intent4.putExtra(AllOrderActivity.TAG_INTENT, AllOrderActivity.TAG_TDO_Goods);
			startActivity(intent4);
			break;
		case R.id.receivea_address:// 收货地址 --
			Intent address = new Intent(getActivity(), ReceiveAddressActivity.class);
			startActivity(address);
			break;
		case R.id.statistic_data:// 统计数据 --
			Intent s_data = new Intent(getActivity(), StatisticsData.class);
			startActivity(s_data);
			break;
		case R.id.my_wallet:// 我的钱包 ----
			L.e("isClick" + isClick);
			// Only the first tap starts a check; later taps do nothing until isClick is cleared.
			if (!isClick) {
				isClick = true;
				checkPurse();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 触发检查事件(点击进入钱包)
	 */
	public void checkPurse() {
		// This only sends the request; onEventMainThread receives the result later.
		WalletHttpRequest walletHttpRequest = WalletHttpRequest.getInstance(getActivity());
		walletHttpRequest.getCheckPurseInfo(getActivity());
	}

	/**
	 * 获取钱包信息状态回调
	 */
	public void getPurserInfo(int flag, String money) {
		// Flag 0 opens the wallet home with the balance, flag 1 opens the first password setup and
		// flag 2 opens the result screen with SETPP; other flags do nothing.
		switch (flag) {
		case 0:
			WalletMainActivity.jumpWalletMainActivity(getActivity(), money);
			break;
		case 1:
			PasswordScreenActivity.jumpPasswordScreenActivity(getActivity(), PasswordScreenActivity.FIRSTSET_FLAG1);
			break;
		case 2:
			WalletResultActivity.jumpWalletResultActivity(getActivity(), WalletResultActivity.SETPP);
			break;
		}
	}

	public void onEventMainThread(PurseDomianEvent event) {
		if(event != null) {
			L.e("进入钱包，检查钱包状态" + "PurseDomianEventcode>>" + event.code
					+ "msg>>" + event.msg + "money>>" + event.money);
			// With code "0", ispaypwd is tested first and isquestion second. For example, ispaypwd
			// "1" with isquestion "0" gives flag 2, and only when neither is "0" does the wallet
			// home open. isClick stays true on this path until onStart runs.
			if("0".equals(event.code)) {
				if("0".equals(event.ispaypwd)) {
					//显示进入页面
					getPurserInfo(1,"");
				}else if("0".equals(event.isquestion)){
					getPurserInfo(2,"");
				}else {
					getPurserInfo(0,event.money);
				}
			}else if("1".equals(event.code)) {
				// Every non-"0" code clears isClick so that the user can retry, and code "1" also
				// shows a re-login dialog.
				new ShowErrorDialog(getActivity()).showDialog("请重新登录！");
				isClick=false;
			}else {
				isClick=false;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/*
	绑定登录和退出机制
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case CommonUtil.LOGIN:
					Log.e("TAG","---个人中心---"+msg.obj);
					// msg.obj must be a non-null Boolean. If the user is not logged in, the label
					// falls back to "登录" and "photousername" is cleared.
					boolean isLogin=(Boolean)msg.obj;
					if(isLogin){
						String username=CommonUtil.username(getActivity());
						if(!TextUtils.isEmpty(username)) {
							tv_person_name.setText(username);
						}
						return;
					}
					tv_person_name.setText("登录");
					SharedPreferencesUitls.saveString(getActivity(),"photousername","");
					break;
			}
		}
	};
}
