/*
 * Obtains one picture, either captured by the camera into a file in external storage or picked
 * through the system content chooser, then shows it and sends it to the current chat contact. The
 * "camera" or "photo" extra chooses the path. uri holds the image location through the whole flow
 * and is saved in instance state, so a recreated activity does not launch the camera again. Both
 * send actions pass uri's path to the image message sender and close the activity.
 */
package com.chat.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import core.chat.api.SL;
import core.chat.api.message.ImageMessageBody;
import core.chat.api.message.SixinMessage;
import core.chat.views.imageview.SmartImageView;

import java.io.File;

public class ChatPictureActvity extends Activity implements View.OnClickListener {
	private String TAG = this.getClass().getName();
	public final static int CHAT_PICTURE = 301; // 封装图片信息
	public final static int CHAT_VOICE = 302; // 封装语音信息
	public final static int CHAT_VIDEO = 303; // 封装视频信息
	public static String INTNENT_PICTURE_FLAG = "picture";
	public static String INTNENT_VOICE_FLAG = "voiceLoaclPath";
	public static String INTNENT_VIDEO_FLAG = "videoLoaclPath";

	/**
	 * Request codes that route results in onActivityResult.
	 */
	public final static int CAMERA_REQUEST_CODE = 200;
	public final static int PICTURE_REQUEST_CODE = 201;

	public final static int VOICE_REQUEST_CODE = 202;
	public final static int VIDEO_REQUEST_CODE = 208;

	@ViewInject(R.id.activity_picture_picture_ok)
	private SmartImageView pictureResult;
	private TextView pictureTip;
	private TextView pictureUrl;

	@ViewInject(R.id.activity_picture_tv_cancel)
	private TextView tv_cancel;

	@ViewInject(R.id.activity_picture_tv_thumbnail_img_send)
	private TextView tv_thumbnail_img_send;

	@ViewInject(R.id.chat2_tv_letf)
	private TextView titleLeft;

	@ViewInject(R.id.chat2_tv_title)
	private TextView titleTitle;

	@ViewInject(R.id.chat2_tv_right)
	private TextView titleRight;

	/**
	 * Camera output file, or after a gallery pick a Uri parsed from the resolved file path; null
	 * means there is nothing to send.
	 */
	private Uri uri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A uri that is restored here stops initIntent from starting a new capture.
		if (savedInstanceState != null) {
			uri = savedInstanceState.getParcelable("uri");
		}
		initIntent();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("uri", uri);
	}

	private void initSetupUI() {
		pictureResult.setOnClickListener(this);
		tv_thumbnail_img_send.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		titleLeft.setOnClickListener(this);
		titleTitle.setOnClickListener(this);
		titleRight.setOnClickListener(this);
	}

	private void initUI() {
		titleLeft.setText("返回");
		titleRight.setText("发送原图");
	}

	private void initIntent() {
		Intent intent = this.getIntent();
		boolean isCamera = intent.getBooleanExtra("camera", false);
		boolean isPhoto = intent.getBooleanExtra("photo", false);
		// The camera is launched only when no uri exists yet; the layout is still set so the
		// result can be shown when it returns.
		if (isCamera) {
			if (uri == null) {
				doTakePhoto();
			}
			setContentView(R.layout.activity_chat_picture);
			ViewUtils.inject(this);
			initUI();
			initSetupUI();
		}
		if (isPhoto) {
			setContentView(R.layout.activity_chat_picture);
			ViewUtils.inject(this);
			initUI();
			initSetupUI();
			// Wraps the image picker in a chooser; its result arrives under PICTURE_REQUEST_CODE.
			Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
			innerIntent.setType("image/*");
			Intent wrapperIntent = Intent.createChooser(innerIntent, "选择要发送的图片");
			startActivityForResult(wrapperIntent, ChatPictureActvity.PICTURE_REQUEST_CODE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA_REQUEST_CODE) {
			try {
				// Only the request code is checked; if the output file was not written, the
				// activity closes.
				if (new File(uri.getPath()).exists()) {
					SL.e("TAG", uri.getPath());
					pictureResult.setImageLocalPath(uri.getPath());
				} else {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == PICTURE_REQUEST_CODE) {
			if (data != null) {
				this.uri = data.getData();
				if (uri != null) {
					try {
						// pictureTip/pictureUrl are not bound to any view
						if (pictureTip != null) {
							pictureTip.setVisibility(View.VISIBLE);
						}

						// Resolves the content Uri to a file path through the media DATA column.
						// If the cursor is empty, photo_path keeps its previous value, and an
						// exception clears uri so that sending does nothing.
						Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
						try {
							if (cursor.moveToFirst()) {
								photo_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
							}
						} finally {
							cursor.close();
						}
						// Parsing the plain path makes uri.getPath() return it for the send
						// methods.
						uri = Uri.parse(photo_path);
						pictureResult.setImageLocalPath(photo_path);
						if (pictureUrl != null) {
							pictureUrl.setText(photo_path);
						}

					} catch (Exception e) {
						e.printStackTrace();
						uri = null;
					}
				}
			} else {
				finish();
			}
		}
	}

	private String photo_path;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_picture_tv_cancel:
			finish();
			break;
		case R.id.activity_picture_tv_thumbnail_img_send:// 缩略图信息点击处理
			// Both send buttons send the same uri path.
			upLoadTask(203);
			break;
		case R.id.iv_return:
			finish();
			break;

		case R.id.chat2_tv_letf:
			finish();
			break;

		case R.id.chat2_tv_right:
			upLoadOriginalTask(203);
			break;
		default:
			break;
		}
	}

	/**
	 * 调用照相机拍照
	 */
	private void doTakePhoto() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The file goes in the external storage root, named by a unique message id; uri is
				// kept so the result handler can find it.
				uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/" + SixinMessage.getUniqueMessageId() + ".jpg"));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				this.startActivityForResult(intent, CAMERA_REQUEST_CODE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this.getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 上传任务
	 */
	private void upLoadTask(final int type) {
		try {
			// With a null uri nothing is sent and the activity stays open.
			if (uri != null) {
				ImageMessageBody.sendImageToCurrentContact(uri.getPath());// 封装信息进行发送
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 上传任务
	 */
	private void upLoadOriginalTask(final int type) {
		try {
			if (uri != null) {
				ImageMessageBody.sendImageToCurrentContact(uri.getPath());// 封装信息进行发送
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_LONG).show();
		}
	}

}
