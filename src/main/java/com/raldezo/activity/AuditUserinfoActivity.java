/*
 * Shows one dealer's profile, passed in as the launching intent's extras, and lets an agent edit
 * it, approve or reject it, or open a chat with that user. mBundle is the baseline: setWidgetData
 * copies it into the text views, and AlertUserInfo results change only the views. is_alertDate
 * compares the views with mBundle, and saveBundleDate writes the views back into mBundle after a
 * successful save. Approving or rejecting goes through showUpdateDialog to the GET request in
 * setDealerStatus, which on success stores the list position and finishes. Opening a chat needs a
 * successful sticky IM_LoginEvent; without one a login is started, and the chat opens from the
 * event callback.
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
import com.lanvirel.mobilesibu.z_tools.T;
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
import com.raldezo.activity.defineview.ComfigDialog;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.DialogShow;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.ResponseCodeFilterHandle;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.utils.ToastUtils;
import com.raldezo.bean.AlertUserInfoBean;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.SixinChatConfig;
import core.chat.api.imevent.IM_LoginEvent;
import core.chat.api.message.SixinContact;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经销商用户信息管理
 *
 */
public class AuditUserinfoActivity extends Activity implements View.OnClickListener {
	/**
	 * Arrow icons beside each editable row; setJianTouVisible shows them only while edit mode is
	 * active.
	 */
	@ViewInject(R.id.iv_userinfo_card_arrow)private ImageView iv_userinfo_card_arrow;
	@ViewInject(R.id.iv_userinfo_companyname_arrow)private ImageView iv_userinfo_companyname_arrow;
	@ViewInject(R.id.iv_userinfo_mail_arrow)private ImageView iv_userinfo_mail_arrow;
	@ViewInject(R.id.iv_userinfo_personname_arrow)private ImageView iv_userinfo_personname_arrow;
	@ViewInject(R.id.iv_userinfo_qq_arrow)private ImageView  iv_userinfo_qq_arrow;
	@ViewInject(R.id.iv_userinfo_taobaolink_arrow)private ImageView iv_userinfo_taobaolink_arrow;
	@ViewInject(R.id.iv_userinfo_taobaoname_arrow)private ImageView iv_userinfo_taobaoname_arrow;
	@ViewInject(R.id.iv_userinfo_weixinname_arrow)private ImageView iv_userinfo_weixinname_arrow;
	@ViewInject(R.id.iv_userinfo_weixinnum_arrow)private ImageView iv_userinfo_weixinnum_arrow;
	@ViewInject(R.id.iv_userinfo_wwangnum_arrow)private ImageView iv_userinfo_wwnum_arrow;
	@ViewInject(R.id.iv_userinfo_status)private ImageView iv_userinfo_status;
	/**
	 * Container of the approve/reject buttons; initData hides it for status 6 and 10.
	 */
	@ViewInject(R.id.rl_userinfo_twobutton)private RelativeLayout rl_userinfo_twobutton;
	
	/**
	 * The button's own text is the edit-mode state: onClick compares it with the edit field to
	 * decide whether to enter edit mode or save.
	 */
	@ViewInject(R.id.tv_userinfo_edit)private TextView tv_userinfo_edit;
	@ViewInject(R.id.tv_userinfo_canal)private TextView tv_userinfo_canal;
	/**
	 * Editable rows; setItemClick makes them clickable only in edit mode, and each one opens
	 * AlertUserInfo for its field.
	 */
	@ViewInject(R.id.rl_identity_card)private RelativeLayout rl_identity_card;
	@ViewInject(R.id.rl_companyname)private RelativeLayout rl_companyname;
	@ViewInject(R.id.rl_email)private RelativeLayout rl_email;
	@ViewInject(R.id.rl_personname)private RelativeLayout rl_personname;
	@ViewInject(R.id.rl_qqnumber)private RelativeLayout rl_qqnumber;
	@ViewInject(R.id.rl_taobao_link)private RelativeLayout rl_taobao_link;
	@ViewInject(R.id.rl_taobaoname)private RelativeLayout rl_taobaoname;
	@ViewInject(R.id.rl_weixinname)private RelativeLayout rl_weixinname;
	@ViewInject(R.id.rl_weixinnumber)private RelativeLayout rl_weixinnumber;
	@ViewInject(R.id.rl_wwangwangnum)private RelativeLayout rl_wwangwangnum;
	
