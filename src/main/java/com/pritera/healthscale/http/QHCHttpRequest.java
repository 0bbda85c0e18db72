/*
 * Wraps the scale app's REST endpoints. Each request method builds a URL from the base address and
 * an endpoint path, puts a User-Agent describing the app and device on one static asynchronous
 * HTTP client, and sends the request through that client. Results are never returned to the
 * caller. Each callback parses the JSON body into an event class with fastjson and posts it as a
 * sticky EventBus event, so screens subscribe to the event type rather than wait on the call. When
 * a request fails or its body cannot be parsed, the callback posts an empty instance of the same
 * event type, so subscribers still hear back. Two methods only build page URLs and send nothing.
 */
package com.pritera.healthscale.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pritera.healthscale.event.DeleteUserEvent;
import com.pritera.healthscale.event.ElectronUserHealthInfoEvent;
import com.pritera.healthscale.event.ElectronUserInfoEvent;
import com.pritera.healthscale.event.GetAllOrdinateEvent;
import com.pritera.healthscale.event.GetElcetroticUserEvent;
import com.pritera.healthscale.event.ModifyUserEvent;
import com.pritera.healthscale.event.QueryUserGetInfoEvent;

import core.chat.api.SL;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 网络访问接口管理层
 */
public class QHCHttpRequest {
    //网络url
    private static String url= "http://shopapi.healthscale.example/";
    /**
     * Format template whose single %s takes an endpoint path. For example, formatting it with
     * "public/health/getuser" gives the base address followed by that path.
     */
    private static String httpUrl = url + "%s";
    /**
     * One client is shared by every instance and every request. checkClient sets its User-Agent
     * again before each send.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();


    /**
     * Created lazily by getInstance. Being package-private, it is also visible to other classes in
     * this package.
     */
    static QHCHttpRequest qHCHttpRequest = null;

