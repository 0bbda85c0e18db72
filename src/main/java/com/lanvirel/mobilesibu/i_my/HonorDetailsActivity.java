/*
 * Shows the detail page for one item chosen by the "id" and "theme" intent extras. Theme "1" gets
 * the group honor title and theme "3" the startup story title. onCreate builds the request URL,
 * then a worker thread fetches the item and its share data through HonorDao. The worker posts a
 * message to the handler, which either fills the like and comment counters and loads the item's
 * HTML into the WebView, or shows a failure background. Liking is toggled locally and sent to the
 * server only in onPause. A static reference lets other code finish the open instance.
 */
package com.lanvirel.mobilesibu.i_my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.n_comment.CommentActivity;
import com.lanvirel.mobilesibu.n_comment.CommentIntentDomain;
import com.lanvirel.mobilesibu.z_application.JpushSkipActivity;
import com.lanvirel.mobilesibu.z_tools.AssembleView;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.util.HashMap;

@SuppressLint("NewApi")
public class HonorDetailsActivity extends Activity {
	private LinearLayout praise_post_l;// 点赞
	private LinearLayout discuss_post_l;// 评论
	private WebView web_ye;
	private TextView tv_brand;
	private LinearLayout web_ll;
	private ImageView buttom_w;
	private ImageView praise_post_imv;
	private TextView praise_post_tv;
	private ImageView discuss_post_imv;
	private TextView discuss_post_tv;
	private TextView praiseAnimation;
	
	private AssembleView loading;
	/**
	 * Message codes that the fetch thread sends to the handler; NET_CONTEXTION_ERR is handled the
	 * same way as NET_DATA_ERR.
	 */
	private final int NET_DATA_STATD = 0xf001;
	private final int NET_DATA_ERR = 0xf002;
	private final int NET_CONTEXTION_ERR = 0xf003;
	
	private Context context;
	private HonorDao honorDao;
	private HonorDetails honor;// 集团荣誉Json实例对象
	private String theme;
	private String title;
	private int like;
	private HashMap<String, String>shareMapDatas;
	private String urlNetStr;
	
	/**
	 * Set to the most recently created instance so that finishClass can close it from elsewhere.
	 */
	public static HonorDetailsActivity currentObject ;

