/*
 * Builds the intents for picking or photographing an image and cropping it, and routes their
 * results. Gallery picks use REQUEST_CROP and crop in one step. Camera shots use REQUEST_CAMERA;
 * handleResult then launches a crop on temUri under REQUEST_CROP, so that second result also
 * passes through handleResult and ends in onPhotoCropped. The handler supplies the params and the
 * activity, and receives the cancel, failure and success callbacks.
 */
package com.lanvirel.mobilesibu.f_seller.utils.ImageCropFun;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 相册选图 / 拍照后裁剪
 */
public class CropHelper {
	/** 从相册选图并裁剪 */
	public static final int REQUEST_CROP = 127;
	/** 拍照 */
	public static final int REQUEST_CAMERA = 128;

	/** 相册选图并裁剪的 Intent，裁剪结果写到 params.uri */
	public static Intent buildCropFromGalleryIntent(CropParams params) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType(params.type);
		putCropExtras(intent, params);
		return intent;
	}

	/** 拍照的 Intent，照片写到 uri */
	public static Intent buildCaptureIntent(Uri uri) {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
	}

	/** 对已有图片裁剪的 Intent */
	public static Intent buildCropFromUriIntent(CropParams params) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(params.temUri, params.type);
		putCropExtras(intent, params);
		return intent;
	}

	/**
	 * EXTRA_OUTPUT points the crop at params.uri, which the REQUEST_CROP branch reads back.
	 */
	private static void putCropExtras(Intent intent, CropParams params) {
		intent.putExtra("crop", params.crop)
				.putExtra("scale", params.scale)
				.putExtra("aspectX", params.aspectX)
				.putExtra("aspectY", params.aspectY)
				.putExtra("outputX", params.outputX)
				.putExtra("outputY", params.outputY)
				.putExtra("return-data", params.returnData)
				.putExtra("outputFormat", params.outputFormat)
				.putExtra("noFaceDetection", params.noFaceDetection)
				.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
	}

	/**
	 * 在 onActivityResult 中调用：拍照完成后接着裁剪，裁剪完成后回调 onPhotoCropped
	 */
	public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
		if (handler == null) {
			return;
		}
		if (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA) {
			return;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			handler.onCropCancel();
			return;
		}
		// Result codes other than OK and CANCELED are ignored, with no callback.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		CropParams params = handler.getCropParams();
		if (params == null) {
			handler.onCropFailed("CropHandler's params MUST NOT be null!");
			return;
		}
		switch (requestCode) {
		case REQUEST_CROP:
			// 裁剪程序写到了 params.uri；有的相册只返回所选图片
			if (data != null && data.getData() != null && !new File(params.uri.getPath()).exists()) {
				handler.onPhotoCropped(data.getData());
			} else {
				handler.onPhotoCropped(params.uri);
			}
			break;
		case REQUEST_CAMERA:
			Activity context = handler.getContext();
			if (context == null) {
				handler.onCropFailed("CropHandler's context MUST NOT be null!");
				return;
			}
			context.startActivityForResult(buildCropFromUriIntent(params), REQUEST_CROP);
			break;
		}
	}
}