    //网络连接检测
    public static boolean detect(Context act) {
        // Returns true only when there is an active network and it reports itself available. A
        // missing connectivity service and no active network both give false. This checks only
        // local state and does not show that the server can be reached.
        ConnectivityManager conn = (ConnectivityManager) act.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo;
        if (conn != null) {
            networkinfo = conn.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Package-private, so code outside this package goes through getInstance.
     */
    QHCHttpRequest() {
    }

    /**
     * The null check and the creation both run under the class lock, so two threads cannot each
     * build an instance. Both branches return the same field.
     */
    public static QHCHttpRequest getInstance() {
        synchronized (QHCHttpRequest.class) {
            if (qHCHttpRequest == null) {
                qHCHttpRequest = new QHCHttpRequest();
                return qHCHttpRequest;
            }
            return qHCHttpRequest;
        }
    }
    /**
     * Relative endpoint paths. Each one is placed into httpUrl's %s, so it is appended directly to
     * the base address.
     */
    private static String
            //添加用户接口
            adduser_dou = "public/health/adduser",
            //添加用户健康信息接口
            addhealthuser_dou = "public/health/addinfo",
            //获取电子秤用户接口
            getuser_dou = "public/health/getuser",

            //获取查询用户身体某项健康信息数据
            getlist_dou = "public/health/getlist",
            //获取查询各项指数纵坐标刻度
            getordinate_dou = "public/health/getordinate",
            //编辑电子秤用户
            edituser_dou = "public/health/edituser",
            //删除电子秤用户
            deleteuser_dou = "public/health/deleteuser",

            healthindex = "public/health/html",
            healthscret = "public/health/recipe";
    /**
     * 获取当前用户uagent包含app 包版本号、手机型号、系统版本号和手机分辨率等
     */
    public static String getUserAgentDate(Context context) {
        // Stays null if the package lookup fails. String concatenation then writes the literal
        // text "null" into the agent string.
        String versionName = null;
        // Fixed agent version, independent of the installed package's versionName.
        String agentVersion = "1.1.1";
        PackageInfo packageInfo;
        PackageManager pm = context.getPackageManager();
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String phoneModel = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        WindowManager manage = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manage.getDefaultDisplay();
        // 屏幕分辨率
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int dpmodelW = displayMetrics.widthPixels; // 像素宽度
        int dpmodelH = displayMetrics.heightPixels; // 像素高度
        // Example: versionName "2.0", release "10", model "M1" and a 1080 by 1920 screen give
        // "scaleapp/2.0/1.1.1(M1;10;1080*1920)".
        return "scaleapp/" + versionName + "/" + agentVersion + "(" + phoneModel + ";" + version + ";" + dpmodelW + "*"
                + dpmodelH + ")";
    }

    /**
     * Each request method calls this just before sending, so the header reflects the context given
     * to that call. The context must be non-null because getUserAgentDate reads the package
     * manager and window service from it.
     */
    public void checkClient(AsyncHttpClient asyncHttpClient, Context context) {
        if (asyncHttpClient == null) {
            asyncHttpClient = new AsyncHttpClient();
        }
        asyncHttpClient.addHeader("User-Agent",getUserAgentDate(context));
    }
    /**
     * 添加电子秤用户 不传uid时按imei添加
     */
    public void addUser(final String name,final String sex,final String head,final String height,final String goalWeight,final String birthday,final String imei,String uid,final Context context){
        RequestParams params=new RequestParams();
        String uri=String.format(httpUrl, adduser_dou);
        SL.e(getClass().getName(), "uri" + uri);
        params.add("name",name);
        // Appending "" turns a null sex, height or goalWeight into the text "null". Name, head and
        // birthday are added exactly as given.
        params.add("sex",sex+"");
        params.add("head",head);
        params.add("height",height+"");
        params.add("goalWeight",goalWeight+"");
        params.add("birthday",birthday);

        // The log shows both imei and uid, but only one of the two is actually sent.
        SL.e(getClass().getName(),"?name=" + name + "&sex=" + sex + "&head="+head+ "&height=" +
                height+ "&goalWeight=" + goalWeight + "&birthday=" +birthday + "&imei="+imei+"&uid="+uid);

        // An empty or null uid selects the imei. Otherwise only the uid is sent and the imei is
        // dropped.
        if(TextUtils.isEmpty(uid)){
            params.add("imei",imei);
        }else {
            params.add("uid",uid);
        }
        checkClient(client, context);

        // Sends the fields as a POST form. The callbacks run later, after this method has
        // returned.
        client.post(context, uri,params,new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String s,
                                  Throwable arg3) {
                //如果请求失败,在此回调
                SL.e(getClass().getName(), "联网失败" + s);
                // The empty event tells sticky subscribers that the add attempt finished without
                // data.
                EventBus.getDefault().postSticky(new ElectronUserInfoEvent());
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String response) {
                try {
                    // A null or malformed body throws inside the try and ends in the catch below.
                    ElectronUserInfoEvent electronUserInfoEvent = JSON.parseObject(response.toString(), ElectronUserInfoEvent.class);
                    EventBus.getDefault().postSticky(electronUserInfoEvent);
                    SL.e(getClass().getName(), "电子称 添加用户接口=" + electronUserInfoEvent.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Posts the same empty event as the failure path, so subscribers cannot tell a
                    // network error from a bad body.
                    EventBus.getDefault().postSticky(new ElectronUserInfoEvent());
                    SL.e(getClass().getName(), "联网异常");
                }
            }
        });
    }
    /**
     * 添加用户健康数据
     * healthUserId=22&weightkg=123&fat=2.4&hydration=asd&muscle=1&bone=1&kcal=1&bmi=44.6
     */
    public void addUserHealthInfor(String healthUserId, float weightkg,
                                   float fat, float hydration, float muscle, float bone,
                                   int kcal, float bmi, Context context) {
        // The first %s takes the endpoint path and the rest take the values in order. For example,
        // healthUserId "22", weightkg 123 and fat 2.4f give
        // "...addinfo?&healthUserId=22&weightkg=123.0&fat=2.4...". Each value is inserted as-is,
        // with no encoding.
        String uri = String.format(httpUrl + "?&healthUserId=%s&weightkg=%s" +
                "&fat=%s&hydration=%s&muscle=%s&bone=%s&kcal=%s&bmi=%s", addhealthuser_dou, healthUserId, weightkg, fat,
                hydration, muscle, bone, kcal, bmi);
        checkClient(client, context);
        // GET with the whole query already in the URI, so no RequestParams are used.
        client.get(context, uri, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String s,
                                  Throwable arg3) {
                //如果请求失败,在此回调
                SL.e(getClass().getName(), "     arg0" + arg0 + "     arg1" + arg1 + "    s" + s);
                // An empty health-info event marks a failed upload.
                EventBus.getDefault().postSticky(new ElectronUserHealthInfoEvent());
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String response) {
                try {
                    ElectronUserHealthInfoEvent electronUserHealthInfoEvent = JSON.parseObject(response.toString(), ElectronUserHealthInfoEvent.class);
                    EventBus.getDefault().postSticky(electronUserHealthInfoEvent);
                    SL.e(getClass().getName(), "电子称 用户添加健康信息接口=" + electronUserHealthInfoEvent.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().postSticky(new ElectronUserHealthInfoEvent());
                }
            }
        });
    }
    /**
     * 获取电子秤用户 不传uid时按imei查询
     */
     public void getElectronicScaleUser(String imei,String uid,Context context){
         RequestParams params=new RequestParams();
         String uri=String.format(httpUrl, getuser_dou);
         // Same rule as addUser: uid takes priority, and the imei is sent only when uid is empty
         // or null.
         if(TextUtils.isEmpty(uid)){
             params.add("imei",imei);
         }else {
             params.add("uid",uid);
         }

         checkClient(client, context);

         // The chosen identifier is sent as a parameter of the GET.
         client.get(context,uri,params,new TextHttpResponseHandler() {
             @Override
             public void onFailure(int arg0, Header[] arg1, String s,
                                   Throwable arg3) {
                 //如果请求失败,在此回调
                 SL.e(getClass().getName(), "联网失败");
                 EventBus.getDefault().postSticky(new GetElcetroticUserEvent());
             }

             @Override
             public void onSuccess(int arg0, Header[] arg1, String response) {
                 try {
                     GetElcetroticUserEvent getElcetroticUserEvent = JSON.parseObject(response.toString(), GetElcetroticUserEvent.class);
                     EventBus.getDefault().postSticky(getElcetroticUserEvent);
                     SL.e(getClass().getName(), "获取电子称用户 接口=" + getElcetroticUserEvent.toString());
                 } catch (Exception e) {
                     e.printStackTrace();
                     EventBus.getDefault().postSticky(new GetElcetroticUserEvent());
                     SL.e(getClass().getName(), "获取电子称用户异常");
                 }
             }
         });
     }
    /**
     * 查询用户身体某项指数信息  healthUserId 用户id
     */
    public void queryUserGetInfo(int healthUserId, int timeType, int bodyType, Context context) {
        RequestParams params=new RequestParams();
        String uri=String.format(httpUrl, getlist_dou);
        // The ints are sent as their decimal text. For example, timeType 1 becomes "1".
        params.add("healthUserId", healthUserId + "");
        params.add("timeType",timeType+"");
        params.add("bodyType", bodyType + "");
        checkClient(client, context);

        client.get(context,uri,params,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String s,
                                  Throwable arg3) {
                //如果请求失败,在此回调
                SL.e(getClass().getName(), "     arg0" + arg0 + "     arg1" + arg1 + "    s" + s);
                // Even the failure event is stamped with the request's timeType and bodyType, so a
                // subscriber knows which query failed.
                EventBus.getDefault().postSticky(answering(new QueryUserGetInfoEvent()));
            }
            @Override
            public void onSuccess(int arg0, Header[] arg1, String response) {
                try {
                    QueryUserGetInfoEvent queryUserGetInfoEvent = JSON.parseObject(response.toString(), QueryUserGetInfoEvent.class);
                    // Stamping happens after parsing, so the request's values overwrite whatever
                    // the server's body put in bodyType and timeType.
                    EventBus.getDefault().postSticky(answering(queryUserGetInfoEvent));
                    SL.e(getClass().getName(), "查询用户身体某项健康信息数据=" + queryUserGetInfoEvent.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().postSticky(answering(new QueryUserGetInfoEvent()));
                }
            }

            /** Marks the event with the request it answers. */
            private QueryUserGetInfoEvent answering(QueryUserGetInfoEvent event) {
                // A sticky post keeps only the latest event of each type. When several queries for
                // different body measures are in flight, these two fields let a subscriber match a
                // response to the chart it asked for. The values come from the enclosing method's
                // parameters, captured by this anonymous handler.
                event.bodyType = bodyType;
                event.timeType = timeType;
                return event;
            }
        });
    }
    /**
     * 获取查询各项指数纵坐标刻度
     */
    public void getAllOrdinate( Context context) {
        // No parameters: the endpoint returns the axis scales for every index at once.
        String uri=String.format(httpUrl, getordinate_dou);
        checkClient(client, context);

        client.get(context,uri,new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String s,
                                  Throwable arg3) {
                //如果请求失败,在此回调
                SL.e(getClass().getName(), "     arg0" + arg0 + "     arg1" + arg1 + "    s" + s);
                // An empty ordinate event signals that no scale data is available.
                EventBus.getDefault().postSticky(new GetAllOrdinateEvent());
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String response) {
                try {
                    GetAllOrdinateEvent getAllOrdinateEvent = JSON.parseObject(response.toString(), GetAllOrdinateEvent.class);
                    EventBus.getDefault().postSticky(getAllOrdinateEvent);
                    SL.e(getClass().getName(), "获取各项指数纵坐标刻度=" + getAllOrdinateEvent.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().postSticky(new GetAllOrdinateEvent());
                }
            }
        });
    }

    /**
     * 编辑电子秤用户
     * */
    public void modifyUser(String name, String sex, final  String height,final String head,
                           String goalWeight,String birthday, String healthUserId, final Context context){

        // The signature takes height before head, while the parameters and the log list head
        // first. Callers must pass arguments in signature order.
        RequestParams params=new RequestParams();
        String uri=String.format(httpUrl, edituser_dou);
        params.add("name",name);
        // Except for name, each value is appended to "" here, so a null becomes the text "null" in
        // the form.
        params.add("sex",sex+"");
        params.add("head", head + "");
        params.add("goalWeight",goalWeight+"");
        params.add("height", height+"");
        params.add("birthday",birthday+"");
        params.add("healthUserId", healthUserId + "");
        SL.e(getClass().getName(), "?name=" + name + "&sex=" + sex + "&head=" + head + "&height=" +
                height + "&goalWeight=" + goalWeight + "&birthday=" + birthday + "&healthUserId=" + healthUserId);
        checkClient(client, context);

        // POST with form fields, like addUser. The user is identified by healthUserId, not by imei
        // or uid.
        client.post(context,uri,params,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String s,
                                  Throwable arg3) {
                //如果请求失败,在此回调
                SL.e(getClass().getName(), "联网失败" + s);
                EventBus.getDefault().postSticky(new ModifyUserEvent());
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String response) {
                try {
                    ModifyUserEvent modifyUserEvent=JSON.parseObject(response.toString(), ModifyUserEvent.class);
                    EventBus.getDefault().postSticky(modifyUserEvent);
                    // Logged only after a successful post. A null parse result reaches the catch
                    // and is replaced by an empty event.
                    SL.e(getClass().getName(), "编辑电子称用户=" + modifyUserEvent.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().postSticky(new ModifyUserEvent());
                    SL.e(getClass().getName(), "联网异常");
                }
            }
        });

    }

    /**
     * 删除电子秤用户
     * */
    public void deleteUser(String healthUserId, final Context context){

        RequestParams params=new RequestParams();
        String uri=String.format(httpUrl, deleteuser_dou);
        // healthUserId is sent unchanged; no check is made that it is present.
        params.add("healthUserId", healthUserId);
        checkClient(client, context);

        client.post(context,uri,params,new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String s,
                                  Throwable arg3) {
                //如果请求失败,在此回调
                SL.e(getClass().getName(), "     arg0" + arg0 + "     arg1" + arg1 + "    s" + s);
                // An empty delete event signals that the delete did not complete.
                EventBus.getDefault().postSticky(new DeleteUserEvent());
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String response) {
                try {
                    DeleteUserEvent deleteUserEvent=JSON.parseObject(response.toString(), DeleteUserEvent.class);
                    EventBus.getDefault().postSticky(deleteUserEvent);
                    SL.e(getClass().getName(), "删除电子称用户=" + deleteUserEvent.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().postSticky(new DeleteUserEvent());
                }
            }

        });

    }

    public String getHealthIndex(int loseIndex, float loseValue) {
        // Builds a page URL without sending a request. For example, loseIndex 3 and loseValue
        // 21.5f give the base address plus "public/health/html?type=3&value=21.5".
        return String.format(httpUrl, healthindex + "?type=" + loseIndex + "&value=" + loseValue);
    }
    public String getHealthScret(){
        // Returns the base address plus the recipe path, ready to be loaded elsewhere.
        return String.format(httpUrl,healthscret);
    }
}
