/*
 * Shows the comment thread for an item passed in through the Intent, and lets the user post
 * comments or replies, copy, report or like entries, and load further pages. Each network action
 * builds a request URL from commentIntent on a worker thread and calls the comment DAO. It then
 * posts a message to the handler, which changes the list, adapter and views on the main thread.
 * Shared state ties the actions together: commnetId chooses between a new comment and a reply,
 * lnt/lat go into every post, and maxHeight sizes the emoji panel to match the soft keyboard.
 */
package com.lanvirel.mobilesibu.n_comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.j_homepage.HomeJsonUtils;
import com.lanvirel.mobilesibu.z_tools.CustomListView;
import com.lanvirel.mobilesibu.n_comment.definedView.CommentPopup;
import com.lanvirel.mobilesibu.n_comment.definedView.FaceRelativeLayout;
import com.lanvirel.mobilesibu.n_comment.definedView.LinearRootLayout;
import com.lanvirel.mobilesibu.z_tool.expression.ChatEmoji;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * @action  评论主类
 * FaceRelativeLayout(发布评论的地方)
 * CustomListView(数据列表展示)
 */
public class CommentActivity extends Activity implements Handler.Callback,CommentPopup.OnPopupItemClickListener,CommentAdapter.CommentLaudListener,CustomListView.OnLoadListener{

	public static final String TAG="---CommentActivity---";
	/**
	 * The extra under this key must hold a CommentIntentDomain; its id, type, uid and title feed
	 * the title bar and every request URL.
	 */
	public static final String INITENT_TAG="comment_data";	//intent传输的数据Tag
	
	/**
	 * Keyboard height in pixels, measured in OnResize or read back from preferences; 0 means not
	 * yet known.
	 */
	private int maxHeight;		//缓存输入框的高度
	private SharedPreferences share;	//存储输入框高度标识
	private final String SHPR_KEY="maxHeight";	//存储maxHeight  key
	/**
	 * These message codes select branches in the handler, so they must stay distinct from each
	 * other.
	 */
	private final int REQUEST_OK=0x1110;	//数据网络请求成功
	private final int REQUEST_NO=0x1210;	//数据网络请求失败
	private CommentIntentDomain commentIntent;	//存放Intent传输数据的domain
	private final int REPORT_OK=0x1213;		//举报成功
	private final int REPLYADD_OK=0x1214;	//评论成功
	private final int REPLYADD_NO=0x1215;	//评论失败
	private final int LAUD_OK=0x1216;		//点赞成功
	private final int LAUD_NO=0x1217;		//点赞失败
	private final int LOAD_OK=0x1218;	//更多数据提交成功
	private final int LOAD_NO=0x1219;	//更多数据提交失败
	public static final String SHAR_TAG = "comment_heith"; //缓存输入框高度标识	
	/**
	 * "-1" means the next send posts a new top-level comment; any other value is the id of the
	 * comment or reply being answered, set by replyComment.
	 */
	private  String commnetId="-1";  //评论或回复的id 
	
	private InputMethodManager inputMethodManager;	//管理软键盘类
	
	private CommentAdapter adapter;				//listView适配器
	private ArrayList<CommentUserDomain> commentListDao;	//评论实体类
	private RelativeLayout comment_facechoose_rl;	// 表情整个layout
	private LinearRootLayout linearRootLayout;		//根布局
	private InterfaceCommentDao faceCommentDao;		//评论数据接口
	private FaceRelativeLayout faceRelativeLayout;	//管理EditText的Layout
	private EditText editTextView;					//用于存放当前EditText
	private CustomListView comment_mian_lv;		//评论的ListView
	private CommentPopup commentPopup;				//监听list点击的弹出框
	private NativeLaud nativeLaud;					//数据缓存
	private ViewGroup.LayoutParams faceLayoutParams;	//表情整个layout 布局管理类对象
	/**
	 * New comments are inserted at this index, so they appear right after the block of hot
	 * comments.
	 */
	private int heatCount;	//热门评论的条数
	
