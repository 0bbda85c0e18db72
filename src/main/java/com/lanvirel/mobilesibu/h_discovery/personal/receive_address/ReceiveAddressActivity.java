/*
 * Shows the signed-in user's receiving addresses and lets them add, edit, delete, search and
 * choose a default one. onCreate binds the views and loads the list. The token and uid are POSTed
 * to the address-list URL, Xjson parses the reply into listData, and a TAG_HANDER message makes
 * the handler show either the list or the empty layout. Searches go out through WalletHttpRequest
 * and their results come back as an AddressEvent on the EventBus, which replaces listData the same
 * way. The "DefaultAddData" preferences hold the current default address and are cleared whenever
 * no default remains. A sticky EventBus post hands an AddressDomain to the edit screen, and a
 * default the server accepts is returned as this activity's result.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.receive_address;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.h_discovery.OrderGoodsConstant;
import com.lanvirel.mobilesibu.h_discovery.OrderNetWorkToll;
import com.lanvirel.mobilesibu.h_discovery.token_login.LoginActivity;
import com.lanvirel.mobilesibu.h_discovery.wallet.http.WalletHttpRequest;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: ReceiveAddressActivity
 * @Description: 收货地址页面
 */
@SuppressLint("NewApi")
public class ReceiveAddressActivity extends FragmentActivity {
    /**
     * Opens the edit screen with a blank AddressDomain, the same as the skip button on the empty
     * layout.
     */
    private TextView add_address_button; 
    private ListView add_address_listView; 
    /**
     * Visible only when the list view is hidden, and the reverse; every branch below switches both
     * views together.
     */
    private LinearLayout add_address_include; // 无地址布局
    /**
     * Set only when the handler sees a non-empty listData. The row click handlers that call
     * notifyDataSetChanged exist only after that.
     */
    private My_Adatper adater;
    /**
     * Search icon; a tap sends the trimmed field text as the query.
     */
    ImageView iv_walletdetails_search;
    private EditText my_edt;
    /**
     * Chooses which of the userNames modes filters the search field and is sent as the search
     * type.
     */
    private Spinner spinner;
    /**
     * Shared by the list parser, the search results, the adapter, the checkbox logic and the
     * back-key check. The adapter reads it live, so any change needs a notify or a new adapter.
     */
    private ArrayList<AddressDomain> listData;
    private SharedPreferences sp;
    /**
     * Kept for the whole activity. clear() followed by commit() wipes every key in
     * "DefaultAddData", not just the address fields.
     */
    private Editor editor;
    private ArrayAdapter<String> spinner_adapter;// adapter控制可选条目
    /**
     * Set to true by the back-key scan as soon as any row is marked default.
     */
    private boolean hasDefaultAddress = false;
    /**
     * Last position passed to getView. With a single row only position 0 is ever bound, so the
     * one-row branch of the checkbox click reads index 0.
     */
    private int vPosition;

