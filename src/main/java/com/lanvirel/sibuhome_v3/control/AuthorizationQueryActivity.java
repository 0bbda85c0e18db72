/*
 * Runs an authorization lookup screen: the user picks one of two account kinds with a radio group,
 * types an account string, and submits with the go button or the Enter key. goCheck rejects empty
 * input with a shake, checks connectivity, then posts the account and its kind name through
 * HttpRestClient. turnJsonToList turns the reply into a map whose entries become Intent extras for
 * AuthCheck_SuccessActivity. The typed text is saved to the QueryInfo preferences on every change
 * and restored on creation. A loading dialog made when the request starts is shared by the
 * response callbacks and the Back-key handler.
 */
package com.lanvirel.sibuhome_v3.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.sibuhome_v3.utils.http.HttpRestClient;
import com.lanvirel.sibuhome_v3.utils.http.JsonHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizationQueryActivity extends Activity implements View.OnClickListener
{
    private RadioButton btn_0;
    private RadioButton btn_1;
    private EditText et_view;
    private TextView go;
    private ImageView account_select;
    /**
     * Holds the text read from et_view at the moment of submission; check() compares it against
     * its fixed account strings.
     */
    private String account_num;
    /**
     * Assigned only in the request handler's onStart, then read by onSuccess, onFailure and
     * onKeyDown; it stays null until the first request starts.
     */
    private Dialog dialog;
    private HashMap<String,String> data;
    private SharedPreferences preferences;
    /**
     * Preferences file "QueryInfo", assigned in putQueryInfo; getQueryInfo reads from it, so
     * putQueryInfo must run first.
     */
    private SharedPreferences sp;
    private String content;
   
    /**
     * Keys that turnJsonToList reads from the server's "data" object; each must be present or
     * getString throws JSONException.
     */
    private String[] params_data = {"type","accredit","realname","serialnum","company","watermark","brandname","date_start_y","date_start_m","date_start_d","date_end_y","date_end_m","date_end_d"};
    /**
     * Keys handed to the next screen as the "params" extra, and the extra names check() fills by
     * index; it is params_data without "type" and "watermark", so 11 entries.
     */
    private String[] params_data_test = {"accredit","realname","serialnum","company","brandname","date_start_y","date_start_m","date_start_d","date_end_y","date_end_m","date_end_d"};
    /**
     * Indexed by account_type, so kind 0 is sent as "weixin" and kind 1 as "wangwang".
     */
    private String[] type = {"weixin","wangwang"};
    /**
     * Defaults to 0, which matches btn_0 being drawn as selected in onCreate; only 0 and 1 are
     * ever assigned, keeping type[account_type] in range.
     */
    int account_type;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization_query);
       
        btn_0 = (RadioButton) findViewById(R.id.btn_0);
        btn_1 = (RadioButton) findViewById(R.id.btn_1);
        // Initial backgrounds show the first button as selected, consistent with account_type
        // starting at 0.
        btn_0.setBackgroundResource(R.drawable.radiol_select);
        btn_1.setBackgroundResource(R.drawable.radior);
        RadioGroup radiogroup = (RadioGroup) findViewById(R.id.radioGroup);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Each branch swaps both button backgrounds so exactly one shows the selected
                // drawable, and records the kind index used for the request.
                switch(radiogroup.getCheckedRadioButtonId())
                {
                    case R.id.btn_0:
                        btn_0.setBackgroundResource(R.drawable.radiol_select);
                        btn_1.setBackgroundResource(R.drawable.radior);
                        account_type = 0;
                        break;
                    case R.id.btn_1:
                        btn_1.setBackgroundResource(R.drawable.radior_select);
                        btn_0.setBackgroundResource(R.drawable.radiol);
                        account_type = 1;
                        break;
                    default:
                         break;
                }
            }
        }
        );
        
        go = (TextView) findViewById(R.id.go);
        et_view = (EditText) findViewById(R.id.et_view);
        et_view.setFocusable(true);
        et_view.setFocusableInTouchMode(true);
        et_view.requestFocus();
        // The keyboard is toggled 300 ms later on a Timer thread, after the layout has had time to
        // attach; the task cancels its own timer so it runs only once.
        final Timer timer = new Timer();  
        timer.schedule(new TimerTask()  
        {  
           public void run()  
           {  
               InputMethodManager inputManager = (InputMethodManager) et_view.getContext().getSystemService(INPUT_METHOD_SERVICE);  
              inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
              timer.cancel();
           }  
        }, 300);
        initListener();
        
       
        // Order matters: putQueryInfo assigns sp and installs the watcher before getQueryInfo
        // reads sp, and the restored setText then passes through the watcher, saving the same text
        // again.
        putQueryInfo();
        getQueryInfo();
        
    }
    
    /**
     * Opens the QueryInfo preferences and attaches a TextWatcher that writes the full current text
     * under "queryinfo" with a synchronous commit after every edit.
     */
    private void putQueryInfo()
    {
        sp = getSharedPreferences("QueryInfo", MODE_PRIVATE);
        String queryinfo = et_view.getText().toString();
        sp.edit().putString("queryinfo", queryinfo);
        et_view.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The whole field is read again rather than using the change range, so the saved
                // value is always the complete text.
                String queryinfo = et_view.getText().toString();
                
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("queryinfo", queryinfo);
                editor.commit();
                
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                
            }
            
        });
    }
    
    
    /**
     * Restores the last saved text, or an empty string if none was saved, and puts the cursor
     * after its last character; for saved "abc" the selection is set to 3.
     */
    private void getQueryInfo()
    {
        String showinfo = sp.getString("queryinfo", "");
        et_view.setText(showinfo);
        String toyou = et_view.getText().toString();
        et_view.setSelection(toyou.length());
    }
    
    
    /**
     * Stores the activity's own private preferences in the field; it does not touch sp or the
     * QueryInfo file.
     */
    private void initView()
    {
        preferences = getPreferences(MODE_PRIVATE);
        
       
    }
    
    /**
     * Enter on the text field and a tap on go both lead to goCheck.
     */
    private void initListener()
    {
        et_view.setOnKeyListener(onKeyListener);
        go.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        // initListener registers this listener only on go; the btn cases set the icon and the kind
        // index in the same way the radio group listener does.
        switch(v.getId())
        {
            
            case R.id.btn_0:
                account_select.setImageResource(R.drawable.sq_wx_icon);
                account_type = 0;
                break;
            case R.id.btn_1:
                account_select.setImageResource(R.drawable.sq_wx_icon);
                account_type = 1;
                break;
            case R.id.go:
               
                goCheck();
                break;
                
            default:
                break;
        }
    }
    
    /**
     * Reads the field, then takes one of three paths: empty input shakes the field and shows a
     * toast, no connected network shows a toast, otherwise the request is sent.
     */
    private void goCheck()
    {
        account_num = et_view.getText().toString();
        // getText().toString() yields "" rather than null for an empty field, so the emptiness
        // test is the case that matters.
        if(account_num == null || "".equals(account_num))
        {
            // Type 0 is absolute pixels, so the field moves horizontally from +10 to -10 px with
            // no vertical change; 40 ms per pass, repeated 5 times in reverse mode, gives 6 passes
            // of about 240 ms.
            TranslateAnimation animation = new TranslateAnimation(0, 10, 0, -10, 0, 0, 0, 0);
            animation.setDuration(40);
            animation.setFillAfter(false);
            animation.setRepeatCount(5);
            animation.setRepeatMode(Animation.REVERSE);
            et_view.startAnimation(animation);
            Toast toast = Toast.makeText(getBaseContext(), "请输入您要查询的信息！", Toast.LENGTH_SHORT);
            toast.show();
        }else
        {
            if(isNetworkAvailable(this) == false)
            {
                Toast.makeText(this, "断网啦，亲", Toast.LENGTH_SHORT).show();
            }else
            {
        
                // The kind name is chosen by account_type, for example "weixin" when the first
                // radio button is checked.
                HttpRestClient.postHttp(this, account_num, type[account_type], new JsonHttpResponseHandler()
                    {
    
                        @Override
                        public void onSuccess(JSONObject response)
                        {
                            super.onSuccess(response);
                            // Relies on onStart having already created the dialog.
                            dialog.dismiss();
                            try
                            {
                                // A status other than "ok" gives null, which falls to the "not
                                // authorized" toast below; a missing field throws and is reported
                                // by the catch.
                                data = turnJsonToList(response);
                                Intent intent = new Intent();
                                if(data != null && data.size() > 0)
                                {
                                    for(Map.Entry<String, String> s : data.entrySet())
                                    {
                                        // Each of the 13 server fields becomes a string extra with
                                        // the same key, then the key list and kind index are added
                                        // for the next screen.
                                        intent.putExtra(s.getKey(), s.getValue());
                                    }
                                    intent.putExtra("params", params_data_test);
                                    intent.putExtra("flag", account_type);
                                    intent.setClass(AuthorizationQueryActivity.this, AuthCheck_SuccessActivity.class);
                                    startActivity(intent);
                                }else
                                {
                                    Toast.makeText(getApplicationContext(), "该账号没有授权", Toast.LENGTH_SHORT).show();
                                }
                                
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "查询结果解析失败", Toast.LENGTH_SHORT).show();
                            }
                            
                        }
    
                        @Override
                        public void onFailure(Throwable e, JSONObject errorResponse)
                        {
                            super.onFailure(e, errorResponse);
                            // Dismissed before the toast so the spinner does not remain after a
                            // failed request.
                            dialog.dismiss();
                            Toast.makeText(AuthorizationQueryActivity.this, "断网啦，亲", Toast.LENGTH_SHORT).show();
                            
                        }
    
                        @Override
                        public void onStart()
                        {
                            // Creating the dialog here means each request gets a fresh dialog,
                            // which replaces the field value from any earlier request.
                            dialog = createLoadingDialog(AuthorizationQueryActivity.this, "正在查询授权信息中...");
                            dialog.show();
                        }
    
                    });
            }
    
            
        }
    }
    
    /**
     * Returns null unless "status" equals "ok"; otherwise copies every key in params_data from the
     * "data" object as strings, so the map always has 13 entries. A missing "status", "data" or
     * field throws JSONException to the caller.
     */
    public HashMap<String, String> turnJsonToList(JSONObject response) throws JSONException
    {
        
        String status = response.getString("status");
        if(status != null && status.equals("ok"))
        {
            JSONObject obj = response.getJSONObject("data");
            HashMap<String, String> map = new HashMap<String, String>();
            int len = params_data.length;
            for(int i=0; i< len; i++)
            {
                map.put(params_data[i], obj.getString(params_data[i]));
            }
            return map;
        }else
        {
            return null;
        }
        
    }
    
    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED; a null
     * manager, a null array or no connected entry gives false.
     */
    public boolean isNetworkAvailable(Context context)
    { 
        ConnectivityManager connectivity = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE); 
        if (connectivity != null)
        { 
            NetworkInfo[] info = connectivity.getAllNetworkInfo(); 
            if (info != null)
            { 
                for (int i = 0; i < info.length; i++)
                { 
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    { 
                        return true; 
                    } 
                } 
            } 
        } 
        return false; 
    } 
    
    // 内置的测试授权数据
    private void check()
    {
        // Fills the same extras as a server reply from fixed entries: each branch matches the
        // input together with the kind index, and the first match wins. For example, "111111" with
        // kind 0 matches, but with kind 1 it does not.
        Intent intent = new Intent();
        // Each branch sets only the first three params_data_test keys; the shared values for the
        // remaining keys are added after the chain.
        if(account_num.equals("wwssss") && account_type == 0){
        	intent.putExtra(params_data_test[0], "1407578819640492");
            intent.putExtra(params_data_test[1], "赵明");
            intent.putExtra(params_data_test[2], "wwssss");
        }else
        if( (account_num.equals("7410011445222") && account_type == 0) || (account_num.equals("zhaoming") && account_type == 1)){
        	intent.putExtra(params_data_test[0], "1407503499377509");
            intent.putExtra(params_data_test[1], "赵明");
            intent.putExtra(params_data_test[2], account_type == 0?"zhaoming":"zhaoming");
        }
        else
        if((account_num.equals("dfldskfjslj") && account_type == 0) || (account_num.equals("旺旺号") && account_type == 1)){
        	intent.putExtra(params_data_test[0], "1407503507661950");
            intent.putExtra(params_data_test[1], "大苏打");
            intent.putExtra(params_data_test[2], account_type == 0?"zhaoming":"zhaoming");
        }
        else        
        if(account_num.equals("sdfasd") && account_type == 0){
        	intent.putExtra(params_data_test[0], "1407469476580491");
            intent.putExtra(params_data_test[1], "大苏打");
            intent.putExtra(params_data_test[2], "wwssss");
        }
        else        
        if(account_num.equals("adsfadsf") && account_type == 0){
        	intent.putExtra(params_data_test[0], "1408000020633966");
            intent.putExtra(params_data_test[1], "孙华");
            intent.putExtra(params_data_test[2], "wwssss");
        }else
            if(account_num.equals("18888888") && account_type == 0){
            	intent.putExtra(params_data_test[0], "1408000020890648");
                intent.putExtra(params_data_test[1], "测试测试");
                intent.putExtra(params_data_test[2], "wwssss");
            }
        else
            if((account_num.equals("111111") && account_type == 0) || (account_num.equals("222222") && account_type == 1)){
            	intent.putExtra(params_data_test[0], "1406960447111360");
                intent.putExtra(params_data_test[1], "孙华");
                intent.putExtra(params_data_test[2], account_type == 0?"zhaoming":"zhaoming");
            }
        else if(account_num.equals("sfsfsfsfs") && account_type == 0){
        	intent.putExtra(params_data_test[0], "1406278797634557");
            intent.putExtra(params_data_test[1], "测试测试");
            intent.putExtra(params_data_test[2], "wwssss");
        }
        else if(account_num.equals("LKFJSLFKSJFLKJ") && account_type == 0){
        	intent.putExtra(params_data_test[0], "1406010848323853");
            intent.putExtra(params_data_test[1], "孙华");
            intent.putExtra(params_data_test[2], "wwssss");
        }
        else if(account_num.equals("lsdkfjsdlfkjs") && account_type == 0){
        	intent.putExtra(params_data_test[0], "1405915035104990");
            intent.putExtra(params_data_test[1], "孙华");
            intent.putExtra(params_data_test[2], "wwssss");
        }
        else if(account_num.equals("demo001") && account_type == 0){
        	intent.putExtra(params_data_test[0], "1404286931900789");
            intent.putExtra(params_data_test[1], "孙华");
            intent.putExtra(params_data_test[2], "wwssss");
        }
        else if(account_num.equals("shenmadedoushifuyu") && account_type == 0){
        	intent.putExtra(params_data_test[0], "1404264576486018");
            intent.putExtra(params_data_test[1], "孙华");
            intent.putExtra(params_data_test[2], "wwssss");
        }
        else if(account_num.equals("645665") && account_type == 0){
        	intent.putExtra(params_data_test[0], "1403505796040655");
            intent.putExtra(params_data_test[1], "孙华");
            intent.putExtra(params_data_test[2], "wwssss");
        }
        else if(account_num.equals("test_liucheng") && account_type == 0){
        	intent.putExtra(params_data_test[0], "1401458218085742");
            intent.putExtra(params_data_test[1], "赵明");
            intent.putExtra(params_data_test[2], "wwssss");
        }
        else if(account_num.equals("testtesttest") && account_type == 0){
            intent.putExtra(params_data_test[0], "1401380811163641");
            intent.putExtra(params_data_test[1], "孙华");
            intent.putExtra(params_data_test[2], "wwssss");
        }
        else if((account_num.equals("sunhua") && account_type == 0) || (account_num.equals("fsfds") && account_type == 1)){
            intent.putExtra(params_data_test[0], "1404283729451294");
            intent.putExtra(params_data_test[1], "孙华");
            intent.putExtra(params_data_test[2], account_type == 0?"zhaoming":"zhaoming");
        }        
        else if( (account_num.equals("1231232133") && account_type == 0) || (account_num.equals("213123_repeat2") && account_type == 1)){
            intent.putExtra(params_data_test[0], "1401457376046204");
            intent.putExtra(params_data_test[1], "订单");
            intent.putExtra(params_data_test[2], account_type == 0?"zhaoming":"zhaoming");
        }  
        else if((account_num.equals("gggfff") && account_type == 0) || (account_num.equals("sinapc22") && account_type == 1)){
            intent.putExtra(params_data_test[0], "1401457376046564");
            intent.putExtra(params_data_test[1], "订单");
            intent.putExtra(params_data_test[2], account_type == 0?"zhaoming":"zhaoming");
        }                   
        else if((account_num.equals("1231232123") && account_type == 0) || (account_num.equals("213123_repeat1") && account_type == 1))
        {
            intent.putExtra(params_data_test[0], "1401457376046914");
            intent.putExtra(params_data_test[1], "订单");
            intent.putExtra(params_data_test[2], account_type == 0?"zhaoming":"zhaoming");
        }
        else if((account_num.equals("1231ggd") && account_type == 0) || (account_num.equals("213123_repeat") && account_type == 1))
        {
            intent.putExtra(params_data_test[0], "1401457376047274");
            intent.putExtra(params_data_test[1], "订单");
            intent.putExtra(params_data_test[2], account_type == 0?"1231ggd":"213123_repeat");
        } 
        else if( (account_num.equals("zhouqiang") && account_type == 0) || (account_num.equals("213123") && account_type == 1))
        {
            intent.putExtra(params_data_test[0], "1401380811164254");
            intent.putExtra(params_data_test[1], "嘎嘎");
            intent.putExtra(params_data_test[2], account_type == 0?"zhouqiang":"213123");
        } 
        else if( (account_num.equals("3454354545") && account_type == 0))
        {
            intent.putExtra(params_data_test[0], "1401380811164616");
            intent.putExtra(params_data_test[1], "非哦哦分");
            intent.putExtra(params_data_test[2], "43243454");
        } 
        else if( (account_num.equals("12312321") && account_type == 0))
        {
            intent.putExtra(params_data_test[0], "1401457510125696");
            intent.putExtra(params_data_test[1], "zhouqiang");
            intent.putExtra(params_data_test[2], "31231");
        } 
        else if( (account_num.equals("testtest") && account_type == 0)) 
        {
            intent.putExtra(params_data_test[0], "1401380811163370");
            intent.putExtra(params_data_test[1], "testtest");
            intent.putExtra(params_data_test[2], "testtest");
        }
        else
        {
            // An unmatched account or kind shows a toast and returns before any shared extras are
            // added, so no activity is started.
            Toast.makeText(this, "亲,输入的账号有误 或 没有 授权", Toast.LENGTH_SHORT).show();
            return;
        }
           
       
        // Indexes 3 to 10 are the same for every matched account: company, brand list, then year,
        // month and day for the start and end dates.
        intent.putExtra(params_data_test[3], "示例商行");
        intent.putExtra(params_data_test[4], "品牌甲、品牌乙、品牌丙");
        intent.putExtra(params_data_test[5], "2014");
        intent.putExtra(params_data_test[6], "01");
        intent.putExtra(params_data_test[7], "01");
        intent.putExtra(params_data_test[8], "2015");
        intent.putExtra(params_data_test[9], "01");
        intent.putExtra(params_data_test[10], "01");
        // Ends with the same "params", "flag" and target class as the server path, so the next
        // screen receives the same shape of data from either path.
        intent.putExtra("params", params_data_test);
        intent.putExtra("flag", account_type);
        intent.setClass(this, AuthCheck_SuccessActivity.class);
        startActivity(intent);
    }
    
    
    /** 得到自定义的progressDialog **/

    public Dialog createLoadingDialog(Context context, String msg)
    {

        // The view is inflated without a parent; only its dialog_view layout becomes the dialog
        // content, sized to fill the window.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.dialog_show_style);// 创建自定义样式dialog

        // Being cancelable lets Back close the dialog; onKeyDown also dismisses it explicitly.
        loadingDialog.setCancelable(true);// 可以用"返回键"取消
            loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
            return loadingDialog;

    }
    
    private View.OnKeyListener onKeyListener = new View.OnKeyListener()
    {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            // Reacts only to the key release, so one Enter press triggers one check rather than
            // one on down and another on up.
            if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
            {
                InputMethodManager kMmanager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // goCheck runs only while the input method is active, after the keyboard is
                // hidden; with the input method inactive, Enter does nothing here.
                if(kMmanager.isActive())
                {
                    kMmanager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    goCheck();
                }
                
            }
            // Returning false leaves the event unconsumed, so the field's own Enter handling still
            // runs.
            return false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The null check covers a Back press before any request has created the dialog; the event
        // still goes to the superclass afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK && dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        return super.onKeyDown(keyCode, event);
        
    }
}