	/**
	 * praiseState is the like state currently shown and primeState is the state as loaded; onPause
	 * compares the two to decide whether to upload.
	 */
	private boolean praiseState =false;
	private boolean primeState =false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commwl_item_web);
		
		context = this;
		currentObject = this;
		
		tv_brand = (TextView) findViewById(R.id.title_tv_brand);

		praise_post_imv = (ImageView) findViewById(R.id.praise_post_imv);
		praise_post_tv  = (TextView) findViewById(R.id.praise_post_tv);
		
		discuss_post_imv = (ImageView)findViewById(R.id.discuss_post_imv);
		discuss_post_tv = (TextView)findViewById(R.id.discuss_post_tv);
		
		praise_post_l = (LinearLayout)findViewById(R.id.praise_post_l);
		discuss_post_l = (LinearLayout)findViewById(R.id.discuss_post_l);
		praiseAnimation = (TextView)findViewById(R.id.text_animation);
		
		loading = (AssembleView)findViewById(R.id.welcomeloading);
		loading.startAnimation();
		
		// The order matters: initIntentData writes into tv_brand, which is found above, and it
		// produces the urlNetStr that initNetData uses; initView sets web_ye before any handler
		// message can call loadWebView.
		initIntentData();
		initView();
		initNetData();
	}
	
	/**
	 * Built on the main thread when the activity is constructed, so handleMessage runs on the UI
	 * thread and can touch views with the fetched results.
	 */
	private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			case NET_DATA_STATD:
				loadWebView();
				loading.stopAnimation();
				break;
			case NET_CONTEXTION_ERR:
			case NET_DATA_ERR:
				loadErrWebView();
				loading.stopAnimation();
				break;
			default:
				break;
			}
        }
    };

	/**
	 * The failure case hides both the WebView and the bottom image and shows the failure drawable
	 * as the container's background.
	 */
	private void loadErrWebView() {		
		web_ll = (LinearLayout)findViewById(R.id.web_ll);
		buttom_w = (ImageView)findViewById(R.id.buttom_w);
		buttom_w.setVisibility(View.GONE);
		web_ye.setVisibility(View.GONE);
		web_ll.setBackgroundResource(R.drawable.fail_loadd_gy);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void loadWebView() {
		if(this.honor !=null){
			praise_post_tv.setText(this.honor.like);
			discuss_post_tv.setText(this.honor.comment);
			// Any is_like value other than "0" counts as liked; both flags start true, so no
			// upload follows unless the user toggles.
			if(!"0".equals(honor.is_like)){
				praise_post_imv.setBackgroundResource(R.drawable.video_details_praise_icon_on);
				praiseState = true;
				primeState = true;
			}
			if(Integer.parseInt(honor.comment)>0){
				discuss_post_imv.setBackgroundResource(R.drawable.video_details_comment_icon_on);
			}
			// The count is kept as an int for local toggling: with "12" loaded, one click gives 11
			// if already liked or 13 if not, and a second click restores 12.
			like = Integer.parseInt(honor.like);
			
			praise_post_l.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks only change the icon, the counter and the animation; nothing reaches
					// the server until onPause.
					if(praiseState){
						praiseState = false;
						praise_post_imv.setBackgroundResource(R.drawable.video_details_praise_icon);
						praiseAnimation.setBackgroundResource(R.drawable.video_jian);
						like--;
					}else{
						praiseState = true;
						praise_post_imv.setBackgroundResource(R.drawable.video_details_praise_icon_on);
						praiseAnimation.setBackgroundResource(R.drawable.video_jia);
						like++;
					}
					praise_post_tv.setText(like+"");
					ToolClass.support_animation1(praiseAnimation,HonorDetailsActivity.this);					
				}
			});
			
			discuss_post_l.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HonorDetailsActivity.this,CommentActivity.class);
					// The comment type is "7" for theme "1" and "8" otherwise, the same mapping
					// used for the like request in onPause.
					intent.putExtra("comment_data",new CommentIntentDomain(honor.id,ToolClass.getDeviceId(HonorDetailsActivity.this),"1".equals(theme)?"7":"8",title));
					startActivity(intent);
				}
			});
			
			web_ye.getSettings().setJavaScriptEnabled(true);
			web_ye.getSettings().setDefaultTextEncodingName("UTF-8");
			// The HTML body from the response is loaded directly, with no base URL.
			web_ye.loadDataWithBaseURL(null, this.honor.html, "text/html", "UTF-8", null);
		}
	}

	@Override
	protected void onPause(){
		// 如果点赞状态发生改变了，就上传服务器
		if(honor == null){}else if(primeState == praiseState){}
		else{
			// The operate value comes from the final praiseState only, so several toggles produce
			// at most one request.
			String urlPath = "http://api.company.example/gwapi/like/operate?id=" + honor.id+"&type="+("1".equals(theme)?7:8)+"&uid="+ToolClass.getDeviceId(HonorDetailsActivity.this)+"&operate="+(praiseState?"like":"unlike");
			honorDao.praiseMethod(urlPath);
		}
		super.onPause();
	}

	private void initIntentData() {
		Intent intentItem = getIntent();
		Bundle bundle = intentItem.getExtras();
		String id = bundle.getString("id");
		theme = bundle.getString("theme");
		title = bundle.getString("title");
		
		// 添加标题
		if (theme != null && theme.equals("1")) {	// 集团荣誉
			urlNetStr = "http://api.company.example/gwapi/sibu/hshow?id=" + id;			
			tv_brand.setText(R.string.group_honor_details);
		} else if (theme != null && theme.equals("3")) {// 创业故事					
			urlNetStr = "http://api.company.example/gwapi/sibu/cyshow?id=" + id;
			tv_brand.setText(R.string.startup_stories_details);
		}
		// The device id is appended as uid, whichever theme branch ran.
		urlNetStr += ("&uid="+ToolClass.getDeviceId(this));
	}

	private void initNetData() {
		honorDao = new HonorDao();
		// The network call runs off the main thread; honor and shareMapDatas are written here and
		// read only after the handler message or a later share click.
		new Thread(new Runnable() {
			public void run() {
				try {
					honor = honorDao.getHonorDtails(urlNetStr);
					shareMapDatas = honorDao.getShareHashMapDatas();
					// A null result is reported as a data error rather than a success.
					handler.sendEmptyMessage(honor != null ? NET_DATA_STATD : NET_DATA_ERR);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(NET_DATA_ERR);
				}
			}
		}).start();
	}
	
	private void initView() {
		web_ye = (WebView) findViewById(R.id.web_ye);			
	}
	
	// 分享实现
	public void Share(View v)
	{
		// Does nothing until the fetch thread has stored the share data.
		if(shareMapDatas!=null){
			String shareTitle = shareMapDatas.get("title");
			String shareContent = shareMapDatas.get("content");
			String shareImage = shareMapDatas.get("cover");
			String clickSkipUrl = shareMapDatas.get("url");
			ToolClass.realizeShare(context,shareTitle,shareContent,shareImage,clickSkipUrl);
		}
	}
	
	// 结束当前实例
	public static void finishClass() {if (currentObject != null) currentObject.finish();}
	
	// 从推送进入时，按返回键跳转到荣誉列表页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This only applies when the screen was opened from a push (jpushTag set): back then opens
		// the list screen with the same theme instead of simply closing.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && JpushSkipActivity.jpushTag){
			Intent intent = new Intent(context, HonorActivity.class);
			if (theme.equals("1")) {// 集团荣誉
				intent.putExtra("Theme", theme);
			}else {
				intent.putExtra("Theme", theme);
			}
			context.startActivity(intent);
			// 更换切换动画
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			((Activity)context).finish();
			// Clearing the flag makes later back presses take the default path.
			JpushSkipActivity.jpushTag = false;
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {
		// Leaving the screen always ends it; onPause has already run by now, so any pending like
		// upload has been sent.
		finish();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The reference is cleared only if it still points here, so destroying an older instance
		// does not drop a newer one.
		if (currentObject == this) {
			currentObject = null;
		}
		super.onDestroy();
	}
}
