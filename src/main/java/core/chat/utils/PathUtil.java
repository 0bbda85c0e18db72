/*
 * Builds and creates the per-user storage folders for chat voice, video, image and other files
 * under an app storage root. A lazily created shared PathUtil holds the four folders; initDirs
 * must run before the getters, which return null until then. Each folder is
 * root/[rootFilePath/]sbUsername/<kind>/, where root is computed once by getStorageDir and kept in
 * a static field.
 */
package core.chat.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathUtil {


    public static final String imagePathName = "/image/";
    public static final String voicePathName = "/voice/";
    public static final String videoPathName = "/video/";
    public static final String filePathName = "/file/";//文件路径
    private File voicePath = null;
    private File imagePath = null;
    private File videoPath = null;
    private File filePath = null;
    private static File storageDir = null;
    private static PathUtil instance = null;


    public static PathUtil getInstance() {
        if (instance == null) {
            instance = new PathUtil();
        }
        return instance;
    }

    /**
     * Calling it again, for instance for another user, replaces all four folders; directories that
     * already exist are left as they are.
     */
    public void initDirs(String rootFilePath, String sbUsername, Context context) {
        voicePath = generateVoicePath(rootFilePath, sbUsername, context);
        if (!voicePath.exists()) {
            voicePath.mkdirs();
        }
        videoPath = generateVideoPath(rootFilePath, sbUsername, context);
        if (!videoPath.exists()) {
            videoPath.mkdirs();
        }
        imagePath = generateImagePath(rootFilePath, sbUsername, context);
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        filePath = generateFiePath(rootFilePath, sbUsername, context);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
    }

    public File getImagePath() {
        return imagePath;
    }

    public File getVoicePath() {
        return voicePath;
    }

    public File getFilePath() {
        return filePath;
    }

    public File getVideoPath() {
        return videoPath;
    }

    private static File generateFiePath(String rootFilePath, String sbUsername, Context context) {
        String filePath = null;
        // With rootFilePath null the user folder sits directly under the storage root: user u1
        // gives root/u1/file/, while rootFilePath chat gives root/chat/u1/file/.
        if (rootFilePath == null) {
            filePath = sbUsername + filePathName;
        } else {
            filePath = rootFilePath + "/" + sbUsername + filePathName;
        }
        return new File(getStorageDir(context), filePath);
    }

    private static File getStorageDir(Context context) {
        // Computed only on the first call and reused afterwards, so a Context passed on later
        // calls has no effect on the root.
        if (storageDir == null) {
            String rootPath = null;
            if (XQUtils.isExitsSdcard()) {
                try {
                    // Takes the parent of the external cache folder by deleting the text cache,
                    // e.g. /a/b/cache becomes /a/b/; String.replace removes every occurrence of
                    // that text in the path.
                    rootPath = context.getExternalCacheDir().getAbsolutePath().replace("cache", "");
                } catch (Exception e) {
                    // getExternalCacheDir can return null, and the resulting exception falls back
                    // to Android/data/<package name> on external storage, or to the internal
                    // cache's parent when that storage is absent.
                    e.printStackTrace();
                    if (Environment.getExternalStorageDirectory().exists()) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(Environment.getExternalStorageDirectory().getPath());
                        sb.append("/Android/data/");
                        sb.append(context.getPackageName());
                        rootPath = sb.toString();
                    } else {
                        rootPath = context.getCacheDir().getAbsolutePath().replace("cache", "");
                    }
                }
            } else {
                // Without external storage the parent of the internal cache folder is used, which
                // is the app's private data folder.
                rootPath = context.getCacheDir().getAbsolutePath().replace("cache", "");
            }
            storageDir = new File(rootPath);
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
        }
        return storageDir;
    }

    private static File generateImagePath(String rootFilePath, String sbUsername, Context context) {
        String imagePath = null;
        if (rootFilePath == null) {
            imagePath = sbUsername + imagePathName;
        } else {
            imagePath = rootFilePath + "/" + sbUsername + imagePathName;
        }
        return new File(getStorageDir(context), imagePath);
    }

    private static File generateVoicePath(String rootFilePath, String sbUsername, Context context) {
        String voicePath = null;
        if (rootFilePath == null) {
            voicePath = sbUsername + voicePathName;
        } else {
            voicePath = rootFilePath + "/" + sbUsername + voicePathName;
        }

        return new File(getStorageDir(context), voicePath);
    }

    private static File generateVideoPath(String rootFilePath, String sbUsername, Context context) {
        String videoPath = null;
        if (rootFilePath == null) {
            videoPath = sbUsername + videoPathName;
        } else {
            videoPath = rootFilePath + "/" + sbUsername + videoPathName;
        }
        return new File(getStorageDir(context), videoPath);
    }

    /**
     * Appends .tmp to the absolute path, e.g. /a/b.jpg gives /a/b.jpg.tmp; nothing is created on
     * disk.
     */
    public static File getTempPath(File local) {
        return new File(local.getAbsoluteFile() + ".tmp");
    }

}
