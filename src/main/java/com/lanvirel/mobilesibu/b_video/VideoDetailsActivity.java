/*
 * Shows one video's details and player, with a like toggle, a comment entry and sharing. onCreate
 * reads the video id and title from the launching intent, then video() fetches the details on a
 * background task, and its onPostExecute fills the views and loads the video URL into the WebView.
 * Tapping like changes the count and icon only locally; the last choice, held in likeState, is
 * sent to the server once, when back is pressed. onRestart fetches the like and comment counts
 * again after returning, for example from the comment screen. The static currentObject points at
 * the newest instance so that finishClass can close it.
 */
package com.lanvirel.mobilesibu.b_video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.n_comment.CommentActivity;
import com.lanvirel.mobilesibu.n_comment.CommentIntentDomain;
import com.lanvirel.mobilesibu.z_application.JpushSkipActivity;
import com.lanvirel.mobilesibu.z_entity.ShareParameter;
import com.lanvirel.mobilesibu.z_tool.expression.ExpressionUtils;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class VideoDetailsActivity extends Activity{
	//当前界面实例
	public static VideoDetailsActivity currentObject;

	private Intent intent;
	/**
	 * Video id from the intent; it is used in every request URL and in the comment screen data.
	 */
	private String typeid = "";

	private WebView webview;
	private TextView text1;
	private TextView text2;
	private TextView text22;
	private TextView vedio_title;
	private TextView summary_content;
	private TextView support_text;
	private TextView details_text;
	private TextView text_animation;

	private ImageView support_icon; // 支持的
	private ImageView details_icon; // 评论的

	private LinearLayout support_layout; // 支持的
	private LinearLayout details_layout; // 评论的
	private VideoComment videoComment;
	/**
	 * Null until the first tap, then "like" or "unlike" for the latest toggle. For example, like
	 * followed by unlike sends one "unlike" on back.
	 */
	private String likeState;
	private Support support;
	/**
	 * Written on the background thread of video() and read in its onPostExecute. It is true only
	 * after a 200 response has been fully parsed.
	 */
	private boolean netTag=false;
	private String tiltle;
	/**
	 * Stays null until the detail response parses, so vedioShare does nothing before then.
	 */
	private ShareParameter shareP;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_details);
		// init must run before video(), because the request URL uses the typeid that init sets.
		currentObject=this;
		initExpressino();// 获取表情信息
		init();
		video();
		initListener();
	}

	/**
	 * 初始化表情
	 */
	private void initExpressino() {
		// Loads the emoji data on a new thread, and only while the shared list is still empty.
		if (ExpressionUtils.getInstace().emojiLists.size() == 0) {
			new Thread(new Runnable() {
				public void run() {
					ExpressionUtils.getInstace().getFileText(
							VideoDetailsActivity.this.getApplication());
				}
			}).start();
		}
	}

	@SuppressLint("NewApi")
	private void init() {
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text22 = (TextView) findViewById(R.id.text22);
		vedio_title = (TextView) findViewById(R.id.vedio_title);
		summary_content = (TextView) findViewById(R.id.summary_content);
		text_animation = (TextView) findViewById(R.id.text_animation);

		support_layout = (LinearLayout) findViewById(R.id.support_layout);
		details_layout = (LinearLayout) findViewById(R.id.details_layout);

		support_text = (TextView) findViewById(R.id.support_text);
		details_text = (TextView) findViewById(R.id.details_text);

		support_icon = (ImageView) findViewById(R.id.support_icon);
		details_icon = (ImageView) findViewById(R.id.details_icon);

		intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras() returns null when the intent has no extras, so a launch without them throws
		// here.
		typeid = bundle.getString("id");
		tiltle=bundle.getString("title");
	}

	@SuppressLint("NewApi")
	private void initListener() {
		details_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        Log.e("HomeActivity", "评论事件");
				// Sends type "2", the same value the like request sends as type=2. It then pauses
				// the WebView so playback stops behind the comment screen.
				Intent intent = new Intent(VideoDetailsActivity.this,
						CommentActivity.class);
				CommentIntentDomain c = new CommentIntentDomain(typeid,
						ToolClass.getDeviceId(VideoDetailsActivity.this), "2",tiltle);
				intent.putExtra("comment_data", c);
				startActivity(intent);
				if(webview!=null){
					webview.onPause();
				}
			}
		});
		support_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps do nothing until video() has set videoComment and its like count. The
				// toggle is local only; for example, like "12" with is_like 0 becomes "13" and 1,
				// and a second tap returns it to "12" and 0.
				if (videoComment != null && videoComment.like != null) {
					if (videoComment.is_like == 0) {
						support_icon
								.setBackgroundResource(R.drawable.video_details_praise_icon_on);
						videoComment.is_like = 1;
						likeState = "like";
						videoComment.like = Integer.toString(Integer
								.parseInt(videoComment.like) + 1);
						support_text.setText(videoComment.like);
						text_animation
								.setBackgroundResource(R.drawable.video_jia);
						ToolClass.support_animation1(text_animation, VideoDetailsActivity.this);
					} else if (videoComment.is_like == 1) {
						support_icon
								.setBackgroundResource(R.drawable.video_details_praise_icon);
						videoComment.is_like = 0;
						likeState = "unlike";
						videoComment.like = Integer.toString(Integer
								.parseInt(videoComment.like) - 1);
						support_text.setText(videoComment.like);
						text_animation
								.setBackgroundResource(R.drawable.video_jian);
						ToolClass.support_animation2(text_animation, VideoDetailsActivity.this);
					}
				}
			}
		});
	}

	// 点赞内容
	@SuppressLint("NewApi")
	private void showSupportContent(final String likeState) {
		// Sends the like or unlike request and parses num and is_like into support. onPostExecute
		// then sets the icon from the local videoComment.is_like, not from the reply.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {
					String urlStr = "http://api.videoportal.example/gwapi/like/operate?id="
							+ typeid + "&type=2&uid="
							+ ToolClass.getDeviceId(VideoDetailsActivity.this)
							+ "&operate=" + likeState;
					Log.e("TAG", "urlStr:" + urlStr);
					URL url = new URL(urlStr);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					int code = conn.getResponseCode();
					// A non-200 code leaves support unchanged, and exceptions are only printed.
					if (code == 200) {
						support = new Support();
						InputStream inputStream = conn.getInputStream();
						byte[] readInputStream = ToolClass
								.inputStreamToByte(inputStream);
						String res = new String(readInputStream, "UTF-8");
						Log.e("res------", "" + res);
						JSONObject obj = new JSONObject(res);
						JSONObject objItem = obj.getJSONObject("data");
						support.num = objItem.getInt("num");
						support.is_like = objItem.getInt("is_like");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (videoComment == null) {
					return;
				}
				// 根据点赞状态修改UI
				if (videoComment.is_like == 1) {
					support_icon
							.setBackgroundResource(R.drawable.video_details_praise_icon_on);
				} else if (videoComment.is_like == 0) {
					support_icon
							.setBackgroundResource(R.drawable.video_details_praise_icon);
				}
			}

		}.execute();
	}

	// 视频详情数据
	public void video() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					String urlStr = "http://api.videoportal.example/gwapi/video/show?id="
							+ typeid
							+ "&uid="
							+ ToolClass.getDeviceId(VideoDetailsActivity.this);
					Log.e("TAG", "视频详情:" + urlStr);
					// No request is made when the intent's id extra is empty. netTag then keeps
					// its false value, and onPostExecute shows the network toast.
					if (!"".equals(intent.getStringExtra("id"))) {
						URL url = new URL(urlStr);
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setConnectTimeout(5000);
						conn.setRequestMethod("GET");
						int code = conn.getResponseCode();
						if (code == 200) {
							InputStream inputStream = conn.getInputStream();
							byte[] readInputStream = ToolClass
									.inputStreamToByte(inputStream);
							String res = new String(readInputStream, "UTF-8");
							JSONObject obj = new JSONObject(res);
							JSONObject data = obj.getJSONObject("data");
							// getString and getInt throw on any missing key, so one absent field
							// fails the whole fetch. videoComment may then be partly filled while
							// netTag stays false.
							videoComment = new VideoComment();
							shareP = new ShareParameter();
							videoComment.id = data.getInt("id");
							videoComment.title = data.getString("title");//视频标题
							videoComment.video_url = data
									.getString("video_url");
							videoComment.type = data.getInt("type");
							videoComment.like = data.getString("like");
							videoComment.is_like = data.getInt("is_like");
							videoComment.commtent = data
									.getString("comment");
							videoComment.duration = data
									.getString("duration");
							videoComment.date = data.getString("date");
							videoComment.desc = data.getString("desc");
							videoComment.intro = data.getString("intro");
							videoComment.share =  data
									.getJSONObject("share");
							shareP.title=videoComment.share.getString("title");//分享标题
							shareP.content=videoComment.share.getString("content");
							shareP.cover=videoComment.share.getString("cover");
							shareP.url=videoComment.share.getString("url");
							netTag=true;
						} else {
							netTag=false;
						}
					}
				} catch (Exception e) {
					netTag=false;
				}
				return null;
			}

			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				try {
					// Only a complete parse updates the views and loads the video; otherwise the
					// user sees a toast.
					if(netTag){
					text1.setText(videoComment.desc);
					text2.setText(videoComment.duration);
					text22.setText(videoComment.date);
					vedio_title.setText(videoComment.title);
					summary_content.setText(videoComment.intro);

					support_text.setText(videoComment.like);
					if (videoComment.is_like == 1) {
						support_icon
								.setBackgroundResource(R.drawable.video_details_praise_icon_on);
					} else if (videoComment.is_like == 0) {
						support_icon
								.setBackgroundResource(R.drawable.video_details_praise_icon);
					}
					details_text.setText(videoComment.commtent);
					// A non-numeric comment count throws here and is caught below. By then the
					// text fields are set, but the WebView lookup and video load are skipped.
					int num = Integer.parseInt(videoComment.commtent);
					if (num > 0) {
						details_icon
								.setBackgroundResource(R.drawable.video_details_comment_icon_on);
					} else {
						details_icon
								.setBackgroundResource(R.drawable.video_details_comment_icon);
					}
					// webview is null until this line runs, which is why the comment click,
					// onRestart and back handling check it for null.
					webview = (WebView) findViewById(R.id.webview);
					// 加载视频
					ToolClass.loadHtml(VideoDetailsActivity.this, webview,
							videoComment.video_url);
				}else{
					Toast.makeText(VideoDetailsActivity.this, "网络连接不流畅",
							Toast.LENGTH_SHORT).show();}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}
		}.execute();
	}

	/**
	 * 回到此界面重新加载网络数据
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onRestart() {
		// Resumes the player paused by the comment click, then fetches only like, is_like and
		// comment again so that counts changed elsewhere show up.
		super.onRestart();
		if (webview != null) {
			webview.onResume();
		}
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					String urlStr = "http://api.videoportal.example/gwapi/video/show?id="
							+ typeid + "&uid=" + ToolClass.getDeviceId(VideoDetailsActivity.this);
					URL url = new URL(urlStr);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					int code = conn.getResponseCode();
					if (code == 200) {
						InputStream inputStream = conn.getInputStream();
						byte[] readInputStream = ToolClass
								.inputStreamToByte(inputStream);
						String res = new String(readInputStream, "UTF-8");
						JSONObject obj = new JSONObject(res);
						JSONObject data = obj.getJSONObject("data");
						// Replaces videoComment with a new object holding only these three fields.
						// The title and other fields are gone from it, while the views keep their
						// text and shareP is kept separately.
						videoComment = new VideoComment();
						videoComment.like = data.getString("like");
						videoComment.is_like = data.getInt("is_like");
						videoComment.commtent = data.getString("comment");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// If the new fetch fails before replacing videoComment, the earlier values are
				// shown again.
				if (videoComment == null) {
					return;
				}
				support_text.setText(videoComment.like);
				details_text.setText(videoComment.commtent);
				try {
					int num = Integer.parseInt(videoComment.commtent);
					if (num > 0) {
						details_icon
								.setBackgroundResource(R.drawable.video_details_comment_icon_on);
					} else {
						details_icon
								.setBackgroundResource(R.drawable.video_details_comment_icon);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	
	/***分享**/
	public void vedioShare(View v){
		// Does nothing until the detail response has been parsed into shareP.
		if(shareP!=null){
        ToolClass.realizeShare(VideoDetailsActivity.this, shareP.title, shareP.content, shareP.cover, shareP.url);
		}
	}
	
	
	/**
	 * Lets other code close the current detail screen without a reference to it; does nothing if
	 * no instance is alive.
	 */
	public static void finishClass(){
		if (currentObject != null) {
			currentObject.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (currentObject == this) {
			currentObject = null;
		}
	}

	// 监听后退键
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, this sends any pending like state and pauses the player. It then either opens
		// GroupVedioActivity after a push launch and returns false, or falls through to the
		// default handling. HOME pauses the player and returns false; other keys go to super.
		boolean tag = false;
		if(keyCode==KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN ){
			// likeState is set only after at least one tap, so viewing without tapping sends no
			// like request.
			if (likeState != null) {
				showSupportContent(likeState);
			}
			if(webview!=null){
				webview.onPause();
				}
			// 从推送消息跳转过来，按back返回主界面
			if (JpushSkipActivity.jpushTag) {
				// currentObject is used as the context; it is this instance unless a newer one has
				// been created since.
				Intent intent = new Intent(currentObject,
						GroupVedioActivity.class);
				currentObject.startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				finish();
				// Clearing the flag means later back presses on this path go to default handling.
				JpushSkipActivity.jpushTag = false;
				return tag;
			} 
			}else if(keyCode==KeyEvent.KEYCODE_HOME){
				webview.onPause();
				return tag;
				}
		tag = super.onKeyDown(keyCode, event);
		return tag;
	}
	
}
