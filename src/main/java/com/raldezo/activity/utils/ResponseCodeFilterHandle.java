/*
 * Checks each server reply in one place. ResponseCodeHandle parses the JSON into ResponseFilter
 * and returns true only for code "0". On any other code it may show a busy toast, may open the
 * login screen when the token is rejected, and may start a profile refresh when the reply sets
 * updateuserinfo. The refresh fetches the user with the stored token and uid, saves the reply and
 * chosen fields to preferences, and opens MainActivity. The static isShowToast flag lets a run of
 * token rejections open login only once until a successful reply sets it back.
 */
package com.raldezo.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.raldezo.activity.LoginActivity;
import com.raldezo.activity.MainActivity;
import com.raldezo.bean.ResponseFilter;
import com.raldezo.bean.UserInfo;

/**
 * 所有UI层接受到服务器返回的信息后   进行一次处理
 */
public class ResponseCodeFilterHandle {
    /**
     * Shared by all callers. It is set false after a login redirect and set true again by any
     * success.
     */
    public static boolean isShowToast = true;
  
    /**
     * true 表示 成功 ，false 表示失败
     * @param context 上下文
     * @param result 服务器返回结果
     * @return 是否成功
     */
    public static boolean ResponseCodeHandle(Context context, String result) {
        boolean flag = false;
        // The reply must include a code field, because equals is called on it directly.
        ResponseFilter respone = GsonUtils.json2Bean(result, ResponseFilter.class);
        if (respone.code.equals(ResponseCode.SUCCEED)) {
            flag = true;
            ResponseCodeFilterHandle.isShowToast = true;
            // A success turns the login redirect back on and records the current time through
            // CommonUtil.
            CommonUtil.recordCurrentTime(context);
        } else {
            if (respone.code.equals(ResponseCode.SERVICEBUSY)) {
                Toast.makeText(context, "服务器繁忙，请稍候操作!", Toast.LENGTH_SHORT).show();
            } else if (respone.code.equals(ResponseCode.TOKENVOID) && isShowToast) {
                //登录的token过期
                enterLoginUI(context);
                ResponseCodeFilterHandle.isShowToast=false;
            }

            // This check runs for every failure code, so a token-rejected reply with
            // updateuserinfo "1" can both open login and start a refresh.
            if(null!=respone.updateuserinfo){
            	if (respone.updateuserinfo.equals(ResponseCode.UPDATEUSERINFO)) {
            		updateUserInfo(context);
            	}
            }
        }
        return flag;
    }

    /**
     * 更新个人资料，token或uid为空时返回登录界面
     * 
     * @param context 上下文
     */
    private static void updateUserInfo(final Context context) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configUserAgent(CommonUtil.getUserAgentDate(context));
        String token = SharedPreferencesUitls.getString(context, ConfigKeyName.TOKEN, "");
        String uid = SharedPreferencesUitls.getString(context, ConfigKeyName.UID, "");
        // With no stored token or uid, no request is sent and the user goes to login.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uid)) {
            enterLoginUI(context);
        } else {
            // Token and uid are placed into the query string as stored.
            String url = "https://agentapi.example/agency/user?at=getuser&token="
                    + token + "&uid=" + uid;

            httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                // A failed request is dropped: nothing is shown and nothing is retried.
                @Override
                public void onFailure(HttpException paramHttpException, String paramString) {
                    
                }
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The raw body is passed on and parsed again as UserInfo.
                    processUserDate(context, responseInfo.result);
                    CommonUtil.recordCurrentTime(context);
                }
            });

        }
    }

    /**
     * 处理联网下载到的User数据
     * 
     * @param result 服务器返回结果
     */
    protected static void processUserDate(Context context, String result) {
        UserInfo userInfo = GsonUtils.json2Bean(result, UserInfo.class);
        // Only code "0" saves anything or opens MainActivity. Any other reply leaves the
        // preferences unchanged.
        if (ResponseCode.SUCCEED.equals(userInfo.code)) {
            SharedPreferencesUitls.saveString(context, ConfigKeyName.USERINFO, result);
            String groupid = userInfo.user.groupid;
            String mobile = userInfo.user.mobile;
            String status = userInfo.user.status;
            String username = userInfo.user.realname;
            SharedPreferencesUitls.saveString(context, ConfigKeyName.USERINFO, result);
            SharedPreferencesUitls.saveString(context, ConfigKeyName.GROUPID, groupid);
            SharedPreferencesUitls.saveString(context, ConfigKeyName.MOBILE, mobile);
            SharedPreferencesUitls.saveString(context, ConfigKeyName.USERSTATUS, status);
            SharedPreferencesUitls.saveString(context, ConfigKeyName.PHOTOUSERNAME, username);

            // MainActivity starts after the saves, so the preferences already hold the new group
            // id when it opens.
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(ConfigKeyName.GROUPID, groupid);
            context.startActivity(intent);
        }
    }

    /**
     * 返回到登录界面
     * 
     * @param context 上下文
     */
    private static void enterLoginUI(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("1", "1");
        context.startActivity(intent);
    }
}
