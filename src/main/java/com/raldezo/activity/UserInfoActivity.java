/*
 * Shows the signed-in user's profile, which is stored as JSON in shared preferences, and lets the
 * user edit it and post the changes to the agency user endpoint. processUserInfo parses the stored
 * record into userInfo, savedUserInfo and one String field per value, and initCommnInfo copies
 * those fields onto the screen. The edit button switches between view and edit mode by its text.
 * In edit mode each row opens AlertUserInfo, and onActivityResult writes the returned value to the
 * row, to userInfo and to the matching field. Saving checks for changes with is_alertDate,
 * validates and sends in submitData, and processData stores the server's status and the edited
 * record on success.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.raldezo.activity.defineview.CircleImageView;
import com.raldezo.activity.defineview.ComfigDialog;
import com.raldezo.activity.defineview.ObservableScrollView;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.DialogShow;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.ResponseCodeFilterHandle;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.bean.AlertUserInfoBean;
import com.raldezo.bean.UserInfo;

import java.io.File;

/**
 * Activity that is also the only click listener for the edit button, the cancel text and every
 * editable row; onClick tells them apart by view id.
 */
public class UserInfoActivity extends Activity implements OnClickListener {

	@ViewInject(R.id.rl_userinfo_photo)
	private RelativeLayout rl_userinfo_photo;
	@ViewInject(R.id.tv_userinfo_accredit)
	private TextView tv_userinfo_accredit;
	@ViewInject(R.id.tv_userinfo_registertime)
	private TextView tv_userinfo_registertime;
	@ViewInject(R.id.tv_userinfo_invitecode)
	private TextView tv_userinfo_invitecode;
	@ViewInject(R.id.tv_old_userweixin)
	private ImageView tv_old_userweixin;

	/**
	 * Both are parsed from the same stored string. userInfo takes each edit in onActivityResult
	 * and is persisted after a successful save. savedUserInfo is never written here, so it holds the
	 * stored values that is_alertDate compares against.
	 */
	private UserInfo userInfo;
	private UserInfo savedUserInfo;

	@ViewInject(R.id.tv_userinfo_edit)
	private TextView tv_userinfo_edit;
	@ViewInject(R.id.sv_userinfo_info)
	private ObservableScrollView sv_userinfo_info;
	@ViewInject(R.id.iv_userinfo_photo)
	private CircleImageView iv_userinfo_photo;
	@ViewInject(R.id.iv_userinfo_status)
	private ImageView iv_userinfo_status;

	@ViewInject(R.id.iv_userinfo_mail_arrow)
	private ImageView iv_userinfo_mail_arrow;
	@ViewInject(R.id.iv_userinfo_card_arrow)
	private ImageView iv_userinfo_card_arrow;
	@ViewInject(R.id.iv_userinfo_companyname_arrow)
	private ImageView iv_userinfo_companyname_arrow;
	@ViewInject(R.id.iv_userinfo_personname_arrow)
	private ImageView iv_userinfo_personname_arrow;
	@ViewInject(R.id.iv_userinfo_qq_arrow)
	private ImageView iv_userinfo_qq_arrow;
	@ViewInject(R.id.iv_userinfo_taobaolink_arrow)
	private ImageView iv_userinfo_taobaolink_arrow;
	@ViewInject(R.id.iv_userinfo_taobaoname_arrow)
	private ImageView iv_userinfo_taobaoname_arrow;
	@ViewInject(R.id.iv_userinfo_weixinname_arrow)
	private ImageView iv_userinfo_weixinname_arrow;
	@ViewInject(R.id.iv_userinfo_weixinnum_arrow)
	private ImageView iv_userinfo_weixinnum_arrow;
	@ViewInject(R.id.iv_userinfo_wwnum_arrow)
	private ImageView iv_userinfo_wwnum_arrow;

	@ViewInject(R.id.tv_userinfo_canal)
	private TextView tv_userinfo_canal;

	@ViewInject(R.id.rl_username)
	private RelativeLayout rl_username;
	@ViewInject(R.id.rl_personname)
	private RelativeLayout rl_personname;
	@ViewInject(R.id.rl_identity_card)
	private RelativeLayout rl_identity_card;
	@ViewInject(R.id.rl_companyname)
	private RelativeLayout rl_companyname;
	@ViewInject(R.id.rl_weixinname)
	private RelativeLayout rl_weixinname;
	@ViewInject(R.id.rl_weixinnumber)
	private RelativeLayout rl_weixinnumber;
	@ViewInject(R.id.rl_qqnumber)
	private RelativeLayout rl_qqnumber;
	@ViewInject(R.id.rl_email)
	private RelativeLayout rl_email;
	@ViewInject(R.id.rl_wwangwangnum)
	private RelativeLayout rl_wwangwangnum;
	@ViewInject(R.id.rl_taobaoname)
	private RelativeLayout rl_taobaoname;
	@ViewInject(R.id.rl_taobao_link)
	private RelativeLayout rl_taobao_link;
	@ViewInject(R.id.rl_auth_number)
	private RelativeLayout rl_auth_number;

