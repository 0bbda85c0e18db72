/*
 * Shows a month-grouped list of announcements fetched from a server, with a pull-to-refresh header
 * above the list. cacheData starts a worker thread that downloads JSON and parses it into shared
 * fields. The worker then posts messages 1, 2, 0, 4 and 9 to a main-thread handler, which builds
 * the group and item lists in that order and then attaches the adapter. dispatchTouchEvent watches
 * every gesture, turns the vertical drag into header padding and moves a four-state machine
 * through switchViewState. Releasing past the header height starts another load, and message 5
 * later reports the outcome and resets the header. Tapping an item opens NewNoticeItemActivity
 * with that item's id as the "key" extra.
 */
package com.lanvirel.mobilesibu.f_announcement;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.z_entity.NoticeGroup;
import com.lanvirel.mobilesibu.z_entity.NoticeItem;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpUrls;
import com.lanvirel.mobilesibu.z_tools.MyStickyExpandableListView;
import com.lanvirel.mobilesibu.z_tools.StickyLayout;
import com.lanvirel.sibuhome_v3.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 用 stickyLayout 复合控件来实现下拉刷新功能
public class ExtempMainActivity extends Activity implements
		android.widget.ExpandableListView.OnChildClickListener,
		android.widget.ExpandableListView.OnGroupClickListener,
		MyStickyExpandableListView.OnHeaderUpdateListener,
		StickyLayout.OnGiveUpTouchEventListener {
	private String[] myKey; // 组的ID，也是 data_map 的 key
	private String[][] img_url;
	private MyStickyExpandableListView expandableListView;
	private MyexpandableListAdapter adapter; // 适配器
	HashMap<String, Object> data_map; // 组ID 到该组子项 JSONArray 的映射
	private List<HashMap<String, Object>> data_list;
	private List<HashMap<String, Object>> group_list; // 专用于存放group（组）相关的信息
	HashMap<String, String> img_map;
	private List<String> img_list;
	private ArrayList<List<HashMap<String, Object>>> array_list;
	private List<List<String>> img_url_list; // 每组子项的图片地址
	/**
	 * Indexed [group][child] in JSON order; onChildClick reads it to pick the id passed to the
	 * detail screen.
	 */
	private List<List<String>> img_url_list_id; // 每组子项的ID
	private List<String> child_list; // 当前组的图片地址
	private List<String> child_list_id; // 当前组的子项ID
	private LinearLayout viewNetRequst; // 连接不到网络时显示图片的容器
	private ImageView iv; // 连接不到网络的那个图片
	private String[] time_str; // 时间列表
	private ArrayList<NoticeGroup> groupList;
	private ArrayList<List<NoticeItem>> childList;
	private List<String> mouth_list;
	/**
	 * Set by onRefreshComplete around its cacheData call, which returns once the worker thread has
	 * started, and read by message 5.
	 */
	long time; // 用来计算加载的耗时
	private int fristItmeId = -1; // listview 当前显示的第一个 Item

	/**
	 * Written by the worker thread. It is true only after a 200 response has been fully parsed,
	 * and false on any other code or exception; messages 5 and 8995 read it to choose between the
	 * list and the no-network image.
	 */
	private boolean tagNetStata; // 网络出错与否的标志
	private StickyLayout stickyLayout; // 嵌套布局
	private View child; // 刷新头

	private TextView mRefreshTextview; // 刷新文字提示
	private TextView mLastUpdateTextView; // 最后更新
	private ProgressBar mHeadProgressBar; // 进度条
	private ImageView mArrowImageView; // 刷新图片
	private RotateAnimation animation; // 向上动画
	private RotateAnimation reverseAnimation; // 向下动画

	private boolean mIsRecord = false; // 标志触摸事件是否被记录
	/**
	 * The measured natural height of the header: the scaled pull distance must exceed it to arm a
	 * refresh, and it is the top padding kept while loading.
	 */
	private int h_headerHeight; // 头高
	private int mStartY = 0; // Y开始
	private int mMoveY = 0; // Y移动
	private int mViewState = IListViewState.LVS_NORMAL; // 初始化状态：0
	private final int RATIO = 3; // 实际的padding的距离与界面上偏移距离的比例(阻尼)

	/**
	 * Set only when dragging back from release to pull, so switchViewState plays the reverse arrow
	 * animation once and clears the flag.
	 */
	private boolean mBack = false; // 向上划
	private boolean mfrast = false; // 是否已发送过首次网络状态检查

	// 下拉刷新的状态
	public interface IListViewState {
		/**
		 * NORMAL goes to PULL_REFRESH on a downward drag, then to RELEASE_REFRESH past the header
		 * height, then to LOADING on release, and back to NORMAL when message 5 arrives.
		 */
		int LVS_NORMAL = 0;
		int LVS_PULL_REFRESH = 1;
		int LVS_RELEASE_REFRESH = 2;
		int LVS_LOADING = 3;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extemp_main); // 绑定的layout

		FrameLayout fl = (FrameLayout) findViewById(R.id.extemp_fl_smile);
		ImageView iv = (ImageView) findViewById(R.id.extemp_loading_smile);

		stickyLayout = (StickyLayout) findViewById(R.id.sticky_layout);
		expandableListView = (MyStickyExpandableListView) findViewById(R.id.expandablelist);

		child = View.inflate(this, R.layout.title_reface_state, null);
		LinearLayout headerLayout = (LinearLayout) findViewById(R.id.h_header);

		// init runs only after child is inflated and stickyLayout is found, because initHeadView
		// reads the arrow, progress bar and texts from child and invalidates stickyLayout.
		init(this);
		// The h_header view is measured only for its natural height; the inflated child gets that
		// height and is inserted as stickyLayout's first child, above the list.
		measureView(headerLayout);
		h_headerHeight = headerLayout.getMeasuredHeight();
		child.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, h_headerHeight));
		stickyLayout.addView(child, 0);

		// Runs after the header is set up, since the first load's report through message 8995
		// touches the list and the no-network image.
		cacheData(); // 第一次加载网络的
	}

	private void init(Context context) {
		initHeadView(context); // 下拉头

		intiNetView(context); // 网络出错的布局

		initLoadMoreView(context); // 加载更多
	}

	/**
	 * 用于网络 不行的时候，显示的布局
	 * 
	 * @param context
	 */
	@SuppressLint("NewApi")
	private void intiNetView(Context context) {
		viewNetRequst = (LinearLayout) findViewById(R.id.content);
		viewNetRequst.setGravity(Gravity.CENTER);
		// The image is 250 by 250 px and starts hidden; showNetView and goneNetView swap it with
		// the list.
		iv = new ImageView(this);
		ActionBar.LayoutParams la = new ActionBar.LayoutParams(250, 250);
		iv.setLayoutParams(la);
		iv.setBackgroundResource(R.drawable.net_no_location);
		iv.setVisibility(View.GONE);
		viewNetRequst.addView(iv);
	}

	/**
	 * 显示没 网络的那个 图片
	 */
	private void showNetView() {
		expandableListView.setVisibility(View.GONE);
		iv.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏那个图片，显示主界面
	 */
	private void goneNetView() {
		expandableListView.setVisibility(View.VISIBLE);
		iv.setVisibility(View.GONE);
	}

	private void initHeadView(Context context) {

		mArrowImageView = (ImageView) child.findViewById(R.id.head_arrowImageView);
		mArrowImageView.setMinimumWidth(60);

		mHeadProgressBar = (ProgressBar) child.findViewById(R.id.head_progressBar);
		mRefreshTextview = (TextView) child.findViewById(R.id.head_tipsTextView);
		mLastUpdateTextView = (TextView) child.findViewById(R.id.head_lastUpdatedTextView);

		stickyLayout.invalidate();
		

		// 箭头向上
		animation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		// Both rotations pivot on the arrow's centre and keep their end angle through
		// setFillAfter, so the arrow holds its rotation until clearAnimation resets it.
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		// 箭头向下
		reverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
	}

	// 暂不用
	private void initLoadMoreView(Context context) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.e("dispatchTouchEvent", "-----dispatchTouchEvent----");
		
		// Every touch passes through here before the views get it. The pull state is tracked
		// alongside, and super is always called so the list and StickyLayout still receive the
		// same event.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// ACTION_DOWN reuses the first-item value left by the previous gesture's last move.
			doActionDown(ev);
			break;
		case MotionEvent.ACTION_UP:
			doActionUp(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			fristItmeId = expandableListView.getfristItemId(); // 只能在 move 这里获取
			
			doActionMove(ev);

			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	private void doActionUp(MotionEvent ev) {

		// 记录标志
		mIsRecord = false;
		mBack = false;

		// While loading, a release does nothing; the header stays open until message 5 resets it.
		if (mViewState == IListViewState.LVS_LOADING) {
			return;
		}

		switch (mViewState) {
		case IListViewState.LVS_NORMAL:
			break;
		case IListViewState.LVS_PULL_REFRESH:
			// A release before passing the header height collapses the header without loading.
			stickyLayout.setPadding(0, 0, 0, 0);
			switchViewState(IListViewState.LVS_NORMAL);
			break;
		case IListViewState.LVS_RELEASE_REFRESH:
			// Keeps the header fully shown at its own height while the load runs.
			stickyLayout.setPadding(0, h_headerHeight, 0, 0);
			switchViewState(IListViewState.LVS_LOADING);
			// 需要做的是就是刷新数据
			onRefresh();
			break;
		}
	}

	private void onRefresh() {
		onRefreshComplete(); // 重新加载数据并恢复刷新头
	}

	private void doActionMove(MotionEvent event) {
		mMoveY = (int) event.getY();

		Log.e("-----fristItmeId-------", "" + fristItmeId);
		
		// The start Y is taken the first time the list is seen at first item 0 during a gesture,
		// so a drag that begins mid-list starts counting only once the top is reached.
		if (!mIsRecord && fristItmeId == 0) {
			mStartY = (int) event.getY();
			mIsRecord = true;
		}

		if (mIsRecord && mViewState != IListViewState.LVS_LOADING) {
			// 按阻尼比例计算下拉距离
			int tempY = (mMoveY - mStartY) / RATIO;

			switch (mViewState) {
			case IListViewState.LVS_NORMAL: // 正常的情况,向下滑动 进入下拉 状态
				// Only a downward drag leaves the normal state; upward moves at the top are
				// ignored.
				if (tempY > 0) {
					stickyLayout.setPadding(0, tempY, 0, 0);
					switchViewState(IListViewState.LVS_PULL_REFRESH);
				}
				break;

			case IListViewState.LVS_PULL_REFRESH: // 下拉的时候
				expandableListView.setSelection_s(0);
				stickyLayout.setPadding(0, tempY, 0, 0);
				// Padding follows the drag. For example, a start Y of 200 and a move to 500 give
				// tempY (500-200)/3 = 100; with an 80 px header that exceeds 80, so the state
				// becomes release-to-refresh.
				if (tempY < 0) { // 回到头位置 取消
					switchViewState(IListViewState.LVS_NORMAL);
				} else if (tempY > h_headerHeight) // 下拉高度大于本身 实行刷新
				{
					switchViewState(IListViewState.LVS_RELEASE_REFRESH);
				}
				break;

			case IListViewState.LVS_RELEASE_REFRESH: // 已开始准备好 刷新
				expandableListView.setSelection_s(0);
				stickyLayout.setPadding(0, tempY, 0, 0);
				// Dragging back to between 0 and the header height, for example tempY 60 with an
				// 80 px header, returns to the pull state and sets mBack so the arrow turns back
				// down.
				if (tempY >= 0 && tempY <= h_headerHeight) {
					mBack = true;
					switchViewState(IListViewState.LVS_PULL_REFRESH);
				} else if (tempY < 0) { // 取消
					switchViewState(IListViewState.LVS_NORMAL);
				}

				break;
			}
		}
	}

	private void switchViewState(int state) {
		// Updates the header widgets for the target state and records it; an unknown value returns
		// early and leaves mViewState unchanged.
		switch (state) {
		case IListViewState.LVS_NORMAL:
			Log.e("!!!!!!!!!!!", "convert to IListViewState.LVS_NORMAL");
			// Clearing the animation drops the held rotation, so the arrow shows unrotated.
			mArrowImageView.clearAnimation();
			mArrowImageView.setImageResource(R.drawable.smile_indicator_arrow);
			break;

		case IListViewState.LVS_PULL_REFRESH:
			Log.e("!!!!!!!!!!!", "convert to IListViewState.LVS_PULL_REFRESH");
			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mRefreshTextview.setText("下拉可以刷新");
			// Without mBack the arrow simply snaps to its unrotated image, as on the first pull
			// from the normal state.
			mArrowImageView.clearAnimation();

			// 从释放状态回退时箭头转回
			if (mBack) {
				mBack = false;
				mArrowImageView.clearAnimation();
				mArrowImageView.startAnimation(reverseAnimation);
			}
			break;

		case IListViewState.LVS_RELEASE_REFRESH:
			Log.e("!!!!!!!!!!!", "convert to IListViewState.LVS_RELEASE_REFRESH");
			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mRefreshTextview.setText("释放立即刷新");
			mArrowImageView.clearAnimation();
			// Turns the arrow from 0 to -180 degrees over 250 ms and holds it there.
			mArrowImageView.startAnimation(animation);
			break;

		case IListViewState.LVS_LOADING:
			mArrowImageView.setVisibility(View.GONE);
			mHeadProgressBar.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			mRefreshTextview.setText("载入中...");
			break;

		default:
			return;
		}

		mViewState = state;
	}

	private void doActionDown(MotionEvent ev) {
		// 加上判断  mIsRecord 决定处是否进入  !!!!!!
		if (!mIsRecord && fristItmeId == 0) {
			// Records the start when the previous move left the list at its first item, so a pull
			// can begin from touch-down.
			mStartY = (int) ev.getY();
			mIsRecord = true;
		}
	}

	public void onRefreshComplete() {
		// 计算加载耗时
		long startMillis = System.currentTimeMillis();
		// cacheData returns once its thread has started; the data itself reaches the list later
		// through handler messages 1 to 4.
		cacheData(); // 更新数据
		long endMillis = System.currentTimeMillis();
		time = endMillis - startMillis;
		// Message 5 is handled on the main thread whether or not the load succeeded, and reads
		// tagNetStata as it stands at that moment.
		Message msg5 = handler.obtainMessage();
		msg5.what = 5;
		// The result shows about 3 s after the refresh began, without holding the UI thread.
		handler.sendMessageDelayed(msg5, Math.max(0, 3000 - time));
	}

	private void measureView(View child) {

		// Lets a view that has not been laid out yet report a size.
		ViewGroup.LayoutParams p = child.getLayoutParams();

		if (p == null) { // 赋值然后得到 片断需要的  ViewGroup.LayoutParams  高宽信息

			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

		}

		// The width spec comes from a parent spec of 0, which is UNSPECIFIED mode with size 0,
		// combined with the view's own width parameter.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);

		int lpHeight = p.height;

		int childHeightSpec;

		// A positive fixed height is measured EXACTLY; MATCH_PARENT, WRAP_CONTENT or zero fall
		// back to UNSPECIFIED, so the view reports its natural height.
		if (lpHeight > 0) {

			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);

		} else {

			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);

	}

	/**
	 * 加载网络数据的线程
	 */
	public void cacheData() {
		// Each call starts its own thread; its results come back only through handler messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					initData(); // 加载数据
				} catch (Exception e) {

					// Marks the load as failed if initData throws past its own catch.
					tagNetStata = false;
				}
			}
		}).start();

	}

	private String inputStream2String(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Reads in 4096-byte chunks until the stream ends and decodes the whole at once, so a
		// character split between two chunks stays whole.
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		// The bytes are decoded with the platform default charset.
		return out.toString();
	}

	/**
	 * 解析 JSON 内容，初始化数据
	 * 
	 * @param jsonContent
	 * @throws JSONException
	 */
	public void resolveJsoin(String jsonContent) throws JSONException {

		Log.e("线程名----", "" + Thread.currentThread().getName());

		// Expects an object whose data member holds an mlist array of months, each with id, month
		// and sedate. It also holds one array per month id with that month's items, each with img,
		// id, date and title.
		JSONObject jsonData = new JSONObject(jsonContent)
				.optJSONObject("data");
		// A missing data object or array throws a NullPointerException, and a missing field throws
		// JSONException; initData's catch then marks the load as failed.
		JSONArray mlist_json = jsonData.optJSONArray("mlist");

		Log.i("+++mlist+++", mlist_json.toString());

		// Every collection is replaced rather than cleared, so each refresh rebuilds them from
		// scratch.
		array_list = new ArrayList<List<HashMap<String, Object>>>();
		img_url_list = new ArrayList<List<String>>(); // 封装容器
		img_url_list_id = new ArrayList<List<String>>(); // 封装容器
		data_list = new ArrayList<HashMap<String, Object>>();
		group_list = new ArrayList<HashMap<String, Object>>();

		data_map = new HashMap<String, Object>();

		time_str = new String[mlist_json.length()];
		String imgUrl = null; // 子项的图片地址
		myKey = new String[mlist_json.length()]; // 存的key值（组的ID）
		img_map = new HashMap<String, String>();
		img_list = new ArrayList<String>();
		HashMap<String, Object> child_map = null;
		HashMap<String, Object> group_map = null;

		// 遍历月
		for (int i = 0; i < mlist_json.length(); i++) {

			JSONObject jsonObject_mlist = mlist_json.optJSONObject(i);

			String mouth_S = jsonObject_mlist.getString("id"); // 月ID:

			group_map = new HashMap<String, Object>();
			group_map.put("id", mouth_S);
			group_map.put("month", jsonObject_mlist.getString("month"));
			group_map.put("sedate", jsonObject_mlist.getString("sedate"));

			// myKey[i], group_list[i], img_url_list[i] and img_url_list_id[i] all describe the
			// same month, so a group position works as an index into each.
			myKey[i] = mouth_S; // 得到 子HashMap 的key ：mouth_ID的对应位置对

			Log.i("++AAAAAAA++++", myKey[i].toString());

			group_list.add(group_map); // 放到组的 HashMap 列表（ArrayList）里

			List<HashMap<String, Object>> child_map_list = new ArrayList<HashMap<String, Object>>();
			child_list = new ArrayList<String>();
			child_list_id = new ArrayList<String>();
			// 遍历该月里面的信息
			JSONArray child_jsonArray = jsonData.optJSONArray(mouth_S);

			for (int j = 0; j < child_jsonArray.length(); j++) {

				JSONObject child_jsonObject = child_jsonArray.optJSONObject(j);

				child_map = new HashMap<String, Object>();

				imgUrl = child_jsonObject.getString("img");
				String img_id = child_jsonObject.getString("id");

				child_map.put("date", child_jsonObject.getString("date"));
				child_map.put("title", child_jsonObject.getString("title"));
				child_map.put("img", imgUrl); // 图片的地址
				child_map.put("id", child_jsonObject.getString("title"));

				child_map_list.add(child_map);

				child_list.add(imgUrl);
				child_list_id.add(img_id);
			}

			// child_list and child_list_id are new lists for each month, so each added entry stays
			// separate.
			img_url_list.add(child_list);
			img_url_list_id.add(child_list_id);

			// Stores the raw item array under the month id; message 2 converts it into NoticeItem
			// objects on the main thread.
			data_map.put(mouth_S, child_jsonArray);
		}

	}

	// 加载数据
	void initData() {
		String urlStr = HttpUrls.MAIN_SB_CompnyNotice_URL;

		try {
			Log.e("连接网络的线程名----", "" + Thread.currentThread().getName());
			URL url = new URL(urlStr);
			// Only a 200 response is read; any other code just marks failure.
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (conn.getResponseCode() == 200) {
				tagNetStata = true;
				Log.e("连接成功.....", "连接成功...okok");
				InputStream is = conn.getInputStream();
				String content = inputStream2String(is);
				resolveJsoin(content);

				// Messages are sent in this order and handled in order on the main thread. Message
				// 1 builds groupList, message 2 builds childList from groupList and myKey, and
				// message 4 creates the adapter only once both exist.
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = group_list;
				handler.sendMessage(msg);
				msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = data_map;
				handler.sendMessage(msg);
				msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = img_url_list;
				handler.sendMessage(msg);
				msg = handler.obtainMessage();
				msg.what = 4;
				msg.obj = myKey;
				handler.sendMessage(msg);

				msg = handler.obtainMessage();
				msg.what = 9;
				msg.obj = img_url_list_id;
				handler.sendMessage(msg);
			} else {
				tagNetStata = false;
			}
		} catch (Exception e) { // 连接或解析失败

			tagNetStata = false; // 数据读取失败
			try {
				// On failure the worker waits 3 s before the finally block, so the first-load
				// report through 8995 follows the failure by about that long.
				Thread.sleep(3000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		} finally {
			// Only the first load posts 8995; later refreshes report through message 5 instead.
			if (!mfrast) {
				// The 3000 passed here is an absolute SystemClock.uptimeMillis time, not a delay.
				handler.sendEmptyMessageAtTime(8995, 3000);
				mfrast = true;
			}

		}
	}

	/**
	 * Turns worker results into list data and UI updates, chosen by msg.what.
	 */
	public class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				// Loads over 3000 ms count as failed. Otherwise the message was posted with the rest
				// of 3 s as its delay. For example, a time of 1200 waits 1800 ms.
				if (time > 3000) {
					tagNetStata = false;
				}
				if (tagNetStata) {
					
				// On success, stamps the header with the current time as HH:mm:ss, for example
				// 14:05:09, and shows the list.
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				String str = formatter.format(curDate);
				Log.e("----time----", str);
				mLastUpdateTextView.setText("最后更新:" + str);
				stickyLayout.invalidate();
				goneNetView(); 
				Toast.makeText(ExtempMainActivity.this, "刷新成功", Toast.LENGTH_SHORT)
				.show();
				}else {
					
					showNetView();
					Toast.makeText(ExtempMainActivity.this,
							"网络不佳,刷新失败", Toast.LENGTH_SHORT)
							.show();
					
				}
				
				// Runs for both outcomes, so the header always collapses and returns to the normal
				// state.
				stickyLayout.setPadding(0, 0, 0, 0);
				switchViewState(IListViewState.LVS_NORMAL);
				break;
			case 1:
				group_list = (List<HashMap<String, Object>>) msg.obj;
				mouth_list = new ArrayList<String>();
				// Reads the month from each group entry; titles append 月公告, so month 3 gives 3月公告.
				int leng = group_list.size();
				for (int i = 0; i < leng; i++) {
					String s = group_list.get(i).get("month").toString();
					mouth_list.add(s);
				}
				// 为组赋值
				groupList = new ArrayList<NoticeGroup>();
				int[] dv_imgId_notic = new int[leng];
				for (int i = 0; i < leng; i++) {
					NoticeGroup nc = new NoticeGroup();
					String g_title_tv = mouth_list.get(i) + "月公告";
					String g_time_tv = time_str[i];
					nc.setG_title_tv(g_title_tv);
					nc.setG_time_tv(g_time_tv);
					groupList.add(nc);
				}
				break;
			case 2:
				Log.i("++++++case 222222222:+++++++++", "--------------");
				HashMap<String, Object> data_map = (HashMap<String, Object>) msg.obj;
				childList = new ArrayList<List<NoticeItem>>();

				// Loops over groupList, so case 1 must already have run; myKey[i] gives the month
				// id for group i.
				for (int i = 0; i < groupList.size(); i++) {// 循环依次添加组项

					// 遍历所有的 子元素数据 HashMap key :key[i]
					JSONArray jsa = (JSONArray) data_map.get(myKey[i]);
					List<NoticeItem> childTemp = new ArrayList<NoticeItem>();
					for (int j = 0; j < jsa.length(); j++) {
						try {
							JSONObject obj = (JSONObject) jsa.get(j);
							String title_tv = obj.getString("title");
							String time_tv = obj.getString("date");
							String iamgeUrl = obj.getString("img");
							NoticeItem nic = new NoticeItem();
							nic.setMi_title_tv(title_tv);
							nic.setMi_time_tv(time_tv);
							childTemp.add(nic);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					childList.add(childTemp);
				}
				// 注意：每组都要 new 一个新的 childTemp，复用同一个对象会导致每组都显示最后一组的内容
				break;
			case 4:
				myKey = (String[]) msg.obj;
				// The adapter reads groupList and childList directly, so it is built only after
				// messages 1 and 2.
				adapter = new MyexpandableListAdapter(ExtempMainActivity.this);
				expandableListView.setAdapter(adapter);

				// Expands groups by position up to the list's current count, so months show their
				// items without a tap.
				int count = expandableListView.getCount();
				for (int i = 0; i < count; i++) {
					expandableListView.expandGroup(i);
				}
				expandableListView.setGroupIndicator(null);
				// Listeners are attached here, after the adapter exists, because
				// updatePinnedHeader reads the adapter.
				expandableListView.setOnChildClickListener(ExtempMainActivity.this);
				expandableListView.setOnGroupClickListener(ExtempMainActivity.this);
				expandableListView.setOnHeaderUpdateListener(ExtempMainActivity.this);
				stickyLayout.setOnGiveUpTouchEventListener(ExtempMainActivity.this);
				 break;
			case 0:
				// 图片地址列表，暂不处理
				break;

			case 9:
				// 子项ID列表，暂不处理
				break;

			case 8995: // 首次加载后的网络状态检查
				// Chooses between the list and the no-network image from the first load's outcome.
				if (!tagNetStata) {
					showNetView();
					Toast.makeText(ExtempMainActivity.this,
							"链接不到服务器,请检查你的网络···", Toast.LENGTH_LONG)
							.show();
				} else {
					goneNetView();
				}

				break;

			}
			super.handleMessage(msg);
		}

	}

	/**
	 * Created as a field, so it binds to the main thread's looper, where the activity is
	 * constructed; every case therefore runs there with access to the views.
	 */
	MyHandler handler = new MyHandler();

	class GroupHolder {
		TextView g_title_tv;
		TextView g_time_tv;
		ImageView notice_down;
	}

	class ChildHolder {
		TextView time_tv;
		TextView title_tv;
		ImageView time_im;
	}

	/**
	 * Serves NoticeGroup and NoticeItem objects from the activity's groupList and childList;
	 * childList must have one entry per group, in the same order.
	 */
	class MyexpandableListAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;
		private Context context;

		public MyexpandableListAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childList.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, reported as stable.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder gHolder;
			// Reuses recycled rows through the holder kept in the tag, inflating and looking up
			// views only on first use.
			if (convertView == null) {
				gHolder = new GroupHolder();
				convertView = inflater.inflate(R.layout.notic_groudlv_item,
						null);
				gHolder.g_title_tv = (TextView) convertView
						.findViewById(R.id.g_title_tv);
				convertView.setTag(gHolder);
			} else {
				gHolder = (GroupHolder) convertView.getTag();
			}
			gHolder.g_title_tv
					.setText(((NoticeGroup) getGroup(groupPosition))
							.getG_title_tv());

			// The row background shows whether the group is expanded.
			if (isExpanded) {
				convertView.setBackgroundResource(R.drawable.notice_gg_btn_no);
			} else {
				convertView.setBackgroundResource(R.drawable.notice_gg_btn);
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder cHolder;
			if (convertView == null) {
				cHolder = new ChildHolder();
				convertView = inflater.inflate(R.layout.notic_childlv_item,
						null);
				cHolder.time_tv = (TextView) convertView
						.findViewById(R.id.time_tv);
				cHolder.title_tv = (TextView) convertView
						.findViewById(R.id.title_tv);
				convertView.setTag(cHolder);
			} else {
				cHolder = (ChildHolder) convertView.getTag();
			}
			cHolder.time_tv.setText(((NoticeItem) getChild(groupPosition,
					childPosition)).getMi_time_tv());
			cHolder.title_tv.setText(((NoticeItem) getChild(groupPosition,
					childPosition)).getMi_title_tv() + "");
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	// 响应组件的点击事件
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		// Returning false keeps the default expand and collapse behaviour.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// Passes the id from img_url_list_id at the same group and child position, under the extra
		// "key".
		Intent intent = new Intent(this, NewNoticeItemActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("key", img_url_list_id.get(groupPosition).get(
				childPosition));
		intent.putExtras(bundle);
		this.startActivity(intent);
		// Returning true marks the click as handled.
		return true;
	}

	@Override
	public View getPinnedHeader() {

		// Uses the group row layout so the pinned header looks like a group title;
		// updatePinnedHeader fills in its text.
		View headerView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.notic_groudlv_item, null);

		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		// Copies the title of the first visible group into the pinned header's g_title_tv.
		NoticeGroup firstVisibleGroup = (NoticeGroup) adapter
				.getGroup(firstVisibleGroupPos);
		TextView titleView = (TextView) headerView.findViewById(R.id.g_title_tv);
		titleView.setText(firstVisibleGroup.getG_title_tv());
	}

	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		// Returns true only when the list is at its top, with first visible position 0 and that
		// row's top not above the list's top edge; any scroll offset or an empty list gives false.
		if (expandableListView.getFirstVisiblePosition() == 0) {
			View view = expandableListView.getChildAt(0);
			if (view != null && view.getTop() >= 0) {
				return true;
			}
		}
		return false;
	}

}
