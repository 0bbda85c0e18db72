/*
 * Shows one notice fetched from the server in a WebView. onCreate picks the notice id from the
 * intent according to its launch flags, then initView builds the request URL and starts the
 * loading animation, and inintContent fetches JSON asynchronously. On an "ok" status the returned
 * HTML is rendered, and any share data is kept in shareP for noticeShare. The static currentObject
 * lets finishClass close the screen from other code. When JpushSkipActivity.jpushTag is set, the
 * back key opens AnnuncementActivity instead and clears the flag.
 */
package com.lanvirel.mobilesibu.f_announcement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.j_homepage.HomeActivity;
import com.lanvirel.mobilesibu.z_application.JpushSkipActivity;
import com.lanvirel.mobilesibu.z_entity.ShareParameter;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpClient;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpResponseHandler;
import com.lanvirel.mobilesibu.z_tools.AssembleView;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import org.json.JSONException;
import org.json.JSONObject;

//消息列表的条目
@SuppressLint("NewApi") public class NewNoticeItemActivity extends Activity {
	private WebView webView;
	/**
	 * Built in initView from id and read by inintContent, so initView must run before the request
	 * is sent.
	 */
	private String webUrl;
	@SuppressWarnings("unused")
	private boolean flage = true;
	private AssembleView loading;
	private RelativeLayout rela_layout;//加载的
    /**
     * Static handle to the most recently created instance, so finishClass() can close this screen
     * from elsewhere. Cleared when that instance is destroyed.
     */
    public static NewNoticeItemActivity currentObject;
    private Context context;
    private String id;//获取id
	 private ImageView discuss_post_imv;// 评论图片
	 private TextView discuss_post_tv;// 评论的name
	 private View discuss_post_l_view;// 评论的点击
	 private ImageView praise_post_imv;// 赞的图片
	 private TextView praise_post_tv;// 赞的name
	 private View praise_post_l_view;// 赞的点击
	 @SuppressWarnings("unused")
	private int Page;// 评论的页码
	 private ShareParameter shareP;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_notice_item);
		context=this;
		currentObject = this;
		Intent intent = getIntent();
		// The flags are checked in order: "sartBoolean" wins over "pushId", and if neither is set
		// the id is read from the extras bundle under "key".
		boolean startFlag = intent.getBooleanExtra("sartBoolean", false);
		boolean fromPush = intent.getBooleanExtra("pushId", false);
		if (startFlag) 
		{
			id = intent.getStringExtra("key");
		}
		else if (fromPush) 
		{//极光推送
			id = intent.getStringExtra("id");
			// Only the push path calls setNoticeTab, before any view is set up.
			setNoticeTab();
		}
		else 
		{
			id = intent.getExtras().getString("key");
		}
		initView();
		// The request is sent even when CheckNetwork failed in initView; only the background and
		// the spinner differ between the two cases.
		inintContent();
	}

	private void initView()
	{
		// The id is appended as is with no URL encoding, so a null id becomes the text "null" in
		// the query.
		webUrl="https://api.noticeshop.example/gwapi/notice/nshow?id="+id;
		webView = (WebView) findViewById(R.id.web_yee);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		rela_layout = (RelativeLayout) findViewById(R.id.rela_layout);
		loading = (AssembleView) findViewById(R.id.welcomeloading);
		loading.startAnimation();
		// When offline, CheckNetwork has already shown the settings dialog, so the spinner is
		// stopped at once. When online, rela_layout gets a white background while the page loads.
		if (!CheckNetwork()) {
			webView.setBackgroundColor(Color.TRANSPARENT);// 设置背景色
			loading.stopAnimation();// 加载控件结束
		} else {
			rela_layout.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		}
	}
	private void inintContent() 
	{
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(this,webUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JSONObject json;
				try {
					json = new JSONObject(content);
					// optString returns an empty string for a missing key, so equals never sees
					// null and anything but "ok" takes the toast branch.
					String status=json.optString("status");
					if(   status.equals("ok")  ) 
					{
						JSONObject data=json.optJSONObject("data");
						Object webCode=data.opt("html");//网页代码
						// JavaScript and the encoding are set only once a successful response
						// arrives, just before the HTML is loaded.
						webView.getSettings().setJavaScriptEnabled(true);
		                webView.getSettings().setDefaultTextEncodingName("UTF-8");
						// The HTML is loaded from the response string, not from webUrl, as UTF-8
						// text, so '%' and '#' in it are not taken as URL escapes.
						webView.loadDataWithBaseURL(null, (String) webCode, "text/html", "UTF-8", null);
						// The share block is optional; without it shareP stays null and
						// noticeShare does nothing. Missing fields inside it become empty strings.
						JSONObject shareObject=data.optJSONObject("share");
						if (shareObject!=null) {
							shareP=new ShareParameter();
							shareP.title=shareObject.optString("title");
							shareP.content=shareObject.optString("content");
							shareP.cover=shareObject.optString("cover");
							shareP.url=shareObject.optString("url");
						}
					} else
					{
						Toast.makeText(getApplicationContext(), "网速不佳，请稍候！",Toast.LENGTH_SHORT).show();
					}
					// The spinner stops for both ok and non-ok status, and also when the response
					// fails to parse as JSON.
					loading.stopAnimation();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "网速不佳，请稍候！",Toast.LENGTH_SHORT).show();
					loading.stopAnimation();
				}
			}
		});
	}
	/**
	 * 网络状态
	 * @return
	 */
	protected boolean CheckNetwork() {
		// Stays false when there is no active network, so a null getActiveNetworkInfo counts as
		// offline.
		boolean networkAvailable = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm.getActiveNetworkInfo()!=null){
			networkAvailable =cm.getActiveNetworkInfo().isAvailable();
		}
		if(networkAvailable){
			return true;
		}else{
			// The dialog does not block, so false is returned straight after show(). The user can
			// open the wireless settings or cancel, and cancel only dismisses the dialog.
			AlertDialog.Builder dialog=new AlertDialog.Builder(  this  )
            .setTitle("没有可用的网络")
            .setMessage("请开启GPRS或WIFI网路连接");
		         dialog.setPositiveButton("确定",
		              new DialogInterface.OnClickListener() {
		                  @Override
		                  public void onClick(DialogInterface dialog, int which) {
		                      if(Build.VERSION.SDK_INT>10){
		                          //3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
		                          Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		                          startActivity(intent);
		                      } else {
		                          Intent mIntent = new Intent("/");
		                          ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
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
		                     dialog.show();
			return false;
		}
	}
	private void setNoticeTab() 
	{
		HomeActivity.interfaces.getnewInstance(2);
	}
	/**
	 * Uses shareP only after a successful response has set it, so a tap before the load finishes
	 * is ignored.
	 */
	public  void noticeShare(View v) 
	{
		if (shareP!=null) 
		{
			ToolClass.realizeShare(context, shareP.title, shareP.content, shareP.cover,shareP.url);
		}
	}
	//关闭该activity
	public static void finishClass() 
	{
		// Acts on whichever instance last ran onCreate, if it has not been destroyed.
		if (currentObject != null) {
			currentObject.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handle is cleared only if it still points at this instance, so destroying an older
		// screen does not drop a newer one.
		if (currentObject == this) {
			currentObject = null;
		}
	}

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	boolean flag=false;
	    	// All three conditions must hold. Then the notice list opens with a slide animation,
	    	// this screen finishes, the tag is reset so later back presses take the default path,
	    	// and false is returned.
	    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN&&JpushSkipActivity.jpushTag) 
	    	{
	    			Intent intent=new Intent(context, AnnuncementActivity.class);
	    			context.startActivity(intent);
	    			overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
	    			((Activity)context).finish();
	    			JpushSkipActivity.jpushTag=false;
	    	}else 
	    	{
	    		 // Any other key, or back when the tag is not set, gets the default Activity
	    		 // handling.
	    		 flag = super.onKeyDown(keyCode, event);
	    	}
	    	return flag;
	    }
}
