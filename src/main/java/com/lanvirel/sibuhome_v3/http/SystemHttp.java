/*
 * Sends the app's HTTP requests to two backend hosts through one shared AsyncHttpClient and
 * reports each outcome as an EventBus event rather than a return value. The statistics and
 * exception-log uploads are instance methods reached through getInstance; the plugin-list check
 * and the APK download are static. The three text requests check connectivity, build RequestParams
 * and, in the callback, parse the JSON body with fastjson into their event class and post it
 * sticky. On a parse error or HTTP failure, an empty event of the same class is posted, so
 * subscribers read failure as null fields. The download writes a temp file, renames it to the
 * final APK and posts a DownApkEvent whose localPath is set only when that file exists. The
 * helpers build the User-Agent string, the version code and a device identifier.
 */
package com.lanvirel.sibuhome_v3.http;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanvirel.sibuhome_v3.bean.DownApkEvent;
import com.lanvirel.sibuhome_v3.bean.SystemVersionCheckEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import core.chat.utils.netstate.XQNetWorkUtil;
import core.dl.utils.DL;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.apache.http.Header;

public class SystemHttp {
    private static String urli = "http://api.home.example/";//自己服务器
    /**
     * A format pattern: String.format(httpUrl, statist_system) fills the %s, giving the base
     * address followed by gwapi/index/statistics.
     */
    private static String httpUrl = urli+"%s";
    /**
     * One client shared by every request here; a header added through checkClient stays on it for
     * later calls.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Created lazily by getInstance under the class lock.
     */
    static SystemHttp systemHttp = null;
    private static String exception_system = "public/user?at=elog";//上传日志

