package com.lanvirel.mobilesibu.f_seller.utils.ImageCropFun;

import android.app.Activity;
import android.net.Uri;

/**
 * CropHandler Base
 * 裁剪回调
 */
public interface CropHandler {
    /**
     * 裁剪成功
     * @param uri 裁剪后图片的Uri
     */
    void onPhotoCropped(Uri uri);

    /**
     * 裁剪取消
     */
    void onCropCancel();

    /**
     * 裁剪失败
     * @param message 裁剪失败提示信息
     */
    void onCropFailed(String message);

    /**
     * 裁剪参数
     * @return 返回裁剪参数
     */
    CropParams getCropParams();

    /**
     *
     * @return Activity上下文
     */
    Activity getContext();
}