	/**
	 * Shared by the send and report paths; each clears it before building its URL.
	 */
	private StringBuilder httpPath;		//网络路径
		
	/**
	 * x holds the popup width in pixels; y holds the last touch-up Y in the list, used to place
	 * the popup.
	 */
	private int x;		//弹出框的x坐标
	private int y;		//弹出框的y坐标
	private ImageView comment_main_not_comment; 
	
	private LocationManager location;  //位置
	private double lnt;		//经度
	private double lat;		//纬度
	/**
	 * Time of the last send click; it is updated on every click, including ignored ones.
	 */
	private long timeCurri;	//用于控制评论的频率
	
	/**
	 * @action 创建并显示对象
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		// Must run before loadNetWorkData, because the worker thread reads commentIntent, which is
		// set here.
		setTitleStrResouse();
		
		if (location==null) {
			 	// 获取位置管理服务  
	        location =(LocationManager)getSystemService(Context.LOCATION_SERVICE);     
	         // Asks for GPS fixes every 1000 ms with no minimum distance; onDestroy removes the
	         // listener.
	         location.requestLocationUpdates("gps",1000, 0, locationlistener);   
			
		}
		// The views must be found before loadNetWorkData, since handleData touches them when the
		// request finishes.
		intView();

		loadNetWorkData();
	}

	//位置信息监听器  
	LocationListener locationlistener = new LocationListener(){  
			  
		// Keeps the latest fix in lnt/lat; gainLocationData may overwrite them when a comment is
		// sent.
		public void onLocationChanged(Location location)  
		{  
			//如果位置发生变化,重新显示  
			lnt  = location.getLongitude();		//经度
			lat  = location.getLatitude();		//纬度
			
		}  
		  
		public void onProviderDisabled(String provider)  
		{  
		}  
		  
		public void onProviderEnabled(String provider)  
		{  
		}  
		  
		public void onStatusChanged(String provider, int status, Bundle extras)  
		{  
		}  
		  
	};

	/**
	 * @action 加载网络数据
	 */
	private void loadNetWorkData() {
		// The DAO is built off the main thread from the item's id, type and uid; any exception is
		// reported as REQUEST_NO instead.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuilder httpPath=new StringBuilder();
					httpPath.append("http://api.commentsite.example/gwapi/")
							.append("comment/clist2?id=").append(commentIntent.id);
					httpPath.append("&type=").append(commentIntent.type).append("&uid=").append(commentIntent.uid);
					faceCommentDao=new CommentDao(httpPath.toString());
					handler.sendEmptyMessage(REQUEST_OK);
					
				} catch (Exception e) {
					handler.sendEmptyMessage(REQUEST_NO);
					e.printStackTrace();
				}
			}
		}).start();
		
	}

	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case REQUEST_OK://请求网络数据成功的操作
				handleData();
				break;
			case REQUEST_NO://网络请求失败后的操作
				Toast.makeText(CommentActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			case REPORT_OK://举报评论成功
				Toast.makeText(CommentActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case REPLYADD_OK://评论成功的操作
				CommentUserDomain domian=(CommentUserDomain)msg.obj;
				// A commentId of "-2" marks a server notice; nothing is inserted and the text box
				// is not cleared.
				if ("-2".equals(domian.commentId)) {	//commentId为-2时commentUserContent为提示信息
					Toast.makeText(CommentActivity.this, domian.commentUserContent, Toast.LENGTH_SHORT).show();	
				} else{
					if (commentListDao!=null) {
						// With heatCount 3, the new comment becomes index 3, after the three hot
						// ones, and the list scrolls to it.
						commentListDao.add(heatCount,domian);
						adapter.notifyDataSetChanged();	//刷新
						comment_mian_lv.setSelection(heatCount);	//然当前增加的评论能显示出来
					}
					if (editTextView!=null) {
						editTextView.setText("");
					}
					Toast.makeText(CommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();	
				
					if (commentListDao!=null&&commentListDao.size()>0&&comment_main_not_comment.getVisibility()==View.VISIBLE) {
						comment_main_not_comment.setVisibility(View.GONE);
					}
				}
				break;
			case REPLYADD_NO:
				Toast.makeText(CommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
				break;
			case LAUD_OK:
				Toast.makeText(CommentActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
				break;
			case LAUD_NO:
				Toast.makeText(CommentActivity.this, "点赞失败", Toast.LENGTH_SHORT).show();
				break;
			case LOAD_OK:
				// A null list from the DAO counts as zero results; the size and success flag tell
				// the list how the page went.
				ArrayList<CommentUserDomain> lists=(ArrayList<CommentUserDomain>)msg.obj;
				int dataSize=0;
				if (lists!=null) {
					commentListDao.addAll(lists);	//动态更新数据
					comment_mian_lv.onLoadComplete();
					dataSize=lists.size();
				} else{
					comment_mian_lv.onLoadComplete();
				}
				comment_mian_lv.setResultSize(dataSize,true);
				adapter.notifyDataSetChanged();
				break;
			case LOAD_NO:
				comment_mian_lv.setResultSize(0,false);
				adapter.notifyDataSetChanged(); //刷新数据
				break;
			}
		}
	};
	
	/**
	 * @action 处理网络请求数据成功的操作
	 */
	private void handleData() {
		// The DAO asks this callback for each comment's saved like status; a NativeLaud is created
		// on demand if none exists yet.
		faceCommentDao.setOnIsLikeListener(new CommentDao.OnIsLikeListener() {			 
			@Override
			public int getSaveIsLikeStatu(String commentId) {  //判断取出数据
				if (nativeLaud==null) {
					nativeLaud=new NativeLaud(CommentActivity.this);
				}
				return nativeLaud.getNativeHashMapUnit(commentId);
			}
		});
		commentListDao=faceCommentDao.getCommentListDao();
		// Fixed popup size: 340 dp wide and 73 dp high, converted to pixels.
		x=HomeJsonUtils.dip2px(this,340); //弹出框宽度使用固定数值
		commentPopup=new CommentPopup(this,x,HomeJsonUtils.dip2px(this,73));
		commentPopup.setOnPopupItemClickListener(this);
		faceRelativeLayout.setCommentPopup(commentPopup);
		heatCount=faceCommentDao.getMostHeatCount();

		nativeLaud = new NativeLaud(this);
		// A null list counts as a failed request: the load-more footer is hidden and the
		// no-network image is shown.
		if (commentListDao==null) { 	//网络数据请求失败处理 
			comment_mian_lv.getFooderView().setVisibility(View.GONE);
			Toast.makeText(CommentActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			if (comment_main_not_comment.getVisibility()==View.GONE) {
				comment_main_not_comment.setVisibility(View.VISIBLE);
			}
			comment_main_not_comment.setBackgroundResource(R.drawable.net_no_location);
		}else{						//处理网络请求后数据
			if (comment_main_not_comment.getVisibility()==View.VISIBLE) {
				comment_main_not_comment.setVisibility(View.GONE);
			}
			// Fewer than 10 items hides the footer, so no further page is requested; with 7 items
			// the footer goes and the image stays hidden, while 0 items shows the no-comment
			// image.
			if (commentListDao.size()<10) {
				if (commentListDao.size()==0) {
					if (comment_main_not_comment.getVisibility()==View.GONE) {
						comment_main_not_comment.setVisibility(View.VISIBLE);
					}
					comment_main_not_comment.setBackgroundResource(R.drawable.comm_not_net);
				}
			comment_mian_lv.getFooderView().setVisibility(View.GONE);
			} else{
				if (comment_main_not_comment.getVisibility()==View.VISIBLE) {
					comment_main_not_comment.setVisibility(View.GONE);
				}
			}
			adapter=new CommentAdapter(nativeLaud,commentListDao,heatCount, this,commentPopup);
			comment_mian_lv.setAdapter(adapter);
			// Records the Y of ACTION_UP so the item click can place the popup there; returning
			// false lets the click still fire.
			comment_mian_lv.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						y=(int)event.getY();
					}
					return false;
				}
			});
			
			comment_mian_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int postion, long id) {//点击时的监听
					// The -1 child position marks a top-level comment rather than a reply.
					commentPopup.show(comment_mian_lv,y,x,postion,-1);
				}
			});
			adapter.setCommentLaudListener(this);
		}
	}
	
	/**
	 * @action 加载初始化的view
	 */
	private void intView() {
		linearRootLayout=(LinearRootLayout)findViewById(R.id.comment_root_realtiveLayout);
		linearRootLayout.setOnResizeChangedListener(listener);
		faceRelativeLayout=(FaceRelativeLayout)findViewById(R.id.comment_foot_rl);
		faceRelativeLayout.setOnCorpusSelectedListener(corpus);
		comment_mian_lv=(CustomListView)findViewById(R.id.comment_mian_lv);
		comment_mian_lv.setOnLoadListener(this);
		comment_facechoose_rl=(RelativeLayout)findViewById(R.id.comment_facechoose_rl);
		comment_main_not_comment=(ImageView)findViewById(R.id.comment_main_not_comment);
	}

	/**
	 *  @action 设置标题
	 */
	private void setTitleStrResouse() {
		TextView comment_resource_tv=(TextView)findViewById(R.id.comment_resource_tv);
		commentIntent=(CommentIntentDomain)getIntent().getSerializableExtra(INITENT_TAG);
		comment_resource_tv.setText(commentIntent.title);
	}

	private FaceRelativeLayout.OnCorpusSelectedListener corpus=new FaceRelativeLayout.OnCorpusSelectedListener(){
		@Override
		public void onSetViewPageHeight() {	//按缓存的键盘高度设置表情区域高度
			// Sizes the emoji panel from the known or saved keyboard height.
			keyboardMethod();
		}
		@Override
		public void onCorpusSelected(ChatEmoji emoji) {

		}
		@Override
		public void onSendClick(View v,EditText et) {
			editTextView=et;
			long timeLater=System.currentTimeMillis();
			// Clicks within 2000 ms of the previous click are ignored, and each click resets the
			// timer: taps at 0, 1500 and 3000 ms send only the first.
			if (timeLater-timeCurri>2000){ 
				// The location is taken first because the send URL includes lnt and lat.
				obtainLocation(); 
				obtainSendComment(v,et);
				
				if (inputMethodManager==null) {	//隐藏软键盘
					inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				}
				inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);	
				// After sending, the keyboard is hidden, resize mode is restored and the emoji
				// panel is removed.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				if (comment_facechoose_rl.getVisibility()==View.VISIBLE||comment_facechoose_rl.getVisibility()==View.INVISIBLE) {
					comment_facechoose_rl.setVisibility(View.GONE);
				}
					
			}
			timeCurri=timeLater;  
				
		}

		/**
		 * @param v
		 * @param et
		 * @action 获取发送评论的数据 
		 */
		private void obtainSendComment(View v, EditText et) {
			if (httpPath==null) {
				httpPath=new StringBuilder();
			}
			String content=et.getText().toString();	//获取当前用户输入的数据内容
			// An empty text sends nothing and leaves commnetId unchanged.
			if (!"".equals(content)) {
				httpPath.delete(0,httpPath.length());
				try {	//对处理数据进行编码
					// If encoding fails, the raw text is used.
					content=URLEncoder.encode(content, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
					// When commnetId is "-1", this builds an add request with the item id and
					// type; otherwise it builds a reply request with commnetId as the id and no
					// type. The device id serves as uid.
					httpPath.append("http://api.commentsite.example/gwapi/")
						.append("comment/").append("-1".equals(commnetId)?"add?id=":"reply?id=")
						.append("-1".equals(commnetId)?String.valueOf(commentIntent.id)+"&type=":commnetId)
						.append("-1".equals(commnetId)?commentIntent.type:"").append("&content=" + content)
						.append("&uid=").append(ToolClass.getDeviceId(CommentActivity.this))
						.append("&lng=").append(lnt).append("&lat=").append(lat);
				// Copied to a final string before the thread starts, because httpPath is reused by
				// later clicks and reports.
				final String replyUrl=httpPath.toString();
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message message=new Message();
						try {
							CommentUserDomain domian=faceCommentDao.getReplyAddComment(
									replyUrl);
							// A null result from the DAO is treated as a failed post.
							message.what=domian==null?REPLYADD_NO:REPLYADD_OK;
							message.obj=domian;
						} catch (Exception e) {
							message.what=REPLYADD_NO;
							e.printStackTrace();
						}
						// The reply target is reset on the worker thread after every attempt,
						// whether it succeeded or failed.
						commnetId="-1"; //重新初始化
						handler.sendMessage(message);
					}
				}).start();
			}
				
		}

		private void obtainLocation() {
			// Only enabled providers are considered; with none enabled, last stays null and
			// gainLocationData falls back to the network provider.
			String provider = location.getBestProvider(getCriteria(), true);  
			
			// 定位全部关闭时没有可用的 provider，只取网络定位的最后位置
			Location last = provider == null ? null : location.getLastKnownLocation(provider);  
			gainLocationData(last);

		}

		private Criteria getCriteria() {
			// Asks for coarse accuracy without altitude, bearing or cost, so network positioning
			// can qualify.
			Criteria criteria = new Criteria();  
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);      //低精度
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);      
			criteria.setCostAllowed(false);      //不允许产生资费
			return criteria;      
		}

			@Override
			public void onLocationClick(View v) {
				String content = "";
				if (!location.isProviderEnabled(LocationManager.GPS_PROVIDER)) { // 判断GPS模块是否开启
				    content="亲,您要打开GPS定位";	
				} else{
					content="亲,您要关闭GPS定位";
				}
				
				View viewDialog=LayoutInflater.from(CommentActivity.this).inflate(R.layout.dialog_comment,null);
				ImageView comment_dialog_title=(ImageView)viewDialog.findViewById(R.id.comment_dialog_title);
				TextView comment_dialog_content=(TextView)viewDialog.findViewById(R.id.comment_dialog_content);
				TextView comment_dialog_confirm=(TextView)viewDialog.findViewById(R.id.comment_dialog_confirm);
				TextView comment_dialog_cancel=(TextView)viewDialog.findViewById(R.id.comment_dialog_cancel);
				
				comment_dialog_title.setBackgroundResource(R.drawable.face);
				comment_dialog_content.setText(content);
				comment_dialog_confirm.setText("确定");
				comment_dialog_cancel.setText("取消");
				
				final Dialog dialog=new Dialog(CommentActivity.this, R.style.dialog_show_style);
				dialog.setContentView(viewDialog);
				dialog.setCancelable(false);
				dialog.show();

				comment_dialog_confirm.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
						startActivityForResult(intent, R.layout.activity_comment);
						dialog.dismiss();
										
					}
				});		
				
				comment_dialog_cancel.setOnClickListener(new android.view.View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

			}
	};
	
	private LinearRootLayout.OnResizeChangedListener listener=new LinearRootLayout.OnResizeChangedListener(){
		@Override
		public void OnResize(int w, int h, int oldw, int oldh) {
			// The first layout pass has an old size of 0 and is skipped, so no false height is
			// recorded.
			if(oldw==0||oldh==0){
				return;
			}
			// A shrinking root means the keyboard opened; with oldh 1800 and h 1000, maxHeight
			// becomes 800.
			if(h<oldh){
				maxHeight=oldh-h;
				keyboardMethod();
			}
		}
	};
	
	/**
	 * @action  判断是否存在maxHeight 如果存在，就显示键盘
	 */
	private void keyboardMethod(){
		// When nothing is measured yet, the saved height is used; if that is also 0, the panel
		// keeps its current size.
		if (maxHeight==0) {
			share=getSharedPreferences(SHAR_TAG, Context.MODE_PRIVATE);
			maxHeight=share.getInt(SHPR_KEY, 0);
			if (maxHeight==0) {
				return;
			}
		} 
		setFaceRelativeLayoutHeightView();
	}

	@Override
	public void onPopupItemClick(View v,int layout_id,int postionChild,int postionFather) {			
		// Resolves the tapped entry: a child position of -1 means the parent comment, otherwise
		// the reply at that index within it.
		ArrayList<CommentUserDomain> commentList=adapter.getCommentList();
		String itemCommnetId=null;
		if (postionChild==-1) { 
			itemCommnetId=commentList.get(postionFather).commentId;
		} else{
			itemCommnetId=commentList.get(postionFather).commentReply.get(postionChild).id;
		}
		switch(layout_id){
		case R.id.popup_comment_copy:	//评论复制选中
			commentCopy(optinContent(commentList, postionChild,postionFather));	//获取复制内容
			break;
		case R.id.popup_comment_reply:	//评论回复选中
			replyComment(v,commentList,postionChild,postionFather);
			break;
		case R.id.popup_comment_report:	//评论举报选中
			reporyComment(itemCommnetId);
			break;
		}		
	}

	private String optinContent(ArrayList<CommentUserDomain> commentList,int postionChild, int postionFather) {
		return  postionChild==-1?commentList.get(postionFather).commentUserContent:
			commentList.get(postionFather).commentReply.get(postionChild).replyContent;
	}
	
	/**
	 * @param last
	 * @action 获取定位信息
	 */
	protected void gainLocationData(Location last) {
		// With no fix from the chosen provider, the network provider's last location is tried.
		if(last==null){  
	     	last= location.getLastKnownLocation("network"); 
		}  
		
		if(last!=null){  
			lnt=last.getLatitude();
			lat=last.getLongitude();	
			// The fix goes through MapUtil's transform2Mars and then bd_encrypt, and the converted
			// lon/lat replace lnt and lat.
			MapX_Y mu = new MapX_Y(lnt, lat);  
			mu = MapUtil.transform2Mars(mu);  
			mu = MapUtil.bd_encrypt(mu);
			lnt=mu.lon;
			lat=mu.lat;
	   }  
		
	}

	private void replyComment(View v,ArrayList<CommentUserDomain> commentList,int postionChild, int postionFather) {
		// Stores the target id so the next send becomes a reply, then scrolls the parent to the
		// top and opens the keyboard.
		commnetId=postionChild==-1?commentList.get(postionFather).commentId:
				commentList.get(postionFather).commentReply.get(postionChild).id;
		
		comment_mian_lv.setSelection(postionFather); //当点击回复时，显示在第一的位置便于看到输入的数据
		
		faceRelativeLayout.showSoftKeyBoard(v);
	}
	
	private void reporyComment(String comment_id) {
		if (httpPath==null) {
			httpPath=new StringBuilder();
		}
		// The builder is cleared before use and cleared again after the URL is copied out.
		httpPath.delete(0, httpPath.length());
		httpPath.append("http://api.commentsite.example/gwapi/")
			    .append("other/report?id=").append(comment_id)
			    .append("&uid=").append(commentIntent.uid);
		final String reportUrl=httpPath.toString();
		httpPath.delete(0, httpPath.length());
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Whatever string the DAO returns is shown as a toast under REPORT_OK; no failure
				// code is sent on this path.
				String reportString=faceCommentDao.reportData(reportUrl);
				Message message=new Message();
				message.obj=reportString;
				message.what=REPORT_OK;
				handler.sendMessage(message);
			}
		}).start();
	}
	
	@SuppressWarnings("deprecation")
	private void commentCopy(String comment){
		ToolClass.copyFromTextView(this,comment);
	}


	/**
	 * Gives the emoji panel the keyboard's height so switching between them keeps the layout
	 * steady; the layout params are cached after the first lookup.
	 */
	protected void setFaceRelativeLayoutHeightView() {
		if (faceLayoutParams==null) {
			faceLayoutParams=comment_facechoose_rl.getLayoutParams();
		}
		faceLayoutParams.height=maxHeight;
		comment_facechoose_rl.setLayoutParams(faceLayoutParams);
	}
	
	@Override
	@SuppressLint({ "InlinedApi", "NewApi" })
	public void onBackPressed() {
		// The first back press closes an open emoji panel, restores resize mode and drops the
		// reply target; only the next press leaves the activity.
		if (comment_facechoose_rl.getVisibility()==View.VISIBLE) {
			comment_facechoose_rl.setVisibility(View.GONE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			commnetId="-1"; 		//重新初始化
		} else{
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Messages are handled by the handler field, so this callback does nothing.
		return false;
	}
	
	
	@Override
	protected void onDestroy() {
		if (location != null) {
			// Stops the GPS updates started in onCreate.
			location.removeUpdates(locationlistener);
		}
		saveKeyHeight();
		// Like states are saved only after the initial load built the adapter, which also means
		// nativeLaud was set.
		if (adapter!=null&&faceCommentDao!=null) {
			nativeLaud.setNativeHashMap(faceCommentDao.getHashMapLaudState());
		}
		super.onDestroy();
	}

	/**
	 * @action 保存当前输入框高度
	 */
	private void saveKeyHeight() {
		if (share==null) {
			share=getSharedPreferences(CommentActivity.SHAR_TAG, Context.MODE_PRIVATE);
		}
		// Saves a 0 if no height was ever measured, which keyboardMethod later treats as unknown.
		share.edit().putInt(SHPR_KEY, maxHeight).commit();
		
	}

	@Override
	public void onLaudListener(final StringBuilder  praiseMovementUrlPath,String commentId,final int commentLaudStatus) { //点赞监听事件
			
			// Completes the base path supplied by the adapter, with a fixed type of 3 and a like
			// operation.
			praiseMovementUrlPath.append("?id=").append(commentId)
			.append("&type=").append(3)
			.append("&uid=").append(commentIntent.uid)
			.append("&operate=").append("like");
			final String laudUrl=praiseMovementUrlPath.toString();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The DAO's boolean result selects the toast.
					handler.sendEmptyMessage(faceCommentDao.praiseMovement(laudUrl)?LAUD_OK:LAUD_NO);
				}
			}).start();
	}

	@Override
	public void onLoad() { //底部加载更多数据时调用
		// Load-more requests are ignored until the initial load has created the DAO.
		if (faceCommentDao!=null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message message=new Message();
					try {
						StringBuilder httpUrl=new StringBuilder();
						// The URL ends at "lastid=" and is handed to getLoadCommentListDao as an
						// open builder; any exception there posts LOAD_NO.
						httpUrl.append("http://api.commentsite.example/gwapi/")
							   .append("comment/cmore")
							   .append("?id=").append(commentIntent.id)
							   .append("&type=").append(commentIntent.type)
							   .append("&uid=").append(commentIntent.uid)
							   .append("&lastid=");
						
						ArrayList<CommentUserDomain> commentList=faceCommentDao.getLoadCommentListDao(httpUrl);
						message.what=LOAD_OK;
						message.obj=commentList;
					} catch (Exception e) {
						message.what=LOAD_NO;
						e.printStackTrace();
					}
					handler.sendMessage(message);
				}
			}).start();
		} 
		
		
	}
}
