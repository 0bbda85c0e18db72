/*
 * Sends the chat request that fetches a user's nickname and user-center id, on one shared async
 * HTTP client. Results reach callers only as sticky ChatGetUserEvent posts on EventBus. A parsed
 * event is posted on success; an empty one is posted on HTTP failure, on parse failure or when
 * there is no network. Before each request a User-Agent header is added, built from the app's
 * version name, the device model, the OS release and the screen size. getInstance hands out one
 * lazily created instance.
 */
package core.chat.http;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import core.chat.http.bean.ChatGetUserEvent;
import core.chat.utils.netstate.XQNetWorkUtil;
import core.dl.utils.DL;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 单实例的网络请求类
 */
public class ChatHttp {
    /**
     * The host comes from the system property "sibu.chathttp.host" and falls back to the literal
     * address when the property is unset.
     */
    private static String url="http://" + System.getProperty("sibu.chathttp.host", "203.0.113.10:8082") + "/";
    private static String urli="http://api.chat.example/";


    private static String httpUrl = url + "%s";
    private static String httpUrli = urli + "%s";
    /**
     * One client serves every request, so headers added to it carry over to later requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    static ChatHttp chatHttp = null;
    private static String user_chat="morder/user/chatgetuser";



    /**
     * The context must be an Activity, because checkClient passes it to getUserAgentDate, which
     * casts it. Without a network it shows a toast and posts an empty event instead of sending a
     * request.
     */
    public  void chatGetUserEvent(String token,String uid,String touid,String type,Context context ) {
        if (XQNetWorkUtil.isNetworkAvailable(context)) {
            String uri = String.format(httpUrli, user_chat);
            RequestParams params = new RequestParams();
            params.add("token", token);
            params.add("uid", uid);
            params.add("touid", touid);
            params.add("type", type);
            // The header is set on the shared client before the GET is issued.
            checkClient(client, context);
            client.get(context, uri, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    DL.e(this.getClass().getName(), "     arg0" + statusCode + "     arg1" + headers + "    s" + responseString);
                    // An empty event (null strings, user_center_id 0) is how subscribers tell that
                    // the call failed.
                    EventBus.getDefault().postSticky(new ChatGetUserEvent());
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        // fastjson fills the public fields whose names match the JSON keys.
                        ChatGetUserEvent chatGetUserEvent = JSON.parseObject(responseString.toString(),ChatGetUserEvent.class);
                        EventBus.getDefault().postSticky(chatGetUserEvent);
                        DL.e(getClass().getName(), "2.1.4.12聊天用获取用户昵称和用户中心ID=" + chatGetUserEvent.toString() );
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse error is reported the same way as a network failure.
                        EventBus.getDefault().postSticky(new ChatGetUserEvent());
                    }
                }
            });
        }else {
            Toast.makeText(context,"亲，网络请求失败，请检查网络连接之后再试",Toast.LENGTH_SHORT).show();
            EventBus.getDefault().postSticky(new ChatGetUserEvent());
        }

    }

    /**
     * 单实例模式
     */
    ChatHttp() {
    }

    /**
     * Creates the instance under the class lock on first use. The constructor is package-private,
     * so code in other packages must come through here.
     */
    public static ChatHttp getInstance() {
        synchronized (ChatHttp.class) {
            if (chatHttp == null) {
                chatHttp = new ChatHttp();
                return chatHttp;
            } else {
                return chatHttp;
            }
        }
    }


    /**
     * Builds the User-Agent from the context and adds it to the client passed in.
     */
    public void checkClient(AsyncHttpClient client, Context context) {

        if (client == null) {
            client = new AsyncHttpClient();
        }
        //设置User-Agent
        client.addHeader("User-Agent", getUserAgentDate(context));
    }


    /**
     * 构建请求头
     */
    public static String getUserAgentDate(Context context) {
        // Produces "chatapp/<versionName>/1.1.1(<model>;<release>;<width>*<height>)". If the
        // package lookup fails, version stays null and shows as "null". A context that is not an
        // Activity causes a ClassCastException.
        String appName = "chatapp";
        PackageManager pm = context.getPackageManager();
        String version = null;
        try {
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            version = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String aggerVersion = "1.1.1";
        String model = Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        WindowManager manage = ((Activity) context).getWindowManager();
        Display display = manage.getDefaultDisplay();
        int height = display.getHeight();
        // Width comes before height in the output, as in "1080*1920".
        int width = display.getWidth();
        return appName + "/" + version + "/" + aggerVersion + "(" + model + ";" + androidVersion + ";" + width + "*" + height + ")";
    }

}
