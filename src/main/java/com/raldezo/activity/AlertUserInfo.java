/*
 * Edits one profile field chosen by the "code" extra; the launching intent also passes the page
 * title, hints and current value. On confirm the input is trimmed and, depending on the code, goes
 * through an empty check, a sensitive-word check, a format check in condition and, for some codes,
 * a remote uniqueness query. The value is returned to the caller only when every step passes. It
 * goes back through setResult, with the code as the result code and the text under the "info"
 * extra. Any failure shows a toast and leaves the screen open.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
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
import com.raldezo.activity.utils.ButtonAvoidForceUtils;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.bean.ResponseFilter;

public class AlertUserInfo extends Activity implements View.OnClickListener {
	/**
	 * Field codes; each is also the result code handed back to the caller, so the caller can tell
	 * which field was edited.
	 */
	private final int namecode = 12;
	private final int cardcode = 11;
	private final int companycode = 20;
	private final int weixinnamecode = 17;
	private final int weixinnumbercode = 18;
	private final int qqcode = 13;
	private final int mailcode = 10;
	private final int linkcode = 14;
	private final int taobaonamecode = 15;
	private final int wwangwangnumcode = 19;
	private int code;
	@ViewInject(R.id.tv_alert_hint)
	private TextView tv_alert_hint;
	@ViewInject(R.id.tv_alert_true)
	private TextView tv_alert_true;
	@ViewInject(R.id.tv_alertuserinfo_title)
	private TextView tv_alertuserinfo_title;
	@ViewInject(R.id.et_alert_input)
	private EditText et_alert_input;
	/**
	 * Text size in pixels, applied to the input only for linkcode.
	 */
	private static final int TEXTSIZE = 27;
	private String title;
	private String hint;
	/**
	 * Placeholder for the input, set when there is no initial text and again whenever the text is
	 * cleared.
	 */
	private String hine;
	private String str;
	private String key;
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alertuserinfo);
		ExampleApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		title = intent.getStringExtra("title"); // 显示在页面上的标题
		hine = intent.getStringExtra("hine"); // et的hine
		hint = intent.getStringExtra("hint"); // 显示在页面上的提示语
		str = intent.getStringExtra("str"); // et中显示的文字
		// Defaults to 0 when the extra is missing; 0 matches no case in condition or repeatCheck's
		// group, so such input is returned unchecked.
		code = intent.getIntExtra("code", 0);
		initView();
		textChange();
	}

	private void initView() {
		ViewUtils.inject(this);
		tv_alert_hint.setText(hint);
		tv_alertuserinfo_title.setText(title);
		if (!TextUtils.isEmpty(str)) {
			et_alert_input.setText(str);
			et_alert_input.setSelection(str.length());
		} else {
			et_alert_input.setHint(hine);
		}
		if (linkcode == code) {
			et_alert_input.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXTSIZE);
		}
		tv_alert_true.setOnClickListener(this);
	}

	/**
	 * Trimmed input from the last confirm tap; read later by repeatCheck and processRepeatData
	 * when the server replies.
	 */
	private String info;

	@Override
	public void onClick(View v) {
		if (ButtonAvoidForceUtils.filter()) {
			info = et_alert_input.getText().toString().trim();
			if (linkcode == code && !TextUtils.isEmpty(info)
					 && !info.contains("http://") && !info.contains("https://")) {
				info = "http://" + info;
			}
			// Empty input is rejected outright only for these six codes; for other codes an empty
			// string falls through to the later checks.
			if (TextUtils.isEmpty(info)
					&& (code == namecode || code == cardcode
							|| code == weixinnamecode || code == weixinnumbercode
							|| code == qqcode || code == mailcode)) {
				Toast.makeText(this, "有输入项为空，请重新输入！", Toast.LENGTH_SHORT)
						.show();
			}
			else if(code == companycode || code == weixinnamecode || code == namecode || code == taobaonamecode ){
				if( hasSensitiveWord(info) ){
					switch(code){
					case companycode:
						showToast("公司名含有敏感词");
						break;
					case weixinnamecode:
						showToast("微信名含有敏感词");
						break;
					case namecode:
						showToast("姓名含有敏感词");
						break;
					case taobaonamecode:
						showToast("淘宝店铺名含有敏感词");
						break;
					}

					
				} else if (condition()) {
					if (code == qqcode || code == mailcode
							|| code == wwangwangnumcode
							|| code == weixinnumbercode || code == cardcode) {
						repeatCheck();
					} else {
						Intent mIntent = new Intent();
						mIntent.putExtra("info", info);
						setResult(code, mIntent);
						finish();
					}

				}
			}else if (condition()) {
				if (code == qqcode || code == mailcode
						|| code == wwangwangnumcode
						|| code == weixinnumbercode || code == cardcode) {
					repeatCheck();
				} else {
					Intent mIntent = new Intent();
					mIntent.putExtra("info", info);
					setResult(code, mIntent);
					finish();
				}

			}

		}
	}
	
	
	
	/*
	 * 判断敏感词
	 */
	
	public static boolean hasSensitiveWord(String str) {
		
		boolean found = true;
		String[] strs = {
							"广州示例集团",			"广州示例生物科技有限公司", "广州示例网络开发有限公司",	"示例集团",
							"示例生物",					"黛莱美",						"天使之魅", "美颜水",
							"欧蒂芙",						"紓雅",							"纾雅",	"素佳",
							"BB霜",						"总代",					"总 代", "总代理",
							"总经销商",					"全国",							"全国总代"};                                       //敏感词
		
		
		// found is reset to false on each non-matching word and set true with a break on the first
		// match, so the result is true exactly when some listed word occurs in str.
		for( int i = 0 ;i < strs.length ;i++	){
			if( ( str.indexOf(strs[i]) != -1 )  || ((str.equals(strs[i]) ))  ){    
				
				found = true;                            //存在
				break;
				
			}else{
				found = false;										//不存在
			}
		}
		
		
		return found;
	}
	
	
	

	public void repeatCheck() {
		// Maps the field code to the server's key name; from onClick, only the five codes in its
		// uniqueness group reach this method.
		switch (code) {
		case qqcode:
			key = "qq";
			break;
		case mailcode:
			key = "email";
			break;
		
		case wwangwangnumcode:
			key = "wangwang";
			break;
		case weixinnumbercode:
			key = "weixin";
			break;
		case cardcode:
			key = "sfid";
			break;
		
		}
		HttpUtils mHttpUtils = new HttpUtils();
		mHttpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
		// Only the value is encoded; the key comes from the fixed mapping above.
		String url = "http://api.shop.example/public/user?at=exists&key=" + key	+ "&value=" + Uri.encode(info);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showToast("网络异常，请稍后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				processRepeatData(arg0.result);
			}

		});
	}

	protected void processRepeatData(String result) {
		ResponseFilter mFilter = GsonUtils.json2Bean(result,
				ResponseFilter.class);
		// "0" accepts the value and returns it to the caller; the four listed codes each report
		// that the value already exists, and any other code is shown as a format error.
		if (mFilter.code.equals("0")) {
			Intent mIntent = new Intent();
			mIntent.putExtra("info", info);
			setResult(code, mIntent);
			finish();
		}  else if (mFilter.code.equals("40126")) {
			showToast("QQ号已存在");
		} else if (mFilter.code.equals("40127")) {
			showToast("邮箱已存在");
		} else if (mFilter.code.equals("40128")) {
			showToast("身份证已存在");
		} else if (mFilter.code.equals("40129")) {
			showToast("旺旺号已存在");
		} else {
			showToast("输入的内容格式不正确");
		}

	}

	/**
	 * Returns false after a field-specific toast when the input breaks that field's rule; codes
	 * with no case, and any passing input, return true.
	 */
	public boolean condition() {
		switch (code) {
		case namecode: // 姓名
			// The pattern allows 2 to 32 CJK characters or 6 to 32 Latin letters.
			if (!CommonUtil.regexMate("([\u4e00-\u9fa5]{2,32})|([a-zA-Z]{6,32})", info)) {
				showToast("真实姓名不合法");
				return false;
			}
			break;
		case cardcode: // 身份证
			if (!CommonUtil.regexMate("^([1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X))|([A-Z]{1}[0-9]{6}\\(([0-9]{1}|A)\\))|([1-9]{1}[0-9]{6}\\([0-9]{1}\\))|(^[A-Z]{1}[0-9]{8,10})$", info)) {
				showToast("身份证号不合法");
				return false;
			}
			break;
		case weixinnamecode: // 微信名
			// Length is the only rule here: a 51-character name fails, 50 passes.
			if (info.length() > 50) {
				showToast("微信名不合法");
				return false;
			}
			break;
		case weixinnumbercode: // 微信号
			// The pattern needs a leading letter followed by 5 to 19 letters, digits, underscores
			// or hyphens, so 6 to 20 characters in all.
			if (!CommonUtil.regexMate("^(?i)([a-zA-Z][A-Za-z0-9_-]{5,19})$", info)) {
				showToast("微信号不合法");
				return false;
			}
			break;
		case qqcode: // qq
			// This pattern also matches an empty string, but empty input for this code is stopped
			// earlier in onClick.
			if (!CommonUtil.regexMate("^[0-9]*$", info)) {
				showToast("QQ只能是数字");
				return false;
			}
			break;
		case mailcode: // 邮箱
			if (!CommonUtil.regexMate("^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$", info)) {
				showToast("邮箱不合法");
				return false;
			}
			break;
		case wwangwangnumcode: // 旺旺号
			if (!CommonUtil.checkWangwang(info)) {
				showToast("旺旺号不合法");
				return false;
			}
			break;
		case linkcode: // 淘宝店链接
			// The scheme is optional in the pattern, so both raw input and the http prefix added
			// in onClick can match.
			if (!CommonUtil.regexMate("^(?i)((https?://){0,1}([A-Za-z0-9-_]+).taobao.com)$", info)) {
				showToast("淘宝店铺链接不合法");
				return false;
			}
			break;
		case taobaonamecode: // 淘宝店铺
			if (!CommonUtil.regexMate("([\u4e00-\u9fa5]{2,32})|([a-zA-Z]{2,32})", info)) {
				showToast("淘宝店铺只能是2-32位的汉字或字母！");
				return false;
			}
			break;
		case companycode: // 公司
			if (!CommonUtil.regexMate("([\u4e00-\u9fa5]{2,32})|([a-zA-Z]{2,32})", info)) {
				showToast("公司名不合法");
				return false;
			}
			break;
		
		}
		return true;
	}

	private void showToast(String con) {

		Toast.makeText(getApplicationContext(), con, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void textChange() {
		et_alert_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Restores the placeholder whenever the field is cleared, including when the
				// initial text passed in is deleted.
				if (s.length() == 0) {
					et_alert_input.setHint(hine);
				}
			}
		});
	}
}