	/**
	 * These views hold the current, possibly unsaved, values; submitData, is_alertDate and
	 * saveBundleDate all read them.
	 */
	@ViewInject(R.id.tv_userinfo_companyname_con)private TextView tv_userinfo_companyname_con;
	@ViewInject(R.id.tv_userinfo_email)private TextView tv_userinfo_email;
	@ViewInject(R.id.tv_userinfo_identity_card)private TextView tv_userinfo_identity_card;
	@ViewInject(R.id.tv_userinfo_invitecode)private TextView tv_userinfo_invitecode;
	@ViewInject(R.id.tv_userinfo_phonenumber)private TextView tv_userinfo_phonenumber;
	@ViewInject(R.id.tv_userinfo_qqnum)private TextView tv_userinfo_qqnum;
	@ViewInject(R.id.tv_userinfo_registertime)private TextView tv_userinfo_registertime;
	@ViewInject(R.id.tv_userinfo_taobao_link)private TextView tv_userinfo_taobao_link;
	@ViewInject(R.id.tv_userinfo_taobaoname)private TextView tv_userinfo_taobaoname;
	@ViewInject(R.id.tv_userinfo_username)private TextView tv_userinfo_username;
	@ViewInject(R.id.tv_userinfo_weixinname)private TextView tv_userinfo_weixinname;
	@ViewInject(R.id.tv_userinfo_weixinnum)private TextView tv_userinfo_weixinnum;
	@ViewInject(R.id.tv_userinfo_wwangwangnum)private TextView tv_userinfo_wwangwangnum;
	@ViewInject(R.id.userinfo_personname_con)private TextView userinfo_personname_con;
	@ViewInject(R.id.parent_weixinnum_con)private TextView parent_weixinnum_con;
	
	/**
	 * Injected from the same id as rl_userinfo_twobutton, so both fields refer to one view;
	 * initView shows it through this field.
	 */
	@ViewInject(R.id.rl_userinfo_twobutton)private RelativeLayout  ll_audit_option;
	@ViewInject(R.id.ll_audit_nopass)private LinearLayout ll_audit_nopass;
	@ViewInject(R.id.ll_audit_pass)private LinearLayout ll_audit_pass;
	
	@ViewInject(R.id.userinfo_tv_send_message)private TextView userinfo_tv_send_message;
	
