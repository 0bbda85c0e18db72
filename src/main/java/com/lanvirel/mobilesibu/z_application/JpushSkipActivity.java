/*
 * Trampoline screen opened from a push notification: it reads the JSON extra, then either shows a
 * URL in its own WebView or starts the detail screen matching the payload type, and falls back to
 * the main tab screen for unknown types. onCreate sets the static jpushTag before parsing, and
 * onStop finishes the screen once anything covers it. When this screen is the root of its task,
 * Back opens the main tab screen first, so leaving the notification does not close the app.
 */
package com.lanvirel.mobilesibu.z_application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.lanvirel.mobilesibu.b_video.VideoDetailsActivity;
import com.lanvirel.mobilesibu.c_charity.CommwlItemWebActivity;
import com.lanvirel.mobilesibu.f_announcement.NewNoticeItemActivity;
import com.lanvirel.mobilesibu.i_my.HonorDetailsActivity;
import com.lanvirel.mobilesibu.j_maintab.MainTabActivity;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class JpushSkipActivity extends Activity {
    /**
     * Public and static; set true on every creation and never reset inside this class.
     */
    public static boolean jpushTag = false;
    private Context context ;// 上下文

    private WebView jpush_webview ;// webView
    private ImageView jpush_web_icon ;
    // Activity创建
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_skip);
        context = this ;
        jpushTag = true;
        init();

    }
    private void init(){
        // 所有的控件
        jpush_webview = (WebView) findViewById(R.id.jpush_webview) ;

        Intent intent = getIntent() ;
        if(intent != null){
            //获取包裹
            Bundle bunde = getIntent().getExtras();
            try {
                // EXTRA_EXTRA holds the notification's custom JSON; unparseable text lands in the
                // catch below and no screen is started.
                String jsonStr =  bunde.getString(JPushInterface.EXTRA_EXTRA) ;
                //获取附加字段的json类型数据
                JSONObject obj = new JSONObject(jsonStr);
                // "url" payloads render in this screen's WebView via ToolClass.loadHtml; all other
                // types launch separate screens.
                if("url".equals(obj.optString("type"))){
                    if("".equals(obj.optString("url"))){
                        Intent i = new Intent(context, MainTabActivity.class);
                        context.startActivity(i);
                    }
                    String urlStr = obj.optString("url") ;
                    ToolClass.loadHtml(context, jpush_webview, urlStr);
                }else{
                    // The opt getters never throw: a missing or non-numeric id becomes 0 and
                    // missing strings become "", so {"type":"news","id":12,"title":"T"} yields
                    // idStr "12", while no id gives "0".
                    int id = obj.optInt("id") ;// ID
                    String idStr = Integer.toString(id) ;// ID-类型转换
                    String type = obj.optString("type") ;// 类型
                    String title = obj.optString("title");// 标题

                    if(type.equals("news")){
                        Intent intent_info = new Intent(context, CommwlItemWebActivity.class);// 企业新闻详情
                        intent_info.putExtra("id", idStr);
                        // Page 2 selects news here; the charity branch opens the same screen with
                        // Page 1.
                        intent_info.putExtra("Page", 2);
                        intent_info.putExtra("title", title);

                        context.startActivity(intent_info);

                        // Runs after the new screen is requested, and only when
                        // CommwlItemWebActivity records a current instance; each branch below
                        // follows this order.
                        if(CommwlItemWebActivity.currentObject != null) CommwlItemWebActivity.finishClass();
                    }else if(type.equals("charity")){
                        Intent intent_info = new Intent(context, CommwlItemWebActivity.class);// 公益详情
                        intent_info.putExtra("id", idStr);
                        intent_info.putExtra("Page", 1);
                        intent_info.putExtra("title", title);

                        context.startActivity(intent_info);

                        if(CommwlItemWebActivity.currentObject != null) CommwlItemWebActivity.finishClass();
                    }else if(type.equals("video")){
                        Intent intent_info = new Intent(context, VideoDetailsActivity.class);// 视频内容
                        // Video passes the same id and title keys, but packed in a Bundle instead
                        // of as single extras.
                        Bundle bundle = new Bundle(); // 新建一个数据包，要传的东西全装在这里面
                        bundle.putString("id", idStr); // 存储 ID
                        bundle.putString("title", title); // 存储 title
                        intent_info.putExtras(bundle); // 装入数据包
                        context.startActivity(intent_info);

                        if(VideoDetailsActivity.currentObject != null) VideoDetailsActivity.finishClass();
                    }else if(type.equals("notice")){
                        Intent intent_info = new Intent(context, NewNoticeItemActivity.class);// 公告内容
                        intent_info.putExtra("id", idStr);
                        // Only the notice branch adds the boolean pushId.
                        intent_info.putExtra("pushId", true);
                        intent_info.putExtra("title", title);
                        context.startActivity(intent_info);

                        if(NewNoticeItemActivity.currentObject != null) NewNoticeItemActivity.finishClass();

                    }else if(type.equals("honor") ){
                        Intent intent_info = new Intent(context, HonorDetailsActivity.class);//荣誉详情内容
                        intent_info.putExtra("id", idStr);
                        intent_info.putExtra("title", title);
                        intent_info.putExtra("theme", "1"); // 用于区分类型
                        context.startActivity(intent_info);

                        if(HonorDetailsActivity.currentObject != null) HonorDetailsActivity.finishClass();

                    }else{
                        // Unknown or empty types fall back to the main tab screen.
                        Intent i = new Intent(context, MainTabActivity.class);
                        context.startActivity(i);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 结束Activity
    public boolean onKeyDown( int keyCode, KeyEvent event ){

        // Only Back is handled; stackManagement runs before finish so the main screen is started
        // while this one closes.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    // 堆栈管理：判断app应用是否关闭
                    stackManagement() ; // 堆栈管理的方法
                    ((Activity) context).finish();
                }
                break;
        }
        // Every key, Back included, is reported as not handled.
        return false;
    }

    // 不可见时结束自身
    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop keeps this screen out of the back stack once a launched screen covers
        // it.
        finish();
    }

    // 堆栈管理
    private void stackManagement(){
        // 堆栈管理（当该Activity的堆栈中没有要返回的Activity，则跳转到主页面）
        ActivityManager am = (ActivityManager)context.getSystemService(context.ACTIVITY_SERVICE);
        // 获得运行Activity名
        String runningActivity = am.getRunningTasks(1).get(0).baseActivity.getClassName() ;
        // The root of the foreground task equals this class only when the app was started from the
        // notification; in that case the main tab screen is opened so Back does not exit. The name
        // is a literal, so moving or renaming the class means updating it here.
        if(runningActivity.equals("com.lanvirel.mobilesibu.z_application.JpushSkipActivity")){
            Intent intent = new Intent(context, MainTabActivity.class);
            context.startActivity(intent);
            // 切换动画
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
}
