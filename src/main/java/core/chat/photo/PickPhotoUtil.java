/*
 * Opens the system camera to write a photo to a given file. When it returns, asks the media
 * scanner to add that file, so that MediaStore queries such as AlbumHelper's can find it. The
 * caller must keep the photo file itself, because takeResult uses that file and ignores the result
 * intent.
 */
package core.chat.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import core.chat.api.SL;

import java.io.File;

/**
 * 调用相机拍照
 */
public class PickPhotoUtil {
    /** 拍照的请求码，结果在onActivityResult中以此识别 */
    public static final int TAKE_PHOTO_REQUEST_CODE = 201;
    private static PickPhotoUtil instance;

    private PickPhotoUtil() {
    }

    public static synchronized PickPhotoUtil getInstance() {
        if (instance == null) {
            instance = new PickPhotoUtil();
        }
        return instance;
    }

    /**
     * 打开相机，照片写到photoPath
     */
    public void takePhoto(Activity activity, String tag, String photoPath) {
        try {
            File file = new File(photoPath);
            File dir = file.getParentFile();
            // Creates missing parent folders for the camera's output; the mkdirs result is not
            // checked.
            if (dir != null && !dir.exists()) dir.mkdirs();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            activity.startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
            SL.i("PickPhotoUtil", tag + " 拍照：" + photoPath);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as no app handling the capture intent, shows a short toast instead
            // of propagating.
            Toast.makeText(activity, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 拍照返回：把照片文件加入系统相册
     */
    public void takeResult(Activity activity, Intent data, File photoFile) {
        // Only an existing regular file is scanned; a cancelled capture leaves nothing to add.
        if (photoFile != null && photoFile.isFile()) {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoFile)));
        }
    }
}
