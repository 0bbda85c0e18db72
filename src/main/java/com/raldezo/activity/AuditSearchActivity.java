/*
 * Lets a logged-in user look up another account by mobile number or account ID, and keeps a
 * per-uid search history in a local HistoryDao. A TextWatcher filters the history shown in
 * search_listview as the user types, and tapping an entry copies it into the search box.
 * Confirming first runs saveSearchInfo, which validates and stores the term and sets isLegal. It
 * then runs findData, which re-validates, posts the query and shows a wait overlay. processData
 * either opens one of two detail screens, chosen by the found user's status, or shows the
 * not-found panel.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.raldezo.activity.adpter.SearchHistoryAdapter;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.utils.ButtonAvoidForceUtils;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.DialogShow;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.ResponseCodeFilterHandle;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.bean.SearchUserInfo;
import com.raldezo.db.dao.HistoryDao;

import java.util.ArrayList;
import java.util.List;

public class AuditSearchActivity extends Activity implements View.OnClickListener {
    /**
     * Upper limit on the length of an all-digit entry. afterTextChanged removes the character
     * before the cursor once a digit string would exceed it, so numbers stop at 11 digits.
     */
    private static final int MAXCOUNT = 11;
    @ViewInject(R.id.bt_cancelall)
    private Button bt_cancelall;
    @ViewInject(R.id.bt_search_confirm)
    private Button bt_search_confirm;
    @ViewInject(R.id.et_search_condition)
    private EditText et_search_condition;
    @ViewInject(R.id.tv_history)
    private TextView tv_history;
    @ViewInject(R.id.search_listview)
    private ListView search_listview;
    @ViewInject(R.id.rl_history_listview)
    private RelativeLayout rl_history_listview;
    @ViewInject(R.id.rl_notfind)
    private RelativeLayout rl_notfind;
    @ViewInject(R.id.rl_wait)
    private RelativeLayout rl_wait;
    /**
     * Bound to the same view id as rl_history_listview, so both fields refer to one layout and
     * processData's paired visibility calls act on the same view.
     */
    @ViewInject(R.id.rl_history_listview)
    private RelativeLayout rl_history;
    /**
     * History terms for the current uid. Each reload reassigns it from HistoryDao.querySearchUser
     * instead of refilling it in place.
     */
    private List<String> strList;
    /**
     * Read from shared preferences once in onCreate. It keys the history table and is sent with
     * every search, and an empty value makes findData show a login prompt.
     */
    private String uid;
    private HistoryDao historyDao;
    private String token;
    private SearchUserInfo.User user;
    /**
     * Trimmed text captured by saveSearchInfo. findData and submitSearchCondition read this copy,
     * not the live EditText.
     */
    private String condition;
    /**
     * Set false only when a non-empty term fails both format checks. Empty input leaves it true,
     * so findData still runs and shows its own message.
     */
    private boolean isLegal = true;
    /**
     * Length of the search text after its last non-empty change. The history click handler uses it
     * to place the cursor.
     */
    private int selectionEnd;
    boolean isTrue = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_search);
        ExampleApplication.getInstance().addActivity(this);
        strList = new ArrayList<String>();
        uid = SharedPreferencesUitls.getString(this, "uid", "");
        // Views must be injected before textChange attaches its watcher to et_search_condition.
        initView();
        textChange();
    }

    private void initView() {
        ViewUtils.inject(AuditSearchActivity.this);
        bt_search_confirm.setOnClickListener(AuditSearchActivity.this);
        bt_cancelall.setOnClickListener(AuditSearchActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the box fires the watcher, which shows the history label and clear button
        // again. The history is reloaded only afterwards, so the list is rebound to fresh data on
        // the following lines.
        et_search_condition.setText("");
        adpteSearchCondition();
        rl_notfind.setVisibility(View.GONE);
        rl_history.setVisibility(View.VISIBLE);
        initListviewData(strList);
    }

    //判断搜索框文本变化去处理listview的显示
    public void textChange() {

        et_search_condition.addTextChangedListener(new TextWatcher() {
            private int editStart;
            private int editEnd;
            private ArrayList<String> subStrList = new ArrayList<String>();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                rl_notfind.setVisibility(View.GONE);
                rl_history.setVisibility(View.VISIBLE);
                subStrList.clear();
                for (int i = 0; i < strList.size(); i++) {
                    String aStr = strList.get(i);
                    if (aStr.contains(s)) {
                        subStrList.add(0, aStr);
                    }
                }
                initListviewData(subStrList);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Captures the cursor before trimming, since the delete below is positioned
                // relative to it.
                editStart = et_search_condition.getSelectionStart();
                editEnd = et_search_condition.getSelectionEnd();
                if (s.length() > 0) {

                    // For an all-digit string longer than MAXCOUNT, drops the character just
                    // before the cursor. Typing a 12th digit at the end gives editStart 12, so
                    // delete(11, 12) removes it. The delete fires the watcher again, and the
                    // nested call sees 11 characters and stops.
                    if (CommonUtil.isNumeric(s.toString()) && this.calculateLength(s) > MAXCOUNT) {
                        s.delete(editStart - 1, editEnd);
                        editStart--;
                        editEnd--;
                    }
                    // While text is present, the history label and clear-all button are hidden. An
                    // empty box restores them and shows the full history.
                    tv_history.setVisibility(View.GONE);
                    bt_cancelall.setVisibility(View.GONE);
                    selectionEnd = s.length();
                } else {
                    tv_history.setVisibility(View.VISIBLE);
                    bt_cancelall.setVisibility(View.VISIBLE);
                    initListviewData(strList);
                }
            }

            public int calculateLength(CharSequence s) {
                return s.length();
            }
        });
    }

    //搜索记录列表点击处理
    public void initListviewData(final List<String> list) {
        // A new adapter and click listener are bound on each call, so the click handler always
        // reads from the list currently on screen, whether filtered or full.
        SearchHistoryAdapter seahisAdapter = new SearchHistoryAdapter(this,
                list);
        search_listview.setAdapter(seahisAdapter);
        search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String conditionString = list.get(position);
                // setText fires the watcher, which stores the new length in selectionEnd before
                // setSelection reads it. For a non-empty entry the cursor therefore lands at its
                // end.
                et_search_condition.setText(conditionString);
                et_search_condition.setSelection(selectionEnd);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons act only when ButtonAvoidForceUtils.filter() returns true.
        if (ButtonAvoidForceUtils.filter()) {
            switch (v.getId()) {
                case R.id.bt_search_confirm:
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(bt_search_confirm.getWindowToken(), 0);
                    // Must run before findData, because it fills condition and isLegal, which
                    // findData depends on.
                    saveSearchInfo();
                    if (isLegal) {
                        findData();
                    }
                    break;
                case R.id.bt_cancelall:
                    if (!strList.isEmpty()) {
                        showUpdateDialog();
                    } else {
                        Toast.makeText(AuditSearchActivity.this, "暂无历史记录", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    protected void showUpdateDialog() {
        final DialogShow dialogShow = new DialogShow(this);
        TextView tv = dialogShow.alertDialog(R.drawable.logout_back, "亲，是否清除记录");
        // The TextView returned by the dialog acts as the confirm control. historyDao is already
        // set because onStart ran adpteSearchCondition.
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogShow.dismiss();
                // Deletes every stored term for this uid, then reloads and rebinds so the emptied
                // history is shown.
                historyDao.deleteAll(uid);
                adpteSearchCondition();
                initListviewData(strList);
            }
        });

    }

    /**
     * Replaces strList with the terms stored for uid, and creates the HistoryDao that the clear
     * dialog later reuses.
     */
    public void adpteSearchCondition() {
        //清空list集合
        if (!strList.isEmpty()) {
            strList.clear();
        }
        //得到历史记录的dao
        historyDao = new HistoryDao(AuditSearchActivity.this);
        //得到要搜索的集合
        strList = historyDao.querySearchUser(uid);
    }

    public void saveSearchInfo() {
        isLegal = true;
        condition = et_search_condition.getText().toString().trim();
        // A term is accepted if it matches either of two patterns. The first is an 11-digit number
        // starting 13, 14, 16, 17, 18, 19, or 15 followed by any digit but 4. The second is a
        // letter followed by 5 to 19 letters, digits, underscores or hyphens.
        if (TextUtils.isEmpty(condition)) {
            Toast.makeText(AuditSearchActivity.this, "手机号或微信号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtil.regexMate("^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(16[0-9])|(18[0-9])|(19[0-9]))\\d{8}$", condition)
                && !CommonUtil.regexMate("^(?i)([a-zA-Z][A-Za-z0-9_-]{5,19})$", condition)) {
            Toast.makeText(getApplicationContext(), "手机号或微信号不合法", Toast.LENGTH_SHORT)
                    .show();
            isLegal = false;
        } else {
            historyDao = new HistoryDao(AuditSearchActivity.this);
            strList = historyDao.querySearchUser(uid);
            // A term already in the history is not added again, so repeated searches leave one
            // entry. strList is refreshed here, but the list view is not rebound.
            if (!strList.contains(condition)) {
                historyDao.addSearchHistory(condition, uid);
            }
        }
    }

    public void findData() {
        // The token is re-read on every search. Both it and uid must be non-empty, or only a login
        // prompt is shown.
        token = SharedPreferencesUitls.getString(this, "token", "");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
            // Repeats saveSearchInfo's checks on condition, so findData does not depend on isLegal
            // alone.
            if (TextUtils.isEmpty(condition)) {
                Toast.makeText(AuditSearchActivity.this, "手机号或微信号不能为空", Toast.LENGTH_SHORT).show();
            } else if (!CommonUtil.regexMate("^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(16[0-9])|(18[0-9])|(19[0-9]))\\d{8}$", condition)
                    && !CommonUtil.regexMate("^(?i)([a-zA-Z][A-Za-z0-9_-]{5,19})$", condition)) {
                Toast.makeText(getApplicationContext(), "手机号或微信号不合法", Toast.LENGTH_SHORT)
                        .show();
            } else {
                //提交查询信息
                submitSearchCondition(condition, token, uid);
                // The wait overlay appears once the request is queued. Both callbacks and
                // processData hide it again.
                rl_wait.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(this, "您还没有登录，请登录后进行此操作", Toast.LENGTH_SHORT).show();
        }
    }

    //传递的数据
    public Bundle getBundle(SearchUserInfo.User user) {
        // Copies the found user's fields into extras under fixed keys, plus this screen's token
        // and uid.
        Bundle bundle = new Bundle();
        bundle.putCharSequence("parent_weixinnum", user.parent_weixin);
        bundle.putCharSequence("phonenumber", user.mobile);
        bundle.putCharSequence("username", user.username);
        bundle.putCharSequence("personname", user.realname);
        bundle.putCharSequence("identity_card", user.sfid);
        bundle.putCharSequence("weixinname", user.weixin_name);
        bundle.putCharSequence("weixinnum", user.weixin);
        bundle.putCharSequence("qq", user.qq);
        bundle.putCharSequence("email", user.email);
        bundle.putCharSequence("wwangwangnum", user.wangwang);
        bundle.putCharSequence("taobaoname", user.taobao_name);
        bundle.putCharSequence("link", user.web_url);
        bundle.putCharSequence("invitecode", user.code);
        bundle.putCharSequence("accredit", user.shouquan);
        bundle.putCharSequence("registertime", user.createtime);
        bundle.putCharSequence("grade", user.groupid);
        bundle.putCharSequence("status", user.status);
        bundle.putCharSequence("touid", user.id);
        bundle.putCharSequence("token", token);
        bundle.putCharSequence("uid", uid);
        return bundle;
    }

    public void submitSearchCondition(String condition, String token, String uid) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
        // Form body of the POST: an action name, the session token, the uid and the search key.
        RequestParams params = new RequestParams();
        params.addBodyParameter("at", "serach");
        params.addBodyParameter("token", token);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("key", condition);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://agentapi.example/agency/user", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                rl_wait.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Records the time of a successful reply before hiding the overlay and parsing.
                CommonUtil.recordCurrentTime(AuditSearchActivity.this);
                rl_wait.setVisibility(View.INVISIBLE);
                processData(responseInfo.result);

            }
        });
    }

    public void processData(String result) {
        // The reply is parsed before ResponseCodeFilterHandle inspects the raw string. The parsed
        // object is used only when that check returns true.
        SearchUserInfo searchUserInfo = GsonUtils.json2Bean(result, SearchUserInfo.class);
        if (ResponseCodeFilterHandle.ResponseCodeHandle(AuditSearchActivity.this, result)) {
            user = searchUserInfo.user;
            // An accepted reply with no user means no match, so the not-found panel replaces the
            // history list.
            if (user == null) {
                rl_notfind.setVisibility(View.VISIBLE);
                rl_history.setVisibility(View.INVISIBLE);
                rl_history_listview.setVisibility(View.INVISIBLE);
                rl_wait.setVisibility(View.INVISIBLE);


            } else {
                Bundle bundle = new Bundle();
                bundle = getBundle(user);
                // The status string picks the screen. "10", "0" or "6" opens
                // AuditUserinfoActivity, and "1", "2" or "7" opens DealerUserInfoActivity. Any
                // other value opens nothing.
                if (user.status.equals("10") || user.status.equals("0") || user.status.equals("6")) {
                    Intent leveluserinfoIntent = new Intent(AuditSearchActivity.this, AuditUserinfoActivity.class);
                    leveluserinfoIntent.putExtras(bundle);
                    startActivity(leveluserinfoIntent);
                }
                if (user.status.equals("1") || user.status.equals("2") || user.status.equals("7")) {
                    Intent leveluserinfoIntent = new Intent(AuditSearchActivity.this, DealerUserInfoActivity.class);
                    leveluserinfoIntent.putExtras(bundle);
                    startActivity(leveluserinfoIntent);
                }
            }
        } else {
            // A reply rejected by the response-code check is shown the same way as no match.
            rl_notfind.setVisibility(View.VISIBLE);
            rl_history.setVisibility(View.INVISIBLE);
            rl_history_listview.setVisibility(View.INVISIBLE);
            rl_wait.setVisibility(View.INVISIBLE);

        }
    }
}
