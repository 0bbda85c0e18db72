/*
 * Builds the home screen: a pull-to-refresh page with an auto-scrolling banner, one featured item
 * and a grid of section shortcuts with badge counts, plus a shake-triggered promo dialog and an
 * app update check. onCreate starts one worker thread that fills the grid, type and class tables
 * and then posts message 4369, and another that fetches the home JSON and then posts 4626 or
 * 61440. The main-thread handler builds the grid adapter first and re-posts 4626 until that
 * adapter exists, so the banner and counts are always drawn after the grid. Banner taps, the
 * featured item and the shake result are all routed by type strings such as news, video, charity
 * and notice, looked up in HashMaps to pick the detail Activity and its extras. versionUpdate2
 * starts DownloadService for a forced update, while the threaded versionUpdate leads through
 * messages 11 and 12 to loadApk, which installs only an APK whose package name and signature match
 * the running app.
 */
package com.lanvirel.mobilesibu.j_homepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.a_news.SibuNewsActivity;
import com.lanvirel.mobilesibu.b_video.GroupVedioActivity;
import com.lanvirel.mobilesibu.b_video.VideoDetailsActivity;
import com.lanvirel.mobilesibu.c_charity.CommwlItemWebActivity;
import com.lanvirel.mobilesibu.c_charity.GropCharityActivity;
import com.lanvirel.mobilesibu.d_authorization.AuthorizationQueryActivity;
import com.lanvirel.mobilesibu.e_security.AntiFakeQueryActivity;
import com.lanvirel.mobilesibu.f_announcement.AnnuncementActivity;
import com.lanvirel.mobilesibu.f_announcement.NewNoticeItemActivity;
import com.lanvirel.mobilesibu.g_trademark.NewBrandActivity;
import com.lanvirel.mobilesibu.i_my.HonorDetailsActivity;
import com.lanvirel.mobilesibu.i_my.MyActivity;
import com.lanvirel.mobilesibu.j_maintab.MainTabActivity;
import com.lanvirel.mobilesibu.k_shake.ShakeListener;
import com.lanvirel.mobilesibu.n_comment.CommentActivity;
import com.lanvirel.mobilesibu.n_comment.CommentIntentDomain;
import com.lanvirel.mobilesibu.z_entity.UpdateJson;
import com.lanvirel.mobilesibu.z_tools.AutoScrollViewPager;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.mobilesibu.z_tools.MyScrollView;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.raldezo.activity.SplashActivity;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Implements MyScrollView.OnRefreshListener so a pull on the scroll view calls onRefresh, which
 * reloads only the network part of the page; the grid tables are built once per onCreate.
 */
@SuppressLint("NewApi")
public class HomeActivity extends Activity implements MyScrollView.OnRefreshListener {

	// 日志
	public static final String TAG = "HomeActivity";
	/**
	 * Static so the tab host can register it once for any instance; selectClass calls
	 * getnewInstance(1) on it for a brand banner and skips the call while it is null.
	 */
	public static MainTabInterface interfaces;

	/**
	 * Stored by showMenu; the static field outlives any single HomeActivity instance.
	 */
	public static MenuSwitching menuSwitching;

	// 外网接口
	public static final String urlConstion = "http://api.company.example/gwapi/";
	/**
	 * Views of the featured item, filled by netShowData from currtenRecommendData after each
	 * successful load.
	 */
	private ImageView home_title_iv;
	private TextView home_title_tv;
	private TextView home_type_tv;
	private TextView home_hot_tv;

	// banner
	private AutoScrollViewPager home_banner_vp;
	/**
	 * Banner caption views, set for page 0 in netViewPagerData and for later pages in bannerType.
	 */
	private TextView home_banner_titlestr;
	private TextView home_banner_staues;
	private TextView home_banner_tx;
	/**
	 * True only after the home request returned HTTP 200. It is passed to HomeJsonUtils, turns on
	 * the grid adapter's net tag and is sent as BrokenTag for url banners. It is written on a
	 * worker thread and read on the main thread.
	 */
	private boolean netBoolean = false;
	/**
	 * Set once initGridViewData has filled all its tables.
	 */
	private boolean dataTag = false;
	/**
	 * Holds one dot view per banner, in banner order, so a child index equals a banner index.
	 */
	private LinearLayout home_slider_navigation;
	private TextView set_name_textView;
	/**
	 * A non-null adapter is what onStop and onRestart take as the sign that the banner has been
	 * set up and auto-scroll may be stopped or restarted.
	 */
	private M_ViewPagerAdapter mview;
	/**
	 * Replaced by xJson on every load, including failed ones, so its accessors always describe the
	 * latest request.
	 */
	private HomeJsonUtils homeUtils;
	/**
	 * True until the first 4626 message has been handled. While it is true, netViewPagerData
	 * creates the banner adapter and listener; afterwards each refresh replaces the adapter and
	 * rebuilds the dots instead.
	 */
	private boolean lock = true;
	/**
	 * Handler message code; msg.obj must be a Boolean login flag, or the cast in the handler
	 * fails.
	 */
	public static final int LOGIN = 2212121;
	private TextView home_invitation_tv;
	/**
	 * Set when the home request failed and no banner data came back; while it is true, taps on the
	 * comment count do nothing.
	 */
	private boolean netFailed;
	// 数据是否被刷新
	private boolean refeceData;
	/**
	 * Measured height of the grid, taken in message 4369 just before disPlayMesc subtracts it from
	 * the screen height.
	 */
	private int gridViewHegi;
	/**
	 * Screen size in pixels, recorded by shake() each time it runs.
	 */
	private int screenWidth;
	private int screenHeight;
	private LinearLayout set_img_left;
	private LinearLayout set_img_right;

	/**
	 * Form fields for versionUpdate2's POST, rebuilt on each call.
	 */
	RequestParams params;
	// =================屏幕摇晃=======================================
	Intent intentService;
	/**
	 * Created anew by every shake() call, including the one from onRestart; onStop and onDestroy
	 * stop the current one.
	 */
	private ShakeListener mShakeListener;
	private LinearLayout home_main_llayout;
	private RelativeLayout relayout_shake;
	private ImageView imv_shake_pic;
	/**
	 * Image decoded by image() on a background thread and shown in onPostExecute on the main
	 * thread.
	 */
	private Bitmap bitmap;
	/**
	 * Target address from the shake response; netUrlConstion and versionUpdate2 each declare a
	 * local urlStr that hides this field.
	 */
	private String urlStr;
	/**
	 * Image address from the shake response, passed to image() only when the request succeeded.
	 */
	private String imgStr;
	private TextView confirm;
	private TextView cancel;
	private Dialog dialog;
	/**
	 * Update prompt built by customDialogLayout1 or customDialogLayout2 and dismissed by their
	 * buttons.
	 */
	private Dialog dialogShow;
	private PopupWindow popupwindow;
	View view;
	private Window window;
	private Dialog guideDialog;
	/**
	 * Number of banner type labels and colors read in initGridViewData; typeNames and typeColors
	 * need at least this many entries. It is also passed to the grid adapter.
	 */
	private int typecount = 6;
	/**
	 * Holds the shake sound; loadSound releases any earlier pool before making a new one, because
	 * shake() runs again in onRestart.
	 */
	private SoundPool sndPool;
	private Vibrator mVibrator;
	/**
	 * Key 0 holds the sound id from loadSound, and image() plays that id.
	 */
	private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();
	/**
	 * Shared by both shake AsyncTasks: set true on an HTTP 200 and false on any exception. It
	 * decides whether the picture, the share extras and the image address are used.
	 */
	private boolean shakeLoaded;
	/**
	 * Trimmed content id from the shake response, sent as id or key depending on the type.
	 */
	private String classcontent_id;
	/**
	 * Current shake dialog; it is set to null when the dialog is closed by back or by a tap, so
	 * later checks skip it.
	 */
	private Dialog windowDialog;
	private View customView;
	private RelativeLayout re_layout;
	/**
	 * Banner height in pixels, two thirds of the space that is left over in disPlayMesc.
	 */
	private int viewPagerHeight;
	private GridView gv_home;
	private HomeGridViewAdapter hga;
	/**
	 * Trimmed type from the shake response; selcetNativeClassMethod and selectNativetype branch on
	 * it.
	 */
	private String type;
	/**
	 * Maps every type a shake result can carry to the Activity that opens it; "url" goes to the
	 * in-app web page.
	 */
	private HashMap<String, Class<?>> pushNativeClass;
	/**
	 * Share text, image and address from the shake response, forwarded for "url" targets only when
	 * shakeLoaded is true.
	 */
	private String shareTitle;
	private String shareContent;
	private String shareCover;
	private String shareUrl;
	private ImageView titleImage;
	/**
	 * Banner entity shown at the moment, set by bannerType.
	 */
	private HomeBannerEntity currentEntity;
	/**
	 * Last-seen ids read from the "fristdata" preferences and sent as nid, vid, cid, gid, hid and
	 * lid on each home request.
	 */
	private String nid;
	private String vid;
	private String gid;
	private String cid;
	private String hid;
	private String lid;
	private SharedPreferences sp;
	/**
	 * Nine grid entries, built in initGridViewData; the position of an entry is the grid position
	 * and the index the badge observer clears.
	 */
	private ArrayList<GridViewEntity> gridViewList;
	private MyScrollView m_ScrollView;
	/**
	 * Badge counts keyed nnum, vnum, cnum, gnum and abnum, copied onto grid entries by
	 * changedNetData.
	 */
	private HashMap<String, String> currtenGridDatas;
	private HomeRecommendEntity currtenRecommendData;
	/**
	 * Banner entities from the last load; a null list means the load failed or returned nothing.
	 */
	private List<HomeBannerEntity> currtenBannerDatas;
	/**
	 * Last parsed version reply; loadApk and both install dialogs read its status, where "2" makes
	 * them non-cancelable.
	 */
	UpdateJson updateJson;
	/**
	 * Downloaded package file, shared by loadApk, the install dialogs and the signature check.
	 */
	private File apk;
	private ProgressDialog progressDialog;
	private File saveDir2;
	/**
	 * Running byte count of the download; loadApk resets it to 0 before each download.
	 */
	private int currProgress = 0;
	/**
	 * Maps a banner's trimmed type label to the color resource behind its tag; labels not in the
	 * map get no background.
	 */
	private HashMap<String, Integer> bannerTextColor;
	/**
	 * Banner count, set with each successful load; used for the dots, the cached views and the
	 * page-to-index modulo.
	 */
	private int titleVPCount;
	/**
	 * Maps each type to the list Activity of that section.
	 */
	private HashMap<String, Class<?>> listClasses;
	/**
	 * Order matters: index 0 news, 1 brand, 2 video, 3 charity, 4 notice; start() and
	 * initGridViewData read it by index.
	 */
	String[] types;
	/**
	 * Index of the dot that is focused at the moment, so bannerType can unfocus it before focusing
	 * the new one.
	 */
	private int oldCurrentId;
	/**
	 * Maps types to detail Activities for start(); "brand" has no entry, so start() never opens a
	 * page for it.
	 */
	private HashMap<String, Class<?>> detailClasses;
	private Class<?>[] startClasses;
	/**
	 * Header layout handed to the refresh scroll view; its height is set in disPlayMesc.
	 */
	private LinearLayout linearLayout;
	/**
	 * Height of the title image, measured before layout in intView and subtracted in disPlayMesc.
	 */
	private int titleHeight;
	private LinearLayout home_among;
	public int signContent;
	private boolean binded;

