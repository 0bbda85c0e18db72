/*
 * Lets the user pick an image from the gallery or take a photo. It finishes with RESULT_OK and the
 * image Uri, or with RESULT_CANCELED on cancel. For the camera it first picks a file in the cache
 * directory and passes it as the capture output. When the camera reports success, it returns that
 * same Uri.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.lanvirel.mobilesibu.f_seller.utils.ImageCropFun.CacheUtils;
import com.lanvirel.sibuhome_v3.R;

import java.io.File;

/**
 * 选择图片：从相册选或拍照，选好后以 Parcelable 扩展 "uri" 返回给调用者
 */
public class ChoosePhotoActivity extends BaseActivity implements View.OnClickListener {
	private static final int REQUEST_ALBUM = 1;
	private static final int REQUEST_CAMERA = 2;
	/** 拍照保存的位置 */
	private Uri cameraUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosephoto);
		findViewById(R.id.choose_album).setOnClickListener(this);
		findViewById(R.id.choose_camera).setOnClickListener(this);
		findViewById(R.id.choose_cancel).setOnClickListener(this);
		// The activity may be recreated while the camera runs, so the pending file Uri is restored
		// here. Without it a camera result would yield a null uri and this screen would not
		// finish.
		if (savedInstanceState != null) {
			cameraUri = savedInstanceState.getParcelable("cameraUri");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("cameraUri", cameraUri);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_album:
			Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			album.setType("image/*");
			startActivityForResult(album, REQUEST_ALBUM);
			break;
		case R.id.choose_camera:
			// A timestamped name such as photo_1234.jpg gives each capture a new file.
			cameraUri = Uri.fromFile(new File(CacheUtils.getCacheDirectory(this),
					"photo_" + System.currentTimeMillis() + ".jpg"));
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(camera, REQUEST_CAMERA);
			break;
		case R.id.choose_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled gallery or camera leaves this screen open for another choice.
		if (resultCode != RESULT_OK) {
			return;
		}
		Uri uri = null;
		if (requestCode == REQUEST_ALBUM && data != null) {
			uri = data.getData();
		} else if (requestCode == REQUEST_CAMERA) {
			uri = cameraUri;
		}
		if (uri != null) {
			Intent result = new Intent();
			result.putExtra("uri", uri);
			setResult(RESULT_OK, result);
			finish();
		}
	}
}
