/*
 * Collects a user's profile (username, real name, ID card, WeChat name, QQ number, email), checks
 * it, and posts it to the account server. Each field is checked when it loses focus: empty fields
 * get a label, formats are matched by regex, and valid username, ID card, QQ and email values are
 * sent to the server to ask whether they are already taken. The submit button reads every field
 * again, checks them all, and sends one setinfo request. On a success code it opens
 * NetWarrantyActivity and closes itself.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.bean.PersonDatail;
import com.raldezo.bean.ResponseFilter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PersonDetailActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener{
	
	@ViewInject(R.id.et_person_username)
	private EditText et_person_username;
	@ViewInject(R.id.et_person_realname)
	private EditText et_person_realname;
	@ViewInject(R.id.et_person_card)
	private EditText et_person_card;
	@ViewInject(R.id.et_person_weixinname)
	private EditText et_person_weixinname;
	@ViewInject(R.id.et_person_qqnum)
	private EditText et_person_qqnum;
	@ViewInject(R.id.et_person_mail)
	private EditText et_person_mail;
	@ViewInject(R.id.bt_persondetail)
	private Button bt_persondetail;
	
	@ViewInject(R.id.tv_person_username)
	private TextView tv_person_username;
	@ViewInject(R.id.tv_person_realname)
	private TextView tv_person_realname;
	@ViewInject(R.id.tv_person_card)
	private TextView tv_person_card;
	@ViewInject(R.id.tv_person_weixinname)
	private TextView tv_person_weixinname;
	@ViewInject(R.id.tv_person_qqnum)
	private TextView tv_person_qqnum;
	@ViewInject(R.id.tv_person_mail)
	private TextView tv_person_mail;
	@ViewInject(R.id.tv_person_des)
	private TextView tv_person_des;
	
	/**
	 * Last values read from the inputs. Focus handlers set them to null when a field gains focus,
	 * so obtainUserInfo reads all of them again before submitting.
	 */
	private String mUserName;
	private String mName;
	private String mCard;
	private String mWeixinName;
	private String mQQNum;
	private String mMail;
	/**
	 * Stored login id, sent as the uid parameter of the setinfo request.
	 */
	private String mUid;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persondetail);
		ExampleApplication.getInstance().addActivity(this);
		initView();
	}
	
	public void initView(){
		
		// Must run before any listener is attached, because every @ViewInject field is null until
		// injection.
		ViewUtils.inject(this);
		bt_persondetail.setOnClickListener(this);
				
		mUid = SharedPreferencesUitls.getString(getApplicationContext(), "uid", "");
		// With no stored uid the login screen is opened, but this activity is not finished and
		// keeps wiring its listeners, so it stays on the back stack beneath the login screen.
		if (TextUtils.isEmpty(mUid)) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("1", "1");
			startActivity(intent);
		}

		et_person_username.setOnFocusChangeListener(this);
		et_person_realname.setOnFocusChangeListener(this);
		et_person_card.setOnFocusChangeListener(this);
		et_person_mail.setOnFocusChangeListener(this);
		et_person_qqnum.setOnFocusChangeListener(this);
		et_person_weixinname.setOnFocusChangeListener(this);
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Each case reads and checks its field only on focus loss. On focus gain inputListening
		// returns null, TextUtils.isEmpty(null) is true, and no regex or server call runs.
		switch (view.getId()) {
		case R.id.et_person_username:
			boolean isUserName = false;
			mUserName = inputListening(hasFocus, "用户名不能为空", tv_person_username, et_person_username,
					"6-20位字符,支持字母、数字、'-'、'_'组合，首字符需是字母！");
			if (!TextUtils.isEmpty(mUserName)) {
				isUserName = regex(mUserName, "^(?i)([a-zA-Z]{1}[_0-9a-zA-Z-]{5,19})$", "用户名不合法",
						tv_person_username);
			}
			// The server duplicate check runs only for a non-empty value that also passed the
			// format check.
			if (isUserName) {
				preventKeyRepeat("username", mUserName);
			}
			break;
		// Real name and WeChat name are never sent for a duplicate check. The WeChat name gets no
		// format check here either.
		case R.id.et_person_realname:
			mName = inputListening(hasFocus, "真实姓名不能为空", tv_person_realname,
					et_person_realname, "请填写您的真实姓名（纯英文或中文）！");
			if (!TextUtils.isEmpty(mName)) {
				regex(mName, "([\u4e00-\u9fa5]{2,32})|([a-zA-Z]{6,32})", "真实姓名不合法",
						tv_person_realname);
			}
			break;
		case R.id.et_person_card:
			boolean isCard = false;
			mCard = inputListening(hasFocus, "身份证号不能为空", tv_person_card,
					et_person_card, "请填写您的二代身份证（支持大陆港澳台）！");
			if (!TextUtils.isEmpty(mCard)) {
				isCard = regex(mCard,
						"^([1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X))|([A-Z]{1}[0-9]{6}\\(([0-9]{1}|A)\\))|([1-9]{1}[0-9]{6}\\([0-9]{1}\\))|(^[A-Z]{1}[0-9]{8,10})$",
						"身份证号不合法", tv_person_card);
			}
			if (isCard) {
				preventKeyRepeat("sfid", mCard);
			}
			break;
		case R.id.et_person_weixinname:
			mWeixinName = inputListening(hasFocus, "微信名不能为空", tv_person_weixinname,
					et_person_weixinname, "请填写您使用的微信名！");
			break;
		case R.id.et_person_qqnum:
			boolean isQQNum = false;
			mQQNum = inputListening(hasFocus, "qq账号不能为空", tv_person_qqnum,
					et_person_qqnum, "请填写您的常用QQ号码！");
			if (!TextUtils.isEmpty(mQQNum)) {
				isQQNum = regex(mQQNum, "^[0-9]*$", "QQ只能是数字",
						tv_person_qqnum);
			}
			if (isQQNum) {
				preventKeyRepeat("qq", mQQNum);
			}
			break;
		case R.id.et_person_mail:
			boolean isMail = false;
			mMail = inputListening(hasFocus, "邮箱不能为空", tv_person_mail,
					et_person_mail, "请填写您的常用邮箱！");
			if (!TextUtils.isEmpty(mMail)) {
				isMail = regex(mMail, "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$", "邮箱不合法",
						tv_person_mail);
			}
			if (isMail) {
				preventKeyRepeat("email", mMail);
			}
			break;
		}
	}
	
	/**
	 * Asks the server whether the value already exists under the given key (username, sfid, qq or
	 * email). A new HttpUtils is built for each call. Each request runs on its own, so quick focus
	 * changes can leave several requests in flight.
	 */
	private void preventKeyRepeat(String key, String value) {
		HttpUtils xUtils = new HttpUtils();
		xUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
		xUtils.send(HttpRequest.HttpMethod.GET, "http://agentapi.example/public/user?at=exists&key=" + key + "&value=" + encode(value), new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// The reply is reported only as a toast. It does not feed into obtainUserInfo, so
				// a taken value does not block submitting.
				processRepeatData(info.result);
			}
		});
	}
	
	/**
	 * URL 编码查询参数，防止输入内容改写请求中的其他参数
	 */
	private static String encode(String value) {
		// A null value stays null instead of being encoded.
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	protected void processRepeatData(String result) {
		
		ResponseFilter mFilter = GsonUtils.json2Bean(result, ResponseFilter.class);
		// Only a code other than "0" gets a toast, which shows the server's message. The code "0"
		// passes silently.
		if (!mFilter.code.equals("0")) {
			showToast(mFilter.msg);
		}
		
	}

	/**
	 * 正则校验输入内容，不合法时显示提示
	 */
	private boolean regex(String con, String reg, String tip, TextView view) {
		
		// Returns false both for a mismatch and for empty input. An empty value leaves the label's
		// visibility as it was.
		boolean isValid = true;
		if (!TextUtils.isEmpty(con)) {
			if (!CommonUtil.regexMate(reg, con)) {
				view.setVisibility(View.VISIBLE);
				view.setText("不合法");
				isValid = false;
			} else {
				// A match hides the label, which clears an error left by an earlier check.
				view.setVisibility(View.GONE);
			}
		} else {
			isValid = false;
		}
		return isValid;
	}
	
	/**
	 * Handles one focus change for one field. Gaining focus hides the field's error label and
	 * shows the hint des in tv_person_des, then returns null. Losing focus restores the general
	 * hint and returns the trimmed text. For example, input of three spaces trims to "", so the
	 * label is set and shown and "" is returned.
	 */
	private String inputListening(boolean hasFocus, String con, TextView view, EditText et, String des) {
		
		String mFill = null;
		if (hasFocus) {
			view.setVisibility(View.GONE);
			tv_person_des.setText(des);
		} else {
			tv_person_des.setText("请完整填写个人信息，有利于快速审核通过。");
			mFill = et.getText().toString().trim();
			if (TextUtils.isEmpty(mFill)) {
				view.setText("必填");
				view.setVisibility(View.VISIBLE);
			}
		}
		return mFill;
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.bt_persondetail:
				// The button is disabled before checking so repeated taps cannot send duplicate
				// requests. It is enabled again on a failed check, on a network failure, or after
				// processDate handles the reply.
				bt_persondetail.setClickable(false);
				if (obtainUserInfo()) {
					setPersonInfo();
				} else {
					bt_persondetail.setClickable(true);
				}
				break;
		}
		
	}
	
	/**
	 * All seven values are URL-encoded into the query string of the POST, and no body parameters
	 * are added.
	 */
	private void setPersonInfo() {
		HttpUtils mHttpUtils = new HttpUtils();
		mHttpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
		mHttpUtils.send(HttpRequest.HttpMethod.POST,
				"https://agentapi.example/public/user?at=setinfo&" + "userName=" + encode(mUserName) + "&trueName=" + encode(mName)
						+ "&email=" + encode(mMail) + "&identityCard=" + encode(mCard)
						+ "&weixinName=" + encode(mWeixinName) + "&uid=" + encode(mUid)
						+ "&qq=" + encode(mQQNum),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						showToast("连接超时");
						bt_persondetail.setClickable(true);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						processDate(info.result);
					}
				});
	}

	/**
	 * After a success code, enterNextUI has already called finish(), but the button is still
	 * enabled again for every outcome. A failure reply with an empty msg shows no toast.
	 */
	protected void processDate(String result) {
		PersonDatail mPersonDatail = GsonUtils.json2Bean(result, PersonDatail.class);
		if (mPersonDatail.code.equals("0")) {
			enterNextUI();
		} else {
			if (!TextUtils.isEmpty(mPersonDatail.msg)) {
				showToast(mPersonDatail.msg);
			}
		}
		bt_persondetail.setClickable(true);
	}
	
	/**
	 * Returns true only when all six fields are non-empty, the WeChat name passes the blacklist
	 * check, and the five regex checks pass.
	 */
	private boolean obtainUserInfo() {
		boolean isCorrect = false;
		// Reads every field fresh, because a field still focused when the button is tapped has not
		// had a focus-loss event to store its value.
		mCard = et_person_card.getText().toString().trim();
		mMail = et_person_mail.getText().toString().trim();
		mName = et_person_realname.getText().toString().trim();
		mQQNum = et_person_qqnum.getText().toString().trim();
		mUserName = et_person_username.getText().toString().trim();
		mWeixinName = et_person_weixinname.getText().toString().trim();
		
		if (TextUtils.isEmpty(mCard) || TextUtils.isEmpty(mMail)
				|| TextUtils.isEmpty(mName) || TextUtils.isEmpty(mQQNum)
				|| TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mWeixinName)) {
			showToast("有输入项为空，请重新输入！");
		} else if (CommonUtil.checkBlackList(mWeixinName)) {
			showToast("微信名包含敏感词！");
		} else {
			// Each check is assigned separately instead of joined with &&, so all five run and
			// every invalid field shows its label at once.
			boolean bUsername, bMail, bCard, bName, bQQ;
			bUsername = regex(mUserName, "^(?i)([a-zA-Z]{1}[_0-9a-zA-Z-]{5,19})$", "用户名不合法",
					tv_person_username);
			bMail = regex(mMail, "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$", "邮箱不合法",
					tv_person_mail);
			bCard = regex(mCard,
					"^([1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X))|([A-Z]{1}[0-9]{6}\\(([0-9]{1}|A)\\))|([1-9]{1}[0-9]{6}\\([0-9]{1}\\))|(^[A-Z]{1}[0-9]{8,10})$",
					"身份证号不合法", tv_person_card);
			bName = regex(mName, "([\u4e00-\u9fa5]{2,32})|([a-zA-Z]{6,32})", "真实姓名不合法",
					tv_person_realname);
			bQQ = regex(mQQNum, "^[0-9]*$", "QQ只能是数字",
					tv_person_qqnum);
			if (bCard && bMail && bUsername && bName && bQQ) {
				isCorrect = true;
			} else {
				showToast("输入不合法，请重新输入！");
			}
		}
		return isCorrect;
	}
	
	private void showToast(String con) {
		Toast.makeText(this, con, Toast.LENGTH_SHORT).show();
	}
	
	private void enterNextUI() {
		Intent mIntent = new Intent(this, NetWarrantyActivity.class);
		startActivity(mIntent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the login screen and finishes this activity instead of returning to the
        // previous screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        	Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			return true;
       }
     return super.onKeyDown(keyCode, event);
	}
}
