/*
 * Gets one image for the current chat contact and sends it, or simply displays an image path. The
 * intent extras choose the mode: INTENT_CAMERA launches the camera to write a new file on external
 * storage, INTENT_PHOTO opens the system image chooser, and INTENT_SHOWPHOTO only displays the
 * given path. onActivityResult stores the chosen or captured file in uri and previews it, and the
 * buttons then send either a cached copy's path or the original path. uri is saved in the instance
 * state so a capture still resolves if the activity is recreated while the camera runs.
 */
package core.chat.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import core.chat.api.SL;
import core.chat.api.message.ImageMessageBody;
import core.chat.api.message.SixinMessage;
import core.chat.utils.image.ImageLoaderUtil;
import core.chat.views.imageview.SmartImageView;
import core.chat.views.imageview.WebImageCache;

import java.io.File;

/**
 *  拍照 - 相册
 */
public class ChatPictureActvity extends Activity implements View.OnClickListener {
    /**
     * Request codes and extra keys used with this screen; onActivityResult here handles only
     * PICTURE_REQUEST_CODE and CAMERA_REQUEST_CODE.
     */
    public static final int PICTURE_REQUEST_CODE = 201;
    public static final int CAMERA_REQUEST_CODE = 200;
    public static final int VIDEO_REQUEST_CODE = 208;
    public static final int VOICE_REQUEST_CODE = 202;
    public static final int CHAT_PICTURE = 301;
    public static final int CHAT_VOICE = 302;
    public static final int CHAT_VIDEO = 303;
    public static String INTNENT_PICTURE_FLAG = "picture";
    public static String INTNENT_VOICE_FLAG = "voiceLoaclPath";
    public static String INTNENT_VIDEO_FLAG = "videoLoaclPath";
    public static String INTENT_PHOTO = "photo";
    public static String INTENT_CAMERA = "camera";
    public static String INTENT_SHOWPHOTO = "showphoto";

    @ViewInject(R.id.activity_picture_picture_ok)
    private SmartImageView pictureResult;
    private TextView pictureTip;
    private TextView pictureUrl;
    private String photo_path;
    @ViewInject(R.id.activity_picture_tv_cancel)
    private TextView tv_cancel;//取消
    @ViewInject(R.id.activity_picture_tv_thumbnail_img_send)
    private TextView tv_thumbnail_img_send;//发送缩略图

    @ViewInject(R.id.chat2_tv_letf)
    private TextView titleLeft;
    @ViewInject(R.id.chat2_tv_title)
    private TextView titleTitle;
    @ViewInject(R.id.chat2_tv_right)
    private TextView titleRight;

    /**
     * Holds the camera output file or the chosen image as a path-only Uri; both send methods read
     * uri.getPath().
     */
    private Uri uri;//用户存储拍照的照片的Uri
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera target so the result handler can still find the file after
        // recreation.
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

    /**
     * Must run after ViewUtils.inject, which fills these view fields.
     */
    private void initSetupUI(){
        pictureResult.setOnClickListener(this);
        tv_thumbnail_img_send.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        titleTitle.setOnClickListener(this);
        titleRight.setOnClickListener(this);
    }
    private void initUI(){
        titleLeft.setText("返回");
        titleRight.setText("发送原图");
    }

    /**
     * 跳到显示图片的界面
     * @param context
     * @param photoPath
     */
    public static void jumpShowPhoto(Context context,String photoPath){
        Intent intent = new Intent(context,ChatPictureActvity.class);
        intent.putExtra(ChatPictureActvity.INTENT_SHOWPHOTO,photoPath);
        context.startActivity(intent);
    }

    public static void jumpTakeCamera(Context context){
        Intent intent = new Intent(context,ChatPictureActvity.class);
        // Read back with getBooleanExtra in initIntent.
        intent.putExtra(ChatPictureActvity.INTENT_CAMERA,Boolean.valueOf(true));
        context.startActivity(intent);
    }

