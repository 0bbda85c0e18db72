/*
 * Shows one item's detail page in a WebView and lets the user like it, comment on it and share it:
 * a charity item when Page is 1, news when Page is 2, a beauty review when Page is 6. init picks
 * the endpoint and the type code from Page. inintContent then fetches the item by id and device
 * uid, loads its html into the WebView, and fills in the like and comment counters, the share
 * parameters and the operate field. operate holds the action that the next like tap will send,
 * "like" or "unlike". The listener built in supportListener posts that action, and JSONX applies
 * the server's answer. On restart, showBackground refetches only the counts and the like state,
 * and the back key hands the id and the latest like count to the screen class chosen by Page.
 */
package com.lanvirel.mobilesibu.c_charity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.a_news.SibuNewsActivity;
import com.lanvirel.mobilesibu.i_beauty_review.BeautyReiew2Activity;
import com.lanvirel.mobilesibu.n_comment.CommentActivity;
import com.lanvirel.mobilesibu.n_comment.CommentIntentDomain;
import com.lanvirel.mobilesibu.z_application.JpushSkipActivity;
import com.lanvirel.mobilesibu.z_entity.ShareParameter;
import com.lanvirel.mobilesibu.z_tool.expression.ExpressionUtils;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpClient;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpResponseHandler;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.RequestParams;
import com.lanvirel.mobilesibu.z_tools.AssembleView;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 公益详情web页面
 */
@SuppressLint("NewApi")
public class CommwlItemWebActivity extends Activity {
	/**
	 * Points at the newest instance so finishClass can close it from elsewhere; onDestroy clears
	 * it only if it still points at the instance being destroyed.
	 */
	public  static CommwlItemWebActivity currentObject;
	private Intent intent;
	private String webUrl;
	private WebView webView;
	private Context context;

	private String id;
	private View  praise_post_l_view;
	private View  discuss_post_l_view;
	private ImageView discuss_post_imv;
	private TextView praise_post_tv;
	private TextView discuss_post_tv;
	private RelativeLayout rela_layout;
	private AssembleView loading;
	private TextView  tv_brand;

	/**
	 * Either "like" or "unlike": the action the next tap on the praise area asks the server for.
	 * It starts from the saved preference and is overwritten by every detail or praise response.
	 */
	private String operate;
	private  String iis_like;
	private ImageView praise_post_imv;

	/**
	 * Holds id, is_like, like, type and comment from the last detail response; the comment entry
	 * is parsed back to an int to choose the comment icon.
	 */
	private Map<String, Object> detailMap;
	private Map<String, Object> numbMap;
	private TextView text_animation;
	SharedPreferences  shareP;
	private String title;
	private String nnum;
	/**
	 * This constant is 1 and hides Activity.RESULT_OK, so the screen receiving the result in
	 * onKeyDown sees result code 1.
	 */
	public static final  int RESULT_OK = 1;
	/**
	 * Only 1, 2 and 6 set webUrl, type and the title; any other value leaves them unset.
	 */
	private int Page;
	private String type;
	private String uid;
	/**
	 * Flipped on every "ok" praise response; both branches call JSONX, so it does not change what
	 * is shown.
	 */
	private  boolean flage=true;
	private  Class clazz;
	
	// 分享的参数
	private ShareParameter sharePara;

