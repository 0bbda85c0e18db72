/*
 * Shows a swipeable pager of local photos and videos so the user can choose up to five items to
 * send in chat, with an option to send full-size photos. The intent extras pick one of three
 * modes: a single camera shot, the whole album bucket at current_album_item, or only the already
 * selected items (PREVIEW). AlbumHelper loads the buckets and hands them to a Handler callback,
 * which builds the adapter and then calls initData to sync the position label, checkbox and send
 * button. selectedPic holds the chosen image ids; the checkbox, the size label and the send path
 * all share it, and it is returned as the result on back.
 */
package core.chat.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.message.ImageMessageBody;
import core.chat.api.message.VideoMessageBody;
import core.chat.ui.ChatActivity3;
import core.chat.utils.image.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Function：viewPager 浏览PHOTO
 */
public class ChatPhotoViewPagerActivity extends Activity implements View.OnClickListener {

	private String TAG = getClass().getName();
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	/**
	 * current_position arrives 1-based: initData pages to current_position - 1 and shows 0 as 1.
	 * current_album_item indexes the bucket list that AlbumHelper delivers.
	 */
	private int current_position, current_album_item;
	@ViewInject(R.id.tv_position) private TextView tv_position;

	@ViewInject(R.id.tv_rawimage) private TextView tv_rawimage;
	@ViewInject(R.id.viewpager) private ViewPager viewPager;

	@ViewInject(R.id.btn_send) private Button btn_send;
	@ViewInject(R.id.rb_image) private RadioButton rb_image;
	@ViewInject(R.id.cb_select) private CheckBox cb_select;
	@ViewInject(R.id.tv_selected) private TextView tv_selected;

	/**
	 * Filled only in camera mode, with the single captured picture.
	 */
	List<MediaFile> mPicList = new ArrayList<MediaFile>();

	/**
	 * allPicFiles must always be the same list the current adapter shows, because getcurrentItem
	 * and the page listener index it by pager position.
	 */
	private List<MediaFile> allPicFiles = new ArrayList<MediaFile>(), sysallPicFiles;

	/**
	 * Holds image ids in the order they were picked; camera mode stores the id "t01" so the count
	 * reads one.
	 */
	ArrayList<String> selectedPic = new ArrayList<String>();

	private boolean fromCamera;
	List<ImageBucket> dataList;
	// 取图片的最大张数
	int MAX_SELECTED_NUM = 5, success = 0;
	private boolean preview_selected = false;
	private ViewPagerAdapter adapter;

	private AlbumHelper helper;
	/** 是否发原图 */
	private boolean isRawPhoto = false;

