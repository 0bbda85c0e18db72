/*
 * Static store for the logged-in user's token, name, password, password score and id. Each value
 * lives twice: in a static field and in the preference store named by PRFS_LOGIN, which init must
 * register before any other call. Save methods ignore empty input, then update the field and
 * commit to storage. Getters read storage only while their field is still empty. isLogin rests on
 * the token alone, and clearLogin wipes the store and the fields together.
 */
package core.chat.control;

import android.content.Context;
import android.text.TextUtils;

import core.chat.log.L;
import core.chat.utils.ABPrefsUtil;

/**
 * 控制登陆模块的数据操作：登入、登出、保存数据等。
 */
public class LoginControl {
    private static Context mcontext = null;
    /**
     * Name of the preference store; every key below lives in it, so clearLogin removes them all at
     * once.
     */
    private static String PRFS_LOGIN = "login";      /* 登陆参数保存的SharedPreferences */
    //保存了登录成功的token
    private static String PRFS_LOGIN_TOKEN = "token";
    private static String PRFS_LOGIN_USERNAME = "username";
    private static String PRFS_LOGIN_USERPSW = "userpsw";
    private static String PRFS_LOGIN_USERPSWSCORE = "userpswscore";
    private static String PRFS_LOGIN_USERID = "userid";
    /**
     * In-memory copies; an empty string means "not loaded yet", so the matching getter reads
     * storage again on each call while it stays empty.
     */
    private static String  userName="",userPsw="",userPswScore="";
    private static String  userId="",userToken="";

    /**
     * Must run first: every other method looks up the store by the PRFS_LOGIN name, which is
     * registered here in private mode.
     */
    public static void init(Context Context){
        mcontext = Context;
        ABPrefsUtil.init(Context,PRFS_LOGIN,Context.MODE_PRIVATE);
    }


    /**
     * Null or empty tokens are ignored, so this cannot log a user out; use clearLogin for that.
     * The field is set before the synchronous commit.
     */
    public static void saveToken(String token){
        if(!TextUtils.isEmpty(token)){
            userToken = token;
            ABPrefsUtil.getPrefsUtil(PRFS_LOGIN).putString(PRFS_LOGIN_TOKEN, token)
                    .commit();
        }
    }
    public static void saveUserName(String username){
        if(!TextUtils.isEmpty(username)){
            userName = username;
            ABPrefsUtil.getPrefsUtil(PRFS_LOGIN).putString(PRFS_LOGIN_USERNAME, username)
                    .commit();
        }
    }
    /**
     * Stores the value exactly as given, with no transformation.
     */
    public static void saveUserPassword(String userPassword){
        if(!TextUtils.isEmpty(userPassword)){
            userPsw = userPassword;
            ABPrefsUtil.getPrefsUtil(PRFS_LOGIN).putString(PRFS_LOGIN_USERPSW, userPassword)
                    .commit();
        }
    }
    public static void saveUserPswScore(String userPasswordScore)
    {
        if(!TextUtils.isEmpty(userPasswordScore)){
            userPswScore = userPasswordScore;
            ABPrefsUtil.getPrefsUtil(PRFS_LOGIN).putString(PRFS_LOGIN_USERPSWSCORE, userPasswordScore)
                    .commit();
        }
    }
    public static void saveUserid(String userid){
        if(!TextUtils.isEmpty(userid)){
            userId = userid;
            ABPrefsUtil.getPrefsUtil(PRFS_LOGIN).putString(PRFS_LOGIN_USERID, userid)
                    .commit();
        }
    }


    /**
     * If storage also holds nothing, this returns "" and the next call reads storage again. Every
     * call is logged.
     */
    public static String getToken(){
        if (TextUtils.isEmpty(userToken)) {
            userToken = ABPrefsUtil.getPrefsUtil(PRFS_LOGIN).getString(PRFS_LOGIN_TOKEN, "");
        }
        L.e("LoginControl--getToken");
        return userToken;
    }
    public static String getUserName(){
        if (TextUtils.isEmpty(userName)) {
            userName = ABPrefsUtil.getPrefsUtil(PRFS_LOGIN).getString(PRFS_LOGIN_USERNAME,"");
        }
        return userName;
    }
    public static String getUserPassword(){
        if (TextUtils.isEmpty(userPsw)) {
            userPsw = ABPrefsUtil.getPrefsUtil(PRFS_LOGIN).getString(PRFS_LOGIN_USERPSW,"");
        }
        return userPsw;
    }
    public static String getUserPswScore(){
        if (TextUtils.isEmpty(userPswScore)) {
            userPswScore = ABPrefsUtil.getPrefsUtil(PRFS_LOGIN).getString(PRFS_LOGIN_USERPSWSCORE,"");
        }
        return userPswScore;
    }
    /**
     * Defaults to "0" rather than "", so on a fresh install this returns "0", and since "0" is
     * non-empty it stays cached until clearLogin resets it.
     */
    public static String getUserId(){
        if (TextUtils.isEmpty(userId)) {
            userId = ABPrefsUtil.getPrefsUtil(PRFS_LOGIN).getString(PRFS_LOGIN_USERID,"0");
        }
        return userId;
    }

    /**
     * Login state depends only on a non-empty token; the other fields are not checked.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }
    /**
     * If the store or its editor is null, nothing is cleared, not even the in-memory fields.
     * Otherwise every key in the "login" store is removed, not only the five used here.
     */
    public static void clearLogin(){
        if(ABPrefsUtil.getPrefsUtil(PRFS_LOGIN)!=null&&ABPrefsUtil.getPrefsUtil(PRFS_LOGIN).editor!=null) {
            ABPrefsUtil.getPrefsUtil(PRFS_LOGIN).editor.clear().commit();
            // 清空缓存的登录信息，避免登出后仍读取旧值
            userName = "";
            userPsw = "";
            userPswScore = "";
            userId = "";
            userToken = "";
        }

    }


}
