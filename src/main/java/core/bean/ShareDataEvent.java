/*
 * Bundles the content of one share request (text, titles, links, site and an image given as a
 * path, URL, resource id, view or bitmap) with the Activity or Context to share from, a result
 * listener, and a ShareMethods value naming the share mode.
 */
package core.bean;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import core.util.ShareResultListener;

public class ShareDataEvent {
    public String imagePath;//图片路径
    public String text;
    public String titleUrl;
    public String title;
    public String url;
    public String comment;
    public String site;
    public String siteUrl;


    public int resouceId;
    public View view;
    public Activity activity;
    public Context context;
    public String imageURL;
    public Bitmap bitmap;
    public ShareResultListener listener;

    /**
     * Null until assigned; no default share mode is chosen here.
     */
    public ShareMethods methodss;

    @Override
    public String toString() {
        // Embeds view, activity, context, bitmap and listener through their own toString output.
        return "ShareDataEvent{" +
                "imagePath='" + imagePath + '\'' +
                ", text='" + text + '\'' +
                ", titleUrl='" + titleUrl + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", comment='" + comment + '\'' +
                ", site='" + site + '\'' +
                ", siteUrl='" + siteUrl + '\'' +
                ", resouceId=" + resouceId +
                ", view=" + view +
                ", activity=" + activity +
                ", context=" + context +
                ", imageURL='" + imageURL + '\'' +
                ", bitmap=" + bitmap +
                ", listener=" + listener +
                ", methodss=" + methodss +
                '}';
    }
}