	protected OnClickListener viewListen;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commwl_item_web);
		currentObject = this;
		this.context=this;
		// The emoji table is loaded on a separate thread and only when it is still empty, so
		// onCreate is not blocked by the file read.
		if (ExpressionUtils.getInstace().emojiLists.size() == 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					ExpressionUtils.getInstace().getFileText(getApplication());
				}
			}).start();
		}
		// init must run first because it sets id, uid, type, Page and the views that both
		// listeners and the content request read.
		init();
		initListener();
		supportListener();
	}
	private void init() {
		uid = ToolClass.getDeviceId(this);
		rela_layout = (RelativeLayout) findViewById(R.id.rela_layout);
		loading=(AssembleView) findViewById(R.id.welcomeloading);
		loading.startAnimation();
		text_animation=(TextView) findViewById(R.id.text_animation);
		praise_post_imv=(ImageView) findViewById(R.id.praise_post_imv);
		shareP = getPreferences(MODE_PRIVATE); 
		// Saved in onDestroy with a default of "unlike"; only Page 2 uses it to pick the first
		// icon, and the detail response replaces it once it arrives.
		operate = shareP.getString("operate", "unlike");
		tv_brand=(TextView) findViewById(R.id.title_tv_brand);
		Intent startIntent=	getIntent();
		Bundle extras=startIntent.getExtras();
		// getInt returns 0 when the extra is absent; if an "id" string extra exists, the code
		// below re-reads Page with a default of 1, so an intent with an id but no Page opens as
		// Page 1.
		Page =extras.getInt("Page");
		id=extras.getString("id");
		
		intent = getIntent();
		title = intent.getStringExtra("title");
		
		    // 如果id不为空的话,初始化公益id
			String initId = intent.getStringExtra("id");
			if (initId != null) {
				id = intent.getStringExtra("id");
				Page=intent.getIntExtra("Page", 1);
                }

		// For example, Page 2 selects the news endpoint, type "4" and the news title; type is
		// later passed to the comment screen and the praise request.
		if(Page==1){
			webUrl = "http://api.vendor.example/gwapi/about/pbshow";
			type="1";
			tv_brand.setText(R.string.charity_detail_text);
		}else if(Page==2){
			webUrl = "http://api.vendor.example/gwapi/news/show";
			type="4";
			tv_brand.setText(R.string.sibu_news_detail_text);
			if(operate.equals("unlike")){
				praise_post_imv.setBackgroundResource(R.drawable.video_details_praise_icon);
				}else if(operate.equals("like")){
					praise_post_imv.setBackgroundResource(R.drawable.video_details_praise_icon_on);
					}else{
						praise_post_imv.setBackgroundResource(R.drawable.video_details_praise_icon);
					}
			}else if(Page ==6){
			    webUrl = "http://api.vendor.example/gwapi/beauty/show";
			    type ="6";
			    tv_brand.setText(R.string.beauty_review_detail);
			}
		webView = (WebView) findViewById(R.id.web_ye);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		praise_post_l_view = findViewById(R.id.praise_post_l);
		discuss_post_l_view = findViewById(R.id.discuss_post_l);

		discuss_post_imv = (ImageView) findViewById(R.id.discuss_post_imv);
		praise_post_tv = (TextView) findViewById(R.id.praise_post_tv);
		discuss_post_tv = (TextView) findViewById(R.id.discuss_post_tv);
		// With no network, CheckNetwork has already offered the settings dialog, and the loading
		// animation stops here; the content request below is still sent.
		if (!CheckNetwork()) {
			webView.setBackgroundColor(Color.TRANSPARENT);
			loading.stopAnimation();
		} else {
			rela_layout.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		}
	
		inintContent();
		
	}
	/**
	 * 初始化监听器
	 */
	private void initListener() {
		discuss_post_l_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The comment screen receives id, uid, type and title as they are when tapped,
				// after init has set them.
				Intent intent = new Intent(CommwlItemWebActivity.this,CommentActivity.class);
				intent.putExtra("comment_data",
				new CommentIntentDomain(id, uid, type, title));
					    CommwlItemWebActivity.this.startActivity(intent);
				}
			});
	
	}
	private void supportListener() {
		// Each tap sends the current operate. On "ok", JSONX sets operate, the icon and the count
		// from the server. On "error", operate is flipped locally, so for example "like" becomes
		// "unlike" for the next tap. Any other status shows a network toast.
		viewListen = new OnClickListener() {
			@Override
			public void onClick(View vw) {
				HttpRestClient.CommWItemPraiseHttp(getApplicationContext(), id, type, uid, operate, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String mContent) {
					JSONObject OBJ = null;
					// An unparseable response is dropped and the like state stays as it was.
					try {
					 OBJ= new JSONObject(mContent);
					} catch (JSONException e) {
					e.printStackTrace();
					return;
					}
					String status=OBJ.optString("status");
					if(status.equals("ok")){
						if(flage){
							JSONX( mContent);
							flage=false;
						}else{
							flage=true;
							JSONX( mContent);
						}
						}else if(status.equals("error")){
							if(operate.equals("like")){
							operate="unlike";
							}else{
								operate="like";
								}
						}else{
						Toast.makeText(getApplicationContext(), "亲,网络不佳,请稍候", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFailure(Throwable error) {
					super.onFailure(error);
					}
				@Override
				protected void handleMessage(Message msg) {
				super.handleMessage(msg);
				}
				});
	}
};
}
	/**
	 * 请求数据
	 */
	private void showBackground() {
		// Sends the same request as inintContent but skips the html and the share parameters;
		// onRestart uses it so the counts and the like state come from the server again.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("uid", uid);

		client.get(this, webUrl, params, new AsyncHttpResponseHandler() {
					public void onStart() {
						super.onStart();
						// The praise area cannot be clicked while a request is in flight; onFinish
						// makes it clickable again.
						praise_post_l_view.setClickable(false);
					}

					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject OBJ = new JSONObject(content);
							if (OBJ.optString("status").equals("ok")) {
								JSONObject data = OBJ.optJSONObject("data");
								data.opt("html");

								// 封装评论时所需数据
								detailMap = new HashMap<String, Object>();
								String id = data.optString("id");
								String is_like = data.optString("is_like");
								String like = data.optString("like");
								String type = data.optString("type");
								String comment = data.optString("comment");
								detailMap.put("id", id);
								detailMap.put("is_like", is_like);
								detailMap.put("like", like);
								detailMap.put("type", type);
								detailMap.put("comment", comment);

								// 显示评论和点赞数量
								praise_post_tv.setText(like);
								discuss_post_tv.setText(comment);
								// The comment count is parsed as an integer; any value above 0
								// switches to the highlighted comment icon, and 0 keeps the
								// default icon.
								int comment_int = Integer.parseInt((String) detailMap
										.get("comment"));
								if (comment_int > 0) {
									discuss_post_imv
											.setBackgroundResource(R.drawable.video_details_comment_icon_on);
								}
								

								// 显示点赞状态,获取并记录按钮需要执行的操作
								if (is_like.equals("1")) {
									// is_like "1" shows the liked icon and sets operate to
									// "unlike", so the next tap removes the like. "0" does the
									// reverse, and any other value leaves both the icon and
									// operate unchanged.
									praise_post_imv
											.setBackgroundResource(R.drawable.video_details_praise_icon_on);
									operate = "unlike";
								} else if (is_like.equals("0")) {
									praise_post_imv
											.setBackgroundResource(R.drawable.video_details_praise_icon);
									operate = "like";
								}
							} else {
								// A non-ok status only shows a toast; the click listener below is
								// still attached.
								Toast.makeText(getApplicationContext(), "你获取的是空值",
										Toast.LENGTH_LONG).show();
							}
							// 设置点击事件必须在请求数据成功，并且接受到并接受到了comment,like数据后执行
							praise_post_l_view.setOnClickListener(viewListen);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};

					public void onFinish() {
						super.onFinish();
						praise_post_l_view.setClickable(true);
					};

				});
	
	
	}

	/**
	 * 请求数据
	 */
	private void inintContent() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("uid", uid);

		client.get(this, webUrl, params, new AsyncHttpResponseHandler() {
					public void onStart() {
						super.onStart();
						// As in showBackground, clicks on the praise area are blocked from the
						// start of the request until onFinish.
						praise_post_l_view.setClickable(false);
					}

					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject OBJ = new JSONObject(content);
							if (OBJ.optString("status").equals("ok")) {
								JSONObject data = OBJ.optJSONObject("data");
								Object html = data.opt("html");
								 // JavaScript and the text encoding are set before loading; the
								 // null base URL means relative paths in the html are not resolved
								 // against the API host.
								 webView.getSettings().setJavaScriptEnabled(true);
								 webView.getSettings().setDefaultTextEncodingName("UTF-8");
								 webView.loadDataWithBaseURL(null, (String) html,
								 "text/html", "UTF-8", null);

								// 封装评论时所需数据
								detailMap = new HashMap<String, Object>();
								String id = data.optString("id");
								String is_like = data.optString("is_like");
								String like = data.optString("like");
								String type = data.optString("type");
								String comment = data.optString("comment");

								 // 获取分享参数
								 JSONObject shareObj = data.optJSONObject("share");
								 // sharePara is created only here, so Share does nothing until a
								 // detail response has been parsed.
								 sharePara = new ShareParameter();
								 sharePara.title = shareObj.optString("title");
								 sharePara.content = shareObj.optString("content");
								 sharePara.cover = shareObj.optString("cover");
								 sharePara.url = shareObj.optString("url");

								detailMap.put("id", id);
								detailMap.put("is_like", is_like);
								detailMap.put("like", like);
								detailMap.put("type", type);
								detailMap.put("comment", comment);

								// 显示评论和点赞数量
								praise_post_tv.setText(like);
								discuss_post_tv.setText(comment);
								int comment_int = Integer.parseInt((String) detailMap
										.get("comment"));
								if (comment_int > 0) {
									discuss_post_imv
											.setBackgroundResource(R.drawable.video_details_comment_icon_on);
								}
								
								// 显示点赞状态,获取并记录按钮需要执行的操作
								if (is_like.equals("1")) {
									praise_post_imv
											.setBackgroundResource(R.drawable.video_details_praise_icon_on);
									operate = "unlike";
								} else if (is_like.equals("0")) {
									praise_post_imv
											.setBackgroundResource(R.drawable.video_details_praise_icon);
									operate = "like";
								}
							} else {
								Toast.makeText(getApplicationContext(), "你获取的事空值",
										Toast.LENGTH_LONG).show();
							}
							// 设置点击事件必须在请求数据成功，并且接受到并接受到了comment,like数据后执行
							loading.stopAnimation();
							// The listener attached is whatever viewListen holds when the response
							// arrives; supportListener assigned it in onCreate.
							praise_post_l_view.setOnClickListener(viewListen);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};

					public void onFinish() {
						super.onFinish();
						praise_post_l_view.setClickable(true);
					};

				});
	
	
	}

	/**
	 * Web检测网络是否可用,不可用时提示是否开启网络
	 * 
	 * @return
	 */
	protected boolean CheckNetwork() {
		boolean flag = false;
		// flag stays false when there is no active network; otherwise it takes the network's
		// isAvailable value.
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		if (!flag) {
			AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("没有可用的网络")
					.setMessage("请开启GPRS或WIFI网路连接");
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Above API 10 the wireless settings action is used; older versions open the
					// settings component by explicit class name.
					if (Build.VERSION.SDK_INT > 10) {
						Intent intent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
						startActivity(intent);
					} else {
						Intent mIntent = new Intent("/");
						ComponentName comp = new ComponentName("com.android.settings",
								"com.android.settings.WirelessSettings");
						mIntent.setComponent(comp);
						mIntent.setAction("android.intent.action.VIEW");
						startActivity(mIntent);
					}
				}
			}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create();
			b.show();
		}
		// Returns straight away, before the user answers the dialog.
		return flag;
	}

	/**
	 * 解析点赞返回的数据并更新点赞状态
	 * 
	 * @param mContent
	 */
	protected void JSONX(String mContent) {
		JSONObject OBJ = null;
		try {
			// Reads data.num and data.is_like from a praise response; nnum is kept so onKeyDown
			// can send it back.
			OBJ = new JSONObject(mContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject data = OBJ.optJSONObject("data");
		nnum = data.optString("num");
		iis_like=data.optString("is_like");
		numbMap = new HashMap<String, Object>();
		numbMap.put("num", nnum);
		numbMap.put("is_like", iis_like);
		
			// "1" means the like is now recorded: operate becomes "unlike" and the plus animation
			// plays. Any other value sets "like" and plays the minus animation.
			if(iis_like.equals("1")){
				operate="unlike";
				praise_post_imv.setBackgroundResource(R.drawable.video_details_praise_icon_on);
				text_animation.setBackgroundResource(R.drawable.video_jia);
	 				ToolClass.support_animation1(text_animation, this);
	 				}else{
	 					operate="like";
	 					praise_post_imv.setBackgroundResource(R.drawable.video_details_praise_icon);
	 					text_animation.setBackgroundResource(R.drawable.video_jian);
	 				ToolClass.support_animation2(text_animation,this);
	 				}
		// The counter shows the server's num, not a local increment.
		praise_post_tv.setText(numbMap.get("num")
				.toString());
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 保存点赞操作状态
		
		shareP = getPreferences(MODE_PRIVATE); 
		// operate is saved with commit so the next instance of this screen reads it in init.
		shareP.edit().putString("operate",operate).commit();
		// A newer instance may already have replaced currentObject; it is left in place.
		if (currentObject == this) {
			currentObject = null;
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the counts first, then rebuilds viewListen; the response handler attaches
		// whichever viewListen exists when it arrives.
		showBackground();
		supportListener();
	}
	
	/**
	 * 分享详情内容
	 * @param v
	 */
	public void Share(View v) {
		// Does nothing until inintContent has filled sharePara.
		if (sharePara != null) {
			ToolClass.realizeShare(this, sharePara.title, sharePara.content,sharePara.cover, sharePara.url);
		}
	}
	
	/**
	 * 静态方法实现finish
	 */
	public static void finishClass(){
		// Does nothing when no instance is alive.
		if (currentObject != null) {
			currentObject.finish();
		}
	}
	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes one of two paths depending on JpushSkipActivity.jpushTag.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
		// When jpushTag is set, the screen for Page is started as a new activity with the slide
		// animation. This screen then finishes, the tag is cleared, and false is returned so
		// super.onKeyDown is not called.
		if (JpushSkipActivity.jpushTag) {
				if (Page == 1) {
					clazz = GropCharityActivity.class;
				} else if (Page == 2) {
					clazz = SibuNewsActivity.class;
				} else if(Page == 6){
					  clazz = BeautyReiew2Activity.class;
				}
				Intent intent = new Intent(context, clazz);
				context.startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				((Activity) context).finish();
				JpushSkipActivity.jpushTag =false;
				return false;
			}
			if (Page == 1) {
				clazz = GropCharityActivity.class;
			} else if (Page == 2) {
				clazz = SibuNewsActivity.class;
			}  else if(Page == 6){
				  clazz = BeautyReiew2Activity.class;
			}
				Intent intent = new Intent(context, clazz);
				Bundle abundle = new Bundle();
				// id must be numeric to be parsed here. praise_nnum is nnum, which stays null if
				// no like tap was answered during this visit.
				int back_id=Integer.parseInt(id);
				abundle.putInt("id", back_id);
				abundle.putString("praise_nnum",nnum);
				intent.putExtras(abundle);
				// The result carries this class's RESULT_OK of 1. The method then finishes and
				// still falls through to super.onKeyDown.
				setResult(RESULT_OK, intent);
				((Activity) context).finish();
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
		// Reached for other keys and at the end of the normal back path.
		return super.onKeyDown(keyCode, event);
		

	}
}
