/*
 * Full-screen pager that previews chat media, photos and videos, and lets the user pick up to five
 * items and send them to the current chat contact. It is entered in one of two ways: from the
 * camera, with a single captured file that is already selected, or from an album, where the bucket
 * list is loaded asynchronously and the handler builds the pages from either the selected ids
 * (preview) or the whole bucket. The ids in selectedPic drive the checkbox, the send button label
 * and the original-size label, and each MediaFile's selected flag is kept in step with them. Going
 * back, or tapping the position label, returns the selection and the original-image flag to the
 * grid activity as the result.
 */
package com.chat.photo;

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

import com.chat.ui.ChatActivity2;
import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.message.ImageMessageBody;
import core.chat.api.message.VideoMessageBody;
import core.chat.photo.AlbumHelper;
import core.chat.photo.ImageBucket;
import core.chat.photo.MediaFile;
import core.chat.utils.image.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片查看
 * 
 */
public class ChatPhotoViewPagerActivity extends Activity implements
		View.OnClickListener {
	private String TAG = this.getClass().getName();
	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.tv_position)
	private TextView tv_position;
	@ViewInject(R.id.rb_image)
	private RadioButton rb_image;
	@ViewInject(R.id.tv_selected)
	private TextView tv_selected;
	@ViewInject(R.id.cb_select)
	private CheckBox cb_select;
	@ViewInject(R.id.btn_send)
	private Button btn_send;
	@ViewInject(R.id.tv_rawimage)
	private TextView tv_rawimage;
	private AlbumHelper helper;
	/**
	 * Buckets delivered by the album helper, indexed by current_album_item.
	 */
	List<ImageBucket> dataList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;

	/**
	 * Used only on the camera path, where it holds the single captured file.
	 */
	List<MediaFile> mPicList = new ArrayList<MediaFile>();
	/**
	 * Backs the current adapter; getcurrentItem indexes it by pager position, so it must be the
	 * same list the adapter shows. The album path clears and refills it in place, and the preview
	 * path replaces it.
	 */
	private List<MediaFile> allPicFiles = new ArrayList<MediaFile>();
	private List<MediaFile> sysallPicFiles;
	/**
	 * Image ids of the picked items; their order here is the order in which they are sent. On the
	 * album path it is replaced by the "selectedItem" extra.
	 */
	ArrayList<String> selectedPic = new ArrayList<String>();

	/**
	 * Selection cap, enforced in the checkbox handler and shown on the send button.
	 */
	int MAX_SELECTED_NUM = 5;
	protected static final int SCAN_OK = 0;
	private int current_position;
	private int current_album_item;
	private ViewPagerAdapter adapter;

	private boolean fromCamera;

	int success = 0;
	private boolean preview_selected = false;
	/**
	 * When true, photos are sent at full path instead of as thumbnails, and the total size is
	 * shown.
	 */
	private boolean isRawPhoto = false;
	public static final int VIEWPAGER_SUCCESS_RESULTCODE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_viewpager);
		initImageLoader();
		initView();
	}

	/** 初始化视图 */
	private void initView() {
		// Injection binds the annotated views and must run before any of them is used.
		ViewUtils.inject(this);

		ArrayList<String> current_pic_file = getIntent().getExtras()
				.getStringArrayList("current_pic_paths");
		preview_selected = getIntent().getExtras().getBoolean("PREVIEW");
		// The camera extra is present only when coming from capture; only its first path is used,
		// and the fixed id "t01" serves as both the file id and the one selected entry.
		if (current_pic_file != null) { // 来自照相功能
			mPicList.add(new MediaFile(current_pic_file.get(0), 0, true, true,
					null, "t01"));
			fromCamera = true;
			selectedPic.add("t01");
			adapter = new ViewPagerAdapter(mPicList);
			allPicFiles = mPicList;
			viewPager.setAdapter(adapter);
			// The camera path sets up its page at once; the album handler below skips its work
			// when fromCamera is set.
			initData();
		} else {
			// On the album path, the selection, the position, the album index and the raw flag
			// come from the grid, and page setup waits until the bucket list arrives.
			selectedPic = (ArrayList<String>) getIntent().getExtras()
					.getSerializable("selectedItem");
			current_position = getIntent().getExtras().getInt(
					"current_position");
			current_album_item = getIntent().getExtras().getInt(
					"current_album_item");
			isRawPhoto = getIntent().getExtras().getBoolean("isRawPhoto");

		}

		helper = AlbumHelper.getHelper();
		helper.init(this);
		// This Handler is created on the UI thread in onCreate, so the adapter and view updates in
		// handleMessage run on that thread.
		helper.getImagesBucketList(true, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dataList = (List<ImageBucket>) msg.obj;
				sysallPicFiles = dataList.get(current_album_item).imageList;
				// Preview mode shows only the already-selected files; the camera path has nothing
				// left to do here.
				if (preview_selected || fromCamera) {
					if (!fromCamera) {
						SL.e(getClass().getName(), "preview_selected");
						ArrayList<MediaFile> selectedPicFiles = new ArrayList<MediaFile>();
						// Each selected id is resolved through the helper and marked selected,
						// photos and videos alike, so the pages follow the selection order.
						for (int i = 0; i < selectedPic.size(); i++) {
							String id = selectedPic.get(i);
							if (helper.getMediaFileFromId(id).isPhoto()) {
								MediaFile mf = helper.getMediaFileFromId(id);
								mf.setSelected(true);
								selectedPicFiles.add(mf);
							} else {
								MediaFile mf = helper.getMediaFileFromId(id);
								mf.setSelected(true);
								selectedPicFiles.add(mf);
							}
						}
						allPicFiles = selectedPicFiles;

						adapter = new ViewPagerAdapter(selectedPicFiles);
						viewPager.setAdapter(adapter);
						initData();
					}

				} else {
					allPicFiles.clear();
					allPicFiles.addAll(dataList.get(current_album_item).imageList);

					// ****选中状态同步

					for (int i = 0; i < selectedPic.size(); i++) {
						String id = selectedPic.get(i);
						helper.getMediaFileFromId(id).setSelected(true);
					}
					adapter = new ViewPagerAdapter(allPicFiles);
					viewPager.setAdapter(adapter);
					initData();
				}

			}
		});

		// 设置监听器
		rb_image.setOnClickListener(this);// 显示原图
		cb_select.setOnClickListener(this);// 图片选中
		btn_send.setOnClickListener(this);// 发送
	}

	/**
	 * 自定义图片加载
	 */
	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		options = ImageLoaderUtil.getPhotoImgOptions();
	}

	/**
	 * 得到当前正在看的图片
	 */
	private MediaFile getcurrentItem() {
		// The pager position maps one-to-one to allPicFiles because the adapter was built from
		// that same list.
		int position = viewPager.getCurrentItem();
		return allPicFiles.get(position);

	}

	private void initData() {

		// A camera capture is a single page, so the label reads "1/1" and the selection controls
		// are hidden.
		if (fromCamera) {
			tv_position.setText("1/" + allPicFiles.size());
			viewPager.setCurrentItem(current_position);
			cb_select.setVisibility(View.GONE);
			tv_selected.setVisibility(View.GONE);

		} else {
			if (isRawPhoto) {
				rb_image.setSelected(true);
				rb_image.setChecked(true);
				setRawPhotoSize();
			}

			// current_position is treated as one-based here. For example, 3 opens page index 2 and
			// the label reads "3/N"; a value of 0 is shown as 1.
			viewPager.setCurrentItem(current_position - 1);
			tv_position.setText((current_position == 0 ? 1 : current_position)
					+ "/" + allPicFiles.size());
			// Button label reads, for example, "2/5发送" with two items picked.
			btn_send.setText(selectedPic.size() + "/" + MAX_SELECTED_NUM
					+ "发送");

			if (getcurrentItem().isSelected()) {
				cb_select.setChecked(true);
			} else {
				cb_select.setChecked(false);
			}

		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page indices are zero-based, so one is added for the label.
				tv_position.setText((position + 1) + "/" + allPicFiles.size());
				// 设置当前页面是否已选中
				if (getcurrentItem().isSelected()) {
					cb_select.setChecked(true);
				} else {
					cb_select.setChecked(false);
					getcurrentItem().setSelected(false);
				}

			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
				// The raw-image toggle and its label are shown only while a photo page is scrolled
				// into view.
				if (allPicFiles.get(position).isPhoto()) {
					rb_image.setVisibility(View.VISIBLE);
					tv_rawimage.setVisibility(View.VISIBLE);
				} else {
					rb_image.setVisibility(View.GONE);
					tv_rawimage.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Tapping the position label acts like back and returns the selection.
		tv_position.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_position:
			backPreassedDeal();
			break;
		case R.id.btn_send:
			// 发送
			if (fromCamera) {

				// The captured file is sent at its full path whatever the raw flag is.
				ImageMessageBody.sendImageToCurrentContact(allPicFiles.get(0)
						.getImagePath());
				ChatActivity2.jumpChatActivity(this,
						SixinChatAPI.getInstance().mCurrentToChatId);
				finish();

			} else {
				// Items are sent in selection order. A photo goes as its thumbnail unless raw is
				// on or it has no thumbnail path; anything that is not a photo goes as a video.
				if (selectedPic.size() > 0) {
					for (int i = 0; i < selectedPic.size(); i++) {
						String id = selectedPic.get(i);
						if (helper.getMediaFileFromId(id).isPhoto()) {
							if (!isRawPhoto
									&& (null != helper.getMediaFileFromId(id)
											.getThumbnailPath())) {
								// 发送缩略图
								SL.e(TAG, "发送缩略图");
								ImageMessageBody.sendImageToCurrentContact(helper
										.getMediaFileFromId(id)
										.getThumbnailPath());
							} else {
								// 发送原图
								SL.e(TAG, "发送原图");
								ImageMessageBody.sendImageToCurrentContact(helper
										.getMediaFileFromId(id).getImagePath());
							}
						} else {
							VideoMessageBody.sendVideo(helper
									.getMediaFileFromId(id).getImagePath(), "用户分享");
						}
					}
					ChatActivity2.jumpChatActivity(this,
							SixinChatAPI.getInstance().mCurrentToChatId);
					finish();
				} else {
					Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.rb_image:
			// The selected state is used as the toggle because clicking a checked RadioButton does
			// not uncheck it. Turning raw off resets the label to plain "原图" with no size.
			boolean flag = rb_image.isSelected();
			if (flag) {
				rb_image.setChecked(false);
				rb_image.setSelected(false);
				tv_rawimage.setText("原图");
				isRawPhoto = false;
			} else {
				rb_image.setSelected(true);
				isRawPhoto = true;
				if (!fromCamera)
					setRawPhotoSize();
			}

			break;
		case R.id.cb_select:
			// 选中图片
			if (!getcurrentItem().isSelected()) {
				if (selectedPic.size() < MAX_SELECTED_NUM) {
					selectedPic.add(getcurrentItem().getImageId());
					getcurrentItem().setSelected(true);
				} else {
					cb_select.setChecked(false);
				}
			} else {
				selectedPic.remove(getcurrentItem().getImageId());
				getcurrentItem().setSelected(false);
				SL.i(TAG, "currentItem:不选中:" + getcurrentItem().getImageId());
			}

			if (!fromCamera)
				btn_send.setText(selectedPic.size() + "/" + MAX_SELECTED_NUM
						+ "发送");

			// Total size depends on the selection, so it is recomputed after each change; this
			// does nothing while raw is off.
			setRawPhotoSize();

			break;
		}
	}

	/**
	 * 设置图片的大小
	 */
	private void setRawPhotoSize() {
		// Sums getSize of every selected item and formats it with two decimals. For example,
		// 1572864 becomes "(1.5M)" and 2048 becomes "(2.0K)", while a total under 1024 adds no
		// suffix.
		if (isRawPhoto) {
			float allSize = 0;
			String size = "";
			int selected_num = selectedPic.size();
			for (int i = 0; i < selected_num; i++) {
				String id = selectedPic.get(i);
				allSize += Float.valueOf(helper.getMediaFileFromId(id).getSize());
			}
			if (allSize >= 1024 * 1024) {
				allSize = allSize / (1024 * 1024);
				allSize = Math.round(allSize * 100) / 100f;
				size = "(" + allSize + "M)";
			} else if (allSize >= 1024) {
				allSize = allSize / (1024);
				allSize = Math.round(allSize * 100) / 100f;
				size = "(" + allSize + "K)";
			}
			tv_rawimage.setText("原图" + size);
		}
	}

	/**
	 * 播放视频
	 * 
	 * @param videoPath
	 */
	private void playVideo(String videoPath) {
		// Hands the file to any installed player through a VIEW intent with a video type.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(Uri.parse(videoPath), "video/*");
		startActivity(intent);
	}

	/** adapter，用来适配图片 */
	class ViewPagerAdapter extends PagerAdapter {
		private List<MediaFile> allPicFiles;
		/**
		 * mf is overwritten by every page created, so the play listener captures the local
		 * videoPath to make each page play its own file.
		 */
		private MediaFile mf;

		public ViewPagerAdapter(List<MediaFile> picFiles) {
			this.allPicFiles = picFiles;
		}

		@Override
		public int getCount() {
			return allPicFiles.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's view is its own key object.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			mf = allPicFiles.get(position);
			if (mf.isPhoto()) {
				// Photos use a zoomable PhotoView; a video page shows a preview image and a play
				// button.
				view = new PhotoView(getApplicationContext());
				mImageLoader.displayImage("file://" + mf.getImagePath(),
						(PhotoView) view, options);
				((ViewPager) container).addView(view);
			} else {
				view = View.inflate(getApplicationContext(),
						R.layout.activity_photo_viewpager_video_item, null);
				ImageView iv_vedio = (ImageView) view
						.findViewById(R.id.iv_vedio);
				Button btn_play = (Button) view.findViewById(R.id.btn_play);

				mImageLoader.displayImage("file:///" + mf.getImagePath(),
						iv_vedio, options);
				final String videoPath = mf.getImagePath();
				btn_play.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SL.i(getClass().getName(), "播放视频");
						playVideo("file:///" + videoPath);
					}
				});
				((ViewPager) container).addView(view);
			}
			return view;
		}
	}

	@Override
	public void onBackPressed() {
		backPreassedDeal();
		super.onBackPressed();
	}

	/**
	 * Puts the selection ids and the raw flag into the result for the grid activity, then closes.
	 */
	private void backPreassedDeal() {
		preview_selected = false;
		Intent dataIntent = new Intent(ChatPhotoViewPagerActivity.this,
				ChatPhotoGridViewActivity.class);
		Bundle dataBundle = new Bundle();
		dataBundle.putSerializable("selectedItem", selectedPic);
		dataBundle.putBoolean("isRawPhoto", isRawPhoto);
		SL.e(TAG, "selectedPic:" + selectedPic);
		dataIntent.putExtras(dataBundle);
		setResult(RESULT_OK, dataIntent);
		finish();
	}

}