    private void initIntent(){
        Intent intent = getIntent();
        boolean isCamera = intent.getBooleanExtra(INTENT_CAMERA,false);
        boolean isPhoto = intent.getBooleanExtra(INTENT_PHOTO, false);
        final String photoPath = intent.getStringExtra(INTENT_SHOWPHOTO);
        if(isCamera){
            // A uri restored from saved state means a capture is already under way, so the camera
            // is not launched again.
            if (uri == null) {
                doTakePhoto();//拍照,
            }
            setContentView(R.layout.activity_chat_picture);
            ViewUtils.inject(this);
            initUI();
            initSetupUI();
        }

        if(isPhoto){
            setContentView(R.layout.activity_chat_picture);
            ViewUtils.inject(this);
            initUI();
            initSetupUI();
            Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            innerIntent.setType("image/*");
            Intent wrapperIntent = Intent.createChooser(innerIntent, "选择要发送的图片");
            startActivityForResult(wrapperIntent, PICTURE_REQUEST_CODE);
        }

        // Display mode sets only the title texts and loads the path through ImageLoader.
        if(!TextUtils.isEmpty(photoPath)){
            setContentView(R.layout.activity_chat_picture);
            ViewUtils.inject(this);
            titleLeft.setText("返回");
            titleRight.setText("高清大图");
            //显示
            ImageLoader.getInstance().displayImage(photoPath,pictureResult, ImageLoaderUtil.getNormalImgOptions());

        }


    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a cancelled capture leaves no file, so the exists() test
        // closes the screen instead.
        if(requestCode == CAMERA_REQUEST_CODE) {
            try {
                File file = new File(uri.getPath());// 创建路径
                if(file.exists()){
                    SL.e("TAG",uri.getPath());
                    pictureResult.setImageLocalPath(uri.getPath());
                } else {
                    finish();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(requestCode == PICTURE_REQUEST_CODE ) {/**相册 **/
            if (data != null) {
                uri = data.getData();
                if (uri != null) {
                    try {
                        if (pictureTip != null) {
                            pictureTip.setVisibility(View.VISIBLE);
                        }
                        // Looks up the picked content Uri in the content resolver and reads its
                        // DATA column to get a file path.
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        try {
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                photo_path = cursor.getString(columnIndex);
                            }
                        } finally {
                            cursor.close();
                        }
                        // The content Uri is replaced with a path-only Uri so that getPath()
                        // returns the file path when sending.
                        uri = Uri.parse(photo_path);
                        pictureResult.setImageLocalPath(photo_path);
                        if (pictureUrl != null) {
                            pictureUrl.setText(photo_path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any lookup failure uri is cleared, so both send actions then do
                        // nothing.
                        uri = null;
                    }
                }

            } else {
                // A null intent means the chooser was left without a pick, so the screen closes.
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_picture_tv_cancel://取消
                finish();
                break;
            case R.id.activity_picture_tv_thumbnail_img_send://发送缩略图
                // Sends the thumbnail path and closes on success; the code argument is not read.
                upLoadTask(203);
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.chat2_tv_letf:
                finish();
                break;
            case R.id.chat2_tv_right:
                // The right title button sends the original file.
                upLoadOriginalTask(203);
                break;
            default:
                break;
        }
    }

    /**
     * 功能:照相
     */
    private void doTakePhoto() {
        // The camera writes to external storage, so capture is attempted only when it is mounted;
        // otherwise a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断SD可用
            try {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // Names the file after a unique message id at the storage root, so each capture
                // gets a new file.
                uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/" + SixinMessage.getUniqueMessageId() + ".jpg"));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//没有sd卡
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 发送缩略图
     * @param requestCode
     */
    private void upLoadTask(int requestCode) {
        try {
            if(uri != null) {
                // Sends the path that WebImageCache.getFilePath returns for the image path, rather
                // than the image path itself.
                ImageMessageBody.sendImageToCurrentContact(new WebImageCache(this).getFilePath(uri.getPath()));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 发送原图
     * @param requestCode
     */
    private void upLoadOriginalTask(int requestCode) {
        try {
            if(uri != null) {
                // Sends the image path itself, as the full-size original.
                ImageMessageBody.sendImageToCurrentContact(uri.getPath());
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_LONG).show();
        }
    }
}