	/**
	 * Chat entry row; initView hides it when the chat contact for touid has no username.
	 */
	@ViewInject(R.id.userinfo_ll_send_message)private LinearLayout ll_dealer_chat;
	/**
	 * Labels written to tv_userinfo_edit and compared back against it, so the same field sets and
	 * detects the mode.
	 */
	private String edit="编辑";
	private String save="保存";
	/**
	 * True while edit mode is active; onBackPressed uses it to leave edit mode instead of
	 * finishing.
	 */
	private boolean isCancel=false;
	/**
	 * Field codes sent to AlertUserInfo as the "code" extra and expected back as resultCode in
	 * onActivityResult. All ten are distinct and positive, so a cancelled return (RESULT_CANCELED,
	 * 0) matches none of them.
	 */
	private final int mailcode=10,cardcode=11,companycode=20,namecode=12,qqcode=13,
			linkcode=14,taobaonamecode=15,weixinnamecode=17,weixinnumbercode=18,wwangwangnumcode=19;
	private int status;
	/**
	 * Extras of the launching intent; holds the last saved field values plus "touid", "status" and
	 * display-only values such as the invite code.
	 */
	private Bundle mBundle;
	/**
	 * List position of this user in the caller, default -1; isPassDealer saves it under
	 * "auditposition" after a successful audit.
	 */
	private int position=-1;
	/**
	 * Checked by the approve/reject cases in onClick; the edit case clears it and sets it back
	 * before returning.
	 */
	private boolean is_option=true;
	/**
	 * Blocks a second audit dialog from opening. It is cleared when a dialog opens and set again
	 * on cancel, on request failure, or after the response is handled.
	 */
	private boolean is_showdialog = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit_level_userinfo);
		String uid= SharedPreferencesUitls.getString(this,"uid", null);
		String token =SharedPreferencesUitls.getString(this,"token", null);
		// Requests the chat allow list with uid and token from shared preferences; either may be
		// null if the keys are missing.
		ChatForbiddenEvent.getAllowChatList(uid, token);
		// Injection must come before initView and initData, which use the annotated views.
		ViewUtils.inject(this);
		ExampleApplication.getInstance().addActivity(this);
		// mBundle has to be set before initView and initData, which read "status" and "touid" from
		// it.
		mBundle =this.getIntent().getExtras();
		position = this.getIntent().getIntExtra("position",-1);
		initView();
		initData();
		// 注册EventBus观察者
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// 注销EventBus观察者
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	/**
	 * EventBus delivers login results here on the main thread while the activity is registered.
	 */
	public void onEventMainThread(IM_LoginEvent event) {
		SL.e("登陆回调成功！" + event);
		// Only the literal "fail" counts as failure; any other state calls inChatUI again.
		if (event.state.equals("fail")) {
			Toast.makeText(this, event.errMsg, Toast.LENGTH_LONG).show();
		} else {
			// inChatUI opens the chat only if the sticky login event it reads reports "success";
			// otherwise it starts another login.
			inChatUI(null);
		}
	}
	/**
	 * 进入在线客服互动界面，输入对方的  loginId用户名,将loginId传到聊天会话界面，用于初始化会话界面。
	 * @param view
	 */
	public void inChatUI(View view) {
		// The sticky event is the last posted login result; null means no login result is known
		// yet.
		IM_LoginEvent loginEvent=EventBus.getDefault().getStickyEvent(IM_LoginEvent.class);
		SL.e(this.getClass().getName(),"点击了inChatUI--loginEvent="+loginEvent);
		if(loginEvent!=null&&loginEvent.state.equals("success")){
		//==================================对方的用户名toUId===============================
			CharSequence toUId =mBundle.getCharSequence("touid");
			if(TextUtils.isEmpty(toUId)){
				Log.e(this.getClass().getName(),"进入聊天界面toUId不能为空！！");
			}else{
				//==================================对方的用户名loginId===============================
			  String	toChatId=new StringBuilder().append(SixinChatConfig.appName)
				   .append( toUId ).toString();
				ChatActivity2.jumpChatActivity(this, toChatId);
			}
		}else{
			//登录
			T.showLong(this,"正在登录聊天...");
            String uid= SharedPreferencesUitls.getString(this,"uid", null);
            String userName= SharedPreferencesUitls.getString(this,"username", null);
            // Own login id, built the same way from the uid in preferences; the second login
            // argument joins appName_ShouQuan with the stored username.
            String LoginId = new StringBuilder().append(SixinChatConfig.appName).append(uid).toString();

			// With no stored uid no login is attempted, so only the toast appears.
			if (!TextUtils.isEmpty(uid)){
				SixinChatAPI.getInstance().login(LoginId,
                        new StringBuilder().append(SixinChatConfig.appName_ShouQuan).append(userName).toString()
						  );
			}
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		ViewUtils.inject(this);
		
		// The "status" extra is cast to String and parsed; a missing or non-numeric value throws
		// here.
		int status = Integer.parseInt((String)mBundle.getCharSequence("status"));
		// Only an agent viewing a user with status 0 gets the edit button and the approve/reject
		// buttons with their listeners.
		if(CommonUtil.isAgent(this)&&status==0){
			// 身份如果是代理商，状态等于0，则可以编辑以及审核
			tv_userinfo_edit.setVisibility(View.VISIBLE);
			tv_userinfo_edit.setOnClickListener(this);
			ll_audit_option.setVisibility(View.VISIBLE);
			ll_audit_nopass.setOnClickListener(this);
			ll_audit_pass.setOnClickListener(this);
		}
		// 判断该用户，是直属上级发展的下级，添加隐藏点击发送消息。
		CharSequence toUId =mBundle.getCharSequence("touid");
		   String toChatId=new StringBuilder().append(SixinChatConfig.appName)
				   .append( toUId ).toString();
		// Looks up the contact with the same prefixed id that inChatUI uses; an empty username
		// hides the chat row, and otherwise both chat views get click listeners.
		SixinContact contact =SixinChatAPI.getInstance().getSixinContact(toChatId);
		SL.e(this.getClass().getName(),"判断是否是直属下级："+contact.getUsername());
		if(TextUtils.isEmpty(contact.getUsername())){
			ll_dealer_chat.setVisibility(View.GONE);
		}else{
			ll_dealer_chat.setOnClickListener(this);
			userinfo_tv_send_message.setOnClickListener(this);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		//设置控件数据
		setWidgetData();
		// Stores the parsed status. Cases 0, 6 and 10 pick the status image, and 6 and 10 also
		// hide the audit buttons; any other value changes neither.
		status = Integer.parseInt((String)mBundle.getCharSequence("status"));
		switch(status){
		case 0:
			iv_userinfo_status.setImageResource(R.drawable.status_wait);
			break;
		case 6:
			iv_userinfo_status.setImageResource(R.drawable.status_notpass);
			rl_userinfo_twobutton.setVisibility(View.GONE);
			break;
		case 10:
			iv_userinfo_status.setImageResource(R.drawable.status_register);
			rl_userinfo_twobutton.setVisibility(View.GONE);
			break;
			
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_userinfo_edit:
			// 设置为不能点击
			is_option=false;
			tv_userinfo_edit.setClickable(false);
			// The edit label means edit mode is off, so this click enters edit mode; the save
			// label means this click saves.
			if(tv_userinfo_edit.getText().toString().equals(edit)){
				setJianTouVisible(true);
				tv_userinfo_edit.setText(save);
				// Rows become clickable before their listeners are attached; leaving edit mode
				// disables them again with setItemClick(false), while the listeners stay attached.
				setItemClick(true);
				// 设置可编辑控件的点击事件
				setItemOnClick();
				isCancel=true;
			}else{
				// 获取控件文本数据
				String wangwang = getContentText(tv_userinfo_wwangwangnum);
				String taobao_name = getContentText(tv_userinfo_taobaoname);
				String web_url = getContentText(tv_userinfo_taobao_link);
	            boolean isalertnet=false;
	            if(!TextUtils.isEmpty(wangwang)){
	            	isalertnet=true;
	            }
	            if(!TextUtils.isEmpty(taobao_name)){
	            	isalertnet=true;
	            }
	            if(!TextUtils.isEmpty(web_url)){
	            	isalertnet=true;
	            }
				final DialogShow dialogShow=new DialogShow(this);
				// If no view differs from mBundle, edit mode ends without a request.
				if(!is_alertDate()){
					setJianTouVisible(false);
					tv_userinfo_edit.setText(edit);
					setItemClick(false);
					Toast.makeText(this, "资料没有修改，无需保存！", Toast.LENGTH_SHORT).show();
					isCancel=false;
					
				}else{
				if(isalertnet){
					// Partly filled, for example a wangwang value with an empty shop name:
					// confirming this dialog ends edit mode and clears all three views without
					// saving.
					if(TextUtils.isEmpty(wangwang)||TextUtils.isEmpty(taobao_name)||TextUtils.isEmpty(web_url)){
						// 授权信息未填写完整
						TextView tv=  dialogShow.alertDialog(R.drawable.logout_back, "若已经填写授权信息，必须填写完整才能进行保存（旺旺号，淘宝店铺名，淘宝店铺链接）。");
						tv.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogShow.dismiss();
								setJianTouVisible(false);
								tv_userinfo_edit.setText(edit);
								setItemClick(false);
								isCancel=false;
								tv_userinfo_wwangwangnum.setText("");
								tv_userinfo_taobaoname.setText("");
								tv_userinfo_taobao_link.setText("");
							}
						});
					}else{
						// All three filled: confirming saves through submitData after leaving edit
						// mode.
						TextView tv = dialogShow.alertDialog(R.drawable.logout_back, "是否保存修改的信息");
						tv.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogShow.dismiss();
								setJianTouVisible(false);
								tv_userinfo_edit.setText(edit);
								setItemClick(false);
								isCancel=false;
								submitData();
							}
						});
					}
				}else{
					// None of the three filled: the same confirm-and-save path, with the optional
					// fields left out of the request.
					TextView tv = dialogShow.alertDialog(R.drawable.logout_back, "是否保存修改的信息");
					tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialogShow.dismiss();
							setJianTouVisible(false);
							tv_userinfo_edit.setText(edit);
							setItemClick(false);
							isCancel=false;
							submitData();
						}
					});
				}
				}
			}
			//恢复
			tv_userinfo_edit.setClickable(true);
			is_option=true;
			break;
		case R.id.tv_userinfo_canal:
			// Cancel leaves edit mode and reloads every view from mBundle, discarding unsaved
			// edits.
			setJianTouVisible(false);
			tv_userinfo_edit.setText(edit);
			setItemClick(false);
			isCancel=false;
			setWidgetData();
			break;
		case R.id.userinfo_ll_send_message:
			inChatUI(null);
			break;
		case R.id.userinfo_tv_send_message:
			inChatUI(null);
			break;
		case R.id.ll_audit_pass:
			// Approving or rejecting requires CommonUtil.checkAccess and is_option; otherwise a
			// permission toast is shown.
			if(!CommonUtil.checkAccess(this)||!is_option){
				ToastUtils.showToast(this, "您的权限受限！");
				return;
			}
			//通过
			showUpdateDialog(true);
			break;
		case R.id.ll_audit_nopass:
			if(!CommonUtil.checkAccess(this)||!is_option){
				ToastUtils.showToast(this, "您的权限受限！");
				return;
			}
			//不通过
			showUpdateDialog(false);
			break;
		case R.id.rl_personname:
			//真实姓名
			enterAlertUI(userinfo_personname_con,"修改姓名","请输入您的中文名","使用真实姓名让人更快的找到联系你",namecode);
			break;
		case R.id.rl_identity_card://身份证号
			enterAlertUI(tv_userinfo_identity_card,"修改身份证号码","请输入未被注册的有效身份证号","请填写您的真实身份证",cardcode);
			break;
		case R.id.rl_companyname:
			// 公司名称
			enterAlertUI(tv_userinfo_companyname_con,"修改公司名称","2-25位中文或英文，不能混合","请填写您的公司名",companycode);
			break;
		case R.id.rl_weixinname:
			//微信名称
			enterAlertUI(tv_userinfo_weixinname,"修改微信名","请输入长度50位以内的微信名","请填写当前微信名",weixinnamecode);
			break;
		case R.id.rl_weixinnumber:
			//微信号
			enterAlertUI(tv_userinfo_weixinnum,"修改微信号","请输入6-20位未被注册的微信号","微信号设置好后，不能再做更改。",weixinnumbercode);
			break;
		case R.id.rl_qqnumber://qq号码
			enterAlertUI(tv_userinfo_qqnum,"修改联系QQ","请输入5-12位未被注册的QQ号码","请填写您的QQ工作号",qqcode);
			break;
		case R.id.rl_email://邮箱号码
			enterAlertUI(tv_userinfo_email,"修改联系邮箱","请输入未被注册的有效邮箱地址","请填写您常用的邮箱",mailcode);
				break;
		case R.id.rl_wwangwangnum:
			//旺旺号码
			enterAlertUI(tv_userinfo_wwangwangnum,"修改旺旺号","请输入未被注册的旺旺号","请填写真实旺旺号，方便官方授权认证。",wwangwangnumcode);
			break;
		case R.id.rl_taobaoname:
			// 淘宝店铺名
			enterAlertUI(tv_userinfo_taobaoname,"修改淘宝店铺名","请输入长度为3-30位的淘宝店铺名","淘宝店铺名不能包含敏感词！",taobaonamecode);
			break;
		case R.id.rl_taobao_link://淘宝店铺链接
			enterAlertUI(tv_userinfo_taobao_link,"修改淘宝店铺链接 ","未被注册的淘宝店铺网址,格式：http://xxxx.taobao.com","请填写真实淘宝店铺链接，方便官方授权认证。",linkcode);
			break;
		}
	}
	
	// 提交数据，修改资料