    /**
     * Spinner labels "mobile number" and "contact". Position 0 maps to type 1 (digits only) and
     * position 1 to type 2 (letters and Chinese only).
     */
    String[] userNames = { "手机号", "联系人" };
    /**
     * Either 1 or 2, from the spinner position plus one; it selects the input filter and is sent
     * to the search request as a string.
     */
    public int type = 1;
    /**
     * Message code that tells the handler to redraw from listData.
     */
    private final static int TAG_HANDER = 0x1222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the preferences, editor and listData must exist, and findView must
        // have bound the views, before obainNetData starts, because its callbacks touch all of
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_address_layout);
        // Needed so onEventMainThread receives search results; onDestroy undoes it.
        EventBus.getDefault().register(this);
        sp = getSharedPreferences("DefaultAddData", MODE_PRIVATE);
        editor = sp.edit(); 
        listData = new ArrayList<AddressDomain>();
        findView();
        obainNetData();
        handlerCommit();
    }

    /** 无地址情况 添加收货地址 */
    private void handlerCommit() {
        // The fresh AddressDomain is posted as a sticky event so the edit screen reads an empty
        // address instead of whatever domain an earlier edit click posted.
        add_address_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ReceiveAddressActivity.this, EditReceiveAddressDetailActivity.class);
                
                AddressDomain domain = new AddressDomain();
                EventBus.getDefault().postSticky(domain);
                
                startActivity(intent);
            }
        });
         
    }

    /**
     * Called from onCreate and again from onRestart, so returning from the edit screen reloads the
     * list. Both callbacks hide the loading dialog first.
     */
    private void obainNetData() {
        UIHelper.showDialogForLoading(ReceiveAddressActivity.this, "加载中...", true);
        // Passes the activity's handler in; that handler also serves a CommonUtil.LOGIN message.
        final OrderGoodsConstant instance = OrderGoodsConstant
                .getOrderGoodsConstantInstance(ReceiveAddressActivity.this,
                        hander, true);

        String url = instance.getAddressListUrl().toString();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", instance.getToken(this));
        params.addBodyParameter("uid", instance.getUID(this));
        httpUtils.configUserAgent(OrderNetWorkToll.getUserAgentDate(this));
        httpUtils.send(HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UIHelper.hideDialogForLoading();
                        // Switches only when the list is showing; if the empty layout is already
                        // up, nothing is rebuilt.
                        if (add_address_include.getVisibility() == View.GONE) {
                            add_address_include.setVisibility(View.VISIBLE);
                            add_address_listView.setVisibility(View.GONE);
                            showNoneAddress();
                        }
                        Toast.makeText(ReceiveAddressActivity.this, "获取地址失败", Toast.LENGTH_SHORT)
                                .show();

                    }

                    @Override
                    public void onSuccess(
                            com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                        UIHelper.hideDialogForLoading();
                        Log.e("TAG", "json:" + responseInfo.result);
                        try {
                            JSONObject rootJson = new JSONObject(
                                    responseInfo.result);
                            // optString yields "" for a missing code, so a reply without "code"
                            // takes the failure branch like any non-"0" code.
                            if ("0".equals(rootJson.optString("code"))) {
                                Xjson(rootJson);
                                // Queued to the main thread, where the handler picks the list or
                                // the empty layout from listData's size.
                                hander.sendEmptyMessage(TAG_HANDER);
                                Log.e("TAG", "json:" + rootJson.optString("code"));
                            } else {

                                if (add_address_include.getVisibility() == View.GONE) {
                                    add_address_include
                                            .setVisibility(View.VISIBLE);
                                    add_address_listView.setVisibility(View.GONE);
                                    showNoneAddress();
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON is only logged; the loading dialog is
                            // already hidden and the views keep their previous state.
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * 
     * @Description: 解析收货地址列表数据
     * @param rootJson
     */
    protected void Xjson(JSONObject rootJson) {
        // Rebuilds listData from the "addresslist" array. Each entry is copied field by field with
        // opt getters, so a missing key becomes "", 0 or false instead of throwing.
        try {

            // Null when the key is absent or its value is not an array, which falls into the empty
            // branch.
            JSONArray jsonArray = rootJson.optJSONArray("addresslist");

            // A missing or empty "addresslist" leaves listData empty. The handler still
            // decides by listData's size.
            listData.clear();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    AddressDomain domain = new AddressDomain();
                    // Throws when an element is not an object; the outer catch then keeps the
                    // entries parsed before it.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    domain.uid = jsonObject.optString("uid");
                    domain.provinceId = jsonObject.optInt("provinceId");
                    domain.updatetime = jsonObject.optString("updatetime");
                    domain.isdefault = jsonObject.optBoolean("isdefault");
                    domain.alias = jsonObject.optString("alias");
                    domain.cityId = jsonObject.optInt("cityId");
                    domain.consignee = jsonObject.optString("consignee");
                    domain.townId = jsonObject.optInt("townId");
                    domain.fixed_tel = jsonObject.optString("fixed_tel");
                    domain.city = jsonObject.optString("city");
                    domain.createtime = jsonObject.optString("createtime");
                    domain.id = jsonObject.optString("id");
                    domain.consignor = jsonObject.optString("consignor");
                    domain.address = jsonObject.optString("address");
                    domain.county = jsonObject.optString("county");
                    domain.email = (jsonObject.optString("email"));
                    domain.province = jsonObject.optString("province");
                    domain.consignor_mobile = jsonObject
                            .optString("consignor_mobile");
                    domain.town = jsonObject.optString("town");
                    domain.delflag = jsonObject.optString("delflag");
                    domain.countyId = jsonObject.optInt("countyId");
                    domain.detailaddress = jsonObject
                            .optString("detailaddress");
                    domain.mobile = (jsonObject.optString("mobile"));
                    listData.add(domain);
                }

            } else {
                // No addresses means no default, so the stored default is wiped too, but only when
                // the list is currently showing.
                if (add_address_include.getVisibility() == View.GONE) {
                    add_address_include.setVisibility(View.VISIBLE);
                    add_address_listView.setVisibility(View.GONE);

                    editor.clear();
                    editor.commit();

                    showNoneAddress();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 
     * @Description: 无收货地址时显示提示及添加入口
     */
    private void showNoneAddress() {
        ImageView imageView = (ImageView) findViewById(R.id.include_imageLog);
        imageView.setImageResource(R.drawable.address_none);
        TextView include_text = (TextView) findViewById(R.id.include_text);
        include_text.setText("还没有收货地址哦~");
        include_text.setTextColor(Color.RED);
        TextView include_info = (TextView) findViewById(R.id.include_info);
        include_info.setVisibility(View.GONE);
        Button include_skip = (Button) findViewById(R.id.include_skip);
        include_skip.setText("添加地址");

        // Same action as the top add button: a blank sticky domain followed by the edit screen.
        include_skip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReceiveAddressActivity.this,
                        EditReceiveAddressDetailActivity.class);
                
                AddressDomain domain = new AddressDomain();
                EventBus.getDefault().postSticky(domain);
                
                startActivity(intent);
            }
        });

    }

    /**
     * Binds the views and wires the search controls: the clear icon, the mode spinner, the live
     * input filter and the search icon.
     */
    private void findView() {
        add_address_button = (TextView) findViewById(R.id.add_address_button);
        add_address_listView = (ListView) findViewById(R.id.add_address_listView);
        add_address_include = (LinearLayout) findViewById(R.id.add_address_include);
        add_address_button = (TextView) findViewById(R.id.add_address_button);
        my_edt = (EditText) findViewById(R.id.edt_walletdetails);
        iv_walletdetails_search = (ImageView) findViewById(R.id.iv_walletdetails_search);
        ImageView activity_wallet_finpwd_clear = (ImageView) findViewById(R.id.activity_wallet_finpwd_clear);
        // Emptying the field also fires the TextWatcher; regexStr sees equal text and does nothing
        // more.
        activity_wallet_finpwd_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                my_edt.setText("");
            }
        });

        spinner = (Spinner) findViewById(R.id.receive_spinner);

        /** 选择内容显示view **/
        spinner_adapter = new ArrayAdapter<String>(ReceiveAddressActivity.this,
                R.layout.receive_spinner_check_text, userNames) {

            @Override
            public View getDropDownView(int position, View convertView,
                    ViewGroup parent) {
                // Inflates a new row on every call and ignores convertView, so the background
                // always matches the current selection.
                View view = LayoutInflater.from(ReceiveAddressActivity.this)
                        .inflate(R.layout.receive_spinner_item_layout, null); /** 自定义下拉框布局 */
                TextView tv = (TextView) view
                        .findViewById(R.id.spinner_item_label);
                tv.setText(userNames[position]);
                // The row at the spinner's current position gets the select color; all other rows
                // get the normal color.
                if (spinner.getSelectedItemPosition() == position) {
                    view.setBackgroundColor(getResources().getColor(
                            R.color.receive_address_select));
                } else {
                    view.setBackgroundColor(getResources().getColor(
                            R.color.receive_address_normal));
                }
                return view;
            }
        };
        /** 下列菜单显示view */
        spinner_adapter
                .setDropDownViewResource(R.layout.receive_spinner_item_layout);
        // Setting the adapter makes the spinner report position 0 once it is laid out, which gives
        // type 1.
        spinner.setAdapter(spinner_adapter);

        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                    int arg2, long arg3) {
                // Choosing "contact" (position 1) gives type 2. The field is cleared so text typed
                // under the old filter is not searched under the new mode.
                type = arg2 + 1;
                my_edt.setText("");
                L.e("type" + type);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Each edit runs the filter for the current type, so characters the mode does not allow
        // are removed as they are typed.
        my_edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                    int arg3) {
                regexStr();

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                    int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        iv_walletdetails_search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so a field with only spaces counts as
                // empty and shows the prompt.
                String value = my_edt.getText().toString().trim();
                L.e("value" + value);
                if (value.length() > 0) {
                    getAddressData(value);
                } else {
                    T.showShort(ReceiveAddressActivity.this, "请编辑搜索条件！");
                }
            }
        });
    }

    /**
     * setText is called only when filtering changed the text. The setText fires the watcher again,
     * that second pass finds equal text and stops, so there is no endless loop. For example, in
     * type 1 "13a8" becomes "138", is written back with the cursor at the end, and the next pass
     * leaves it alone.
     */
    public void regexStr() {
        /** 输入类型设置 */
        if (type == 1) {
            String str = my_edt.getText().toString();
            String string = FilterdNum(str.toString());
            if (!str.equals(string)) {
                my_edt.setText(string);
                my_edt.setSelection(string.length());
            }
        } else {
            String str = my_edt.getText().toString();
            String string = FilterWord(str.toString());
            if (!str.equals(string)) {
                my_edt.setText(string);
                my_edt.setSelection(string.length());
            }
        }
    }

    /**
     * @Description: 过滤掉字母和汉字以外的字符
     */
    public String FilterWord(String input) throws PatternSyntaxException {
        // Removes every character except ASCII letters and code points in the CJK range 4E00 to
        // 9FA5; "Li 3明" becomes "Li明".
        String regEx = "[^a-zA-Z\u4E00-\u9FA5]"; // 只保留字母和汉字
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(input);
        return m.replaceAll("").trim();
    }

    /**
     * @Description: 过滤掉数字以外的字符
     */
    public String FilterdNum(String str) throws PatternSyntaxException {
        // Removes everything that is not 0 to 9; "138-0013" becomes "1380013".
        String regEx = "[^0-9]"; // 只是数字
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * @Description: 电话号码或者联系人搜索
     */
    public void getAddressData(String value) {
        WalletHttpRequest walletHttpRequest = WalletHttpRequest
                .getInstance(ReceiveAddressActivity.this);
        walletHttpRequest.getAddress(
                ReceiveAddressActivity.this, value, type + "");
        

    }

    /**
     * 
     * @Description: eventbus 通知
     * @param event
     */
    public void onEventMainThread(AddressEvent event) {
        if (event != null) {
            L.e("搜索地址结果code>>" + event.code + "msg>>" + event.msg + "data>>"
                    + event.AddressList);
            if ("0".equals(event.code)) {
                if (event.AddressList.size() > 0) {
                    listData.clear();
                    listData.addAll(event.AddressList);
                    // Calls handleMessage directly, so the redraw runs right away on this
                    // main-thread call instead of being queued.
                    hander.handleMessage(hander.obtainMessage(TAG_HANDER));
                } else {
                    T.showShort(ReceiveAddressActivity.this, "没有找到相关数据！");
                }

            } else {
                T.showShort(ReceiveAddressActivity.this, "搜索失败！");
            }
        } else {
            T.showShort(ReceiveAddressActivity.this, "搜索失败！");
        }
    }

    /**
     * Created during field setup on the main thread, so its messages are handled there. Network
     * callbacks and OrderGoodsConstant post to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler hander = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

            case TAG_HANDER:
                if (listData.size() != 0) {
                    add_address_include.setVisibility(View.GONE);
                    add_address_listView.setVisibility(View.VISIBLE);
                    // A new adapter is built on each redraw, and the field points to it, so later
                    // notify calls reach the adapter on screen.
                    adater = new My_Adatper();
                    add_address_listView.setAdapter(adater);
                } else {
                    add_address_include.setVisibility(View.VISIBLE);
                    add_address_listView.setVisibility(View.GONE);
                }
                break;
                
            case CommonUtil.LOGIN:
                // 是否登陆
                boolean isLoginSuccess = (Boolean) msg.obj;
                if (!isLoginSuccess) {
                    Intent intent = new Intent(ReceiveAddressActivity.this,LoginActivity.class);
                    intent.putExtra("1", "1");
                    ReceiveAddressActivity.this.startActivity(intent);
                } 
                break;

            default:
                break;
            }

        };

    };

    /**
     * Works on listData directly rather than a copy, so removals and default flags changed in
     * click handlers show up on the next notify.
     */
    private class My_Adatper extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts zero when listData is null.
            return listData != null ? listData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: a recycled row keeps its looked-up child views in its tag, so
            // findViewById runs only when a row is first inflated.
            HodleView hodleView;
            if (convertView == null) {
                hodleView = new HodleView();
                convertView = View.inflate(ReceiveAddressActivity.this,
                        R.layout.address_item, null);
                hodleView.tv_receive_man = (TextView) convertView
                        .findViewById(R.id.tv_receive_man);
                hodleView.tv_phone_num = (TextView) convertView
                        .findViewById(R.id.tv_phone_num);
                hodleView.tv_detail_address = (TextView) convertView
                        .findViewById(R.id.tv_detail_address);
                hodleView.item_edit_checkbox = (CheckBox) convertView
                        .findViewById(R.id.item_edit_checkbox);
                hodleView.edit_address_layout = (LinearLayout) convertView
                        .findViewById(R.id.edit_address_layout);
                hodleView.delete_address_layout = (LinearLayout) convertView
                        .findViewById(R.id.delete_address_layout);
                convertView.setTag(hodleView);
            } else {
                hodleView = (HodleView) convertView.getTag();
            }

            final AddressDomain domain = listData.get(position);
            hodleView.tv_receive_man.setText(domain.consignee);
            hodleView.tv_phone_num.setText(domain.mobile);
            hodleView.tv_detail_address.setText(domain.detailaddress);
            hodleView.item_edit_checkbox.setChecked(domain.isdefault);
            // The click handler reads this tag back to find which listData index was toggled.
            hodleView.item_edit_checkbox.setTag(position);
            final String receiveManStr = hodleView.tv_receive_man.getText()
                    .toString();
            final String phoneNum = hodleView.tv_phone_num.getText().toString();
            final String detailAddress = hodleView.tv_detail_address.getText()
                    .toString();

            // Binding a default row rewrites the stored default, so the preferences follow the
            // default row that was bound most recently.
            if (domain.isdefault) {
                setDefaultAddData(receiveManStr, phoneNum, detailAddress,
                        domain.id);
            }
            vPosition = position;

            /** 点击选中活跃点 */
            hodleView.item_edit_checkbox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    L.e("receiveManStr:" + receiveManStr);
                    L.e("phoneNum:" + phoneNum);
                    L.e("detailAddress:" + detailAddress);
                    L.e("domain.id:" + domain.id);

                    setDefaultAddData(receiveManStr, phoneNum, detailAddress,
                            domain.id);

                    int index = (Integer) checkBox.getTag();

                    // With several rows, tapping a non-default row makes it the only default and
                    // sends it to the server. With three rows and row 0 default, tapping row 2
                    // leaves the flags false, false, true and calls setDefaultAdd once, for row 2.
                    // Tapping the current default clears all flags and the preferences.
                    if (listData.size() > 1) {
                        if (domain.isdefault == false) {
                            for (int i = 0; i < listData.size(); i++) {
                                if (i == index) { // 如果是勾选中的则执行以下操作
                                    listData.get(index).isdefault = true;
                                    setDefaultAdd(domain);
                                } else {
                                    listData.get(i).isdefault = false;
                                }
                            }

                        } else {
                            for (int i = 0; i < listData.size(); i++) {
                                if (i != index) { // 不勾选时 改变状态
                                    listData.get(i).isdefault = false;
                                } else {
                                    listData.get(index).isdefault = false;
                                }
                            }
                            editor.clear();
                            editor.commit();
                        }
                    } else {
                        L.e("点击位置:" + vPosition);
                        // Only one row exists here, so vPosition is 0 and points at the same
                        // domain as index.
                        if (listData.get(vPosition).isdefault == false) {
                            setDefaultAdd(domain);
                        } else {
                            listData.get(vPosition).isdefault = false;
                            
                            editor.clear();
                            editor.commit();
                        }
                    }

                }
            });

            // The edit screen receives this exact domain object through the sticky post.
            hodleView.edit_address_layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ReceiveAddressActivity.this,
                            EditReceiveAddressDetailActivity.class);
                    
                    
                    // 将domain实体传到编辑页面
                    EventBus.getDefault().postSticky(domain);
                    startActivity(intent);
                }
            });

            hodleView.delete_address_layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    View dialogView = View.inflate(
                            ReceiveAddressActivity.this, R.layout.dialog_dinghuo,
                            null);
                    // Not cancelable, so the user must pick one of the two buttons. The first one
                    // only closes the dialog.
                    final Dialog dialogShow = new Dialog(
                            ReceiveAddressActivity.this, R.style.dialog_show_style);
                    dialogShow.setContentView(dialogView);
                    dialogShow.setCancelable(false);
                    dialogShow.show();
                    Window window = dialogShow.getWindow();
                    window.setGravity(Gravity.CENTER);
                    window.setWindowAnimations(R.style.my_style);
                    TextView dialog_content = (TextView) dialogView
                            .findViewById(R.id.dialog_content);
                    Button dialog_button01 = (Button) dialogView
                            .findViewById(R.id.dialog_button01);
                    Button dialog_button02 = (Button) dialogView
                            .findViewById(R.id.dialog_button02);
                    dialog_content.setText("确定删除收货地址?");
                    dialog_button01.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogShow.dismiss();
                        }
                    });
                    dialog_button02.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            UIHelper.showDialogForLoading(ReceiveAddressActivity.this, "删除中...", true);
                            final OrderGoodsConstant instance = OrderGoodsConstant
                                    .getOrderGoodsConstantInstance(
                                            ReceiveAddressActivity.this, hander,
                                            false);

                            // Posts token, uid and this row's id to the delete URL.
                            String urlPath = instance.getDeleteAddress().toString();
                            HttpUtils httpUtils = new HttpUtils();
                            RequestParams params = new RequestParams();
                            params.addBodyParameter("token",
                                    instance.getToken(ReceiveAddressActivity.this));
                            params.addBodyParameter("uid",
                                    instance.getUID(ReceiveAddressActivity.this));
                            params.addBodyParameter("addressid", domain.id);
                            httpUtils.send(HttpMethod.POST, urlPath, params,
                                    new RequestCallBack<String>() {

                                        @Override
                                        public void onFailure(HttpException error,
                                                String msg) {
                                            Log.e("TAG", "msg-->" + msg);
                                            UIHelper.hideDialogForLoading();
                                            dialogShow.dismiss();
                                        }

                                        @Override
                                        public void onSuccess(ResponseInfo<String> responseInfo) {
                                            // Stays "" when the reply is not JSON, so a parse
                                            // failure is handled like a rejected delete: the list
                                            // stays unchanged.
                                            String code = "";
                                            try {
                                                code = new JSONObject(responseInfo.result).optString("code");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            if (!"0".equals(code)) {
                                                UIHelper.hideDialogForLoading();
                                                dialogShow.dismiss();
                                                return;
                                            }
                                            // List.remove(Object) removes the first element equal
                                            // to this row's domain.
                                            listData.remove(domain);
                                            if (listData.size() != 0) {
                                                adater.notifyDataSetChanged();
                                                // A deleted default is no longer kept as the stored default.
                                                if (domain.isdefault) {
                                                    editor.clear();
                                                    editor.commit();
                                                }
                                            } else {
                                                // Deleting the last address switches to the empty
                                                // layout and wipes the stored default.
                                                if (add_address_include.getVisibility() == View.GONE) {
                                                    add_address_include
                                                            .setVisibility(View.VISIBLE);
                                                    add_address_listView
                                                            .setVisibility(View.GONE);
                                                    showNoneAddress();

                                                    editor.clear();
                                                    editor.commit();
                                                }
                                            }
                                            
                                            UIHelper.hideDialogForLoading();
                                            dialogShow.dismiss();

                                        }
                                    });

                        }
                    });
                }

            });

            return convertView;
        }

    }

    /**
     * Caches one row's child views so recycled rows skip the lookups.
     */
    private class HodleView {
        public CheckBox item_edit_checkbox;
        public TextView tv_receive_man;
        public TextView tv_phone_num;
        public TextView tv_detail_address;
        public LinearLayout edit_address_layout;
        public LinearLayout delete_address_layout;
    }

    /**
     * Asks the server to make this domain the default. On success the domain goes back as the
     * "orderdata" extra with EditReceiveAddressDetailActivity's result code and the activity
     * closes. On failure the local flag and the stored default are undone.
     */
    private void setDefaultAdd(final AddressDomain domain) {
        final OrderGoodsConstant instance = OrderGoodsConstant
                .getOrderGoodsConstantInstance(ReceiveAddressActivity.this,
                        hander, false);
        String urlPath = instance.getDefaultAddress().toString();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", instance.getToken(ReceiveAddressActivity.this));
        params.addBodyParameter("uid", instance.getUID(ReceiveAddressActivity.this));
        params.addBodyParameter("addressid", domain.id);
        httpUtils.configUserAgent(OrderNetWorkToll.getUserAgentDate(this));
        
        httpUtils.send(HttpMethod.POST, urlPath, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("TAG", "msg:" + msg);
                        // Only this domain's flag is reverted. The other rows were already cleared
                        // by the checkbox handler, so after a failure no row is default.
                        domain.isdefault = false;
                        editor.clear();
                        editor.commit();
                        adater.notifyDataSetChanged();
                        T.showShort(ReceiveAddressActivity.this, "设置默认地址失败！");

                    }

                    @Override
                    public void onSuccess(
                            com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {

                        Intent intent = new Intent();

                        intent.putExtra("orderdata", domain);
                        setResult(EditReceiveAddressDetailActivity.RESULTCODE, intent);

                        // Refreshes the rows before finish, whose result the caller then receives.
                        adater.notifyDataSetChanged();

                        finish();
                    }
                });

    }

    /**
     * 
     * @Description: 设置默认收货地址SharedPreferences
     * @param receiveManStr
     * @param phoneNum
     * @param detailAddress
     * @param domainId
     */
    private void setDefaultAddData(String receiveManStr, String phoneNum,
            String detailAddress, String domainId) {
        // Needed only for the uid written under "uidStr".
        OrderGoodsConstant instance = OrderGoodsConstant
                .getOrderGoodsConstantInstance(ReceiveAddressActivity.this,
                        hander, false);

        // Overwrites the five keys without clearing others; commit writes them before returning.
        editor.putString("receiveManStr", receiveManStr);
        editor.putString("phoneNum", phoneNum);
        editor.putString("detailAddress", detailAddress);
        editor.putString("domainId", domainId);
        editor.putString("uidStr", instance.getUID(this));

        editor.commit();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        L.e("onRestart");
        // Reloads after any return to this screen, such as coming back from the edit screen, so
        // edits and additions appear.
        obainNetData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the press only on ACTION_DOWN; all other keys go to the default handling at the
        // end.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (listData.size() != 0) {
                for (int i = 0; i < listData.size(); i++) {
                     if (listData.get(i).isdefault) {
                         hasDefaultAddress = true;
                    }
                }
                L.e("flag" + hasDefaultAddress);

                // While addresses exist, leaving requires a default. Otherwise a prompt is shown
                // and false is returned without finishing.
                if (hasDefaultAddress) {
                    finish();
                } else {
                    T.showShort(ReceiveAddressActivity.this, "请设置默认收货地址！");
                    return false;
                }
            } else {
                // With no addresses the stored default becomes empty strings, while "uidStr" still
                // holds the current uid, before the screen closes.
                setDefaultAddData("", "", "", "");
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
       // Pairs with the register in onCreate, so no search results are delivered to a destroyed
       // activity.
       EventBus.getDefault().unregister(this);
    }

}
