/*
 * Reads images and videos from MediaStore and groups them into albums by bucket id, with a first
 * album holding every file. getImagesBucketList runs the scan on a new thread while holding the
 * helper's lock, then posts a copy of the album list to the caller's Handler. getMediaFileFromId
 * looks files up in the id index that the same scan fills. A rescan keeps the selected state of
 * each file whose id is unchanged. init must run before the first scan, because the
 * ContentResolver is set there.
 */
package core.chat.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import core.chat.api.SL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取系统相册（MediaStore中的图片和视频），按相册分组。
 * 第一个相册是“所有图片”，包含全部文件。
 */
public class AlbumHelper {
    private static final String TAG = "AlbumHelper";
    private static AlbumHelper instance;

    private Context context;
    private ContentResolver cr;
    /** id到文件的索引，选中状态保存在这些对象上 */
    private final Map<String, MediaFile> mediaFiles = new HashMap<String, MediaFile>();
    /**
     * Replaced as a whole at the end of each scan and never changed in place, so a copy taken
     * under the lock is complete.
     */
    private List<ImageBucket> bucketList = new ArrayList<ImageBucket>();
    /**
     * Until the first scan finishes, a request with refresh false still scans.
     */
    private boolean hasBuilt = false;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first call takes effect; later contexts are ignored.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            cr = this.context.getContentResolver();
        }
    }

    /**
     * 在后台读取相册，完成后以handler发送消息，msg.obj为List&lt;ImageBucket&gt;
     *
     * @param refresh true时重新读取，否则使用上次的结果
     */
    public void getImagesBucketList(final boolean refresh, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ImageBucket> list;
                synchronized (AlbumHelper.this) {
                    if (refresh || !hasBuilt) {
                        buildImagesBucketList();
                    }
                    // Copied while the lock is still held, so the handler gets a list that a later
                    // rescan cannot change; the ImageBucket and MediaFile objects inside are
                    // shared, not copied.
                    list = new ArrayList<ImageBucket>(bucketList);
                }
                // Sent from the worker thread; the handler's looper decides which thread receives
                // it.
                Message msg = handler.obtainMessage();
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }).start();
    }

    public synchronized MediaFile getMediaFileFromId(String id) {
        return mediaFiles.get(id);
    }

    private void buildImagesBucketList() {
        Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        ImageBucket all = new ImageBucket();
        all.bucketName = "所有图片";
        all.imageList = new ArrayList<MediaFile>();
        // Thumbnails are read first so each image can take its thumbnail path when its object is
        // created.
        Map<String, String> thumbnails = getThumbnails();
        // 保留已有对象的选中状态
        Map<String, MediaFile> old = new HashMap<String, MediaFile>(mediaFiles);
        // Cleared before reading, so an id that is no longer in MediaStore drops out of the index.
        mediaFiles.clear();

        readMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, thumbnails, old, buckets, all);
        // Videos are read after images, so in every album all images (newest first) come before
        // all videos (newest first).
        readMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, thumbnails, old, buckets, all);

        List<ImageBucket> list = new ArrayList<ImageBucket>();
        all.count = all.imageList.size();
        list.add(all);
        // The LinkedHashMap keeps albums in the order they were first met, which is the album of
        // the newest image first.
        list.addAll(buckets.values());
        bucketList = list;
        hasBuilt = true;
        SL.i(TAG, "相册数量：" + list.size() + " 文件数量：" + all.count);
    }

    private void readMedia(android.net.Uri uri, boolean isPhoto, Map<String, String> thumbnails,
                           Map<String, MediaFile> old, Map<String, ImageBucket> buckets, ImageBucket all) {
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
                "bucket_id", "bucket_display_name"};
        Cursor cursor = null;
        try {
            // A failing query or read is logged and ends only this media type; rows already added
            // are kept.
            cursor = cr.query(uri, columns, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (cursor == null) return;
            while (cursor.moveToNext()) {
                String rawId = cursor.getString(0);
                String path = cursor.getString(1);
                if (path == null) continue;
                // Video ids get a "v" prefix so they cannot clash with image ids in the shared
                // index: image 42 stays "42", while video 42 becomes "v42". Thumbnails are looked
                // up by the raw id, and only for images.
                String id = isPhoto ? rawId : "v" + rawId;
                MediaFile previous = old.get(id);
                // Only the selected flag is carried over from the old object with the same id;
                // every other field comes from the current row.
                MediaFile file = new MediaFile(path, cursor.getLong(2), isPhoto,
                        previous != null && previous.isSelected(), isPhoto ? thumbnails.get(rawId) : null, id);
                mediaFiles.put(id, file);
                all.imageList.add(file);

                // A null bucket id is allowed as a key, so all such rows share one album.
                String bucketId = cursor.getString(3);
                ImageBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = cursor.getString(4);
                    bucket.imageList = new ArrayList<MediaFile>();
                    buckets.put(bucketId, bucket);
                }
                bucket.imageList.add(file);
                // Album counts grow as rows arrive, whereas the "all" count is set once after both
                // reads.
                bucket.count++;
            }
        } catch (Exception e) {
            SL.e(TAG, "读取相册失败：" + e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * 图片id到缩略图文件路径
     */
    private Map<String, String> getThumbnails() {
        Map<String, String> thumbnails = new HashMap<String, String>();
        Cursor cursor = null;
        try {
            // Maps image id to thumbnail path; if one image has several thumbnail rows, the last
            // one read wins. On error, whatever was read so far is returned.
            cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    thumbnails.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } catch (Exception e) {
            SL.e(TAG, "读取缩略图失败：" + e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return thumbnails;
    }
}
