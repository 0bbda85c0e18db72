/*
 * Shows the signed-in user's profile page (name, avatar, status badge, unread message count and
 * links to account screens), reading most of it from shared preferences. Pull-to-refresh and the
 * invite item both start a background profile fetch. Its result reaches the handler, which saves
 * the new profile to preferences and redraws through initData. Viewing the authorisation proof and
 * logging out each send their own HTTP request and re-enable their buttons when it ends. EventBus
 * events update the message badge and the superior item once initView has registered the fragment.
 */
package com.raldezo.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.ui.ChatHistroyActivity;
import com.lanvirel.mobilesibu.h_discovery.wallet.http.WalletHttpRequest;
import com.lanvirel.mobilesibu.j_maintab.MainTabActivity;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.raldezo.activity.AccountSettingActivity;
import com.raldezo.activity.CheckAuthActivity;
import com.raldezo.activity.DealerSuperiorUserInfoActivity;
import com.raldezo.activity.MainActivity;
import com.raldezo.activity.MySubordinatesEvent;
import com.raldezo.activity.ServiceRegisterActivity;
import com.raldezo.activity.UserInfoActivity;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.base.BaseFragment;
import com.raldezo.activity.defineview.ComfigDialog;
import com.raldezo.activity.defineview.MineItemdefineview;
import com.raldezo.activity.defineview.MyScrollView;
import com.raldezo.activity.utils.ButtonAvoidForceUtils;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.ResponseCodeFilterHandle;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.utils.StreamUtils;
import com.raldezo.bean.CheckAuthCode;
import com.raldezo.bean.TipCountEvent;
import com.raldezo.bean.UserInfo;
import com.raldezo.service.WatchDogService;