	/**
	 * Registered with MainTabActivity in initGridDatas; clears the badge of the grid entry at the
	 * given index. The null checks skip calls that arrive before the grid exists, and the new
	 * value shows only once the adapter is next refreshed, as in onResume.
	 */
	private MainTabActivity.ObserveData data = new MainTabActivity.ObserveData() {

		@Override
		public void observeData(int intext) {
			if (hga != null && gridViewList != null) {

				gridViewList.get(intext).countNuber = "0";
			}
		}
	};

	// 签到监听
	public static MainTabActivity.SignSuperscriptConut signSuper;

	/**
	 * Stores the tab callback that selectClass uses for brand banners.
	 */
	public static void setMainTabInterface(MainTabInterface interfacess) {

		interfaces = interfacess;
	}

	/**
	 * Only stores the callback; nothing is shown here.
	 */
	public static void showMenu(MenuSwitching menuS) {

		menuSwitching = menuS;

	}

	// 签到;
	public static void setSignSuperscriptConut(
			MainTabActivity.SignSuperscriptConut signSupers) {
		/**
		 * 上角标的接口；
		 */
		signSuper = signSupers;

	}

	/**
	 * initGridDatas must run first: it looks up the scroll view and opens the preferences that the
	 * network thread reads. Handler messages posted by the two worker threads queue on the main
	 * thread and run only after onCreate returns, so the views found later in intView already
	 * exist by then.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		initGridDatas();// 网格静态数据
		initNetData();// 网络动态数据

		initData();// 静态数据
		intView();
		eventListenerMethod();
		// 引导页..版本更新
		guideImageView();
		// Sets up shake detection and the sound for the promo dialog.
		shake();

	}

	/**
	 * When CommonUtil.takeIs returns true, the saved user name replaces the label; an empty name
	 * leaves the label as it was laid out.
	 */
	private void eventListenerMethod() {
		// 登录
		if (CommonUtil.takeIs(this, handler)) {
			String comm = CommonUtil.username(this);
			if (!TextUtils.isEmpty(comm)) {
				set_name_textView.setText(comm);// 用户名
			}
		} else {
			set_name_textView.setText("登录");
		}
		// 设置
		set_img_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				title_iv_iconOnClick(v);
			}

		});

		home_among.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				home_among();
			}
		});
		// Ignored while netFailed is true, because then no recommendation was loaded to comment
		// on.
		home_invitation_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (netFailed) {

				} else {
					home_invitation();
				}

			}
		});
	}

	/**
	 * The refresh flag makes the load thread pad the request to at least two seconds, so the
	 * refresh header does not flash.
	 */
	@Override
	public void onRefresh() {

		// 刷新数据
		refeceData = true;
		initNetData();

	}

	/**
	 * Maps the featured item's type to a comment type: news gives "4", charity "1", video "2". Any
	 * other type leaves commentType null. As an example, " video " trims to "video", and
	 * CommentActivity opens with comment type "2" and the item's id and title.
	 */
	private void home_invitation() {

		String types = currtenRecommendData.type;
		String commentType = null;
		// && binds tighter than ||, so a non-empty trimmed type passes on its own and "notice" or
		// "brand" pass again through the later terms.
		if (types != null && (types = types.trim()) != null
				&& !"".equals(types) || "notice".equals(types)
				|| "brand".equals(types)) {
			if ("news".equals(types)) {
				// 评论类型：1 公益 2 视频 4 新闻
				commentType = "4";

			} else if ("charity".equals(types)) {
				commentType = "1";
			} else if ("video".equals(types)) {
				commentType = "2";
			}

			Intent intent = new Intent(HomeActivity.this,
					CommentActivity.class);
			intent.putExtra(
					"comment_data",
					new CommentIntentDomain(currtenRecommendData.id,
							ToolClass.getDeviceId(this), commentType,
							currtenRecommendData.title));
			if (intent != null) {
				startActivity(intent);
			}
		}
	}

	/**
	 * Opens SplashActivity when the settings area is tapped.
	 */
	private void title_iv_iconOnClick(View v) {
		Intent intent = new Intent(this, SplashActivity.class);
		startActivity(intent);
	}

	private void home_among() {

		// Opens the detail page for the featured item; nothing happens before the first successful
		// load.
		if (currtenRecommendData != null) {
			String str = currtenRecommendData.type.trim();

			start(str, currtenRecommendData.id, currtenRecommendData.title);

		}

	}

	/**
	 * The loop body ends in a break on every path, so it runs at most once. news gets Page 2,
	 * charity Page 1, video id and title, and notice the sartBoolean and key extras. As an
	 * example, start("charity", "42", "t") opens CommwlItemWebActivity with id 42, Page 1 and
	 * title t.
	 */
	private void start(String str, String idString, String title) {

		// 品牌及没有对应本地页面的类型不跳转
		if ("brand".equals(str) || detailClasses.get(str) == null) {
			return;
		}

		for (int i = 0; i < types.length; i++) {

			Intent intent;
			if (types[1].equals(str)) {
				break;
			} else if (types[0].equals(str)) {

				intent = new Intent(HomeActivity.this, detailClasses.get(str));

				Bundle bundle = new Bundle();
				bundle.putString("id", idString);
				bundle.putInt("Page", 2);
				bundle.putString("title", title);

				intent.putExtras(bundle);

			} else if (types[3].equals(str)) {
				intent = new Intent(HomeActivity.this, detailClasses.get(str));

				Bundle bundle = new Bundle();
				bundle.putString("id", idString);
				bundle.putInt("Page", 1);
				bundle.putString("title", title);

				intent.putExtras(bundle);

			} else if (types[2].equals(str)) {
				intent = new Intent(HomeActivity.this, detailClasses.get(str));

				Bundle bundle = new Bundle();
				bundle.putString("id", idString);
				bundle.putString("title", title);

				intent.putExtras(bundle);

			} else {

				intent = new Intent(HomeActivity.this, detailClasses.get(str));
				Bundle bundle = new Bundle();
				bundle.putBoolean("sartBoolean", true);
				bundle.putString("key", idString);
				intent.putExtras(bundle);

			}

			if (intent != null) {

				startActivity(intent);
			}

			break;

		}

	}

	/**
	 * Fills the featured item's views; a notice hides the comment count, since the comment type
	 * mapping covers only news, charity and video.
	 */
	private void netShowData() {

		home_title_tv.setText(currtenRecommendData.title);
		home_hot_tv.setText(currtenRecommendData.status);
		home_type_tv.setText(currtenRecommendData.type_desc);
		// 隐藏
		if ("notice".equals(currtenRecommendData.type)) {
			home_invitation_tv.setVisibility(View.GONE);
		}else {
			home_invitation_tv.setVisibility(View.VISIBLE);
			home_invitation_tv.setText(currtenRecommendData.comment);
		}
		
		// 加载图片
		ToolClass.loadingImage(this, home_title_iv,
				currtenRecommendData.cover, R.drawable.fail_loadding);

	}

	/**
	 * 轮播图小图;
	 */
	private void slider() {
		// One 8dp dot per banner with 6dp side margins; the first starts focused to match page 0.
		// On refresh the handler removes the old dots first, or the count would grow with each
		// load.
		for (int i = 0; i < titleVPCount; i++) {

			ImageView view = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(HomeJsonUtils.dip2px(this, 8),
					HomeJsonUtils.dip2px(this, 8));
			params.setMargins(HomeJsonUtils.dip2px(this, 6), 0, HomeJsonUtils.dip2px(this, 6),
					0);
			view.setLayoutParams(params);
			if (i == 0) {
				view.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				view.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			home_slider_navigation.addView(view, i);
		}
	}

	private List<ImageView> currentViewPager;

	/**
	 * Builds one full-size ImageView per banner index, in banner order; it needs
	 * currtenBannerDatas and titleVPCount from the same load.
	 */
	private void initCurrentViewPager() {

		currentViewPager = new ArrayList<ImageView>();
		for (int i = 0; i < titleVPCount; i++) {

			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			ToolClass.loadingImage(this, iv,
					currtenBannerDatas.get(i).img, R.drawable.fail_loadding);
			currentViewPager.add(iv);
		}
	}

	/**
	 * Looks up the remaining views; the title image is measured at once, so its height is known
	 * before any layout pass.
	 */
	private void intView() {

		set_img_right = (LinearLayout) findViewById(R.id.set_img_right);
		home_banner_tx = (TextView) findViewById(R.id.home_banner_tx);
		home_banner_vp = (AutoScrollViewPager) findViewById(R.id.home_banner_vp);
		home_banner_titlestr = (TextView) findViewById(R.id.home_banner_titlestr);
		// 数据
		home_title_iv = (ImageView) findViewById(R.id.home_title_iv);
		home_title_tv = (TextView) findViewById(R.id.home_title_tv);
		home_hot_tv = (TextView) findViewById(R.id.home_hot_tv);
		home_type_tv = (TextView) findViewById(R.id.home_type_tv);
		home_among = (LinearLayout) findViewById(R.id.home_among);
		home_banner_staues = (TextView) findViewById(R.id.home_banner_staues);

		titleImage = (ImageView) findViewById(R.id.title_title);
		// Measured here because disPlayMesc, run later from message 4369, needs titleHeight.
		measureView(titleImage);
		titleHeight = titleImage.getMeasuredHeight();
		linearLayout = (LinearLayout) findViewById(R.id.bonve);

		home_invitation_tv = (TextView) findViewById(R.id.home_invitation_tv);
		// 点点
		home_slider_navigation = (LinearLayout) findViewById(R.id.home_slider_navigation);
		re_layout = (RelativeLayout) findViewById(R.id.re_layout);
		gv_home = (GridView) findViewById(R.id.gv_home);
		person_info_layout = (LinearLayout) findViewById(R.id.person_info_layout);

	}

	/**
	 * Splits the screen height between the header, banner and featured block. As an example, a
	 * 1920px screen with a 100px title, a 150px tab bar, a 600px grid, and dip2px giving 6, 60 and
	 * 90 leaves heiths = 1920-100-150-600-6-60-90-2 = 912. The banner then gets 608 and re_layout
	 * 304.
	 */
	private void disPlayMesc() {

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// 获得屏幕的高度
		int heightr = metric.heightPixels;
		ViewGroup.LayoutParams layoutParams = linearLayout
				.getLayoutParams();

		// Header height: the screen less the title, the tab bar and 16dp.
		layoutParams.height = heightr - titleHeight - MainTabActivity.TabSpecHeight
				- HomeJsonUtils.dip2px(this, 16);

		int heiths = heightr - titleHeight - MainTabActivity.TabSpecHeight
				- gridViewHegi - HomeJsonUtils.dip2px(this, 2) - HomeJsonUtils.dip2px(this, 20)
				- HomeJsonUtils.dip2px(this, 30) - 2;

		// 轮播图占剩余高度的三分之二
		viewPagerHeight = (int) ((double) heiths / 3 * 2);

		ViewGroup.LayoutParams bannerParams = home_banner_vp
				.getLayoutParams();
		// Layout params are changed in place; the new heights apply at the next layout pass.
		bannerParams.height = viewPagerHeight;

		ViewGroup.LayoutParams reLayoutParams = re_layout.getLayoutParams();
		reLayoutParams.height = heiths - viewPagerHeight;

	}

	/**
	 * Sets up the refresh scroll view, the "fristdata" preferences that hold last-seen ids, and
	 * the badge observer.
	 */
	private void initGridDatas() {
		// 刷新
		m_ScrollView = (MyScrollView) findViewById(R.id.m_ScrollView);
		linearLayout = (LinearLayout) findViewById(R.id.bonve);
		m_ScrollView.addHeaderChild(linearLayout);
		m_ScrollView.setonRefreshListener(this);
		set_name_textView = (TextView) findViewById(R.id.set_name_textView);
		sp = this.getSharedPreferences("fristdata", MODE_PRIVATE);
		MainTabActivity.setObserveData(data);

	}

	/** 设置view的高度 */
	private void measureView(View chid) {
		// Views with no layout params are measured as MATCH_PARENT by WRAP_CONTENT.
		ViewGroup.LayoutParams p = chid.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// With a fixed height the spec is EXACTLY 0, so the measured height is 0. MATCH_PARENT and
		// WRAP_CONTENT are negative and fall to UNSPECIFIED, which yields the content height.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		chid.measure(childWidthSpec, childHeightSpec);

	}

	/**
	 * Builds the static tables off the main thread; completion is reported by message 4369.
	 */
	private void initData() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				initGridViewData();
			}
		}).start();
	}

	/**
	 * Copies the loaded badge counts onto grid entries by comparing class names. Both entries for
	 * AnnuncementActivity (positions 5 and 7) get gnum, and entries with no match keep their
	 * count. A key missing from the reply sets that entry's count to null.
	 */
	private void changedNetData() {

		String nnum = currtenGridDatas.get("nnum");
		String vnum = currtenGridDatas.get("vnum");
		String cnum = currtenGridDatas.get("cnum");
		String grnum = currtenGridDatas.get("gnum");

		String abnum = currtenGridDatas.get("abnum");
		// 分别对应哪几项
		for (int i = 0; i < gridViewList.size(); i++) {
			GridViewEntity gv = gridViewList.get(i);
			if (gv.classType.getName().equals(SibuNewsActivity.class.getName())) {

				gv.countNuber = nnum;

			} else if (gv.classType.getName().equals(
					GroupVedioActivity.class.getName())) {

				gv.countNuber = vnum;

			} else if (gv.classType.getName().equals(
					GropCharityActivity.class.getName())) {

				gv.countNuber = cnum;

			} else if (gv.classType.getName().equals(
					AnnuncementActivity.class.getName())) {

				gv.countNuber = grnum;

			}else if (gv.classType.getName().equals(MyActivity.class.getName())) {

				gv.countNuber = abnum;

			}
		}
	}

	/**
	 * The arrays below are parallel: entry i of bg_image, textStrings and classTypes make grid
	 * entry i, and typeNames[i] pairs with typeColors[i]. Adding a grid item means extending all
	 * three nine-entry arrays together.
	 */
	private void initGridViewData() {

		// 轮播类型对应的标签底色
		Integer[] typeColors = {

		R.color.type_color01,

				R.color.type_color02,
				R.color.type_color03,
				R.color.type_color04,
				R.color.type_color05,
				R.color.type_color02,
		};
		String[] typeNames = { "新闻",//
				"视频",//
				"品牌",//
				"专题",//
				"公告",//
				"公益" };//
		bannerTextColor = new HashMap<String, Integer>();
		// i is declared outside the loops so both loops reuse it.
		int i = 0;
		for (i = 0; i < typecount; i++) {

			bannerTextColor.put(typeNames[i], typeColors[i]);
		}

		gridViewList = new ArrayList<GridViewEntity>();

		int[] bg_image = { R.drawable.mianpage01, R.drawable.mianpage02,
				R.drawable.mianpage03, R.drawable.mianpage04,
				R.drawable.mianpage05, R.drawable.mianpage08,
				R.drawable.mianpage07, R.drawable.mianpage08,
				R.drawable.mianpage09 };

		String[] textStrings = { "新闻", "视频", "公益", "授权", // 授权
				"防伪", "公告", "品牌", "公告", "关于" };

		Class<?>[] classTypes = { SibuNewsActivity.class, // 新闻
				GroupVedioActivity.class,// 视频
				GropCharityActivity.class, // 公益
				AuthorizationQueryActivity.class, // 授权
				AntiFakeQueryActivity.class, // 防伪
				AnnuncementActivity.class, // 公告
				NewBrandActivity.class,// 品牌
				AnnuncementActivity.class,// 公告
				MyActivity.class// 关于
		};

		types = new String[] { "news", "brand", "video", "charity", "notice" };

		// Sections are keyed by the same type strings used for banners and pushes.
		listClasses = new HashMap<String, Class<?>>();
		listClasses.put("news", classTypes[0]);
		listClasses.put("brand", NewBrandActivity.class);
		listClasses.put("video", GroupVedioActivity.class);
		listClasses.put("charity", GropCharityActivity.class);
		listClasses.put("notice", AnnuncementActivity.class);

		startClasses = new Class<?>[] { CommwlItemWebActivity.class,// news
				VideoDetailsActivity.class, // 视频
				GropCharityActivity.class, // 公益
		};

		// news and charity share CommwlItemWebActivity and are told apart by the Page extra that
		// start() adds.
		detailClasses = new HashMap<String, Class<?>>();
		detailClasses.put("news", CommwlItemWebActivity.class);
		detailClasses.put("video", VideoDetailsActivity.class);
		detailClasses.put("charity", CommwlItemWebActivity.class);
		detailClasses.put("notice", NewNoticeItemActivity.class);

		for (i = 0; i < bg_image.length; i++) {

			GridViewEntity gve = new GridViewEntity();
			gve.classType = classTypes[i];
			gve.textString = textStrings[i];
			gve.imageId = bg_image[i];
			gridViewList.add(gve);

		}

		// These indexes refer to the classTypes order above, so reordering that array means
		// updating these four lines.
		gridViewList.get(0).type = types[0];

		gridViewList.get(7).type = types[1];

		gridViewList.get(1).type = types[2];

		gridViewList.get(2).type = types[3];

		dataTag = true;

		// 所有push中含有的type:{"news","charity","video","notice","honor","url"}
		pushNativeClass = new HashMap<String, Class<?>>();
		pushNativeClass.put("news", CommwlItemWebActivity.class);
		pushNativeClass.put("charity", CommwlItemWebActivity.class);
		pushNativeClass.put("video", VideoDetailsActivity.class);
		pushNativeClass.put("notice", NewNoticeItemActivity.class);
		pushNativeClass.put("honor", HonorDetailsActivity.class);
		pushNativeClass.put("url", HomeSkipActivity.class);

		// Posted last, so the handler sees every table built above.
		handler.sendEmptyMessage(4369);

	}

	/**
	 * Runs the home request on a worker thread. On refresh the thread sleeps for the rest of two
	 * seconds: a 700 ms request sleeps 1300 ms, and a 2500 ms request does not sleep. A null
	 * banner list with netBoolean false posts 61440; with netBoolean true no message is posted.
	 * Otherwise the banner count is stored and 4626 is posted.
	 */
	private void initNetData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 连接开始时间
				long startTime = System.currentTimeMillis();
				InputStream inputStream = netUrlConstion();
				// Parsed even when the stream is null, so homeUtils always reflects this attempt.
				xJson(inputStream);
				currtenGridDatas = homeUtils.getGridViewItemCountNumber();
				currtenRecommendData = homeUtils.getHomeReEntity();
				currtenBannerDatas = homeUtils.getHomeBannerEntity();

				// 连接结束
				long endTime = System.currentTimeMillis();
				long time = endTime - startTime;
				time = time < 2000 ? 2000 - time : 0;
				if (refeceData) {
					try {
						Thread.sleep(time);
						refeceData = false;
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}

				if (currtenBannerDatas == null) {

					if (netBoolean) {

						// 成功匹配网络但是无数据
					} else {
						// 失败
						netFailed = true;
						handler.sendEmptyMessage(61440);
					}

				} else {

					netFailed = false;
					titleVPCount = currtenBannerDatas.size();
					handler.sendEmptyMessage(4626);
				}

			}
		}).start();
	}

	/**
	 * 请求服务器
	 */
	private InputStream netUrlConstion() {

		// Returns the open response stream on HTTP 200 and null otherwise. A non-200 reply toasts
		// through runOnUiThread because this runs on a worker thread. An exception leaves
		// netBoolean as the last load set it.
		InputStream inputStream = null;

		URL url = null;

		// Missing preferences, as on first run, send empty values such as nid=&vid=.
		nid = sp.getString("nnum", "");
		vid = sp.getString("vnum", "");

		cid = sp.getString("cnum", "");
		gid = sp.getString("gnum", "");
		hid = sp.getString("hnum", "");

		lid = sp.getString("lnum", "");
		String urlStr = urlConstion + "index/home" + "?" + "type=android&nid="
				+ nid + "&vid=" + vid + "&cid=" + cid + "&gid=" + gid + "&hid="
				+ hid + "&lid=" + lid;
		Log.e(TAG, "urlStr::" + urlStr);
		try {
			url = new URL(urlStr);

			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(5000);
			if (urlConnection.getResponseCode() == 200) {
				netBoolean = true;
				inputStream = urlConnection.getInputStream();
			} else {
				// 网络链接失败，提示需在主线程显示
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(HomeActivity.this, "亲.网络欠佳!", Toast.LENGTH_SHORT).show();
					}
				});
				netBoolean = false;
			}

		} catch (Exception e1) {

			e1.printStackTrace();
		}

		return inputStream;
	}

	// =================Json解析=============================================================
	private void xJson(InputStream inputStream) {

		// HomeFileUtils turns the stream into text, and HomeJsonUtils parses it with knowledge of
		// whether the request succeeded.
		String inputString = HomeFileUtils.inputStreamOrStr(inputStream);
		homeUtils = new HomeJsonUtils(inputString, netBoolean, this);//
	}

	/**
	 * Sets up the endless banner adapter with a five-second interval. Page 0's captions are filled
	 * here because onPageSelected does not fire for the first page.
	 */
	private void netViewPagerData() {

		mview = new M_ViewPagerAdapter();
		home_banner_vp.setAdapter(mview);
		home_banner_vp.setInterval(5000);
		Log.e(TAG, "currtenBannerDatas:size:" + currtenBannerDatas.size());
		home_banner_vp.startAutoScroll();

		home_banner_tx.setText(currtenBannerDatas.get(0).type_desc);
		// A type label with no color maps to null and unboxing it throws; the catch leaves the tag
		// without a background, as bannerType does through its null check.
		try {

			home_banner_tx.setBackgroundResource(bannerTextColor
					.get(currtenBannerDatas.get(0).type_desc.trim()));
		} catch (Exception e2) {

			e2.printStackTrace();
		}

		home_banner_titlestr.setText(currtenBannerDatas.get(0).title);
		home_banner_staues.setText(currtenBannerDatas.get(0).status);
		home_banner_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int postion) {

				// Maps the endless page position back to a banner index: page 7 with 3 banners
				// gives index 1.
				int id = postion % titleVPCount;
				bannerType(id);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

	}

	/**
	 * Moves the focus from dot oldCurrentId to dot postion and updates the captions. Both indexes
	 * must exist among the current dots, which is why the handler resets oldCurrentId to 0 when it
	 * rebuilds them.
	 */
	private void bannerType(int postion) {

		currentEntity = currtenBannerDatas.get(postion);
		home_slider_navigation.getChildAt(oldCurrentId).setBackgroundResource(
				R.drawable.page_indicator_unfocused);
		home_slider_navigation.getChildAt(postion).setBackgroundResource(
				R.drawable.page_indicator_focused);
		// 类型显示跟随移动
		home_banner_tx.setText(currentEntity.type_desc);

		// 与第一页一样：没有对应底色的类型不设底色
		if (bannerTextColor.get(currentEntity.type_desc.trim()) != null) {
			home_banner_tx.setBackgroundResource(bannerTextColor
					.get(currentEntity.type_desc.trim()));
		}

		home_banner_titlestr.setText(currentEntity.title);
		home_banner_staues.setText(currentEntity.status);
		oldCurrentId = postion;

	}

	/**
	 * 
	 * @param type
	 * @param strtitle
	 * @param idStr
	 */
	private void selectClass(String type, String idStr, String strtitle) {

		// Acts only when a loaded banner has exactly this trimmed type. brand switches the tab
		// host to index 1; anything else goes to start(), which drops types without a detail
		// class. A url banner with a blank address reaches here and start() ignores it.
		String s = type.trim();
		if (s != null || !"url".equals(s)) {

			for (int i = 0; i < currtenBannerDatas.size(); i++) {

				HomeBannerEntity entity = currtenBannerDatas.get(i);
				if (entity.type.equals(s)) {

					if (s.equals("brand")) {
						// 转向品牌页面；
						if (interfaces != null) {
							interfaces.getnewInstance(1);
						}

						return;

					} else {

						start(s, idStr, strtitle);
						return;
					}

				}
			}

		}

	}

	// ----------------------------------------------------------------------------
	private long exitTime = 0L;

	/**
	 * 引导界面
	 */
	private void guideImageView() {
		// 第一次进入引导页面
		SharedPreferences sp = this.getSharedPreferences("guideMain",
				MODE_PRIVATE);

		// The flag is committed before the guide shows, so only the first launch sees it. That
		// launch checks for updates only when the guide image is tapped; closing the guide by
		// touching outside skips the check for that launch. Later launches check at once.
		if (sp.getBoolean("guide", true)) {
			sp.edit().putBoolean("guide", false).commit();

			guideDialog = new Dialog(this, R.style.dialog_show_style);
			View view = View.inflate(this, R.layout.guide_screent, null);
			guideDialog.setContentView(view);
			guideDialog.setCanceledOnTouchOutside(true);

			ToolClass.setDialog(this, guideDialog);
			guideDialog.show();

			animationImageView(view);
		} else {
			// 版本更新
			versionUpdate2();
		}

	}

	/**
	 * 引导页，设置强制跳过
	 * 
	 * @param view
	 */
	private void animationImageView(View view) {

		// Tapping the guide image both closes the guide and starts the update check.
		ImageView screent_iv_01 = (ImageView) view
				.findViewById(R.id.screent_iv_01);

		// 点击直接进入应用
		screent_iv_01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				guideDialog.dismiss();

				// 版本更新
				versionUpdate2();
			}
		});
	}

	// ===== 版本更新==========================================================

	public void versionUpdate2() {
		// 参数：分别是版本、设备类型和设备唯一标识
		String urlStr = "http://api.company.example/gwapi/version";

		try {

			// If building the params throws, params keeps its previous value and the POST is still
			// sent.
			params = new RequestParams();
			L.e("version", ToolClass.getSystemVersionName(this));
			L.e("device", "android");
			L.e("uid", ToolClass.getDeviceId(this));
			params.put("version", ToolClass.getSystemVersionName(this));
			params.put("device", "android");
			// 设备的唯一标识码
			params.put("uid", ToolClass.getDeviceId(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The response callbacks are delivered back on the main thread, which clearHintDialog
		// needs in order to show its dialog.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(urlStr, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {

					String str = new String(responseBody);
					// A reply without a data object makes the next line throw; the catch logs it
					// and nothing happens.
					JSONObject obj1 = new JSONObject(str).optJSONObject("data");

					updateJson = new UpdateJson();
					updateJson.status = obj1.optString("status");
					// 最新的版本
					updateJson.new_version = obj1.optString("new_version");// (最新版本号)
					updateJson.download_url = obj1.optString("download_url");
					// 最新的版本更新提示信息
					updateJson.intro = obj1.optString("intro");

					// Status "0" or "3" needs nothing, and "1" is left alone here. Status "2"
					// downloads in DownloadService right away on Wi-Fi and asks first on mobile
					// data; with neither network, nothing happens.
					if ("0".equals(updateJson.status)
							|| "3".equals(updateJson.status)) {

						// 无需更新

					} else if ("1".equals(updateJson.status)) {

						// 此处不处理

					} else if ("2".equals(updateJson.status)) {

						if (ToolClass.isWifiOpen(HomeActivity.this)) {

							intentService = new Intent(HomeActivity.this,
									DownloadService.class);
							intentService.putExtra("urlStr",
									updateJson.download_url);
							startService(intentService);
						} else if (ToolClass.isGprsOpen(HomeActivity.this)) {

							clearHintDialog();

						}

					}

				} catch (Exception e) {

					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * 非wifi网络下提示是否下载新版本
	 */
	private void clearHintDialog() {
		// Asks before downloading over mobile data; "yes" starts DownloadService with the same
		// urlStr extra that the Wi-Fi path uses.
		View view = LayoutInflater.from(this).inflate(
				R.layout.empty_hint_dialog, null);
		final Dialog hintDialog = new Dialog(this, R.style.dialog_show_style);
		hintDialog.setContentView(view);

		TextView message = (TextView) view.findViewById(R.id.id_tv_content);
		message.setText("有新版本更新，目前检测到您没有使用wifi连接网络，是否更新！");

		TextView yes = (TextView) view.findViewById(R.id.id_tv_yes);
		TextView no = (TextView) view.findViewById(R.id.id_tv_no);

		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hintDialog.dismiss();
				Intent intent = new Intent(HomeActivity.this,
						DownloadService.class);
				intent.putExtra("urlStr", updateJson.download_url);
				startService(intent);
			}
		});

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hintDialog.dismiss();
			}
		});

		// Sized from the window width: 150px narrower and 200px less tall than the screen width.
		ToolClass.setCustomDialog(this, hintDialog,
				ToolClass.getWindowWidth(this) - 150,
				ToolClass.getWindowWidth(this) - 200);
		hintDialog.show();
	}

	/**
	 * Runs the version query on its own thread and reports through the handler: status "1" posts
	 * 11 for an optional update and "2" posts 12 for a forced one. On a non-200 reply updateJson
	 * keeps its earlier value, and the status checks run on that.
	 */
	public void versionUpdate() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					// 参数：分别是版本、设备类型和设备唯一标识
					String urlStr = "http://api.company.example/gwapi/version?version="
							+ ToolClass.getSystemVersionName(HomeActivity.this)
							+ "&device=android&uid="
							+ ToolClass.getDeviceId(HomeActivity.this);

					URL url = new URL(urlStr);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5000);
					if (conn.getResponseCode() == 200) {
						InputStream inputStream = conn.getInputStream();
						byte[] readInputStream = ToolClass
								.inputStreamToByte(inputStream);
						String res = new String(readInputStream, "UTF-8");
						JSONObject obj1 = new JSONObject(res)
								.getJSONObject("data");

						updateJson = new UpdateJson();
						updateJson.status = obj1.getString("status");
						// 最新的版本
						updateJson.new_version = obj1.getString("new_version");// (最新版本号)
						updateJson.download_url = obj1
								.getString("download_url");
						// 最新的版本更新提示信息
						updateJson.intro = obj1.getString("intro");

					}
					if ("0".equals(updateJson.status)
							|| "3".equals(updateJson.status)) {
						// 不需要更新
					} else if ("1".equals(updateJson.status)) {
						Message message = handler.obtainMessage();
						message.what = 11;
						handler.sendMessage(message);

					} else if ("2".equals(updateJson.status)) {
						Message message = handler.obtainMessage();
						message.what = 12;
						handler.sendMessage(message);

					}

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * 获得应用的版本号
	 * 
	 * @return
	 */
	public int getLocalVersionNumber() {
		// Returns the installed versionCode, or 0 when the lookup fails.
		int localVersionNumber = 0;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			localVersionNumber = info.versionCode;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return localVersionNumber;
	}

	/**
	 * 用进度条来更新Apk
	 */

	public void loadApk() {
		// Downloads updateJson.download_url on a worker thread into an "apks" folder, on external
		// storage when it is mounted and in app storage otherwise. It then posts 2 or 3 so the
		// matching install dialog is offered. A forced update ("2") cannot be cancelled.
		progressDialog = new ProgressDialog(this);
		currProgress = 0;
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setTitle(R.string.loading_title_text);
		progressDialog.setCanceledOnTouchOutside(false);
		if ("2".equals(updateJson.status)) {
			progressDialog.setCancelable(false);
		}

		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					// 1 得到连接
					URL url = new URL(updateJson.download_url);
					L.e("更新地址" + updateJson.download_url);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					conn.setReadTimeout(5000);
					if (conn.getResponseCode() == 200) {
						// 2 获取流 --- 存储哪里
						// 判断sdcard
						if (Environment.MEDIA_MOUNTED.equals(Environment
								.getExternalStorageState())) {
							// sdcard存在
							InputStream input = conn.getInputStream();
							String saveDir = Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/"
									+ "apks"
									+ "/";

							// mkdir creates only the last folder, so the parent directory must
							// already exist.
							File dir = new File(saveDir);
							if (!dir.exists()) {
								dir.mkdir();
							}
							apk = new File(saveDir + "new.apk");
							if (!apk.exists()) {
								apk.createNewFile();
							}

							FileOutputStream out = new FileOutputStream(apk);
							try {
								int len = 0;
								byte[] buffer = new byte[1024];
								// 获取文件的总大小
								int contentLength = conn.getContentLength();
								// The percentage uses 100L, so the product is a long: a 30 MB file
								// gives 31,457,280 × 100, which is past int range. As another
								// example, 500,000 of 2,000,000 bytes gives 25. An unknown length
								// (-1) shows 0 until the end.
								while ((len = input.read(buffer)) != -1) {
									out.write(buffer, 0, len);
									currProgress += len;
									// 更新进度条
									double progress = contentLength > 0 ? (currProgress * 100L)
											/ contentLength : 0;
									progressDialog.setProgress((int) progress);
								}
								out.flush();
							} finally {
								out.close();

								input.close();
							}
							// Forced to 100 so the handler's >= 100 check passes even when the
							// content length was unknown.
							progressDialog.setProgress(100);
							Message message = new Message();
							message.what = 2;
							handler.sendMessage(message);
						} else {
							// sdcard不存在,存在手机空间

							saveDir2 = new File("/data/data/" + getPackageName()
									+ "/" + "apks" + "/");
							if (!saveDir2.exists()) {
								saveDir2.mkdir();
							}

							apk = new File(saveDir2, "new.apk");

							// 3 通过流对象拷贝数据 循环的流读取数据 --- 目标 存手机+用户层次

							InputStream input = conn.getInputStream();
							FileOutputStream out = new FileOutputStream(apk);
							try {
								int len = 0;
								byte[] buffer = new byte[1024];
								// 获取文件的总大小
								int contentLength = conn.getContentLength();
								while ((len = input.read(buffer)) != -1) {
									out.write(buffer, 0, len);
									currProgress += len;
									// 更新进度条
									double progress = contentLength > 0 ? (currProgress * 100L)
											/ contentLength : 0;
									progressDialog.setProgress((int) progress);

								}
								out.flush();
							} finally {
								out.close();
								input.close();
							}
							progressDialog.setProgress(100);
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
						}

					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}

		}.start();

	}

	/**
	 * sdcard安装apk
	 */
	private void sdCardInstall() {
		// Offers installation of the file downloaded to external storage. For a forced update the
		// dialog cannot be cancelled and has no cancel button. Both install buttons send the same
		// VIEW intent with the package-archive type.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.cd_title_text);
		builder.setMessage(R.string.cd_download_text);
		if ("2".equals(updateJson.status)) {
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.phone_install_text,
					new AlertDialog.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.addCategory("android.intent.category.DEFAULT");
							intent.setDataAndType(
									Uri.fromFile(HomeActivity.this.apk),
									"application/vnd.android.package-archive");
							HomeActivity.this.startActivity(intent);

						}
					});
		} else {
			builder.setPositiveButton(R.string.phone_install_text,
					new AlertDialog.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.addCategory("android.intent.category.DEFAULT");
							intent.setDataAndType(
									Uri.fromFile(HomeActivity.this.apk),
									"application/vnd.android.package-archive");
							HomeActivity.this.startActivity(intent);

						}
					});
			builder.setNegativeButton(R.string.phone_cancel_text,
					new AlertDialog.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					});
		}

		AlertDialog d = builder.create();
		d.setCanceledOnTouchOutside(false);
		d.show();

	}

	/**
	 * 手机安装apk
	 */
	private void phoneInstall() {
		// Same as sdCardInstall but with the phone-storage texts; the file comes from the app
		// storage folder.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.phone_title_text);
		builder.setMessage(R.string.phone_download_text);
		if ("2".equals(updateJson.status)) {
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.phone_install_text,
					new AlertDialog.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.addCategory("android.intent.category.DEFAULT");
							intent.setDataAndType(
									Uri.fromFile(HomeActivity.this.apk),
									"application/vnd.android.package-archive");
							HomeActivity.this.startActivity(intent);

						}
					});
		} else {
			builder.setPositiveButton(R.string.phone_install_text,
					new AlertDialog.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.addCategory("android.intent.category.DEFAULT");
							intent.setDataAndType(
									Uri.fromFile(HomeActivity.this.apk),
									"application/vnd.android.package-archive");
							HomeActivity.this.startActivity(intent);

						}
					});
			builder.setNegativeButton(R.string.phone_cancel_text,
					new AlertDialog.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					});
		}

		AlertDialog d = builder.create();
		d.setCanceledOnTouchOutside(false);
		d.show();

	}

	// ===========shake===============================================================
	private void shake() {
		// Runs from onCreate and again from onRestart; each run makes a new ShakeListener and
		// reloads the sound.
		WindowManager windowManager = getWindowManager();

		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;

		screenHeight = dm.heightPixels;

		home_main_llayout = (LinearLayout) findViewById(R.id.home_main_llayout);

		mShakeListener = new ShakeListener(this);

		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

			@Override
			public void onShake() {

				startAnim();

			}

		});
		loadSound();

	}

	// 摇动

	public void startAnim() {

		// Inflates a new dialog view on every shake, then fetches the promo data and image.
		customView = getLayoutInflater().inflate(R.layout.shake_inter, null);
		relayout_shake = (RelativeLayout) customView
				.findViewById(R.id.relayout_shake);
		imv_shake_pic = (ImageView) customView.findViewById(R.id.imv_shake_pic);

		getImage();

	}

	/**
	 * 声音池
	 */
	private void loadSound() {
		if (sndPool != null) {
			sndPool.release();
		}
		// At most one stream at a time, on the system stream. Loading happens on a thread, and
		// play() in image() relies on key 0 having been stored by then.
		sndPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
		new Thread() {

			@Override
			public void run() {

				try {
					soundPoolMap.put(0, sndPool.load(getAssets().openFd(
							"sound/" + "duanxin" + ".mp3")
							, 1));
				} catch (IOException e) {

					e.printStackTrace();
				}

			};
		}.start();

	}

	/**
	 * 震动
	 */
	public void startVibrato() {

		// The pattern alternates waiting and vibrating: it waits 500 ms, vibrates 200, waits 500,
		// vibrates 200.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 第一个｛｝里面是节奏数组，
		// 第二个参数是重复次数，-1为不重复，0为一直震动
	}

	/**
	 * 去拿图片的url地址
	 */

	public void getImage() {
		// Fetches the promo JSON off the main thread. shakeLoaded turns true on HTTP 200 and false
		// if reading or parsing fails, so a half-parsed reply counts as failed. onPostExecute
		// passes the image address only on success.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {
					URL url = new URL("http://api.company.example/gwapi/other/pulldown");
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();

					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					if (conn.getResponseCode() == 200) {
						shakeLoaded = true;
						InputStream is = conn.getInputStream();
						String string;
						try {
							string = new String(ToolClass.inputStreamToByte(is));
						} finally {
							is.close();
							conn.disconnect();
						}

						JSONObject jsonObject = new JSONObject(string)
								.getJSONObject("data");
						imgStr = jsonObject.getString("img");

						urlStr = jsonObject.getString("url");

						classcontent_id = jsonObject.getString("id");
						classcontent_id = classcontent_id.trim();

						type = jsonObject.getString("type");
						type = type.trim();

						JSONObject shareObject = jsonObject
								.getJSONObject("share");
						shareTitle = shareObject.getString("title");
						shareContent = shareObject.getString("content");
						shareCover = shareObject.getString("cover");
						shareUrl = shareObject.getString("url");

					}
				} catch (Exception e) {
					e.printStackTrace();
					shakeLoaded = false;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				super.onPostExecute(result);
				// 调用image方法
				if (shakeLoaded) {
					image(imgStr);
				} else {
					image("");
				}
			}

		}.execute();
	}

	/**
	 * 加载图片显示图片
	 * 
	 * @param string
	 */

	public void image(final String string) {

		// Downloads and decodes the picture off the main thread, then builds, animates and shows
		// the dialog on the main thread. A failed image shows the fail_load_gy placeholder. If
		// setContentView throws, a toast asks the user to shake less often and the dialog is still
		// shown.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {
					URL url = new URL(string);

					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();

					// 连接超时
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					if (conn.getResponseCode() == 200) {
						shakeLoaded = true;
						InputStream is = conn.getInputStream();
						bitmap = BitmapFactory.decodeStream(is);
						is.close();
					}

				} catch (Exception e) {
					e.printStackTrace();
					shakeLoaded = false;
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				super.onPostExecute(result);

				if (shakeLoaded) {
					imv_shake_pic.setImageBitmap(bitmap);
				} else {
					imv_shake_pic.setBackgroundResource(R.drawable.fail_load_gy);
				}
				windowDialog = new Dialog(HomeActivity.this,
						R.style.dialog_show_style);
				try {
					windowDialog.setContentView(customView);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this, "加载很累滴，摇动请不要太频繁~",
							Toast.LENGTH_SHORT).show();
				}
				windowDialog.setCanceledOnTouchOutside(false);

				ToolClass.setDialog(HomeActivity.this, windowDialog);
				windowDialog.show();

				window = windowDialog.getWindow();
				// 设置显示动画
				window.setGravity(Gravity.TOP);
				window.setWindowAnimations(R.style.AnimationFade);

				// ---------------------------------------------------------------------------------
				// 当点击返回键的时候，窗口消失
				windowDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							android.view.KeyEvent event) {
						// Returns false so the dialog's own back handling still runs after the
						// dismiss.
						if ((keyCode == KeyEvent.KEYCODE_BACK && event
								.getAction() == KeyEvent.ACTION_DOWN)) {

							if (windowDialog != null) {
								windowDialog.dismiss();
								windowDialog = null;
							}
						}

						return false;
					}
				});
				// 点击图片处理数据
				relayout_shake.setOnClickListener(new View.OnClickListener() {

					// 判断具体的type;
					@Override
					public void onClick(View v) {

						// Closes the dialog before leaving, so it is not there on return.
						if (windowDialog != null) {
							windowDialog.dismiss();
							windowDialog = null;
						}

						selcetNativeClassMethod();

					}

				});

				// 提示音效
				if (windowDialog != null) {
					// Plays at full volume on both channels, priority 0, no loop, at 1.2× speed;
					// skipped when the dialog was already closed.
					sndPool.play(soundPoolMap.get(0), 1, 1, 0, 0, 1.2f);
				}

			}
		}.execute();
	}

	/**
	 * 选择本地跳转代码
	 */
	private void selcetNativeClassMethod() {

		// An empty type means no target.
		if ("".equalsIgnoreCase(type)) {
			return;
		}

		Class<?> clazz = pushNativeClass.get(type);

		// 网页
		if ("url".equals(type)) {
			Intent intent = new Intent(this, clazz);
			intent.putExtra("skip_url", urlStr);

			if (shakeLoaded) {
				intent.putExtra("BrokenTag", true);
				intent.putExtra("title", shareTitle);
				intent.putExtra("content", shareContent);
				intent.putExtra("cover", shareCover);
				intent.putExtra("url", shareUrl);
			} else if (!shakeLoaded) {
				intent.putExtra("BrokenTag", false);
			}
			startActivity(intent);

		}
		// 原生页面
		else {

			selectNativetype();
		}

	}

	/**
	 * 原生页面
	 */
	private void selectNativetype() {

		// Mirrors start() for shake results: news Page 2, charity Page 1, notice sartBoolean and
		// key, and id alone for honor and video. brand and unknown types open nothing.
		Class<?> clazz = pushNativeClass.get(type);
		Intent intent;
		if ("brand".equals(type)) {
			// 品牌不跳转
			return;

		} else if ("news".equals(type)) {
			intent = new Intent(this, clazz);
			Bundle bundle = new Bundle();
			bundle.putString("id", classcontent_id);
			bundle.putInt("Page", 2);
			intent.putExtras(bundle);

		} else if ("charity".equals(type)) {
			intent = new Intent(this, clazz);
			Bundle bundle = new Bundle();
			bundle.putString("id", classcontent_id);
			bundle.putInt("Page", 1);
			intent.putExtras(bundle);

		} else if ("notice".equals(type)) {
			intent = new Intent(this, clazz);
			Bundle bundle = new Bundle();

			bundle.putBoolean("sartBoolean", true);
			bundle.putString("key", classcontent_id);

			intent.putExtras(bundle);

		} else if ("notice".equals(type)) {
			intent = new Intent(this, clazz);
			Bundle bundle = new Bundle();

			bundle.putBoolean("sartBoolean", true);
			bundle.putString("key", classcontent_id);

			intent.putExtras(bundle);

		} else if ("honor".equals(type)) {
			intent = new Intent(this, clazz);
			Bundle bundle = new Bundle();
			bundle.putString("id", classcontent_id);

			intent.putExtras(bundle);

		} else if ("video".equals(type)) {
			intent = new Intent(this, clazz);
			Bundle bundle = new Bundle();
			bundle.putString("id", classcontent_id);

			intent.putExtras(bundle);

		} else {
			// 没有对应的本地页面
			return;
		}

		if (intent != null) {
			startActivity(intent);
		}

	}

	// =======关联生命周期================================================================

	@Override
	protected void onResume() {

		// Redraws the grid so badges cleared while away, for example through the observer, show on
		// return.
		if (hga != null) {
			hga.notifyDataSetChanged();

		}

		super.onResume();

	}

	@Override
	protected void onStop() {
		// Stops auto-scroll and shake detection while the screen is hidden; onRestart resumes
		// both.
		super.onStop();

		if (home_banner_vp != null && mview != null) {
			// 防止退出当前界面后依然继续自动滚动
			home_banner_vp.stopAutoScroll();

		}
		mShakeListener.stop();

	}

	@Override
	protected void onRestart() {

		// Re-reads the login state, because a sign-in or sign-out may have happened on another
		// screen.
		if (CommonUtil.takeIs(this, handler)) {
			String comm = CommonUtil.username(this);
			if (!TextUtils.isEmpty(comm)) {
				set_name_textView.setText(comm);// 用户名
			}else {
				set_name_textView.setText("登录");
			}
		} else {
			set_name_textView.setText("登录");
		}

		if (home_banner_vp != null && mview != null) {
			// 返回当前界面时继续自动滚动
			home_banner_vp.startAutoScroll();

		}

		super.onRestart();

		// Creates a new ShakeListener and sound pool, since onStop stopped the old listener.
		shake();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes any shake dialog so it does not outlive the Activity, and stops the download
		// service when one was started.
		if (windowDialog != null) {
			windowDialog.dismiss();
			windowDialog = null;
		}
		mShakeListener.stop();

		if (intentService != null) {
			L.e("------销毁服务-----");
			stopService(intentService);
		}

	}

	/**
	 * Created on the main thread during construction, so every message posted from the worker
	 * threads is handled on the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// 网格数据已准备好
			case 4369:
				// Builds the grid adapter from the tables initGridViewData filled, then measures
				// the grid so disPlayMesc can size the rest.
				hga = new HomeGridViewAdapter(HomeActivity.this, typecount,
						gridViewList, signSuper);
				gv_home.setAdapter(hga);
				measureView(gv_home);
				gridViewHegi = gv_home.getMeasuredHeight();
				disPlayMesc();

				// A tap clears that entry's badge and opens its section.
				gv_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// 网格页面点击
						if (gridViewList.get(position).countNuber != null

								&& !gridViewList.get(position).countNuber
										.equals("0")) {
							// 用户点击再次清理;
							gridViewList.get(position).countNuber = "0";
						}

						Intent intent = new Intent(HomeActivity.this,
								gridViewList.get(position).classType);
						startActivity(intent);

					}
				});

				break;

			// 网络数据已加载
			case 4626:
				if (hga == null) {
					// 网格(4369)与网络数据来自两个线程，先后不定：网格建好后再处理
					sendEmptyMessageDelayed(4626, 50);
					break;
				}
				// First load only: creates the adapter and listener; refreshes use the rebuild
				// below.
				if (lock) {
					// 初始化ViewPager,开启循环计时器
					netViewPagerData();

				}

				// 动态数据
				netShowData();

				// Must run on the main thread, since the grid adapter reads these entries.
				changedNetData();
				// 网络状态提示
				if (netBoolean) {
					// A failed request that still returned banner data shows a toast instead.
					hga.setNetTag(true);

				} else {
					Toast.makeText(HomeActivity.this, "网络链接失败",
							Toast.LENGTH_SHORT).show();

				}

				// 界面刷新去掉头部;
				m_ScrollView.onRefreshComplete();

				if (!lock) {
					// 数据条数可能变化，重建轮播图和小圆点
					mview = new M_ViewPagerAdapter();
					home_banner_vp.setAdapter(mview);
					home_slider_navigation.removeAllViews();
					// Reset so bannerType never unfocuses a dot index that the rebuild removed.
					oldCurrentId = 0;
					slider();
					mview.notifyDataSetChanged();
					home_banner_vp.startAutoScroll();

				} else {
					// 创建小圆点
					slider();

				}
				lock = false;
				hga.notifyDataSetChanged();

				break;
			// 网络数据加载失败
			case 61440:

				// The comment count is hidden, since no recommendation was loaded.
				home_invitation_tv.setVisibility(View.GONE);

				m_ScrollView.onRefreshComplete();

				Toast.makeText(HomeActivity.this, "网络链接失败",
						Toast.LENGTH_SHORT).show();

				break;

			case LOGIN:
				Boolean b = (Boolean) msg.obj;
				// 登陆为ture;
				if (b) {
					String comm = CommonUtil.username(HomeActivity.this);
					if (!TextUtils.isEmpty(comm)) {
						set_name_textView.setText(comm);// 用户名
					}
				} else {

					set_name_textView.setText("登录");
					SharedPreferencesUitls.saveString(HomeActivity.this,
							"photousername", "");
				}

				break;

			// 下载

			case 11:
				// Optional update: confirm downloads through loadApk; cancel reports the skipped
				// version and device id to the server and, on HTTP 200, posts 0 for the toast.
				customDialogLayout1();
				confirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogShow.dismiss();
						loadApk();
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogShow.dismiss();
						// 再次发送请求 让后台记录;本次不更新
						new Thread() {
							@Override
							public void run() {
								super.run();
								try {

									String urlStr = "http://api.company-alt.example/gwapi/version/skip?version="
											+ updateJson.new_version
											+ "&device=android&uid="
											+ ToolClass
													.getDeviceId(HomeActivity.this);

									URL url = new URL(urlStr);

									HttpURLConnection conn = (HttpURLConnection) url
											.openConnection();
									conn.setRequestMethod("GET");
									conn.setConnectTimeout(5000);
									if (conn.getResponseCode() == 200) {

										// 通知后台处理...无需返回参数
										Message message = handler.obtainMessage();
										message.what = 0;
										handler.sendMessage(message);
									}

								} catch (Exception e) {

									e.printStackTrace();
								}
							}
						}.start();

					}
				});
				break;
			case 12:
				// Forced update: the dialog cannot be cancelled and has only the confirm button.
				customDialogLayout2();
				confirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogShow.dismiss();
						loadApk();
					}
				});

				break;
			case 5:
				Toast.makeText(getBaseContext(), "清除成功", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				break;

			case 0:
				Toast.makeText(getBaseContext(), "取消成功，下次不会提示更新！", Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				// Installs only when the progress reached 100 and the archive matches the app's
				// package and signature; a mismatched file is deleted.
				if (progressDialog.getProgress() >= 100) {
					progressDialog.dismiss();
					if (hasOwnSignature(apk)) {
						sdCardInstall();
					} else if (apk != null) {
						apk.delete();
					}
				}
				break;
			case 3:
				if (progressDialog.getProgress() >= 100) {
					progressDialog.dismiss();
					if (hasOwnSignature(apk)) {
						phoneInstall();
					} else if (apk != null) {
						apk.delete();
					}
				}
				break;
			}
		}
	};

	private LinearLayout person_info_layout;

	/**
	 * 检查下载的apk与当前应用是否同一包名且签名一致
	 */
	private boolean hasOwnSignature(File file) {
		// A missing file, an unreadable archive, an archive without signatures or one with a
		// different package name all count as a mismatch.
		if (file == null || !file.exists()) {
			return false;
		}
		try {
			PackageManager manager = getPackageManager();
			PackageInfo archive = manager.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = manager.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signatures in order using Signature.equals, so both lists
			// must hold the same signatures in the same order.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Endless banner adapter: it reports Integer.MAX_VALUE pages and maps each position onto a
	 * banner by modulo. The constructor fills the cached ImageViews, so it must be created after
	 * the banner list and count are set.
	 */
	class M_ViewPagerAdapter extends PagerAdapter {

		public M_ViewPagerAdapter() {

			initCurrentViewPager();
		}

		@Override
		public int getCount() {

			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Page 5 with 3 banners uses banner 2.
			final int po = position % currtenBannerDatas.size();
			ImageView isview = currentViewPager.get(po);
			// A cached view still attached elsewhere cannot be added twice, so a fresh one is
			// made. With one banner, for example, the current page and its neighbour both map to
			// index 0.
			if (isview.getParent() != null) {
				isview = new ImageView(HomeActivity.this);
				isview.setScaleType(ImageView.ScaleType.FIT_XY);
				ToolClass.loadingImage(HomeActivity.this, isview,
						currtenBannerDatas.get(po).img, R.drawable.fail_loadding);
			}
			view.addView(isview);
			isview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					HomeBannerEntity homeBannerEntity = currtenBannerDatas
							.get(po);
					// A url banner with a non-blank address opens the in-app web page with its
					// share data; auto-scroll stops and resumes in onRestart.
					if ("url".equals(homeBannerEntity.type)
							&& homeBannerEntity.url != null
							&& !"".equals(homeBannerEntity.url.trim())) {
						home_banner_vp.stopAutoScroll();
						Intent intent = new Intent(HomeActivity.this,
								HomeSkipActivity.class);

						intent.putExtra("BrokenTag", netBoolean);
						intent.putExtra("skip_url", homeBannerEntity.url);
						intent.putExtra("title", homeBannerEntity.shareP.title);
						intent.putExtra("content",
								homeBannerEntity.shareP.content);
						intent.putExtra("cover", homeBannerEntity.shareP.cover);
						intent.putExtra("url", homeBannerEntity.shareP.url);
						startActivity(intent);

					} else {
						selectClass(homeBannerEntity.type, homeBannerEntity.id,
								homeBannerEntity.title);
					}
				}
			});
			return isview;
		}

		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) container);
			// Removing the view clears its parent, so instantiateItem can reuse the cached view
			// next time.
			pViewPager.removeView((View) object);
		}
	}

	/**
	 * Sets the confirm and cancel fields that message 11 wires up right after, so it must run
	 * before those listeners are set.
	 */
	private void customDialogLayout1() {

		view = LayoutInflater.from(this).inflate(R.layout.hint_update_dialog,
				null);

		view.findViewById(R.id.hint_icon)
				.setBackgroundResource(R.drawable.face3);

		dialogShow = new Dialog(this, R.style.dialog_show_style);
		dialogShow.setContentView(view);
		dialogShow.setCanceledOnTouchOutside(false);

		dialogShow.show();
		window = dialogShow.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.my_style);
		confirm = (TextView) view.findViewById(R.id.confirm);
		cancel = (TextView) view.findViewById(R.id.cancel);
		TextView hint_content = (TextView) view.findViewById(R.id.hint_content);

		hint_content.setText("是否需要更新到最新版本？");
	}

	/**
	 * Non-cancelable dialog with only a confirm button; message 12 wires it to loadApk.
	 */
	private void customDialogLayout2() {
		view = LayoutInflater.from(this).inflate(R.layout.compel_update_dialog,
				null);

		dialogShow = new Dialog(this, R.style.dialog_show_style);
		dialogShow.setContentView(view);
		dialogShow.setCancelable(false);
		dialogShow.show();
		window = dialogShow.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.my_style);
		confirm = (TextView) view.findViewById(R.id.confirm);

	}

	@Override
	public void onBackPressed() {

		// A second press within 2000 ms exits and closes the tab host: presses 1500 ms apart exit,
		// while presses 2500 ms apart show the toast again.
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();

			MainTabActivity.finishTabHost();
		}

	}

	/**
	 * Callback into the tab host; selectClass passes 1 for brand banners.
	 */
	public interface MainTabInterface {

		void getnewInstance(int number);

	}

	public interface MenuSwitching {

		void showMenu();

		void closeMenu();

		boolean menuIsOpen();

	}

}