	@ViewInject(R.id.tv_userinfo_username)
	private TextView userinfo_username;
	@ViewInject(R.id.userinfo_personname_con)
	private TextView userinfo_personname;
	@ViewInject(R.id.tv_userinfo_identity_card)
	private TextView userinfo_identity_card;
	@ViewInject(R.id.tv_userinfo_companyname_con)
	private TextView userinfo_companyname;
	@ViewInject(R.id.tv_userinfo_qqnum)
	private TextView userinfo_qqnum;
	@ViewInject(R.id.tv_userinfo_weixinname)
	private TextView userinfo_weixinname;
	@ViewInject(R.id.tv_userinfo_weixinnum)
	private TextView userinfo_weixinnum;
	@ViewInject(R.id.tv_userinfo_email)
	private TextView userinfo_email;
	@ViewInject(R.id.tv_userinfo_wwangwangnum)
	private TextView userinfo_wwangwangnum;
	@ViewInject(R.id.tv_userinfo_taobaoname)
	private TextView userinfo_taobaoname;
	@ViewInject(R.id.tv_userinfo_taobao_link)
	private TextView userinfo_taobao_link;
	@ViewInject(R.id.tv_userinfo_phonenumber)
	private TextView userinfo_phonenumber;

	/**
	 * Working copy of the profile values. processUserInfo fills it, onActivityResult updates it
	 * and submitData reads it for the request body, so it must stay in step with userInfo.
	 */
	private String username;
	private String realname;
	private String mobile;
	private String sfid;
	private String companyname;
	private String weixin_name;
	private String weixin;
	private String qq;
	private String email;
	private String wangwang;
	private String taobao_name;
	private String web_url;
	/**
	 * The edit button's text doubles as the mode flag. onClick compares it with edit to choose
	 * between entering edit mode and saving, so these strings must match what is set on the
	 * button.
	 */
	private String edit = "编辑";
	private String save = "保存";
	/**
	 * Read from preferences in initDate and replaced by the server value in processData.
	 */
	private String status;// 账号的状态
	private String code;// 邀请码
	private String shouquan;// 授权号
	private String createtime;// 注册时间
	/**
	 * Only used to decide whether the WeChat number row can be edited; see setItemOnClick and
	 * setJianTouVisible.
	 */
	private String oldweixin;