/**
 *             	   * token * uid * trueName 姓名 * identityCard 身份证号 * weixin 微信号 *
 *             weixinName 微信名 * qq qq * email 邮箱 * company 公司名称 * wangwang 旺旺号 *
 *             taobaoName 淘宝店铺名 * taobaoUrl 淘宝店铺链接 * touid 下级代理商的用户名商
 */
	public void submitData(){
		String token = SharedPreferencesUitls.getString(this,"token", "");
		String uid = SharedPreferencesUitls.getString(this, "uid", "");
		// With no stored token or uid, the login screen opens and no request is sent.
		if(TextUtils.isEmpty(token)||TextUtils.isEmpty(uid)){
			// 跳转到登陆
			Intent intent = new Intent(this,LoginActivity.class);
			intent.putExtra("1", "1");
			this.startActivity(intent);
			return;
		}
		// 真实姓名
		String realname =getContentText(userinfo_personname_con);
		//身份证号
		String sfid =getContentText(tv_userinfo_identity_card);
		//微信号码
		String weixin =getContentText(tv_userinfo_weixinnum);
		//微信名称
		String weixin_name =getContentText(tv_userinfo_weixinname);
		//qq号码
		String qq =getContentText(tv_userinfo_qqnum);
		//邮箱
		String email =getContentText(tv_userinfo_email);
		//公司名称
		String companyname =getContentText(tv_userinfo_companyname_con);
		//旺旺号码
		String wangwang =getContentText(tv_userinfo_wwangwangnum);
		//淘宝店铺名
		String taobao_name =getContentText(tv_userinfo_taobaoname);
		//淘宝店铺链接
		String web_url =getContentText(tv_userinfo_taobao_link);
		// touid identifies whose profile is being edited; it is sent along with the caller's own
		// uid and token.
		String touid =(String)mBundle.getCharSequence("touid");////下级代理商的用户名商
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// "at" selects the action on the shared endpoint: "editinfo" here, "ispass" in
		// setDealerStatus.
		params.addBodyParameter("at", "editinfo");
		params.addBodyParameter("token", token);
		params.addBodyParameter("uid", uid);
		// These seven parameters are sent even when empty.
		params.addBodyParameter("trueName", realname);// 真实姓名
		params.addBodyParameter("identityCard", sfid);// 身份证号
		params.addBodyParameter("weixin", weixin);// 微信号码
		params.addBodyParameter("weixinName", weixin_name);// 微信名称
		params.addBodyParameter("qq", qq);// qq号码
		params.addBodyParameter("email", email);// 邮箱
		params.addBodyParameter("touid", touid);// 下级代理商的用户名商
		
		// The four optional fields are added only when non-empty, so clearing one of them in the
		// view sends nothing for it.
		if(!TextUtils.isEmpty(companyname)){
			//公司名称
			params.addBodyParameter("company", companyname);
		}if(!TextUtils.isEmpty(wangwang)){
			// 旺旺号码
			params.addBodyParameter("wangwang", wangwang);
		}if(!TextUtils.isEmpty(taobao_name)){
			// 淘宝店铺名
			params.addBodyParameter("taobaoName", taobao_name);
		}if(!TextUtils.isEmpty(web_url)){
			// 淘宝店铺链接
			params.addBodyParameter("taobaoUrl", web_url);
		}
		httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://agentapi.example/agency/user",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(AuditUserinfoActivity.this, arg1,	Toast.LENGTH_SHORT).show();
						// On failure the views are reloaded from mBundle, dropping the edits the
						// user tried to save.
						setWidgetData();
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						CommonUtil.recordCurrentTime(AuditUserinfoActivity.this);
						processData(arg0.result);

					}
				});
	}
	/**
	 *  处理数据
	 * @param result
	 */
	 public void processData(String result) {
			// Parsed only for code and msg, which are used on the failure path.
			AlertUserInfoBean  alert= GsonUtils.json2Bean(result, AlertUserInfoBean.class);
			String code = alert.code;
			String msg = alert.msg;
			// ResponseCodeHandle judges the raw response. On success saveBundleDate makes the
			// saved views the new baseline for is_alertDate and for cancel.
			if (ResponseCodeFilterHandle
					.ResponseCodeHandle(this, result)) {
				saveBundleDate();
				Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
			} else {
				// On failure the views are reloaded from mBundle before the toast. Known codes map
				// to fixed messages, for example "40127" to the email-exists toast; any other code
				// shows the server's msg.
				setWidgetData();
				if ("40126".equals(code)) {
					Toast.makeText(this, "QQ号已存在", Toast.LENGTH_SHORT)
							.show();
				}else if("40127".equals(code)){
					Toast.makeText(this, "邮箱已存在", Toast.LENGTH_SHORT).show();
				}else if("40128".equals(code)){
					Toast.makeText(this, "身份证已存在", Toast.LENGTH_SHORT).show();
				}else if("40129".equals(code)){
					Toast.makeText(this, "旺旺号已存在", Toast.LENGTH_SHORT).show();
				}else if("40130".equals(code)){
					Toast.makeText(this, "微信号已存在", Toast.LENGTH_SHORT).show();
				}else if("40100".equals(code)){
					Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				}

			}
	 }
	/**
	 * Copies only non-empty view values into mBundle. A field cleared to empty keeps its previous
	 * bundle value, so that view and mBundle differ until the next setWidgetData.
	 */
	private void saveBundleDate() {
		// 保存到Bundle中的数据
		// 真实姓名
		String realname =getContentText(userinfo_personname_con);
		//身份证号
		String sfid =getContentText(tv_userinfo_identity_card);
		//微信号码
		String weixin_num =getContentText(tv_userinfo_weixinnum);
		//微信名称
		String weixin_name =getContentText(tv_userinfo_weixinname);
		//qq号码
		String qq =getContentText(tv_userinfo_qqnum);
		//邮箱
		String email =getContentText(tv_userinfo_email);
		//公司名称
		String companyname =getContentText(tv_userinfo_companyname_con);
		//旺旺号码
		String wangwang =getContentText(tv_userinfo_wwangwangnum);
		//淘宝店铺名
		String taobao_name =getContentText(tv_userinfo_taobaoname);
		//淘宝店铺链接
		String web_url =getContentText(tv_userinfo_taobao_link);
		if(!TextUtils.isEmpty(realname)){
			mBundle.putCharSequence("personname", realname);
		}if(!TextUtils.isEmpty(sfid)){
			mBundle.putCharSequence("identity_card", sfid);
		}if(!TextUtils.isEmpty(weixin_num)){
			mBundle.putCharSequence("weixinnum", weixin_num);
		}if(!TextUtils.isEmpty(weixin_name)){
			mBundle.putCharSequence("weixinname", weixin_name);
		}if(!TextUtils.isEmpty(qq)){
			mBundle.putCharSequence("qq", qq);
		}if(!TextUtils.isEmpty(email)){
			mBundle.putCharSequence("email", email);
		}if(!TextUtils.isEmpty(companyname)){
			//公司名称
			mBundle.putCharSequence("company_name", companyname);
		}if(!TextUtils.isEmpty(wangwang)){
			// 旺旺号码
			mBundle.putCharSequence("wwangwangnum", wangwang);
		}if(!TextUtils.isEmpty(web_url)){
			// 淘宝店铺链接
			mBundle.putCharSequence("link", web_url);
		}if(!TextUtils.isEmpty(taobao_name)){
			// 淘宝店铺名
			mBundle.putCharSequence("taobaoname", taobao_name);
		}
	}
	//获取控件中的数据
	private String getContentText(TextView tv){
		// Every read, comparison and submission uses trimmed text, so spaces alone never count as
		// a change.
		return tv.getText().toString().trim();
	}
	//经销商入驻设置是否通过
	private void setDealerStatus(int type){
		// Sends the audit decision as a GET query: type 1 approves and 6 rejects, matching status
		// 6 in initData. Here token, uid and touid are read from mBundle, not from preferences.
		HttpUtils httpUtils =new HttpUtils();
		// touid 
		String touid =mBundle.getString("touid");
		String token =mBundle.getString("token");
		String uid =mBundle.getString("uid");
		httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
		httpUtils.send(HttpRequest.HttpMethod.GET, "https://agentapi.example/agency/user?token=" + token + "&uid=" + uid
				+ "&at=ispass&status=" + type + "&touid=" + touid, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(AuditUserinfoActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
				// Re-enables the audit dialog so the action can be retried.
				is_showdialog=true;
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				isPassDealer(arg0.result);
				CommonUtil.recordCurrentTime(AuditUserinfoActivity.this);
			}
		});
	}
	 protected void isPassDealer(String result) {
		 boolean isPass =ResponseCodeFilterHandle
					.ResponseCodeHandle(this, result);
		 // On success the position is saved under "auditposition", result code 1 is returned with
		 // an empty intent, and the activity finishes.
		 if(isPass){
			 Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
			 Intent data =new Intent();
			 SharedPreferencesUitls.saveInt(this, "auditposition", position);
			 this.setResult(1, data);
			 this.finish();
		 }else{
			 try {
					// On failure the toast shows the JSON "msg"; if the body is not JSON or has no
					// msg, a generic failure toast is shown instead.
					JSONObject jsonObj = new JSONObject(result);
					String msg = jsonObj.getString("msg");
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
				}
		 }
		 // Runs after either branch, so a new audit dialog can open if the activity is still
		 // showing.
		 is_showdialog=true;
		
	}
	private void setWidgetData(){
		 // Copies each mBundle key into its view; a missing key gives null, which TextView shows
		 // as empty. Also called on cancel, on back in edit mode and after failed saves.
		 parent_weixinnum_con.setText(mBundle.getCharSequence("parent_weixinnum"));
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
	 * 是否显示跳转的箭头
	 * 
	 * @param isVisible
	 */
	private void setJianTouVisible(boolean isVisible) {
		// Also shows the cancel button, which setItemOnClick wires to onClick, so it is visible
		// only in edit mode.
		if (isVisible) {
			iv_userinfo_companyname_arrow.setVisibility(View.VISIBLE);
			iv_userinfo_card_arrow.setVisibility(View.VISIBLE);
			iv_userinfo_mail_arrow.setVisibility(View.VISIBLE);
			iv_userinfo_personname_arrow.setVisibility(View.VISIBLE);
			iv_userinfo_qq_arrow.setVisibility(View.VISIBLE);
			iv_userinfo_taobaolink_arrow.setVisibility(View.VISIBLE);
			iv_userinfo_taobaoname_arrow.setVisibility(View.VISIBLE);
			iv_userinfo_weixinname_arrow.setVisibility(View.VISIBLE);
			iv_userinfo_weixinnum_arrow.setVisibility(View.VISIBLE);
			iv_userinfo_wwnum_arrow.setVisibility(View.VISIBLE);
			tv_userinfo_canal.setVisibility(View.VISIBLE);
		} else {
			iv_userinfo_companyname_arrow.setVisibility(View.GONE);
			iv_userinfo_card_arrow.setVisibility(View.GONE);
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
	 * 设置可编辑控件的点击事件是否可用
	 * 
	 * @param b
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
	 * 设置可编辑控件的点击事件
	 */
	private void setItemOnClick() {
		rl_email.setOnClickListener(this);
		rl_identity_card.setOnClickListener(this);
		rl_companyname.setOnClickListener(this);
		rl_personname.setOnClickListener(this);
		rl_qqnumber.setOnClickListener(this);
		rl_taobao_link.setOnClickListener(this);
		rl_taobaoname.setOnClickListener(this);
		rl_weixinname.setOnClickListener(this);
		rl_weixinnumber.setOnClickListener(this);
		rl_wwangwangnum.setOnClickListener(this);
		// 取消按钮的点击事件
		tv_userinfo_canal.setOnClickListener(this);
	}

	/**
	 * 进入修改资料界面
	 * 
	 * @param tv
	 *            显示当前内容的控件，其内容填入输入框
	 * @param title
	 *            界面的标题
	 * @param hine
	 *            上面灰色提示
	 * @param hint
	 *            输入框的提示信息
	 * @param code
	 *            标识符，不同的标识输入框不同
	 */
	private void enterAlertUI(TextView tv, String title, String hine,
			String hint, int code) {
		// The current trimmed text is passed as "str" with request code 1; the field code comes
		// back as the resultCode.
		String str = tv.getText().toString().trim();
		Intent intent = new Intent(AuditUserinfoActivity.this,
				AlertUserInfo.class);
		intent.putExtra("title", title);
		intent.putExtra("hine", hine);
		intent.putExtra("str", str);
		intent.putExtra("hint", hint);
		intent.putExtra("code", code);
		// 跳转
		startActivityForResult(intent, 1);
	}

	/**
	 * AlertUserInfo界面返回修改结果的回调，resultCode为对应输入项的标识符
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data may be null, for example when AlertUserInfo finishes without a result; info then
		// stays null.
		String info = null;
		if (data != null) {
			info = data.getStringExtra("info");
		}

		// An empty or missing value is ignored, so it never clears a field. For example,
		// resultCode 13 with info "12345" sets only tv_userinfo_qqnum.
		if (!TextUtils.isEmpty(info)) {
			switch (resultCode) {
			case mailcode:
				tv_userinfo_email.setText(info);
				break;
			case cardcode:
				tv_userinfo_identity_card.setText(info);
				break;
			case companycode:
				tv_userinfo_companyname_con.setText(info);
				break;
			case namecode:
				userinfo_personname_con.setText(info);
				break;
			case qqcode:
				tv_userinfo_qqnum.setText(info);
				break;
			case linkcode:
				tv_userinfo_taobao_link.setText(info);
				break;
			case taobaonamecode:
				tv_userinfo_taobaoname.setText(info);
				break;
			case weixinnamecode:
				tv_userinfo_weixinname.setText(info);
				break;
			case weixinnumbercode:
				tv_userinfo_weixinnum.setText(info);
				break;
			case wwangwangnumcode:
				tv_userinfo_wwangwangnum.setText(info);
				break;
			}
		}

	}

	//判断数据是否更改过
	
	public boolean is_alertDate(){
		// Checks all ten editable fields without stopping early; any single difference from
		// mBundle returns true.
		boolean isalert =false;
		// 真实姓名
		String realname =getContentText(userinfo_personname_con);
		//身份证号
		String sfid =getContentText(tv_userinfo_identity_card);
		//微信号码
		String weixin_num =getContentText(tv_userinfo_weixinnum);
		//微信名称
		String weixin_name =getContentText(tv_userinfo_weixinname);
		//qq号码
		String qq =getContentText(tv_userinfo_qqnum);
		//邮箱
		String email =getContentText(tv_userinfo_email);
		//公司名称
		String companyname =getContentText(tv_userinfo_companyname_con);
		//旺旺号码
		String wangwang =getContentText(tv_userinfo_wwangwangnum);
		//淘宝店铺名
		String taobao_name =getContentText(tv_userinfo_taobaoname);
		//淘宝店铺链接
		String web_url =getContentText(tv_userinfo_taobao_link);
		if(isChanged(realname,"personname")){
			isalert=true;
		}
		if(isChanged(sfid,"identity_card")){
			isalert=true;
		}
		if(isChanged(weixin_num,"weixinnum")){
			isalert=true;
		}
		if(isChanged(weixin_name,"weixinname")){
			isalert=true;
		}
		if(isChanged(qq,"qq")){
			isalert=true;
		}
		if(isChanged(email,"email")){
			isalert=true;
		}
		if(isChanged(companyname,"company_name")){
			isalert=true;
		}
		if(isChanged(wangwang,"wwangwangnum")){
			isalert=true;
		}
		if(isChanged(taobao_name,"taobaoname")){
			isalert=true;
		}
		if(isChanged(web_url,"link")){
			isalert=true;
		}
		return isalert;
	}
	private boolean isChanged(String text, String key){
		CharSequence old = mBundle.getCharSequence(key);
		// A missing bundle key counts as "". For example, an empty view against an absent key is
		// unchanged, and "abc" against a stored " abc " is unchanged after trimming.
		return !text.equals(old == null ? "" : old.toString().trim());
	}
	/**
	 * 审核"通过/不通过"确认对话框
	 */
	protected void showUpdateDialog(final boolean ispass) {
		// Only one dialog at a time. Confirming sends the request and leaves is_showdialog false
		// until the response or failure is handled; cancelling resets it at once.
		if(is_showdialog){
			is_showdialog=false;
			 final ComfigDialog comfigDialog=new ComfigDialog(this);
			 TextView tv;
			 String postStr;
			    if(ispass){
			    	 postStr ="通过";
					 tv = comfigDialog.alertDialog(R.drawable.shouquan_pass, "亲，是否通过该用户？");
			    }else{
			    	postStr ="不通过";
			    	tv = comfigDialog.alertDialog(R.drawable.shouquan_notpass, "亲，是否不通过该用户？");
			    }
				// The confirm button's text is replaced with the chosen action, pass or not pass.
				tv.setText(postStr);
				tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(ispass){
							setDealerStatus(1);
						}else{
							setDealerStatus(6);
						}
						comfigDialog.dismiss();
					}
					
				});
				TextView cancelTextView = comfigDialog.cancelTextView(); 
				cancelTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					comfigDialog.dismiss();
					is_showdialog=true;
				}
				});
		}
	}

	@Override
	public void onBackPressed() {
		// 编辑状态下返回则取消编辑
		if(isCancel){
			setJianTouVisible(false);
			tv_userinfo_edit.setText(edit);
			setItemClick(false);
			isCancel=false;
			setWidgetData();
		}else{
			finish();
		}
	}

}