import core.chat.api.SL;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MineFragment extends BaseFragment implements View.OnClickListener, MyScrollView.OnRefreshListener {

	@ViewInject(R.id.mine_userphoto)
	public ImageView mine_userphoto;//我的头像
	@ViewInject(R.id.tv_mine_username)
	public TextView tv_mine_username;//用户姓名
	@ViewInject(R.id.mine_about_loginout)
	public Button mine_about_loginout;//注销登录
	@ViewInject(R.id.tv_mine_lookaccess)
	public TextView tv_mine_lookaccess;//查看授权证明
	@ViewInject(R.id.iv_mine_status)
	public ImageView iv_mine_status;//当前状态图片
	@ViewInject(R.id.mine_rl_photo)
	private RelativeLayout mine_rl_photo;//更改头像
	@ViewInject(R.id.mine_userRegister)
	private MineItemdefineview mine_userRegister;//用户注册
	@ViewInject(R.id.mine_personal_details)
	private MineItemdefineview mine_personal_details;//个人详情
	@ViewInject(R.id.mine_mine_superior)
	private MineItemdefineview mine_mine_superior;//我的上级
	@ViewInject(R.id.mine_invite_friends)
	private MineItemdefineview mine_invite_friends;//邀请好友
	@ViewInject(R.id.mine_account_setting)
	private MineItemdefineview mine_account_setting;//账户设置
	@ViewInject(R.id.rl_minepager_info)
	private LinearLayout myLayout;//个人信息区域
	
	@ViewInject(R.id.fl_receive_sms)
	private View fl_receive_sms;//站内信布局
	@ViewInject(R.id.tv_receive_tipcount)
	private TextView tv_receive_tipcount;//站内信提示的数目
	
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	/**
	 * Handler message codes: MSG_UPDATE carries the profile JSON in obj, and MSG_NULL signals a
	 * failed or empty fetch.
	 */
	protected static final int MSG_UPDATE = 10;
	protected static final int MSG_NULL = 11;
	protected static final int UPDATE_TIME = 3000;
	/**
	 * Start times of the two most recent profile fetches, oldest first. updateUserInfo shifts them
	 * left and writes the newest into the last slot, and the handler paces refresh completion by
	 * their gap. Both slots start at 0, so the first fetch always sees a gap far above
	 * UPDATE_TIME.
	 */
	private long[] time = new long[2];

	/**
	 * Last status code parsed from preferences. When parsing fails it keeps its previous value,
	 * starting at 0, so the badge then shows the case 0 image.
	 */
	private int status;//用户当前的状态
	@ViewInject(R.id.sv_minepager_info)
	private MyScrollView myScrollView;

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * created the fragment; the fetch thread posts its results here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_UPDATE:
				// If the last two fetches started less than UPDATE_TIME apart, applying the data
				// is postponed by the remainder. Fetches at 10000 and 11200 ms give a 1200 ms gap
				// and an 1800 ms sleep, so a quick second pull keeps the header open until about
				// three seconds after the first.
				if(time[time.length - 1] - time[0] < UPDATE_TIME){
					final long delay = UPDATE_TIME - ((MineFragment.this.time[MineFragment.this.time.length - 1] - MineFragment.this.time[0]));
					final Object obj = msg.obj;
						// The sleep runs on the AsyncTask's background thread so the main thread
						// is not blocked; onPostExecute then applies the result back on the main
						// thread.
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								SystemClock.sleep(delay);
								return null;
							}
							@Override
							protected void onPostExecute(Void result) {
								// Only a String result is applied; anything else just closes the
								// refresh header.
								if (obj instanceof String) {
									processUserDate(ct, (String) obj);
									CommonUtil.recordCurrentTime(ct);
									myScrollView.onRefreshComplete();
									initData();
								}else{
									myScrollView.onRefreshComplete();
								}
							}
						}.execute();
				}else{
					// No pacing needed. processUserDate must save the profile before initData,
					// because initData redraws from those freshly saved preferences.
					String result = (String) msg.obj;
					processUserDate(ct, result);
					CommonUtil.recordCurrentTime(ct);
					myScrollView.onRefreshComplete();
					initData();
				}
				break;
			case MSG_NULL:
				// A failed or empty fetch always waits a fixed 3000 ms before closing the header,
				// whatever the timestamps say.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						SystemClock.sleep(3000);
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						myScrollView.onRefreshComplete();
					}
				}.execute();
                break;
			default:
				break;
			}
		}

	};
	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.pager_mine, null);
		// Injection fills the @ViewInject fields from this view, so it must run before any of them
		// is touched below. The EventBus registration that follows is what lets the
		// onEventMainThread methods receive events.
		ViewUtils.inject(this,view);
		//注册eventBus
		EventBus.getDefault().register(this);
		//初始化绑定监听
		mine_invite_friends.setOnClickListener(this);
		mine_personal_details.setOnClickListener(this);
		mine_mine_superior.setOnClickListener(this);
		mine_account_setting.setOnClickListener(this);
		mine_rl_photo.setOnClickListener(this);
		mine_about_loginout.setOnClickListener(this);
		fl_receive_sms.setOnClickListener(this);

		// myLayout becomes the scroll view's header content, and this fragment receives onRefresh
		// when the user pulls down.
		myScrollView.addHeaderChild(myLayout);
		myScrollView.setonRefreshListener(this);// 设置下拉刷新按钮的回调
		return view;
	}

	//收到通知，提示站内信数目
	public void onEventMainThread(TipCountEvent tipCountEvent){
		// A null count hides the badge. Counts above 99 show an empty dot bubble instead of
		// digits, so 150 shows a dot while 7 shows "7".
		if (tipCountEvent.tipcount == null) {
			tv_receive_tipcount.setVisibility(View.GONE);
		} else if(tipCountEvent.tipcount>99){
			tv_receive_tipcount.setVisibility(View.VISIBLE);
			tv_receive_tipcount.setText("");
			tv_receive_tipcount.setBackgroundResource(R.drawable.icon_tips_bubble_point);
		} else{
			tv_receive_tipcount.setVisibility(View.VISIBLE);
			tv_receive_tipcount.setText(tipCountEvent.tipcount+"");
			tv_receive_tipcount.setBackgroundResource(R.drawable.icon_tips_bubble);
		}
		Log.e("test", "收到更改数量为:" + tipCountEvent.tipcount);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each time the fragment starts it redraws from stored preferences and asks
		// WalletHttpRequest for superior data; no profile fetch happens here.
		initData();
		getMySubordinatesData();//获取我的服务商的信息,
	}

	/**
	 * 接收eventbus发来的数据,根据我的服务商的信息判断是否隐藏服务商在布局
	 * @param event
	 **/
	public void onEventMainThread(MySubordinatesEvent event) {
		L.e(getClass().getName(),"回调我的服务商的数据"+event.toString());
		// An event whose superior is null hides the item; otherwise the item is shown. The view
		// null checks cover an event arriving before injection has filled the field.
		if(event!=null&&event.superior==null){
			SL.e(getClass().getName(), "没有服务商,隐藏服务商按钮");
			if(mine_mine_superior!=null)
				mine_mine_superior.setVisibility(View.GONE);
		}else if(mine_mine_superior!=null){
			mine_mine_superior.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 得到我的服务商的信息
	 **/
	public void getMySubordinatesData() {
		WalletHttpRequest walletHttpRequest=WalletHttpRequest.getInstance(getActivity());
		walletHttpRequest.mySubordinates(getActivity());
	}


	@Override
	public void initData() {

		//显示用户名
		String username = SharedPreferencesUitls.getString(ct, "photousername", "");
		tv_mine_username.setText(username);
		// This listener is bound here rather than in initView, so it is set again on every
		// initData call.
		mine_userRegister.setOnClickListener(this);
		changePhoto();



		try {
			// userstatus is stored as a string; an empty or non-numeric value throws and leaves
			// status unchanged.
			status = Integer.parseInt(SharedPreferencesUitls.getString(ct, "userstatus", ""));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		// The badge is made visible before the switch. An unlisted code such as 3 therefore keeps
		// it visible with its current image, and the look-access link keeps its previous
		// visibility.
		iv_mine_status.setVisibility(View.VISIBLE);
				
		switch (status) {
		case 0://待审核
			iv_mine_status.setImageResource(R.drawable.status_wait);
			tv_mine_lookaccess.setVisibility(View.GONE);
			break;
		// Only status 1 shows the look-access link and attaches its click handler.
		case 1:
			iv_mine_status.setImageResource(R.drawable.status_audited);
			tv_mine_lookaccess.setVisibility(View.VISIBLE);
			tv_mine_lookaccess.setOnClickListener(this);
			
			break;
		case 2://已冻结
			iv_mine_status.setImageResource(R.drawable.status_freeze);
			tv_mine_lookaccess.setVisibility(View.GONE);
			break;
		case 6://未通过
			iv_mine_status.setImageResource(R.drawable.status_notpass);
			tv_mine_lookaccess.setVisibility(View.GONE);
			break;
		case 7://已保留
			iv_mine_status.setImageResource(R.drawable.status_suspend);
			tv_mine_lookaccess.setVisibility(View.GONE);
			break;
		case 10://未注册
			iv_mine_status.setImageResource(R.drawable.status_register);
			tv_mine_lookaccess.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	//给用户头像赋图片
	public void changePhoto(){
		
		String uid = SharedPreferencesUitls.getString(ct, "uid", "");
		// The avatar file is keyed by user: a stored photoaddress of /x/avatar and uid 42 give
		// /x/avatar_42. If the file is missing or fails to decode, the current image stays.
		String path = SharedPreferencesUitls.getString(ct, "photoaddress", "") + "_" + uid;
		File file = new File(path);
		if (file.exists()) {
			Bitmap appBitmap = BitmapFactory.decodeFile(path);
			if (appBitmap != null) {
				mine_userphoto.setImageBitmap(appBitmap);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_about_loginout://注销登陆页面
		    // The filter must pass before the button is disabled. It stays disabled until the
		    // dialog's confirm or cancel handler re-enables it, which blocks a second dialog.
		    if(ButtonAvoidForceUtils.filter()){
			    mine_about_loginout.setClickable(false);
			    showLogoutDialog();
		    }
			break;
		case R.id.fl_receive_sms:
			Intent intent = new Intent(getActivity(),ChatHistroyActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_mine_lookaccess:
			// Stays disabled until the check ends. It is re-enabled when local info is empty, when
			// the request fails, or in processAccessDate.
			tv_mine_lookaccess.setClickable(false);
			checkDealerAccess();//查看授权证明
			break;
		case R.id.mine_rl_photo://点击头像，从相册选择图片
			Intent pickIntent = new Intent(Intent.ACTION_PICK);
			pickIntent.setType("image/*");
			((MainActivity)ct).startActivityForResult(pickIntent, PHOTO_REQUEST_GALLERY);
			break;
		case R.id.mine_mine_superior://我的服务商
			enterNextUI(DealerSuperiorUserInfoActivity.class);
			break;
		case R.id.mine_account_setting://账户设置 
			enterNextUI(AccountSettingActivity.class);
			break;
		case R.id.mine_personal_details://个人信息 
			enterNextUI(UserInfoActivity.class);
			break;
		case R.id.mine_userRegister://邀请注册界面
			Intent scanintent = new Intent(getActivity(),ServiceRegisterActivity.class);
			startActivity(scanintent);
			break;
		case R.id.mine_invite_friends://邀请好友
			// This item runs the same profile fetch as pull-to-refresh instead of opening a
			// screen.
			updateUserInfo(ct);
			break;
		default:
				break;
		}
	}

	/**
	 * 查看授权证明，先判断本地保存的用户信息是否为空
	 */
	private void checkDealerAccess() {
		String userInfoStr = SharedPreferencesUitls.getString(ct, "userinformation", "");
		//返回为true,为空。
		if (TextUtils.isEmpty(userInfoStr)) {
			tv_mine_lookaccess.setClickable(true);
			Toast.makeText(ct, "个人信息不完善！", Toast.LENGTH_SHORT).show();
		}else{
			// The stored profile JSON supplies the weixin value, which is sent as the value query
			// parameter along with the token and uid from preferences.
			UserInfo userInfo = GsonUtils.json2Bean(userInfoStr, UserInfo.class);
			String weixinNum = userInfo.user.weixin;
			String token = SharedPreferencesUitls.getString(ct, "token", "");
			String uid = SharedPreferencesUitls.getString(ct, "uid", "");
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configUserAgent(CommonUtil.getUserAgentDate(ct));
			httpUtils.send(HttpRequest.HttpMethod.GET,
					"http://api.example/agency/user?at=checkauth&token=" + token + "&uid=" + uid + "&value=" + weixinNum, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(ct, "连接超时", Toast.LENGTH_SHORT).show();
							tv_mine_lookaccess.setClickable(true);
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// On success processAccessDate re-enables the link; on failure it is
							// re-enabled directly.
							processAccessDate(responseInfo.result);
							CommonUtil.recordCurrentTime(ct);
						}
					});
		}
	}
	
	protected void processAccessDate(String result) {
		// The shared response filter decides success. If it passes but encode is empty, no screen
		// opens and only the link is re-enabled.
		if (ResponseCodeFilterHandle.ResponseCodeHandle(ct, result)) {
			CheckAuthCode authCode = GsonUtils.json2Bean(result, CheckAuthCode.class);
			if (!TextUtils.isEmpty(authCode.encode)) {
				Intent intent = new Intent(ct, CheckAuthActivity.class);
				intent.putExtra("encode", authCode.encode);
				startActivity(intent);
			}
		}else {
			Toast.makeText(ct, "该经销商的授权证书无法查询！", Toast.LENGTH_SHORT).show();
		}
		// Runs on every path, so the link is not left disabled after a response.
		tv_mine_lookaccess.setClickable(true);

	}
	
	/**
	 * 展示退出登录的dialog
	 */
	protected void showLogoutDialog() {
		final ComfigDialog comfigDialog = new ComfigDialog(ct);
		// alertDialog returns the confirm text view. Its listener re-enables the logout button
		// before dismissing and logging out, and any exception there is only printed.
		TextView tv = comfigDialog.alertDialog(R.drawable.logout_back, "亲，是否退出登录，回到示例应用？");
		tv.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				try {
					//退出登录
					mine_about_loginout.setClickable(true);
					comfigDialog.dismiss();
					logOut();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Cancelling must also re-enable the button, since onClick disabled it before showing the
		// dialog.
		TextView cancel=comfigDialog.cancelTextView();
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mine_about_loginout.setClickable(true);
				comfigDialog.dismiss();
			}
		});
	}
	
	
	/**
	 * 注销登录，并且跳转到首页
	 */
	public void logOut() {
		String token = SharedPreferencesUitls.getString(ct, "token", "");
		String uid = SharedPreferencesUitls.getString(ct, "uid","");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configUserAgent(CommonUtil.getUserAgentDate(ct));
		RequestParams params = new RequestParams();
		// Credentials go as POST form fields here, unlike the GET query strings used elsewhere in
		// this class.
		params.addBodyParameter("at", "logout");
		params.addBodyParameter("token", token);
		params.addBodyParameter("uid", uid);
		httpUtils.send(HttpRequest.HttpMethod.POST,	"http://api.example/agency/user", params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// Even when the request fails, the local token and uid are cleared and the
						// home screen opens. Unlike processData, this path keeps the stored
						// username and does not stop WatchDogService.
						SharedPreferencesUitls.saveString(ct, "token", "");
						SharedPreferencesUitls.saveString(ct, "uid", "");
						enterNextUI();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						CommonUtil.recordCurrentTime(ct);
						processData(responseInfo.result);
					}
				});
	}
	
   /**
    * 显示退出登录后的状态
    * @param result
    */
	public void processData(String result) {
		// The response body is not inspected. The stored token, uid and username are cleared
		// before returning home.
		SharedPreferencesUitls.saveString(ct, "token", "");
		SharedPreferencesUitls.saveString(ct, "uid", "");
		SharedPreferencesUitls.saveString(ct, "photousername", "");
		Intent watchDogIntent = new Intent(ct, WatchDogService.class);//停掉消息服务
		ct.stopService(watchDogIntent);
		//切换到首页
		enterNextUI();
		
	}
    /**
     * 切换到首页界面
     */
	public void enterNextUI() {
		// ExampleApplication's exit runs before the home tab activity is started.
		ExampleApplication.getInstance().exit();
		Intent intent = new Intent(ct, MainTabActivity.class);
		ct.startActivity(intent);
	}
	
	public void enterNextUI(Class<?> clazz){
		// Opens the given screen with no extras; the superior, account setting and personal detail
		// items use it.
		Intent mIntent = new Intent(ct, clazz);
		ct.startActivity(mIntent);
	}
	
	private void updateUserInfo(final Context context) {
		// Shift the window first: with time {1000, 4000}, a call at 5000 leaves {4000, 5000}. The
		// recorded value is when the request starts, not when it completes.
		System.arraycopy(time, 1, time, 0, time.length - 1);
		time[time.length - 1] = System.currentTimeMillis();
		new Thread(){
			public void run() {
				super.run();
				// One message is sent per path: MSG_UPDATE with the body as obj, or MSG_NULL for a
				// null body, a non-200 status or any exception.
				Message message = Message.obtain();
				String infotoken = SharedPreferencesUitls.getString(ct, "token", "");
				String infouid = SharedPreferencesUitls.getString(ct, "uid", "");
				try {
					URL url = new URL("http://api.example/agency/user?at=getuser&token=" + infotoken + "&uid=" + infouid);
					HttpURLConnection connection = (HttpURLConnection)url.openConnection();
					connection.setRequestMethod("GET");
					// Only the connect timeout is set; a connect that exceeds 5000 ms ends as an
					// exception and becomes MSG_NULL.
					connection.setConnectTimeout(5000);
					connection.addRequestProperty("User-Agent", CommonUtil.getUserAgentDate(ct));
					if (connection.getResponseCode() == 200) {
						InputStream inputStream = connection.getInputStream();
						String result = StreamUtils.parserInputStream(inputStream);
						if (result == null) {
							message.what = MSG_NULL;
							handler.sendMessage(message);
						}else{
							message.what = MSG_UPDATE;
							message.obj = result;
							handler.sendMessage(message);
						}
					}else{
						message.what = MSG_NULL;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					message.what = MSG_NULL;
					handler.sendMessage(message);
				}
			};
		}.start();
	}
	
	
	protected void processUserDate(Context context, String result) {
		// Nothing is saved unless the response filter passes and the JSON parses to a non-null
		// UserInfo.
		if (ResponseCodeFilterHandle.ResponseCodeHandle(context, result)) {
			UserInfo userInfo = GsonUtils.json2Bean(result, UserInfo.class);
			if(userInfo!=null){
				SharedPreferencesUitls.saveString(context, "userinformation", result);
				String uid = userInfo.uid;
				String token = userInfo.token;
				String groupid = userInfo.user.groupid;
				String mobile = userInfo.user.mobile;
				String status = userInfo.user.status;
				String username = userInfo.user.realname;//保存用户姓名
				// uid and token are written only when non-empty, so a response without them keeps
				// the current login. Group, mobile, status and name are overwritten as returned.
				if (!TextUtils.isEmpty(uid)) {
					SharedPreferencesUitls.saveString(context, "uid", uid);
				}
				if (!TextUtils.isEmpty(token)) {
					SharedPreferencesUitls.saveString(context, "token", token);
				}
				SharedPreferencesUitls.saveString(context, "userinformation", result);
				SharedPreferencesUitls.saveString(context, "groupid", groupid);
				SharedPreferencesUitls.saveString(context, "mobile", mobile);
				SharedPreferencesUitls.saveString(context, "userstatus", status);
				SharedPreferencesUitls.saveString(context, "photousername", username);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Pull-down refresh reuses updateUserInfo, and the handler later calls onRefreshComplete
		// to close the header.
		updateUserInfo(ct);
	}
}
