/*
 * Holds the crop settings that CropHelper passes as intent extras, defaulting to a 1:1 JPEG crop
 * scaled to 300 by 300 pixels. The constructor creates dir if missing and derives both file Uris
 * from name. For name avatar.jpg, the crop goes to dir/avatar.jpg and the camera photo to
 * dir/tem_avatar.jpg.
 */
package com.lanvirel.mobilesibu.f_seller.utils.ImageCropFun;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * 裁剪参数：裁剪结果写到 dir/name，拍照的原图先存到 dir/tem_name
 */
public class CropParams {
	public static final int DEFAULT_OUTPUT = 300;

	/** 裁剪后图片的保存位置 */
	public Uri uri;
	/** 拍照时原图的临时保存位置 */
	public Uri temUri;

	public String type = "image/*";
	public String outputFormat = Bitmap.CompressFormat.JPEG.toString();
	public String crop = "true";
	public boolean scale = true;
	public boolean returnData = false;
	public boolean noFaceDetection = true;
	public int aspectX = 1;
	public int aspectY = 1;
	public int outputX = DEFAULT_OUTPUT;
	public int outputY = DEFAULT_OUTPUT;

	public CropParams(File dir, String name) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		uri = Uri.fromFile(new File(dir, name));
		temUri = Uri.fromFile(new File(dir, "tem_" + name));
	}
}