	public static final int VIEWPAGER_SUCCESS_RESULTCODE = 10;
	protected static final int SCAN_OK = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_viewpager);
		initImageLoader();
		initView();
	}

	private void initView() {
		ViewUtils.inject(this);
		ArrayList<String> current_pic_file;
		// Camera mode is detected only by the presence of this list, and only its first path is
		// used.
		current_pic_file = getIntent().getExtras().getStringArrayList("current_pic_paths");// 拍照所需
		preview_selected = getIntent().getExtras().getBoolean("PREVIEW");// 预览选中所需
		if (current_pic_file != null) {
			mPicList.add(new MediaFile(current_pic_file.get(0), 0, true, true, null, "t01"));
			fromCamera = true;
			selectedPic.add("t01");
			adapter = new ViewPagerAdapter(mPicList);
			allPicFiles = mPicList;
			viewPager.setAdapter(adapter);
			initData();
		} else {
			// Album and preview modes restore the grid's selection, the start page and the
			// raw-photo flag from the extras.
			selectedPic = (ArrayList<String>) getIntent().getExtras().getSerializable("selectedItem");
			current_position = getIntent().getExtras().getInt("current_position");
			current_album_item = getIntent().getExtras().getInt("current_album_item");
			isRawPhoto = getIntent().getExtras().getBoolean("isRawPhoto");
		}
		helper = AlbumHelper.getHelper();
		helper.init(ChatPhotoViewPagerActivity.this);
		// The callback runs in every mode, but in camera mode neither branch applies, so the
		// single-picture adapter stays in place.
		helper.getImagesBucketList(true, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dataList = (List<ImageBucket>) msg.obj;
				sysallPicFiles = dataList.get(current_album_item).imageList;
				if (!preview_selected && !fromCamera) {// 非预览选中
					// Filled in place, so allPicFiles stays the list object handed to the new
					// adapter just below.
					allPicFiles.clear();
					allPicFiles.addAll(dataList.get(current_album_item).imageList);
					for (int i = 0; i < selectedPic.size(); i++) {
						String id = selectedPic.get(i);
						// Flags each previously chosen item so the checkbox shown by initData and
						// onPageSelected matches selectedPic.
						helper.getMediaFileFromId(id).setSelected(true);
					}
					adapter = new ViewPagerAdapter(allPicFiles);
					viewPager.setAdapter(adapter);
					initData();
				} else if (!fromCamera) {// 预览选中
					SL.e(getClass().getName(), "preview_selected");
					// Preview mode pages through only the chosen items, in the order they were
					// picked; photos and videos are handled alike.
					ArrayList<MediaFile> selectedPicFiles = new ArrayList<MediaFile>();
					MediaFile mf;
					for (int i = 0; i < selectedPic.size(); i++) {
						String id = selectedPic.get(i);
						if (helper.getMediaFileFromId(id).isPhoto()) {
							mf = helper.getMediaFileFromId(id);
							mf.setSelected(true);
							selectedPicFiles.add(mf);
						} else {
							mf = helper.getMediaFileFromId(id);
							mf.setSelected(true);
							selectedPicFiles.add(mf);
						}
					}
					// Reassigned so that getcurrentItem indexes the same list as the adapter.
					allPicFiles = selectedPicFiles;
					adapter = new ViewPagerAdapter(selectedPicFiles);
					viewPager.setAdapter(adapter);
					initData();
				}

			}
		});

		rb_image.setOnClickListener(this);
		cb_select.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		options = ImageLoaderUtil.getPhotoImgOptions();
	}

	/** 获取当前item的bean **/
	private MediaFile getcurrentItem() {
		int position = viewPager.getCurrentItem();
		return allPicFiles.get(position);
	}

	private void initData() {
		if (fromCamera) {
			// Camera mode has one page, so the label always reads "1/1" and the selection controls
			// are hidden.
			tv_position.setText(1 + "/" + allPicFiles.size());
			viewPager.setCurrentItem(current_position);
			cb_select.setVisibility(View.GONE);
			tv_selected.setVisibility(View.GONE);
		} else {
			if (isRawPhoto) {// 选择是原图
				rb_image.setSelected(true);
				rb_image.setChecked(true);
				setRawPhotoSize();
			}
			// For example, current_position 3 opens the third page (index 2) and the label shows
			// "3/N"; 0 asks for index -1, which ViewPager clamps to the first page.
			viewPager.setCurrentItem(current_position - 1);
			tv_position.setText((current_position == 0 ? 1 : current_position) + "/" + allPicFiles.size());
			// Shows the count against the limit, e.g. "2/5发送" with two items chosen.
			btn_send.setText(selectedPic.size() + "/" + MAX_SELECTED_NUM + "发送");

			if (getcurrentItem().isSelected()) {
				cb_select.setChecked(true);
			} else {
				cb_select.setChecked(false);
			}
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {// 页面选择响应函数
				// position is 0-based, so the label adds one: page index 0 of 8 shows "1/8".
				tv_position.setText((position + 1) + "/" + allPicFiles.size());

				if (getcurrentItem().isSelected()) {
					cb_select.setChecked(true);
				} else {
					cb_select.setChecked(false);
					getcurrentItem().setSelected(false);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {// 滑动中。。。
				// Only photos offer the full-size option, so the toggle and its size label hide
				// while a video page is in view.
				if (allPicFiles.get(position).isPhoto()) {
					rb_image.setVisibility(View.VISIBLE);
					tv_rawimage.setVisibility(View.VISIBLE);
				} else {
					rb_image.setVisibility(View.GONE);
					tv_rawimage.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {// 滑动状态改变

			}
		});

		// Tapping the position label returns the selection exactly as the back key does.
		tv_position.setOnClickListener(this);
	}

	/**
	 * Builds one view per page from its own reference to the list it was given, so a new adapter
	 * is needed whenever allPicFiles is replaced.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		private MediaFile mf;
		private List<MediaFile> allPicFiles;

		public ViewPagerAdapter(List<MediaFile> picFiles) {
			allPicFiles = picFiles;
		}

		@Override
		public int getCount() {
			return allPicFiles.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// mf is overwritten on every call; the play button captures videoPath instead, so each
			// page plays its own video.
			mf = allPicFiles.get(position);
			// 图片和视频区分加载
			View view;
			if (mf.isPhoto()) {
				PhotoView photoV = new PhotoView(getApplicationContext());
				view = photoV;
				mImageLoader.displayImage("file://" + mf.getImagePath(), photoV, options);
				((ViewPager) container).addView(view);
			} else {
					view = View.inflate(getApplicationContext(),
							R.layout.activity_photo_viewpager_video_item, null);
					ImageView iv_vedio = (ImageView) view.findViewById(R.id.iv_vedio);
					Button btn_play = (Button) view.findViewById(R.id.btn_play);
					final String videoPath = "file:///" + mf.getImagePath();
					mImageLoader.displayImage("file:///" + mf.getImagePath(), iv_vedio, options);
					btn_play.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SL.i(getClass().getName(), "播放视频");
							playVideo(videoPath);
						}
					});
					((ViewPager) container).addView(view);

			}
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_position:
			backPreassedDeal();
			break;
		case R.id.btn_send:
			// Camera mode sends the one captured path directly and ignores selectedPic.
			if (fromCamera) {
				ImageMessageBody.sendImageToCurrentContact((allPicFiles.get(0).getImagePath()));
				ChatActivity3.jumpChatActivity(this, SixinChatAPI.getInstance().mCurrentToChatId);
				finish();
				break;
			}

			if (selectedPic.size() > 0) {
				String id;
				for (int i = 0; i < selectedPic.size(); i++) {
					id = selectedPic.get(i);
					if (helper.getMediaFileFromId(id).isPhoto()) {// 照片
						// The full file is sent when full-size is on or when the item has no
						// thumbnail path; otherwise the thumbnail is sent.
						if (isRawPhoto || helper.getMediaFileFromId(id).getThumbnailPath() == null) {
							SL.e(TAG, "发送原图");
							ImageMessageBody.sendImageToCurrentContact((helper.getMediaFileFromId(id).getImagePath()));
						} else {
							SL.e(TAG, "发送缩略图");
							ImageMessageBody.sendImageToCurrentContact(helper.getMediaFileFromId(id).getThumbnailPath());
						}
					} else {// 视频
						// Videos are always sent from their file path with a fixed description.
						VideoMessageBody.sendVideo(helper.getMediaFileFromId(id).getImagePath(), "用户分享");
					}
				}
				ChatActivity3.jumpChatActivity(this, SixinChatAPI.getInstance().mCurrentToChatId);
				finish();
			} else {
				Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rb_image:
			// The selected flag, not the checked state, records the toggle, because clicking a
			// RadioButton never unchecks it.
			boolean flag = rb_image.isSelected();
			if (flag) {
				rb_image.setChecked(false);
				rb_image.setSelected(false);
				tv_rawimage.setText("原图");
				isRawPhoto = false;
			} else {
				rb_image.setSelected(true);
				isRawPhoto = true;
				if (!fromCamera) {
					setRawPhotoSize();
				}
			}
			break;
		case R.id.cb_select:
			if (!getcurrentItem().isSelected()) {// 选中当前item
				// When five items are already chosen, the click is undone by clearing the checkbox
				// again.
				if (selectedPic.size() < MAX_SELECTED_NUM) {// 所选择图片数目未超过限制
					selectedPic.add(getcurrentItem().getImageId());
					getcurrentItem().setSelected(true);
				} else
					cb_select.setChecked(false);
			} else {
				// remove(Object) drops the first matching id string.
				selectedPic.remove(getcurrentItem().getImageId());
				getcurrentItem().setSelected(false);
				SL.i(TAG, "currentItem:不选中:" + getcurrentItem().getImageId());
			}
			if (!fromCamera)
				btn_send.setText(selectedPic.size() + "/" + MAX_SELECTED_NUM + "发送");

			// Recomputes the full-size total after the selection changes; it does nothing unless
			// full-size is on.
			setRawPhotoSize();
			break;
		default:
			break;
		}
	}

	/**
	 * Totals the sizes of all selected items and shows them on the full-size label in M or K, with
	 * two decimals; under 1024 it shows no figure.
	 */
	private void setRawPhotoSize() {
		if (isRawPhoto) {// 选择是原图
			float allSize = 0;
			String size = "";
			for (int i = 0; i < selectedPic.size(); i++) {
				String id = selectedPic.get(i);
				allSize += Float.valueOf(helper.getMediaFileFromId(id).getSize());
			}
			// For example, 3145728 becomes "(3.0M)" and 1536 becomes "(1.5K)".
			if (allSize >= 1024 * 1024) {
				allSize = allSize / 1024 / 1024;
				// Rounds to two decimals: 1.23456 × 100 = 123.456, rounded to 123, divided back to
				// 1.23.
				allSize = Math.round(allSize * 100) / (float) 100;
				size = "(" + (allSize) + "M)";
			} else if (allSize >= 1024) {
				allSize = allSize / 1024;
				allSize = Math.round(allSize * 100) / (float) 100;
				size = "(" + (allSize) + "K)";
			}
			tv_rawimage.setText("原图" + size);
		}
	}


	/**
	 * 播放视频
	 * @param videoPath
     */
	private void playVideo(String videoPath)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(videoPath);
		intent.setDataAndType(uri, "video/*");
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		backPreassedDeal();
		super.onBackPressed();
	}

	/**
	 * 回退处理
	 */
	private void backPreassedDeal() {
		// Returns the current selection and the raw-photo flag to the caller with RESULT_OK, then
		// closes.
		preview_selected = false;
		Intent dataIntent = new Intent(this, ChatPhotoGridViewActivity.class);
		Bundle dataBundle = new Bundle();
		dataBundle.putSerializable("selectedItem", selectedPic);
		dataBundle.putBoolean("isRawPhoto", isRawPhoto);
		SL.e(TAG, "selectedPic:" + selectedPic);
		dataIntent.putExtras(dataBundle);
		setResult(Activity.RESULT_OK, dataIntent);
		finish();
	}
}
