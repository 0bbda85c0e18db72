/*
 * Collects optional shop details (Wangwang id, Taobao shop name and shop link), checks them, and
 * posts them to the server before logging the user in automatically. Each field is checked when it
 * loses focus and again when the user confirms. If all three are blank, or the user taps skip, the
 * upload is skipped. After a successful upload or a skip, enterLoginUI logs in again with the
 * mobile and password saved in preferences. It then opens MainActivity, or LoginActivity when the
 * credentials are missing, the request fails or the server rejects them.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.utils.ButtonAvoidForceUtils;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.utils.ToastUtils;
import com.raldezo.activity.utils.UIHelper;
import com.raldezo.bean.NetWarrantyInfo;
import com.raldezo.bean.UserInfo;

public class NetWarrantyActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * 是否去保修界面,跳过
	 */
	@ViewInject(R.id.tv_warranty_skip)
	private TextView tv_warranty_skip;
	/**
	 *确定，提交
	 */
	@ViewInject(R.id.bt_warranty_comfirm)
	private Button bt_warranty_comfirm;
	@ViewInject(R.id.et_warranty_wwnum)
	private EditText et_warranty_wwnum;
	@ViewInject(R.id.et_warranty_taobaoname)
	private EditText et_warranty_taobaoname;
	@ViewInject(R.id.et_warranty_taobaolink)
	private EditText et_warranty_taobaolink;
	@ViewInject(R.id.tv_warranty_wwnum)
	private TextView tv_warranty_wwnum;
	@ViewInject(R.id.tv_warranty_taobaoname)
	private TextView tv_warranty_taobaoname;	
	@ViewInject(R.id.tv_warranty_taobaolink)
	private TextView tv_warranty_taobaolink;
	
	/**
	 * These three fields are filled from the inputs only in the confirm branch of onClick;
	 * getInputStr and setWarrantyInfo read them afterwards.
	 */
	private String wwnum;
	
	private String taobaoname;
	
	private String taobaolink;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warranty);
		ExampleApplication.getInstance().addActivity(this);
		initView();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		ViewUtils.inject(this);
		bt_warranty_comfirm.setOnClickListener(this);
		tv_warranty_skip.setOnClickListener(this);
		et_warranty_taobaolink.setOnFocusChangeListener(this);
		et_warranty_taobaoname.setOnFocusChangeListener(this);
		et_warranty_wwnum.setOnFocusChangeListener(this);
	}

	/**
	 * 获取焦点监听，对输入内容进行检查并提示
	 * 
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String con = "";
		switch (v.getId()) {
			case R.id.et_warranty_wwnum://旺旺号
				// inputListening returns null when the field gains focus, so the format check
				// below runs only on focus loss with non-empty text.
				con = inputListening(hasFocus, "旺旺号不能为空", tv_warranty_wwnum,
						et_warranty_wwnum);
				if (!TextUtils.isEmpty(con)) {
					if (!CommonUtil.checkWangwang(con)) {
						tv_warranty_wwnum.setVisibility(View.VISIBLE);
						tv_warranty_wwnum.setText("不合法");
					} else {
						tv_warranty_wwnum.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.et_warranty_taobaoname://淘宝店铺
				con = inputListening(hasFocus, "淘宝店铺不能为空",
						tv_warranty_taobaoname, et_warranty_taobaoname);
				if (!TextUtils.isEmpty(con)) {		
					// Either branch accepts 2 to 32 CJK ideographs or 2 to 32 ASCII letters, but
					// not a mix of both.
					regex(con, "([\u4e00-\u9fa5]{2,32})|([a-zA-Z]{2,32})", "淘宝店铺只能是2-32位的汉字或字母！", tv_warranty_taobaoname);
				}
				break;
			case R.id.et_warranty_taobaolink://淘宝店铺链接
				con = inputListening(hasFocus, "淘宝店铺链接不能为空",
						tv_warranty_taobaolink, et_warranty_taobaolink);
				if (!TextUtils.isEmpty(con)) {
					regex(con, "^(?i)((https?://){0,1}([A-Za-z0-9-_]+).taobao.com)$", "淘宝店铺链接不合法", tv_warranty_taobaolink);
				}
				break;
		}

	}

	/**
	 * 输入框正确性提示UI显示
	 */
	private String inputListening(boolean hasFocus, String con, TextView tv, EditText et) {
		// Returns null when the field gains focus and hides its hint. When focus is lost it
		// returns the trimmed text, and empty text shows the "may be left blank" hint rather than
		// an error, since all three fields may be skipped together.
		String mFill = null;
		if (hasFocus) {
			tv.setVisibility(View.GONE);
		} else {
			mFill = et.getText().toString().trim();
			if (TextUtils.isEmpty(mFill)) {
				tv.setVisibility(View.VISIBLE);
				tv.setText("可不填");
			}
		}
		return mFill;
	}
	
	/**
	 * Returns false for empty input without changing tv. Otherwise it shows tv with "不合法" when the
	 * pattern does not match, or hides it when it matches.
	 */
	private boolean regex(String con, String regex, String err, TextView tv){		
		boolean flag = true;
		if (!TextUtils.isEmpty(con)) {
			if (!CommonUtil.regexMate(regex, con)) {
				tv.setVisibility(View.VISIBLE);
				tv.setText("不合法");
				flag = false;
			} else {
				tv.setVisibility(View.GONE);
			}
		}else{
			flag = false;
		}
		return flag;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_warranty_skip:
			// Skipping uploads nothing; a non-cancelable loading dialog stays up while the
			// automatic login runs.
			UIHelper.showDialogForLoading(NetWarrantyActivity.this,  
					"正在加载...", false);
			enterLoginUI();
			break;
		case R.id.bt_warranty_comfirm:
			wwnum = et_warranty_wwnum.getText().toString().trim();
			taobaoname = et_warranty_taobaoname.getText().toString().trim();		
			taobaolink = et_warranty_taobaolink.getText().toString().trim();
			if (!TextUtils.isEmpty(taobaolink) && !taobaolink.startsWith("http://") && !taobaolink.startsWith("https://")) {
				taobaolink = "http://" + taobaolink;
			}
			if(ButtonAvoidForceUtils.filter()){
				// getInputStr returns false both when all fields are blank (it has already started
				// the login flow) and when input is invalid, so the upload runs only for three
				// valid fields.
				if(getInputStr()){
					UIHelper.showDialogForLoading(NetWarrantyActivity.this,  
									"正在加载...", false);
					setWarrantyInfo();
				}
			}
			break;
		}
	}
	
	/**
	 * Posts the uid from preferences, the three fields and action "setsqinfo". A network failure
	 * hides the dialog and shows a timeout toast; any response goes to processData.
	 */
	private void setWarrantyInfo(){
		HttpUtils mHttpUtils = new HttpUtils();
		RequestParams mParams = new RequestParams();
		mHttpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
		String mUid = SharedPreferencesUitls.getString(getApplicationContext(), "uid", "");
		mParams.addBodyParameter("uid", mUid);
		mParams.addBodyParameter("wangwang", wwnum);
		mParams.addBodyParameter("taobaoName", taobaoname);
		mParams.addBodyParameter("taobaoUrl", taobaolink);
		mParams.addBodyParameter("at", "setsqinfo");
		mHttpUtils.send(HttpRequest.HttpMethod.POST, "http://agentapi.example/public/user",
				mParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error,
							String msg) {
						UIHelper.hideDialogForLoading();
						ToastUtils.showToast(NetWarrantyActivity.this,
								"连接超时");
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						processData(responseInfo.result);
					}
				});
	}
	
	
	protected void processData(String result) {
		NetWarrantyInfo mInfo = GsonUtils.json2Bean(result, NetWarrantyInfo.class);
		// Code "0" means the server accepted the details; the login flow continues without hiding
		// the dialog. Any other code hides the dialog and shows the server message if there is
		// one.
		if(mInfo.code.equals("0")){
			enterLoginUI();	
		}else{
			UIHelper.hideDialogForLoading();
			if(!TextUtils.isEmpty(mInfo.msg))
				ToastUtils.showToast(NetWarrantyActivity.this,
						mInfo.msg);
		}
	}

	/*
	 * 判断网签页面输入信息是否为空
	 */
	private boolean getInputStr() {
		boolean flag = true;
		// All blank is treated like skip. Some blank shows an error. All filled runs the three
		// format checks and then the blacklist check on the shop name, where a true result rejects
		// the name.
		if (TextUtils.isEmpty(wwnum) && TextUtils.isEmpty(taobaolink) && TextUtils.isEmpty(taobaoname)) {
			enterLoginUI();
			flag = false;
		} else if (TextUtils.isEmpty(wwnum) || TextUtils.isEmpty(taobaolink) || TextUtils.isEmpty(taobaoname)) {
			ToastUtils.showToast(this, "有输入项为空，请重新输入！");
			flag = false;
		} else {
			boolean bWwnum = CommonUtil.checkWangwang(wwnum);		
			boolean bName = regex(taobaoname, "([\u4e00-\u9fa5]{2,32})|([a-zA-Z]{2,32})", "淘宝店铺只能是2-32位的汉字或字母！", tv_warranty_taobaoname);
			boolean bLink = regex(taobaolink, "^(?i)((https?://){0,1}([A-Za-z0-9-_]+).taobao.com)$", "淘宝店铺链接不合法", tv_warranty_taobaolink);	
			if(bName && bWwnum && bLink){
				if(CommonUtil.checkBlackList(taobaoname)){
					flag = false;
					ToastUtils.showToast(this, "淘宝店铺名不合法！");
				}				
			}else{
				ToastUtils.showToast(this, "输入不合法，请重新输入！");
				flag = false;
			}
		}
		return flag;
	}

	
	private void enterLoginUI(){
		// Reuses the mobile and password saved by an earlier login; if either is empty, the user
		// goes to the login screen.
		String phoneNum = SharedPreferencesUitls.getString(this, "mobile", "");
		String pwd = SharedPreferencesUitls.getString(this, "password", "");
		if(TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(pwd)){
			enterLogUI();
		}else{
			testLogin(phoneNum, pwd);
		}
	}
	
	private void testLogin(String phoneNum, String pwd){
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
		// 请求参数交由RequestParams编码
		RequestParams params = new RequestParams();
		params.addBodyParameter("at", "login");
		params.addBodyParameter("account", phoneNum);
		params.addBodyParameter("passwd", pwd);
		params.addBodyParameter("ispasslogin", "1");
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://agentapi.example/public/user",
				params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Any network failure of the login request falls back to the login screen.
				enterLogUI();				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 设置下次的请求时间
				CommonUtil.recordCurrentTime(NetWarrantyActivity.this);
				processLoginData(responseInfo.result);
			}
		});
	}
	
	protected void processLoginData(String result) {
		UserInfo userInfo = GsonUtils.json2Bean(result, UserInfo.class);
		// On code "0", uid and token are stored only when non-empty, and the raw JSON is always
		// stored. The user fields are saved and the main screen opened only when the user object
		// is present; without it, no screen change follows.
		if("0".equals(userInfo.code)){
			//保存管理员的数据
			String uid = userInfo.uid;
			String token = userInfo.token;
			if(!TextUtils.isEmpty(uid)){
				SharedPreferencesUitls.saveString(this, "uid", uid);
			}
			if(!TextUtils.isEmpty(token)){
				SharedPreferencesUitls.saveString(this, "token", token);
			}
			SharedPreferencesUitls.saveString(this, "userinformation", result);
			if(userInfo.user!=null){
				String groupid = userInfo.user.groupid;
				String mobile = userInfo.user.mobile;
				String status = userInfo.user.status;
				String username = userInfo.user.realname;				
				//登录成功后进入主界面
				SharedPreferencesUitls.saveString(this, "groupid", groupid);
				SharedPreferencesUitls.saveString(this, "mobile", mobile);
				SharedPreferencesUitls.saveString(this, "userstatus", status);
				SharedPreferencesUitls.saveString(this, "photousername", username);
				enterMainUI(groupid);
			}
		}else{//返回请重新登录
			enterLogUI();
		}
	}

	/**
	 * groupid goes to MainActivity as an extra; finish() removes this screen from the back stack.
	 */
	private void enterMainUI(String groupid){
		Intent mainIntent = new Intent(this, MainActivity.class);
		mainIntent.putExtra("groupid", groupid);
		startActivity(mainIntent);
		finish();
	}
	
	private void enterLogUI(){
		Intent mIntent = new Intent(this, LoginActivity.class);
		startActivity(mIntent);
		finish();
	}
	
	
	/**
	 * Opens the verification-code screen with the phone number as the "mobile" extra and closes
	 * this screen.
	 */
	private void enterAuthcode(String phone){		
		Intent intent = new Intent(this, Login_AuthcodeActivity.class);
		intent.putExtra("mobile", phone);
		startActivity(intent);
		finish();
	}
}
