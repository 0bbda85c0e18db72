/*
 * Shows the device's media albums in a grid, lets the user pick up to five items, preview them in
 * a pager activity and send them into the current chat as image or video messages. initData shows
 * a progress dialog and asks AlbumHelper for album buckets; its Handler callback takes the bucket
 * at current_album_item and calls setGridView, which fills the grid and wires cell taps. The first
 * grid cell opens the camera; every other cell opens the pager at that position. The selectedItem
 * list of media ids is shared by the checkbox listeners, the send and preview buttons, and
 * onActivityResult, which replaces it with the pager's selection. A popup list of albums lets the
 * user switch which bucket the grid shows.
 */
package core.chat.photo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.L;

import core.chat.api.SixinChatAPI;
import core.chat.api.message.ImageMessageBody;
import core.chat.api.message.VideoMessageBody;
import core.chat.ui.ChatActivity3;
import core.chat.utils.PathUtil;
import core.chat.utils.image.ImageLoaderUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatPhotoGridViewActivity extends Activity implements  View.OnClickListener,AdapterView.OnItemClickListener{

	private GridView gridview;
	
	
	@ViewInject(R.id.container)
	private RelativeLayout container;
	
	@ViewInject(R.id.rl_button)
	private RelativeLayout rl_button;
	@ViewInject(R.id.btn_show)
	private Button btn_show;
	@ViewInject(R.id.tv_imagevideo)
	private Button tv_imagevideo;
	
	@ViewInject(R.id.btn_send)
	private Button btn_send;
	
	@ViewInject(R.id.rl_return)
	private RelativeLayout rl_return;
	
	@ViewInject(R.id.tv_position)
	private TextView tv_position;
	
	
	/**
	 * Ids from MediaFile.getImageId of the chosen items, in tap order. The checkbox listener caps
	 * it at five, the send button empties it, and a returning preview replaces its contents.
	 */
	ArrayList<String> selectedItem;
	
	/**
	 * 相册网格Adapter
	 */
	private GridAdapter gridAdatper;
	/**
	 * 动画
	 */
	Animation toUp;
	Animation toDown;
	
	/**
	 * 图片加载
	 */
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	
	
	/**
	 * Resolves a selected id back to its MediaFile when sending, toggling and previewing paths.
	 */
	private AlbumHelper helper;
	/**
	 * Album buckets delivered by the loader callback and null until then; an index here matches a
	 * row in the album popup and the value of current_album_item.
	 */
	private List<ImageBucket> dataList;
	
	private List<MediaFile> mAllImgs;
	
	PopupWindow pw;
	
	private ProgressDialog mProgressDialog;
	
	private static String TAG = "ChatPhotoGridViewActivity";
	/**
	 * Becomes true once a preview returns; from then on getView checks each checkbox against
	 * selectedItem instead of the file's own selected flag.
	 */
	boolean forResult = false;  
	
	/**
	 * Index into dataList of the album on screen; it starts at 0, so the first load shows the
	 * first bucket.
	 */
	private  int current_album_item = 0;
	
	
	/**
	 * Grid position of the last tapped media cell, which still counts the camera cell, so the
	 * first file is position 1.
	 */
	private  int current_position ;
	
	/**
     * 是否发送原图
     */
    private boolean isRawPhoto = false;
    
    /**
     * 用于相机拍照的图片路径
     */
    private String tempCameraPath = "";
	/**
	 * Injection must run before initData, because initData attaches listeners to the injected
	 * views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gridview_photo);
		ViewUtils.inject(this);
		rl_button.setVisibility(View.VISIBLE);
		selectedItem = new ArrayList<String>();
		initData();
	}
	
	
	
	/**
	 * Extra key telling the pager to show only the selected items.
	 */
	public static final String PREVIEW = "PREVIEW"; //是否是预览View
	/**
	 * Request code for the pager; onActivityResult reads the selection back under it.
	 */
	public static final int PREVIEW_PHOTO = 100;
	
	 /**
	  * Android delivers this before onResume, so the grid redraw in onResume picks up the
	  * selection copied here.
	  */
	 @Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	        super.onActivityResult(requestCode, resultCode, data);  
	        if(resultCode==Activity.RESULT_OK){   
	            switch (requestCode) {   
	              case PREVIEW_PHOTO:   
	            	  
	            	  ArrayList<String> vpselectedItem=(ArrayList<String>) data.getExtras().getSerializable("selectedItem");
	            	  isRawPhoto=data.getExtras().getBoolean("isRawPhoto");
	            	  if(selectedItem==null){
	            		  selectedItem=new ArrayList<String>();
	            	  }
	            	  selectedItem.clear();
	            	  // The pager's list replaces the local one. For example, three ids coming
	            	  // back give a button label of 3/5 followed by the send label.
	            	  selectedItem.addAll(vpselectedItem);
	            	  forResult=true;
	            	  btn_send.setText(selectedItem.size()+"/5"+"发送");
	            	  
	            	  break;   
	              // Opens the pager on just the path chosen before the camera launched. It is
	              // started without a result, so nothing it does comes back here.
	              case PickPhotoUtil.TAKE_PHOTO_REQUEST_CODE://拍照回调   
	            	  
	            	  File fi=new File("");
                      PickPhotoUtil.getInstance().takeResult(this, data, fi);
                      ArrayList<String> camepaths = new ArrayList<String>();
                      camepaths.add(tempCameraPath);
                      Intent dataIntent = new Intent(ChatPhotoGridViewActivity.this,getViewPagerClass());
                      Bundle dataBundle = new Bundle();
                      dataBundle.putStringArrayList("current_pic_paths", camepaths);
                      dataIntent.putExtras(dataBundle);
                     
                      startActivity(dataIntent);
                      break;
	              default :   
	            	  break;
	                
	            }   
	        }   
	    }
	 
	 
	/**
	 * 浏览大图的页面，它发送后回到对应的聊天页面
	 */
	protected Class<?> getViewPagerClass() {
		return ChatPhotoViewPagerActivity.class;
	}

	/**
	 * 发送后回到聊天页面
	 */
	protected void jumpChatActivity() {
		ChatActivity3.jumpChatActivity(this, SixinChatAPI.getInstance().mCurrentToChatId);
	}

	 /**
	  * Runs from the loader callback. It closes the dialog that initData opened and swaps the
	  * empty list for the loaded album.
	  */
	 public void setGridView(){
			
			mProgressDialog.dismiss();
			gridAdatper.setData(mAllImgs);
			gridview.setAdapter(gridAdatper);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			     public void onItemClick(AdapterView<?> parent, View view, int newposition, long id) {
			        // Position 0 is the camera cell. The photo path is the image directory plus a
			        // millisecond timestamp and .jpg, kept in tempCameraPath for the camera result
			        // branch.
			        if(newposition==0){//拍照
			        	String CAMERA_PATH = PathUtil.getInstance().getImagePath().getAbsolutePath();
			        	tempCameraPath = CAMERA_PATH + "/" + System.currentTimeMillis() + ".jpg";

			        	PickPhotoUtil.getInstance().takePhoto(ChatPhotoGridViewActivity.this, "tempUser", tempCameraPath);
			        }else{
			        	
			        	current_position=newposition;
			        	// The pager gets the position, the album index, the current selection and
			        	// the raw flag so it can show the same album and keep the checks in step.
			        	Intent dataIntent = new Intent(ChatPhotoGridViewActivity.this,getViewPagerClass());
			            Bundle dataBundle = new Bundle();
			            dataBundle.putInt("current_position", current_position);
			            dataBundle.putInt("current_album_item", current_album_item);
			            dataBundle.putSerializable("selectedItem", selectedItem);
			            dataBundle.putBoolean("isRawPhoto", isRawPhoto);
			            dataIntent.putExtras(dataBundle);
			            startActivityForResult(dataIntent,PREVIEW_PHOTO);
			            
			        }
			        
			     }
			}); 
		}
	 
	/**
	 * The adapter is set with an empty list first, so only the camera cell shows while the albums
	 * load.
	 */
	private void initData() {
		
		gridview = (GridView) findViewById(R.id.gridview);
		mImageLoader = ImageLoader.getInstance();
		options = ImageLoaderUtil.getPhotoImgOptions();
		
		mAllImgs = new ArrayList<MediaFile>();
		toUp= AnimationUtils.loadAnimation(this, R.anim.photogv_bottom_to_top);
		toDown = AnimationUtils.loadAnimation(this, R.anim.photogv_top_to_bottom);
		gridAdatper = new GridAdapter();
		gridAdatper.setData(mAllImgs);
		gridview.setAdapter(gridAdatper);
		
		mProgressDialog=ProgressDialog.show(this, null, "正在加载...");
		
		 helper = AlbumHelper.getHelper();
		 helper.init(this);
		 // The Handler is created on the main thread, so handleMessage runs there and may touch
		 // views. msg.obj must be a list holding at least one bucket.
		 helper.getImagesBucketList(true,new Handler(){
			 public void handleMessage(Message msg) {
				 
				 dataList = (List<ImageBucket>) msg.obj;
				 mAllImgs=dataList.get(current_album_item).imageList;
				 setGridView();
				 helper.getMediaFileFromId("v4628");
			 };
		 });
		 
		 
		
		
		// Image loading pauses during a fling but not during a touch scroll.
		gridview.setOnScrollListener(new PauseOnScrollListener(mImageLoader,
				false, true));

		btn_send.setOnClickListener(this);
		btn_show.setOnClickListener(this);
		tv_imagevideo.setOnClickListener(this);
		container.setOnClickListener(this);
		rl_button.setOnClickListener(this);
		rl_return.setOnClickListener(this);
	}
	
	/**
	 * Closes the album popup and redraws the grid so check marks changed in the pager are shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(pw!=null)
			pw.dismiss();
		gridAdatper.notifyDataSetChanged();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		 
	}
    
    
	
	/**
	 * The popup's root view also uses this listener; its id matches no case, so a tap on it falls
	 * to default and closes the popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_return:
			finish();
			break;
		case R.id.btn_send:
			
			// Sending with nothing chosen shows a toast and stays on the screen.
			if(selectedItem.size()<=0){
				Toast.makeText(ChatPhotoGridViewActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
				return;
			}
			
			for(int i=0;i<selectedItem.size();i++){
				String imageId=selectedItem.get(i);
				L.e(TAG,"imageId:"+imageId);
				// Photos send the original file when raw photos are on or no thumbnail exists,
				// otherwise the thumbnail. Any other media is sent as a video.
				if(helper.getMediaFileFromId(imageId).isPhoto()){
					if(isRawPhoto||helper.getMediaFileFromId(imageId).getThumbnailPath()==null)
						ImageMessageBody.sendImageToCurrentContact(helper.getMediaFileFromId(imageId).getImagePath());
					else
						ImageMessageBody.sendImageToCurrentContact(helper.getMediaFileFromId(imageId).getThumbnailPath());
					
					
				}else{
					VideoMessageBody.sendVideo(helper.getMediaFileFromId(imageId).getImagePath(), "用户分享");
				}
				
			}
			
			// The list is cleared before the jump to the chat screen and before this screen
			// closes.
			selectedItem.clear();
			
			//页面直接跳转到指定的聊天页面 
			jumpChatActivity();
			
			
			ChatPhotoGridViewActivity.this.finish();
			break;
		case R.id.rl_button:
			break;
		case R.id.tv_imagevideo:
			// The list and its adapter are rebuilt from dataList on each tap, and row taps reach
			// this activity's onItemClick.
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.photo_listview_album, null);
			ListView lv=(ListView) view.findViewById(R.id.lv_album);
			ListPopupAdapter adapter=new ListPopupAdapter(dataList);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(this);
			if(pw==null){
				pw=new  PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			pw.setOutsideTouchable(true);
			pw.setFocusable(true);
			
			
			// A transparent background drawable lets outside touches and the back key close the
			// popup.
			ColorDrawable dw = new ColorDrawable(0x00000000);
			pw.setBackgroundDrawable(dw); 
			int[] location = new int[2];
            rl_button.getLocationOnScreen(location);
            pw.showAtLocation(rl_button, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			view.setOnClickListener(this);
			
			break;
		case R.id.btn_show:
			// Preview is refused with a toast when nothing is selected.
			if(selectedItem.size()<=0){
				Toast.makeText(ChatPhotoGridViewActivity.this, "没有要预览的图片", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent dataIntent = new Intent(ChatPhotoGridViewActivity.this,
					getViewPagerClass());
			Bundle dataBundle = new Bundle();
			// PREVIEW=true asks the pager to page through the selection only, not the whole album.
			dataBundle.putBoolean(PREVIEW,true);
			dataBundle.putSerializable("selectedItem", selectedItem);
			dataBundle.putSerializable("isRawPhoto", isRawPhoto);
			dataIntent.putExtras(dataBundle);
			startActivityForResult(dataIntent,PREVIEW_PHOTO);
			
			break;
		default:
			if(pw!=null)
				pw.dismiss();
			break;
		}
	}
	
	/**
	 * Slides a view vertically by toY minus fromY with an overshoot, starting after 100 ms and
	 * lasting 500 ms. At the end it clears the animation and moves the real layout by the same
	 * amount, so the view stays where the animation left it. For example, fromY 0 and toY 200 move
	 * the top down 200 px.
	 */
	public  void slideview(final View view,final float fromY, final float toY) {
		TranslateAnimation animation = new TranslateAnimation(0, 0, fromY,toY);
		animation.setInterpolator(new OvershootInterpolator());
		animation.setDuration(500);
		animation.setStartOffset(100);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				int left = view.getLeft();   
               int top = view.getTop()+ (int) (toY - fromY);   
               int width = view.getWidth();   
               int height = view.getHeight();   
               view.clearAnimation();   
                view.layout(left, top, width+left, height+top);   
			}
		});
		view.startAnimation(animation);
	} 
	
	/**
	 * 相册与实际照片Adapter
	 *
	 */
	class GridAdapter extends BaseAdapter {
		final int VIEW_TYPE = 2;
		final int TYPE_CAMERA = 0;
		final int TYPE_MEDIA = 1;
		private ArrayList<MediaFile> mediaFiles;
		LayoutInflater inflater; // 视图容器
		
		public GridAdapter() {
			mediaFiles=new ArrayList<MediaFile>();
			inflater = LayoutInflater.from(ChatPhotoGridViewActivity.this);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Copies the list into mediaFiles. A null list keeps the old content but still triggers a
		 * redraw.
		 */
		public void setData(List<MediaFile> allPiFiles){
			if (allPiFiles!= null) {
				mediaFiles.clear();
				mediaFiles.addAll(allPiFiles);
			}
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			// The extra slot is the camera cell, so an empty album still yields one cell.
			return mediaFiles.size()+1;
		}
		@Override
		public MediaFile getItem(int position) {
			MediaFile item;
			if(position==0){
				// Position 0 has no file of its own. getView only calls getItem for TYPE_MEDIA cells,
				// so this branch is not reached from there.
				item=mediaFiles.get(0);
			}else{
				item=mediaFiles.get(position-1);
			}
			return item;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0)
				return TYPE_CAMERA;
			else
				return TYPE_MEDIA;
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			GridHolder gridHolder = null;
			PhotoHolder photoHodler = null;
			// With two view types, recycled views only come back for cells of the same type, so
			// the holder cast matches.
			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case TYPE_CAMERA:
					photoHodler = new PhotoHolder();
					convertView = inflater.inflate(R.layout.photo_take, null);
					convertView.setTag(photoHodler);
					break;
				case TYPE_MEDIA:
					convertView = inflater.inflate(R.layout.photo_gridview_item, null);
					gridHolder = new GridHolder();
					gridHolder.grid_image = (ImageView) convertView.findViewById(R.id.grid_image);
					gridHolder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
					gridHolder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
					convertView.setTag(gridHolder);
					break;
				}
			} else {
				switch (type) {
				case TYPE_CAMERA:
					photoHodler = (PhotoHolder) convertView.getTag();
					break;
				case TYPE_MEDIA:
					gridHolder = (GridHolder) convertView.getTag();
					break;
				}
			}
			if (type == TYPE_MEDIA) {
				
				// Videos and photos both load their file path; only the video overlay icon
				// differs.
				if(!getItem(position).isPhoto()){
					gridHolder.iv_video.setVisibility(View.VISIBLE);
					L.e(TAG, "视频路径"+getItem(position).getImagePath());
					
					mImageLoader.displayImage("file://"+ getItem(position).getImagePath(), gridHolder.grid_image,options);
				}else{
					L.e(TAG, "显示图片缩略图");
					gridHolder.iv_video.setVisibility(View.GONE);
					mImageLoader.displayImage("file://"+ getItem(position).getImagePath(), gridHolder.grid_image,options);
				}
				// The tag carries the item id so the shared click code knows which file was
				// toggled.
				gridHolder.cb_select.setTag(getItem(position).getImageId());
				
				// The listener is set again on every bind because the checkbox may be recycled
				// from another cell.
				gridHolder.cb_select
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String select_id = (String) ((CheckBox) v).getTag();
								if (((CheckBox) v).isChecked()) {
									// 选择中、
									if(selectedItem.size()>=5){
										Toast.makeText(ChatPhotoGridViewActivity.this, "不能超过5张", Toast.LENGTH_SHORT).show();
										((CheckBox) v).setChecked(false);
									}else{
										selectedItem.add(helper.getMediaFileFromId(select_id).getImageId());
									}
								}else{
									// 取消
									selectedItem.remove(helper.getMediaFileFromId(select_id).getImageId());
								}
								// Mirrors the checkbox into the file's selected flag, which later
								// binds read when forResult is false.
								helper.getMediaFileFromId(select_id).setSelected(((CheckBox) v).isChecked());
								btn_send.setText(selectedItem.size()+"/5"+"发送");
							}
						});
				gridHolder.cb_select.setChecked(getItem(position).isSelected());
				
				// After a preview, selectedItem decides each checkbox, overriding the flag set
				// just above.
				if(forResult){
					if(selectedItem.contains(getItem(position).getImageId())){
						gridHolder.cb_select.setChecked(true);
					}else{
						gridHolder.cb_select.setChecked(false);
					}
				}
			}
			return convertView;
		}

		class GridHolder {
			ImageView grid_image;
			ImageView iv_video;
			CheckBox cb_select;
		}

		class PhotoHolder {

		}
	}
	/**
	 * Handles a row tap in the album popup. It shows that album in the grid and names it on the
	 * album button. selectedItem is kept, so picks made in several albums are sent together.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
		long id) {
		
		if(pw!=null)
			pw.dismiss();
		tv_imagevideo.setText(dataList.get(position).bucketName);
		List<MediaFile> allPiFiles = dataList.get(position).imageList;
		current_album_item=position;
		gridAdatper.setData(allPiFiles);;
		gridAdatper.notifyDataSetChanged();
		
		
	}
	
	/**
	 * Rows for the album popup, each showing a bucket's name, its item count and a cover image.
	 */
	class ListPopupAdapter extends BaseAdapter{
		
		private List<ImageBucket> dataList;
		
		ListPopupAdapter(List<ImageBucket> dataList){
			this.dataList=dataList;
		}
		

		@Override
		public int getCount() {
			return dataList.size();
		}
		

		@Override
		public ImageBucket getItem(int position) {
			return dataList.get(position);
		}
		

		@Override
		public long getItemId(int position) {
			return position;
		}
		

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListPopupHolder holder = null;
			if (convertView == null) {
				holder = new ListPopupHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.photo_listview_album_item, null);
				holder.iv_album_photo = (ImageView) convertView.findViewById(R.id.iv_album_photo);
				holder.tv_album_name = (TextView) convertView.findViewById(R.id.tv_album_name);
				holder.tv_album_num = (TextView) convertView.findViewById(R.id.tv_album_num);
				convertView.setTag(holder);
			} else {
				holder = (ListPopupHolder) convertView.getTag();
			}
			holder.tv_album_name.setText(""+getItem(position).bucketName);
			holder.tv_album_num.setText(getItem(position).count+"张");
			String path;
			// The cover is the first file's thumbnail when it is non-empty, otherwise the full
			// image. Each bucket must therefore hold at least one file.
			if(!TextUtils.isEmpty(getItem(position).imageList.get(0).getThumbnailPath())){
				path=getItem(position).imageList.get(0).getThumbnailPath();
			}else{
				path=getItem(position).imageList.get(0).getImagePath();
			}
			mImageLoader.displayImage("file://"+path, holder.iv_album_photo,options);
			return convertView;
		}

	}
	 
	/**
	 * Row views cached by ListPopupAdapter so recycled rows skip findViewById.
	 */
	class ListPopupHolder {
		ImageView iv_album_photo;
		TextView tv_album_name;
		TextView tv_album_num;
	}
}
