/*
 * Maps a content type string to the Activity that displays it, and starts that Activity with the
 * resource id and url as extras. One lazily created instance holds the map, which the private
 * constructor builds once.
 */
package com.lanvirel.mobilesibu.j_homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanvirel.mobilesibu.b_video.VideoDetailsActivity;
import com.lanvirel.mobilesibu.c_charity.CommwlItemWebActivity;
import com.lanvirel.mobilesibu.f_announcement.NewNoticeItemActivity;
import com.lanvirel.mobilesibu.i_my.HonorDetailsActivity;
import com.lanvirel.mobilesibu.n_comment.CommentActivity;

import java.util.HashMap;

/**
 * 跳转本地Activity的比较类
 */

public final class StartClassNative {
    /**
     * Several keys share one class: "news" and "charity" both open CommwlItemWebActivity, and all
     * three "_discuss" keys open CommentActivity.
     */
    private HashMap<String, Class> classNatives;
    private static StartClassNative classNative;

    private void initData() {
        classNatives = new HashMap<String, Class>();
        classNatives.put("news", CommwlItemWebActivity.class);                  /*跳转社媒+*/
        classNatives.put("video", VideoDetailsActivity.class);                  /*跳转视频*/
        classNatives.put("charity", CommwlItemWebActivity.class);               /*社公益*/
        classNatives.put("notice", NewNoticeItemActivity.class);                /*跳转公告界面*/
        classNatives.put("honor", HonorDetailsActivity.class);                  /*跳转荣誉，，*/
        classNatives.put("url", HomeSkipActivity.class);                        /*跳转网页界面*/
        classNatives.put("news_discuss", CommentActivity.class);   /*跳转评论界面-社媒+*/
        classNatives.put("charity_discuss", CommentActivity.class);/*跳转评论界面-社公益*/
        classNatives.put("video_discuss", CommentActivity.class); /*跳转评论界面-视频*/
    }

    private StartClassNative() {
        initData();
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static StartClassNative getIncetan() {
        if (classNative == null) {
            classNative = new StartClassNative();
        }
        return classNative;
    }

    /**
     * 跳转新界面的公共方法
     *
     * @param type        :界面跳转类型
     * @param url         ：跳转界面的url
     * @param resource_id ：id
     * @param context     上下文
     */
    public void startClassActivity(String type, String url, String resource_id, Context context) {
        // A null key is allowed by HashMap and simply yields null here. Null, empty or unmapped
        // types start nothing and log nothing.
        Class cassNative = classNatives.get(type);
        if (!"".equals(type) && type != null) {
            if (cassNative != null) {
                Intent intent = new Intent(context, classNatives.get(type));
                Bundle bundler = new Bundle();
                bundler.putString("id", resource_id);
                // HomeSkipActivity falls back to this "url" extra when no "skip_url" is present,
                // and its BrokenTag default then becomes true, so the page loads.
                bundler.putString("url", url);
                intent.putExtras(bundler);
                context.startActivity(intent);

                Log.e("HomeActivity", "id:" + resource_id +
                        "url:" + url + "types:" + type + "class:" + classNatives.get(type).toString());
            }
        }
    }
}