    private static String statist_system = "gwapi/index/statistics";//设备统计
    /**
     * Sends device statistics as a GET query; type and sign are always added, the other fields
     * only when non-null. The context must be an Activity, because checkClient builds the
     * User-Agent from its window. When offline, only a toast is shown and no event is posted.
     */
    public void systemInstaller(String type, String sign, String phone, String model, String x, String y, String version, String app_version, final Context context) {
        if(XQNetWorkUtil.isNetworkAvailable(context)){
            String uri = String.format(httpUrl, statist_system);
            RequestParams params = new RequestParams();

            params.add("type",type);
            params.add("sign",sign);
            //动态加载可以为空的字段
            if(phone!=null){
                params.add("phone",phone);
            }
            if(model!=null){
                params.add("model",model);
            }
            if(x!=null){
                params.add("x",x);
            }
            if(y!=null){
                params.add("y",y);
            }
            if(version!=null){
                params.add("version",version);
            }
            if(app_version!=null){
                params.add("app_version",app_version);
            }
            // Runs before get so this request carries the current User-Agent.
            checkClient(client,context);
            client.get(context, uri, params, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    try {
                        SystemInstallerEvent event = JSON.parseObject(s.toString(), SystemInstallerEvent.class);
                        // Sticky, so a subscriber that registers after the reply still receives
                        // the latest result.
                        EventBus.getDefault().postSticky(event);
                        DL.e(getClass().getName(), "异常日志接口="+ event.toString());
                    } catch (Exception e) {
                        // A body that does not parse into this class ends here and is reported as
                        // an empty event, the same signal as a network failure.
                        e.printStackTrace();
                        //json解析异常
                        EventBus.getDefault().postSticky(new SystemInstallerEvent());
                    }
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, String s, Throwable throwable) {
                    // HTTP or connection error: the empty event posted below lets subscribers
                    // treat it like a parse failure.
                    DL.e(getClass().getName(), "     arg0" + arg0 + "     arg1" + arg1 + "    s" + s);
                    //网络异常
                    EventBus.getDefault().postSticky(new SystemInstallerEvent());
                }
            });
        }else {
            Toast.makeText(context, "亲，网络请求失败，请检查网络连接之后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 系统异常上传
     *
     * @param appVersion    版本号
     * @param osVersion     操作系统版本
     * @param exceptionMsg  异常描述
     * @param phoneMakers   手机制造商
     * @param mobile        手机号码
     * @param model         手机型号
     * @param context
     */
    public void systemExceptionLog(String appVersion, String osVersion, String exceptionMsg, String phoneMakers, String mobile, String model, final Context context) {
        // Same flow as systemInstaller. appVersion, osVersion, exceptionMsg and model are always
        // sent; phoneMakers and mobile are sent only when non-null. When offline, nothing is
        // posted.
        if(XQNetWorkUtil.isNetworkAvailable(context)){
            String uri = String.format(httpUrl, exception_system);
            RequestParams params = new RequestParams();

            params.add("appVersion",appVersion);
            params.add("osVersion",osVersion);
            params.add("exceptionMsg",exceptionMsg);
            //动态加载可以为空的字段
            if(phoneMakers!=null){
                params.add("phoneMakers",phoneMakers);
            }
            if(mobile!=null){
                params.add("mobile",mobile);
            }
            params.add("model",model);

            checkClient(client,context);
            client.get(context, uri, params, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    try {
                        SystemExceptionLogEvent event = JSON.parseObject(s.toString(), SystemExceptionLogEvent.class);
                        // Subscribers to SystemExceptionLogEvent get this sticky result, or an
                        // empty one from the failure paths.
                        EventBus.getDefault().postSticky(event);
                        DL.e(getClass().getName(), "异常日志接口="+ event.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        //json解析异常
                        EventBus.getDefault().postSticky(new SystemExceptionLogEvent());
                    }
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, String s, Throwable throwable) {
                    DL.e(getClass().getName(), "     arg0" + arg0 + "     arg1" + arg1 + "    s" + s);
                    //网络异常
                    EventBus.getDefault().postSticky(new SystemExceptionLogEvent());
                }
            });
        }else {
            Toast.makeText(context, "亲，网络请求失败，请检查网络连接之后再试", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Plugin-list host; GETPLUGINLIST is substituted into its %s.
     */
    private static String PLUGINURL = "http://shopapi-beta.home.example/%s";
    private static String GETPLUGINLIST ="public/plugins/get";
    /**
     * Fetches the plugin list from the second host with no query parameters. It does not call
     * checkClient, so it sends whatever User-Agent an earlier call left on the shared client, if
     * any. Every path posts a sticky SystemVersionCheckEvent, the offline branch included.
     */
    public static void systemVersionCheck(final Context context) {
        if(XQNetWorkUtil.isNetworkAvailable(context)){
            String versionCheckUrl = String.format(PLUGINURL, GETPLUGINLIST);
            RequestParams params = new RequestParams();

            DL.e("检查更新服务器数据1111：");
            client.get(context, versionCheckUrl, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    DL.e("检查更新服务器数据："+s);
                    try {
                        // fastjson maps the top-level keys data, msg, code and pluginList onto the
                        // event's public fields.
                        SystemVersionCheckEvent event = JSON.parseObject(s.toString(), SystemVersionCheckEvent.class);
                        EventBus.getDefault().postSticky(event);
                        DL.e("版本检测=" + event);
                    } catch (Exception e) {
                        e.printStackTrace();
                        //json解析异常
                        EventBus.getDefault().postSticky(new SystemVersionCheckEvent());
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    DL.e("网络连接失败=" + s);
                    //网络异常
                    EventBus.getDefault().postSticky(new SystemVersionCheckEvent());
                }
            });
        }else {
            Toast.makeText(context, "亲，网络请求失败，请检查网络连接之后再试", Toast.LENGTH_SHORT).show();

            // Posting here too means a waiting subscriber always gets an answer, even without a
            // network.
            EventBus.getDefault().postSticky(new SystemVersionCheckEvent());
        }
    }

    /**
     * Downloads into fileDir as SuperHome.apk.cache, then renames the result to SuperHome.apk.
     * Completion is posted as a non-sticky DownApkEvent, so only subscribers registered at that
     * moment receive it; progressBar may be null.
     */
    public static void downApk(final String url, final String fileDir, final ProgressDialog progressBar) {
        String fileName = "SuperHome.apk";
        String tmpFileName = ".cache";

        final String tmpFilePath = new File(fileDir, fileName + tmpFileName).getAbsolutePath();
        File tmpFile = new File(tmpFilePath);
        DL.e("tester","即将下载的File2="+tmpFile);
        // The second argument asks the handler to append to tmpFile instead of truncating it.
        client.get(url, new FileAsyncHttpResponseHandler(tmpFile, true) {
            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Skipping a zero total avoids dividing by zero.
                if(totalSize!=0){
                    // The long cast keeps bytesWritten * 100 from overflowing int: 30,000,000
                    // bytes would give 3,000,000,000, beyond int range. For 512 of 2048 bytes the
                    // bar shows 25.
                    if(progressBar != null)
                        progressBar.setProgress((int) ((long) bytesWritten * 100 / totalSize));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                DL.e("tester","downApk-onFailure=" + file);
                // Removes the partial temp file; the event's localPath stays null, which
                // subscribers read as failure.
                if (file.exists()) {
                    file.delete();
                }
                EventBus.getDefault().post(new DownApkEvent());
            }

            @Override
            public void onSuccess(int i, Header[] headers, File file) {

                DL.e("downApk-onSuccess=" + file.getAbsolutePath());
                File apkFile = new File(fileDir, "SuperHome.apk");
                // Any earlier SuperHome.apk is deleted first so the rename target path is free.
                if (apkFile.exists() && apkFile.isFile()) {
                    apkFile.delete();
                }
                DownApkEvent event = new DownApkEvent();
                // result is only logged; success is judged by whether apkFile exists afterwards.
                boolean result = file.renameTo(apkFile);

                // If the rename failed and apkFile is absent, localPath stays null and the event
                // reports failure. After a successful rename, the delete on the old temp path
                // finds nothing left to remove.
                if (apkFile.exists()) {
                    event.localPath = apkFile.getAbsolutePath();
                    DL.e("downApk-onSuccess=" + result + "   " + event.localPath);
                    file.delete();
                }
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Package-private, so outside this package an instance comes only from getInstance.
     */
    SystemHttp() {
    }

    /**
     * The synchronized block keeps two threads from each creating an instance on first use.
     */
    public static SystemHttp getInstance() {
        synchronized (SystemHttp.class) {
            if (systemHttp == null) {
                systemHttp = new SystemHttp();
            }
            return systemHttp;
        }
    }
    /**
     * Callers pass the shared static client, so the header persists for its later requests. The
     * context must be an Activity, because getUserAgentDate casts it.
     */
    public void checkClient(AsyncHttpClient client,Context context){
        if (client == null) {
            client = new AsyncHttpClient();
        }
        client.addHeader("User-Agent", getUserAgentDate(context));
    }

    /**
     * Returns the telephony device ID on devices with a phone radio, otherwise
     * Settings.Secure.ANDROID_ID; the choice comes from isPhone.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public static String getDeviceIMEI(Context context) {
        String deviceId;
        if (isPhone(context)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        } else {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        DL.d( "当前设备IMEI码: " + deviceId);

        return deviceId;

    }
    /**
     * 判断当前是手机还是平板
     * @return true：手机， false：平板
     */
    public static boolean isPhone(Context context){
        // PHONE_TYPE_NONE means no telephony radio and is taken as a tablet; any other phone type
        // counts as a phone.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
        int type = telephonyManager.getPhoneType();
        if (type == TelephonyManager.PHONE_TYPE_NONE) {
            DL.d( "Current device is Tablet!");
            return false;
        } else {
            DL.d( "Current device is phone!");
            return true;
        }
    }
    /**
     * Returns the app's versionCode as text, so 12 becomes "12"; if the package lookup fails, it
     * returns "0".
     */
    public static String getVersionCode(Context context) {
        int versionCode = 0;
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode + "";
    }
    /**
     * Builds homeapp/versionName/1.1.1(model;release;width*height). For version 2.0 on Android 9
     * with a 1080 by 1920 screen, this gives homeapp/2.0/1.1.1(model;9;1080*1920). A failed
     * package lookup leaves versionName null, which is concatenated as the text null.
     */
    public static String getUserAgentDate(Context context) {
        String versionName = null;
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String aVersion = "1.1.1";
        String phoneModel = Build.MODEL; // 手机型号
        String androidVersion = Build.VERSION.RELEASE; // 系统版本
        // Throws ClassCastException unless context is an Activity; width and height come from its
        // default display.
        WindowManager wm = ((Activity) context).getWindowManager();
        @SuppressWarnings("deprecation")
        int screenWidth = wm.getDefaultDisplay().getWidth();
        @SuppressWarnings("deprecation")
        int screenHeight = wm.getDefaultDisplay().getHeight();

        return "homeapp" + "/" + versionName + "/" + aVersion + "("
                + phoneModel + ";" + androidVersion + ";" + screenWidth
                + "*" + screenHeight + ")";

    }

}