	/**
	 * These codes are passed to AlertUserInfo in the "code" extra and matched against resultCode
	 * in onActivityResult. None of them equals RESULT_CANCELED (0) or RESULT_OK (-1), so a plain
	 * cancel from that screen changes nothing.
	 */
	private final int mailcode = 10;
	private final int cardcode = 11;
	private final int companycode = 20;
	private final int namecode = 12;
	private final int qqcode = 13;
	private final int linkcode = 14;
	private final int taobaonamecode = 15;
	private final int usernamecode = 16;
	private final int weixinnamecode = 17;
	private final int weixinnumbercode = 18;
	private final int wwangwangnumcode = 19;
	/**
	 * True while the page is in edit mode; onBackPressed reads it to leave edit mode instead of
	 * finishing.
	 */
	private boolean isCancel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		ExampleApplication.getInstance().addActivity(this);
		// initView must run first: it injects the views and parses the profile fields that
		// initDate then puts on screen.
		initView();
		initDate();
	}

	private void initView() {
		// Injection has to come before setPhoto and processUserInfo's callers, which all touch the
		// bound views.
		ViewUtils.inject(this);
		setPhoto();
		processUserInfo();
	}

	private void initDate() {
		status = SharedPreferencesUitls.getString(UserInfoActivity.this,
				"userstatus", "");
		// For status "0", "2" or "7" the edit button is hidden and gets no listener, so the
		// profile is read-only. Any other value, including the empty default, enables editing.
		if (status.equals("0")) {// 审核中
			tv_userinfo_edit.setVisibility(View.GONE);
		} else if (status.equals("2")) {// 冻结
			tv_userinfo_edit.setVisibility(View.GONE);
		} else if (status.equals("7")) {// 暂停
			tv_userinfo_edit.setVisibility(View.GONE);
		} else {
			tv_userinfo_edit.setOnClickListener(this);
		}
		initCommnInfo();
	}

	/**
	 * 更新UserInfo数据
	 * 
	 */
	public void processUserInfo() {
		// Parses the stored record twice so that edits made to userInfo never reach savedUserInfo.
		// If nothing is stored, both objects and the String fields keep what they held before. If
		// user is null, the objects are replaced but the fields are kept. Cancel, back and
		// processData call this again to discard unsaved edits.
		String userInfoStr = SharedPreferencesUitls
				.getString(this, "userinformation", "");
		if (!TextUtils.isEmpty(userInfoStr)) {
			userInfo = GsonUtils.json2Bean(userInfoStr, UserInfo.class);
			savedUserInfo = GsonUtils.json2Bean(userInfoStr, UserInfo.class);
			if (userInfo.user != null) {
				username = userInfo.user.username;
				realname = userInfo.user.realname;
				mobile = userInfo.user.mobile;
				sfid = userInfo.user.sfid;
				companyname = userInfo.user.company_name;
				weixin_name = userInfo.user.weixin_name;
				weixin = userInfo.user.weixin;
				qq = userInfo.user.qq;
				email = userInfo.user.email;
				wangwang = userInfo.user.wangwang;
				taobao_name = userInfo.user.taobao_name;
				web_url = userInfo.user.web_url;
				code = userInfo.user.code;
				shouquan = userInfo.user.shouquan;
				createtime = userInfo.user.createtime;
				oldweixin = userInfo.user.oldweixin;
			}
		}
	}

	/**
	 * 初始化个人资料
	 * 
	 */
	public void initCommnInfo() {

		// Copies the String fields, not userInfo, onto the screen, so callers must refresh those
		// fields first, as processUserInfo does.
		userinfo_username.setText(username);
		userinfo_personname.setText(realname);
		userinfo_phonenumber.setText(mobile);
		userinfo_identity_card.setText(sfid);
		userinfo_companyname.setText(companyname);
		userinfo_weixinname.setText(weixin_name);
		// The pattern accepts a letter followed by 5 to 19 letters, digits, underscores or
		// hyphens, 6 to 20 characters in all. "wx_abc1" matches and hides the marker; "1abcde"
		// starts with a digit and shows it.
		if (!CommonUtil
				.regexMate(
						"^(?i)([a-zA-Z][A-Za-z0-9_-]{5,19})$",
						weixin))
			tv_old_userweixin.setVisibility(View.VISIBLE);
		else
			tv_old_userweixin.setVisibility(View.GONE);
		userinfo_weixinnum.setText(weixin);
		userinfo_qqnum.setText(qq);
		userinfo_email.setText(email);
		userinfo_wwangwangnum.setText(wangwang);
		userinfo_taobaoname.setText(taobao_name);
		userinfo_taobao_link.setText(web_url);
		tv_userinfo_invitecode.setText(code);//邀请码
		tv_userinfo_accredit.setText(shouquan);//授权号
		tv_userinfo_registertime.setText(createtime);//注册时间
		// A status that is not an integer, such as the empty default, leaves stat at -1. That
		// matches no case, so the status icon and the authorization-number row keep their layout
		// defaults.
		int stat = -1;
		try {
			stat = Integer.parseInt(status);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		switch (stat) {
		// Statuses 0, 10 and 6 hide the authorization-number row, while 1, 2 and 7 only change the
		// icon. Statuses 10 and 6 still allow editing, because initDate only blocks 0, 2 and 7.
		case 0:// 审核中
			rl_auth_number.setVisibility(View.GONE);
			iv_userinfo_status.setImageResource(R.drawable.status_wait);
			break;
		case 1:
			iv_userinfo_status.setImageResource(R.drawable.status_audited);
			break;
		case 10:
			rl_auth_number.setVisibility(View.GONE);
			iv_userinfo_status.setImageResource(R.drawable.status_register);
			break;
		case 2:
			iv_userinfo_status.setImageResource(R.drawable.status_freeze);
			break;
		case 6:
			rl_auth_number.setVisibility(View.GONE);
			iv_userinfo_status.setImageResource(R.drawable.status_notpass);
			break;
		case 7:
			iv_userinfo_status.setImageResource(R.drawable.status_suspend);
			break;
		}
	}

	/**
	 * 设置user头像
	 */
	private void setPhoto() {
		// The photo is read from app-private storage under a name built from uid; for example, uid
		// "1024" gives filesDir + "/temp_photo_1024". If the file is missing or cannot be decoded,
		// the layout's own image stays.
		String uid = SharedPreferencesUitls.getString(this, "uid", "");
		String path = getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/" + "temp_photo" + "_" + uid;
		File file = new File(path);
		if (file.exists()) {
			Bitmap appBitmap = BitmapFactory.decodeFile(path);
			if (appBitmap != null) {
				iv_userinfo_photo.setImageBitmap(appBitmap);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A dialog is built on every click, but only the edit-button branch shows it.
		final ComfigDialog comfigDialog = new ComfigDialog(this);
		switch (v.getId()) {
		case R.id.tv_userinfo_edit:
			// This blocks a second tap while a dialog or request is pending. Each dialog cancel
			// turns it back on; the save paths leave that to submitData and the request callbacks.
			tv_userinfo_edit.setClickable(false);
			// When the button reads edit, a confirmation dialog comes first. Confirming shows the
			// arrows, relabels the button save and turns on row clicks.
			if (tv_userinfo_edit.getText().toString().equals(edit)) {
				TextView tv = comfigDialog.alertDialog(R.drawable.logout_back,
						"修改后进入待审，审核通过后才有操作权限");
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						tv_userinfo_edit.setClickable(true);
						comfigDialog.dismiss();
						setJianTouVisible(true);
						tv_userinfo_edit.setText(save);
						// Rows become clickable and get this activity as their listener. Listeners
						// are never removed, so after leaving edit mode only setItemClick(false)
						// stops row taps.
						setItemClick(true);
						setItemOnClick();
						isCancel = true;
					}
				});
				TextView cancel = comfigDialog.cancelTextView();
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						tv_userinfo_edit.setClickable(true);
						comfigDialog.dismiss();
					}
				});
			} else {
				// When the button reads save, the three shop fields are read from the screen; they
				// must be filled all together or not at all.
				String wangwang = getContentText(userinfo_wwangwangnum);
				String taobao_name = getContentText(userinfo_taobaoname);
				String web_url = getContentText(userinfo_taobao_link);
				boolean isalertnet = false;
				if (!TextUtils.isEmpty(wangwang)) {
					isalertnet = true;
				}
				if (!TextUtils.isEmpty(taobao_name)) {
					isalertnet = true;
				}
				if (!TextUtils.isEmpty(web_url)) {
					isalertnet = true;
				}
				// The change check runs first. With nothing changed the page just returns to view
				// mode, with no request and no shop-field check. For example, a displayed "Li "
				// against a stored "Li" counts as unchanged, because both sides are trimmed.
				if (!is_alertDate()) {
					setJianTouVisible(false);
					tv_userinfo_edit.setText(edit);
					setItemClick(false);
					Toast.makeText(this, "资料没有修改，无需保存！", Toast.LENGTH_SHORT).show();
					tv_userinfo_edit.setClickable(true);
					isCancel = false;
				} else {
					if (isalertnet) {
						// Some but not all shop fields are filled, for example only wangwang: the
						// rule dialog is shown and nothing is sent.
						if (TextUtils.isEmpty(wangwang)
								|| TextUtils.isEmpty(taobao_name)
								|| TextUtils.isEmpty(web_url)) {
							final ComfigDialog comfigDialog1 = new ComfigDialog(
									this);
							TextView tv = comfigDialog1.alertDialog(
									R.drawable.logout_back,
									"若已经填写授权信息，必须填写完整才能进行保存（旺旺号，淘宝店铺名，淘宝店铺链接）。");
							tv.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Confirming leaves edit mode and clears the three shop
									// values on screen, in the fields and in userInfo.
									tv_userinfo_edit.setClickable(true);
									comfigDialog1.dismiss();
									setJianTouVisible(false);
									tv_userinfo_edit.setText(edit);
									setItemClick(false);
									isCancel = false;
									userinfo_wwangwangnum.setText("");
									userinfo_taobaoname.setText("");
									userinfo_taobao_link.setText("");
									UserInfoActivity.this.wangwang = "";
									UserInfoActivity.this.taobao_name = "";
									UserInfoActivity.this.web_url = "";
									userInfo.user.wangwang = "";
									userInfo.user.taobao_name = "";
									userInfo.user.web_url = "";
								}
							});
							TextView cancel = comfigDialog1.cancelTextView();
							cancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									tv_userinfo_edit.setClickable(true);
									comfigDialog1.dismiss();
								}
							});
						} else {
							// All three shop fields are filled. Confirming leaves edit mode and
							// then calls submitData, which validates and sends.
							TextView tv = comfigDialog.alertDialog(
									R.drawable.logout_back, "是否保存修改的信息");
							tv.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The button stays unclickable here; submitData, processData
									// or onFailure turns it back on.
									comfigDialog.dismiss();
									setJianTouVisible(false);
									tv_userinfo_edit.setText(edit);
									setItemClick(false);
									isCancel = false;
									submitData();
								}
							});
							TextView cancel = comfigDialog.cancelTextView();
							cancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									tv_userinfo_edit.setClickable(true);
									comfigDialog.dismiss();
								}
							});
						}
					} else {
						// No shop field is filled: this takes the same confirmation and save path
						// as the complete case.
						TextView tv = comfigDialog.alertDialog(
								R.drawable.logout_back, "是否保存修改的信息");
						tv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								comfigDialog.dismiss();
								setJianTouVisible(false);
								tv_userinfo_edit.setText(edit);
								setItemClick(false);
								isCancel = false;
								submitData();
							}
						});
						TextView cancel = comfigDialog.cancelTextView();
						cancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								tv_userinfo_edit.setClickable(true);
								comfigDialog.dismiss();
							}
						});
					}

				}

			}
			break;
		case R.id.tv_userinfo_canal:
			// Cancel discards edits by re-reading the stored record, which overwrites userInfo and
			// the String fields, and then redraws the page.
			setJianTouVisible(false);
			tv_userinfo_edit.setText(edit);
			setItemClick(false);
			isCancel = false;
			processUserInfo();
			initCommnInfo();
			break;
		case R.id.rl_personname:
			// Each row opens AlertUserInfo with the current trimmed text, a title, two hint lines
			// and the row's result code; the new value comes back through onActivityResult.
			enterAlertUI(userinfo_personname, "修改姓名",
					"请输入您的中文名", "使用真实姓名让人更快的找到联系你", namecode);
			break;
		case R.id.rl_identity_card:
			enterAlertUI(userinfo_identity_card, "修改身份证号码",
					"请输入未被注册的有效身份证号", "请填写您的真实身份证",
					cardcode);
			break;
		case R.id.rl_companyname:
			enterAlertUI(userinfo_companyname, "修改公司名称",
					"2-25位中文或英文，不能混合", "请填写您的公司名", companycode);
			break;
		case R.id.rl_weixinname:
			enterAlertUI(userinfo_weixinname, "修改微信名",
					"请输入长度50位以内的微信名", "请填写当前微信名", weixinnamecode);
			break;
		case R.id.rl_weixinnumber:
			enterAlertUI(userinfo_weixinnum, "修改微信号",
					"请输入6-20位未被注册的微信号", "微信号设置好后，不能再做更改。",
					weixinnumbercode);
			break;
		case R.id.rl_qqnumber:
			enterAlertUI(userinfo_qqnum, "修改联系QQ",
					"请输入5-12位未被注册的QQ号码", "请填写您的QQ工作号", qqcode);
			break;
		case R.id.rl_email:
			enterAlertUI(userinfo_email, "修改联系邮箱",
					"请输入未被注册的有效邮箱地址", "请填写您常用的邮箱", mailcode);
			break;
		case R.id.rl_wwangwangnum:
			enterAlertUI(userinfo_wwangwangnum, "修改旺旺号",
					"请输入未被注册的旺旺号", "请填写真实旺旺号，方便官方授权认证。",
					wwangwangnumcode);
			break;
		case R.id.rl_taobaoname:
			enterAlertUI(userinfo_taobaoname, "修改淘宝店铺名",
					"请输入长度为3-30位的淘宝店铺名", "请填写真实淘宝店铺名，方便官方授权认证。",
					taobaonamecode);
			break;
		case R.id.rl_taobao_link:
			enterAlertUI(userinfo_taobao_link, "修改淘宝店铺链接 ",
					"未被注册的淘宝店铺网址,格式：http://xxxx.taobao.com",
					"请填写真实淘宝店铺链接，方便官方授权认证。", linkcode);
			break;
		}
	}

	/**
	 * 保存个人信息，提交
	 */
	public void submitData() {
		// Both token and uid must be stored; otherwise only the login toast shows.
		String token = SharedPreferencesUitls.getString(this, "token", "");
		String uid = SharedPreferencesUitls.getString(this, "uid", "");
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
			// The button is made clickable before validation so that a failed check leaves it
			// usable; it is turned off again just before the request.
			tv_userinfo_edit.setClickable(true);
			// Required fields are checked in this order and only the first empty one is reported.
			// For example, an empty sfid and an empty qq show only the ID card toast. The values
			// come from the String fields, not from the screen.
			if (TextUtils.isEmpty(sfid)) {
				Toast.makeText(this, "身份证不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(realname)) {
				Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(weixin)) {
				Toast.makeText(this, "微信号不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(weixin_name)) {
				Toast.makeText(this, "微信名不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(qq)) {
				Toast.makeText(this, "QQ不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(email)) {
				Toast.makeText(this, "邮箱地址不能为空", Toast.LENGTH_SHORT).show();
			} else {
				tv_userinfo_edit.setClickable(false);
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.configUserAgent(CommonUtil
						.getUserAgentDate(UserInfoActivity.this));
				RequestParams params = new RequestParams();
				params.addBodyParameter("at", "editinfo");
				params.addBodyParameter("token", token);// 用户验证
				params.addBodyParameter("uid", uid);// 账号
				params.addBodyParameter("trueName", realname);// 真实姓名
				params.addBodyParameter("identityCard", sfid);// 身份证号
				params.addBodyParameter("weixin", weixin);// 微信账号
				params.addBodyParameter("weixinName", weixin_name);// 微信昵称
				params.addBodyParameter("qq", qq);// qq号码
				params.addBodyParameter("email", email);// 邮箱地址
				// Optional values go into the body only when they are non-empty; isalertnet
				// records whether any shop value was added.
				boolean isalertnet = false;
				if (!TextUtils.isEmpty(companyname)) {
					params.addBodyParameter("company", companyname);// 公司名 （非必填）
				}
				if (!TextUtils.isEmpty(wangwang)) {
					params.addBodyParameter("wangwang", wangwang);// 旺旺号（非必填）
					isalertnet = true;
				}
				if (!TextUtils.isEmpty(taobao_name)) {
					params.addBodyParameter("taobaoName", taobao_name);// 淘宝店铺名称
																		// （非必填）
					isalertnet = true;
				}
				if (!TextUtils.isEmpty(web_url)) {
					params.addBodyParameter("taobaoUrl", web_url);// 淘宝店铺首页地址（非必填）
					isalertnet = true;
				}
				// Same all-or-nothing rule as in onClick, checked here on the fields. If it fails,
				// only a dialog shows and no request is sent; confirming clears the three shop
				// rows on screen, while the fields and userInfo keep their values.
				if (isalertnet) {
					if (TextUtils.isEmpty(wangwang)
							|| TextUtils.isEmpty(taobao_name)
							|| TextUtils.isEmpty(web_url)) {
						final DialogShow dialogShow = new DialogShow(this);
						TextView tv = dialogShow
								.alertDialog(R.drawable.logout_back,
										"若已经填写授权信息，必须填写完整才能进行保存（旺旺号，淘宝店铺名，淘宝店铺链接）。");
						tv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogShow.dismiss();
								userinfo_wwangwangnum.setText("");
								userinfo_taobaoname.setText("");
								userinfo_taobao_link.setText("");
							}
						});
					} else {
						// touid carries the same uid as the account being edited.
						params.addBodyParameter("touid", uid);// 修改人uid
						// POSTs the body to the user endpoint. On failure the button is re-enabled
						// and a toast shows; on success the call time is recorded and the raw body
						// goes to processData.
						httpUtils
								.send(HttpRequest.HttpMethod.POST,
										"https://agentapi.example/agency/user",
										params,
										new RequestCallBack<String>() {
											@Override
											public void onFailure(
													HttpException arg0,
													String arg1) {
												tv_userinfo_edit
														.setClickable(true);
												Toast.makeText(
														UserInfoActivity.this,
														"请求失败",
														Toast.LENGTH_SHORT)
														.show();
											}

											@Override
											public void onSuccess(
													ResponseInfo<String> arg0) {
												CommonUtil
														.recordCurrentTime(UserInfoActivity.this);// 保存访问接口的最后时间
												processData(arg0.result);
											}
										});
					}
				} else {
					// No shop values were given: this sends the same request without them.
					params.addBodyParameter("touid", uid);// 修改人uid
					httpUtils.send(HttpRequest.HttpMethod.POST,
							"https://agentapi.example/agency/user", params,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									tv_userinfo_edit.setClickable(true);
									Toast.makeText(UserInfoActivity.this,
											"请求失败", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> arg0) {
									CommonUtil
											.recordCurrentTime(UserInfoActivity.this);// 保存访问接口的最后时间
									processData(arg0.result);
								}
							});
				}
			}
		} else {
			Toast.makeText(this, "您还没有登录，请登录后进行此操作", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Handles the save response, with ResponseCodeFilterHandle.ResponseCodeHandle deciding
	 * success. On success the returned status and the edited userInfo are written to preferences,
	 * so the edits become the stored record. On failure the response code chooses a toast.
	 */
	public void processData(String result) {
		AlertUserInfoBean alert = GsonUtils
				.json2Bean(result, AlertUserInfoBean.class);
		// The code is read before the filter so that the failure branch can match it.
		String code = alert.code;
		if (ResponseCodeFilterHandle.ResponseCodeHandle(UserInfoActivity.this,
				result)) {
			status = alert.status;
			// The status is copied into the record before it is serialized, so the stored JSON and
			// "userstatus" agree.
			userInfo.user.status = status;// 更新status
			SharedPreferencesUitls.saveString(this, "userstatus", status);
			String userInfomation = GsonUtils.bean2Json(userInfo);
			SharedPreferencesUitls.saveString(this, "userinformation",
					userInfomation);
			Toast.makeText(UserInfoActivity.this, "保存成功", Toast.LENGTH_SHORT)
					.show();
			// Nothing in this class makes the edit button visible again, so editing stays
			// unavailable on this screen after a successful save.
			tv_userinfo_edit.setVisibility(View.GONE);// 保存成功暂时隐藏编辑按钮
			// Re-parsing the saved record resets savedUserInfo as well, so the next change check
			// compares against what was just saved.
			processUserInfo();
			initCommnInfo();
		} else {
			// Each duplicate-value code shows its own toast. The checks are separate ifs, but only
			// one of them can equal code.
			if ("40126".equals(code)) {
				Toast.makeText(UserInfoActivity.this, "QQ号已存在",
						Toast.LENGTH_SHORT).show();
			}
			if ("40127".equals(code)) {
				Toast.makeText(UserInfoActivity.this, "邮箱已存在",
						Toast.LENGTH_SHORT).show();
			}
			if ("40128".equals(code)) {
				Toast.makeText(UserInfoActivity.this, "身份证已存在",
						Toast.LENGTH_SHORT).show();
			}
			if ("40129".equals(code)) {
				Toast.makeText(UserInfoActivity.this, "旺旺号已存在",
						Toast.LENGTH_SHORT).show();
			}
			if ("40130".equals(code)) {
				Toast.makeText(UserInfoActivity.this, "微信号已存在",
						Toast.LENGTH_SHORT).show();
			}
			// For 40100 the toast names the rejected value when one is present; the edits are then
			// discarded by reloading the stored record.
			if ("40100".equals(code)) {
				if (null != alert.value) {
					Toast.makeText(UserInfoActivity.this,
							alert.value + "不合法", Toast.LENGTH_SHORT).show();
				}
				Toast.makeText(UserInfoActivity.this, "保存失败！",
						Toast.LENGTH_SHORT).show();
				processUserInfo();
				initCommnInfo();
			}
			// Codes 50007 and 40147 show the server's own message. Any other failure code shows
			// nothing, but the button is still re-enabled below.
			if ("50007".equals(code)) {
				Toast.makeText(UserInfoActivity.this, alert.msg,
						Toast.LENGTH_SHORT).show();
			}
			if ("40147".equals(code)) {
				Toast.makeText(UserInfoActivity.this, alert.msg,
						Toast.LENGTH_SHORT).show();
			}
		}
		// This runs on both branches, so the button is usable again after any response.
		tv_userinfo_edit.setClickable(true);
	}

	/**
	 * Sets clickability for the ten editable rows; the username and phone rows are never editable
	 * on this page.
	 */
	private void setItemClick(boolean b) {
		rl_email.setClickable(b);
		rl_identity_card.setClickable(b);
		rl_companyname.setClickable(b);
		rl_personname.setClickable(b);
		rl_qqnumber.setClickable(b);
		rl_taobao_link.setClickable(b);
		rl_taobaoname.setClickable(b);
		rl_weixinname.setClickable(b);
		rl_weixinnumber.setClickable(b);
		rl_wwangwangnum.setClickable(b);
	}

	/**
	 * 进入相应编辑界面，主要是传数据 传递过去
	 * 
	 * @param tv
	 * @param title
	 *            标题
	 * @param hine
	 * @param hint
	 *            提示信息
	 * @param code
	 *            结果码
	 */
	private void enterAlertUI(TextView tv, String title, String hine,
			String hint, int code) {
		// The trimmed current text prefills the editor. requestCode is always 1 and
		// onActivityResult ignores it; the row is identified by resultCode.
		String str = tv.getText().toString().trim();
		Intent intent = new Intent(this, AlertUserInfo.class);
		intent.putExtra("title", title);
		intent.putExtra("hine", hine);
		intent.putExtra("str", str);
		intent.putExtra("hint", hint);
		intent.putExtra("code", code);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without an Intent, info stays null, and a matching case writes null into the row,
		// userInfo and the field.
		String info = null;
		if (data != null) {
			info = data.getStringExtra("info");
		}
		// Each case updates three places together: the row text, userInfo.user (which processData
		// stores) and the String field (which submitData sends). Updating only some of them would
		// make the request and the stored record disagree.
		switch (resultCode) {
		case namecode:
			userinfo_personname.setText(info);
			userInfo.user.realname = info;
			realname = info;
			break;
		case cardcode:
			userinfo_identity_card.setText(info);
			userInfo.user.sfid = info;
			sfid = info;
			break;
		case weixinnumbercode:
			userinfo_weixinnum.setText(info);
			userInfo.user.weixin = info;
			weixin = info;
			break;
		case wwangwangnumcode:
			userinfo_wwangwangnum.setText(info);
			userInfo.user.wangwang = info;
			wangwang = info;
			break;
		case taobaonamecode:
			userinfo_taobaoname.setText(info);
			userInfo.user.taobao_name = info;
			taobao_name = info;
			break;
		case qqcode:
			userinfo_qqnum.setText(info);
			userInfo.user.qq = info;
			qq = info;
			break;
		case mailcode:
			userinfo_email.setText(info);
			userInfo.user.email = info;
			email = info;
			break;
		case linkcode:
			userinfo_taobao_link.setText(info);
			userInfo.user.web_url = info;
			web_url = info;
			break;
		case companycode:
			userinfo_companyname.setText(info);
			userInfo.user.company_name = info;
			companyname = info;
			break;
		case weixinnamecode:
			userinfo_weixinname.setText(info);
			userInfo.user.weixin_name = info;
			weixin_name = info;
			break;
		}
	}

	// 当切换成编辑状态时开启这些条目的点击事件
	private void setItemOnClick() {
		rl_email.setOnClickListener(this);
		rl_identity_card.setOnClickListener(this);
		rl_companyname.setOnClickListener(this);
		rl_personname.setOnClickListener(this);
		rl_qqnumber.setOnClickListener(this);
		rl_taobao_link.setOnClickListener(this);
		rl_taobaoname.setOnClickListener(this);
		rl_weixinname.setOnClickListener(this);
		// The WeChat number row gets a listener only when oldweixin is empty, contains "&temp", or
		// weixin fails the pattern. Otherwise setItemClick still makes the row clickable, but a
		// tap does nothing unless a listener was attached earlier.
		if (TextUtils.isEmpty(oldweixin) || oldweixin.contains("&temp")
				|| !CommonUtil
						.regexMate(
								"^(?i)([a-zA-Z][A-Za-z0-9_-]{5,19})$",
								weixin))
			rl_weixinnumber.setOnClickListener(this);
		rl_wwangwangnum.setOnClickListener(this);
		tv_userinfo_canal.setOnClickListener(this);
	}

	/**
	 * 当flag为true时，显示各个控件的小箭头
	 * 
	 * @param flag
	 */
	private void setJianTouVisible(boolean flag) {
		if (flag) {
			iv_userinfo_card_arrow.setVisibility(View.VISIBLE);
			iv_userinfo_companyname_arrow.setVisibility(View.VISIBLE);
			iv_userinfo_mail_arrow.setVisibility(View.VISIBLE);
			iv_userinfo_personname_arrow.setVisibility(View.VISIBLE);
			iv_userinfo_qq_arrow.setVisibility(View.VISIBLE);
			iv_userinfo_taobaolink_arrow.setVisibility(View.VISIBLE);
			iv_userinfo_taobaoname_arrow.setVisibility(View.VISIBLE);
			iv_userinfo_weixinname_arrow.setVisibility(View.VISIBLE);
			// Shows the WeChat number arrow under the same test as setItemOnClick, except that
			// here oldweixin is only checked for null.
			if (oldweixin == null || oldweixin.contains("&temp")
					|| !CommonUtil
							.regexMate(
									"^(?i)([a-zA-Z][A-Za-z0-9_-]{5,19})$",
									weixin))
				iv_userinfo_weixinnum_arrow.setVisibility(View.VISIBLE);
			iv_userinfo_wwnum_arrow.setVisibility(View.VISIBLE);
			tv_userinfo_canal.setVisibility(View.VISIBLE);
		} else {
			// Leaving edit mode hides every arrow and the cancel text, whatever the conditions
			// were.
			iv_userinfo_card_arrow.setVisibility(View.GONE);
			iv_userinfo_companyname_arrow.setVisibility(View.GONE);
			iv_userinfo_mail_arrow.setVisibility(View.GONE);
			iv_userinfo_personname_arrow.setVisibility(View.GONE);
			iv_userinfo_qq_arrow.setVisibility(View.GONE);
			iv_userinfo_taobaolink_arrow.setVisibility(View.GONE);
			iv_userinfo_taobaoname_arrow.setVisibility(View.GONE);
			iv_userinfo_weixinname_arrow.setVisibility(View.GONE);
			iv_userinfo_weixinnum_arrow.setVisibility(View.GONE);
			iv_userinfo_wwnum_arrow.setVisibility(View.GONE);
			tv_userinfo_canal.setVisibility(View.GONE);
		}
	}

	/**
	 * Overrides Activity's back handling. In edit mode, back acts like cancel and reloads the
	 * stored record; otherwise the activity closes.
	 */
	public void onBackPressed() {
		if (isCancel) {// 当为编辑状态时，通过手机的返回键回到初始状态
			setJianTouVisible(false);
			tv_userinfo_edit.setText(edit);
			setItemClick(false);
			isCancel = false;
			processUserInfo();
			initCommnInfo();
		} else {
			finish();
		}
	}

	/**
	 * Trims the text so that leading or trailing spaces never count as a change in is_alertDate.
	 */
	private String getContentText(TextView tv) {
		return tv.getText().toString().trim();
	}

	/**
	 * 判断数据有没有被修改过，若修改过，返回true，否则，返回false
	 * 
	 */
	public boolean is_alertDate() {
		// This compares the trimmed displayed text with the trimmed savedUserInfo values. Every
		// savedUserInfo.user field used here must be non-null. Phone number and username are not
		// compared.
		boolean isalert = false;
		// Every check runs even after one value differs, and the result is true if any of the ten
		// differ. For example, a changed email alone gives true.
		String realname = getContentText(userinfo_personname);// 姓名
		String sfid = getContentText(userinfo_identity_card);// 身份证号
		String weixin_num = getContentText(userinfo_weixinnum);// 微信号
		String weixin_name = getContentText(userinfo_weixinname);// 微信昵称
		String qq = getContentText(userinfo_qqnum);// qq号
		String email = getContentText(userinfo_email);// 邮箱
		String companyname = getContentText(userinfo_companyname);// 公司名称
		String wangwang = getContentText(userinfo_wwangwangnum);// 旺旺号
		String taobao_name = getContentText(userinfo_taobaoname);// 淘宝店铺名称
		String web_url = getContentText(userinfo_taobao_link);// 淘宝链接
		if (!realname.equals(savedUserInfo.user.realname.trim())) {
			isalert = true;
		}
		if (!sfid.equals(savedUserInfo.user.sfid.trim())) {
			isalert = true;
		}
		if (!weixin_num.equals(savedUserInfo.user.weixin.trim())) {
			isalert = true;
		}
		if (!weixin_name.equals(savedUserInfo.user.weixin_name.trim())) {
			isalert = true;
		}
		if (!qq.equals(savedUserInfo.user.qq.trim())) {
			isalert = true;
		}
		if (!email.equals(savedUserInfo.user.email.trim())) {
			isalert = true;
		}
		if (!companyname.equals(savedUserInfo.user.company_name.trim())) {
			isalert = true;
		}
		if (!wangwang.equals(savedUserInfo.user.wangwang.trim())) {
			isalert = true;
		}
		if (!taobao_name.equals(savedUserInfo.user.taobao_name.trim())) {
			isalert = true;
		}
		if (!web_url.equals(savedUserInfo.user.web_url.trim())) {
			isalert = true;
		}
		return isalert;
	}
}
