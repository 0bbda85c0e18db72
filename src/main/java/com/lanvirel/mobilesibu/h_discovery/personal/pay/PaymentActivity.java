/*
 * Payment screen that shows an order total, fetches the user's wallet details in the background
 * and hands payment off to Alipay, WeChat Pay or a wallet password screen. onCreate binds the
 * views, then obainIntent reads the order into the static price and orderid, starts the wallet
 * fetch and prints the rounded total. A worker thread stores the parsed PurseDomian in domian and
 * pokes the main-thread handler, which copies the balance into its TextView. Each selection
 * handler checks its own box, clears the other two and sets payway, and the pay button branches on
 * payway behind the static isClick guard.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.h_discovery.OrderGoodsConstant;
import com.lanvirel.mobilesibu.h_discovery.OrderNetWorkToll;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderFormPaymentDomain;
import com.lanvirel.mobilesibu.h_discovery.purse.InputPasswordActivity;
import com.lanvirel.mobilesibu.z_tools.Alipay;
import com.lanvirel.mobilesibu.z_tools.Constants;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.mobilesibu.z_tools.WeiChatPayUtil;
import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.sibuhome_v3.wxapi.WXPayEntryActivity;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.UIHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

//支付界面
public class PaymentActivity extends FragmentActivity {

    private Window window;
    private Dialog dialog;
    /**
     * Static guard against repeat pay taps, shared by every instance: set on tap, cleared on each
     * rejection branch, in onCreate and in onRestart, so a started payment keeps it set until this
     * screen is restarted.
     */
    public static boolean isClick = false;
    /**
     * Created during activity construction on the main thread, so messages run there; it ignores
     * the message and reads the shared domian field directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (domian != null) {
                tv_shopping_sun_purse.setText(domian.money);
            }
        }
    };
    private OrderNetWorkToll orderNetWorkToll;
    /**
     * Written by the worker thread and read by the handler and the pay button; null until the
     * first fetch completes, and replaced by each refresh.
     */
    private PurseDomian domian;
    private Context context;
    /**
     * Selected method, one of "weixin", "alipay" or "purse"; stays "weixin" until a selection
     * handler runs.
     */
    private String payway = "weixin";

    /**
     * Static, so every instance shares them; each obainIntent call overwrites both.
     */
    public static Double price;
    public static String orderid;
    private Button shopping_buy;
    private TextView shopping_sun_price;
    private TextView tv_purse;
    private TextView tv_shopping_sun_purse;
    private CheckBox payment_check01, payment_check02, payment_check03;
    private TextView fragment_refresh;

    private String url;
    private String payInfoString = null;
    private String[] userInfo;

    private OrderFormPaymentDomain orderFormPaymentDomain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        context = this;
        isClick = false;
        findView();

        orderNetWorkToll = OrderNetWorkToll.getOrderNetWorkTollsInstance(this);
        obainIntent();
    }

    // 获取传过来的信息
    private void obainIntent() {
        Intent intent = getIntent();
        orderFormPaymentDomain = (OrderFormPaymentDomain) intent.getSerializableExtra(OrderDetailActivity.DATA_PRICE);
        // The intent must carry an OrderFormPaymentDomain under DATA_PRICE, since sumPrice is read
        // from it at once.
        price = orderFormPaymentDomain.sumPrice;
        orderid = intent.getStringExtra("orderid");
        OrderFormPaymentDomain.OrderUser orderUser = orderFormPaymentDomain.orderUser;
        // 访问网络获取钱包信息

        OrderGoodsConstant orderGoodsConstant = OrderGoodsConstant
                .getOrderGoodsConstantInstance(this);
        url = orderGoodsConstant.getCheckPurseUrl().toString();

        // The fetch runs on a plain worker thread and reports back through handler, so the balance
        // text fills in after onCreate has returned.
        new Thread(new GetRunnble()).start();

        // 显示价格
        Log.e("TAG", "price:" + price);
        // Rounds half-even to two places for display: a total of 19.9 prints "19.90" and 5.0
        // prints "5.00".
        BigDecimal pBigDecimal = new java.math.BigDecimal(price)
                .setScale(2, BigDecimal.ROUND_HALF_EVEN);
        shopping_sun_price.setText(pBigDecimal.toString());
    }

    /**
     * Fetches and parses the wallet info; each start, from obainIntent or the refresh button,
     * spins up a new thread and replaces domian.
     */
    private class GetRunnble implements Runnable {

        @Override
        public void run() {
            Log.e("TAG", "获取检查钱包数据:" + url);
            String json = orderNetWorkToll.getJson(url);
            Log.e("TAG", "获取检查钱包数据:" + json);
            domian = GsonUtils.json2Bean(json, PurseDomian.class);
            Message msg = new Message();
            msg.what = 0;
            msg.obj = domian;
            // Only the what code is posted, not msg or its obj; the handler reads domian from the
            // field instead.
            handler.sendEmptyMessage(msg.what);
        }
    }

    // 根据View的id找到相应的view对象
    private void findView() {
        // 找到控件
        payment_check03 = (CheckBox) findViewById(R.id.payment_check03);
        payment_check02 = (CheckBox) findViewById(R.id.payment_check02);
        payment_check01 = (CheckBox) findViewById(R.id.payment_check01);
        shopping_sun_price = (TextView) findViewById(R.id.shopping_sun_price);
        tv_purse = (TextView) findViewById(R.id.tv_purse);
        tv_shopping_sun_purse = (TextView) findViewById(R.id.tv_shopping_sun_purse);
        fragment_refresh = (TextView) findViewById(R.id.fragment_refresh);
        // Refresh re-runs the wallet fetch and leaves isClick as it is.
        fragment_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new GetRunnble()).start();
            }
        });
        // 支付按钮
        shopping_buy = (Button) findViewById(R.id.shopping_settleAccounts);

        shopping_buy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                L.e("isClick" + isClick);
                // The guard is set before branching, so a second tap is ignored while a payment is
                // being started.
                if (!isClick) {
                    isClick = true;

                    // 支付宝

                    // 支付宝

                    if ("alipay".equals(payway)) {
                        // Alipay refuses totals above 10,000,000, while exactly 10,000,000 passes;
                        // an accepted amount is rounded half-even to two places before
                        // Alipay.jiesuan gets it.
                        if (price.compareTo(Double.valueOf(Double
                                .valueOf("10000000"))) > 0) {
                            isClick = false;
                            T.showShort(PaymentActivity.this,
                                    "金额过大，请选择钱包支付！");
                        } else {

                            BigDecimal pBigDecimal = new BigDecimal(price);
                            pBigDecimal = pBigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
                            Alipay.getIntance().jiesuan(context, 1, pBigDecimal);
                        }
                    } else if ("weixin".equals(payway)) {

                        IWXAPI wx = WXAPIFactory.createWXAPI(PaymentActivity.this, Constants.APP_ID);
                        // The WeChat install check comes before any amount check, and both
                        // failures reset isClick.
                        if (!wx.isWXAppInstalled()) {
                            Toast.makeText(PaymentActivity.this, "本机没有安装微信", Toast.LENGTH_SHORT).show();
                            isClick = false;
                        } else {
                            // The WeChat limit is strict: 100000.00 is accepted, 100000.01 is
                            // refused.
                            if (price.compareTo(Double.valueOf(Double
                                    .valueOf("100000"))) > 0) {
                                isClick = false;
                                T.showShort(PaymentActivity.this,
                                        "金额过大，请选择其他支付方式！");
                            } else {
                                BigDecimal pBigDecimal = new BigDecimal(price);
                                pBigDecimal = pBigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
                                // WXPayEntryActivity.type is set before toPay starts the payment,
                                // then a loading dialog is shown; isClick stays set on this path.
                                WXPayEntryActivity.type = 1;
                                WeiChatPayUtil.getInstance().toPay(context, 1, pBigDecimal);
                                UIHelper.showDialogForLoading(PaymentActivity.this, "请稍后……", false);
                            }
                        }
                    } else if ("purse".equals(payway)) {


                        // Requires the wallet fetch to have finished with numeric money text. A
                        // balance equal to the price is accepted.
                        if (domian == null || domian.money == null) {
                            isClick = false;
                            T.showShort(PaymentActivity.this, "钱包信息获取失败，请刷新");
                        } else if (price.compareTo(Double.valueOf(Double
                                .valueOf(domian.money))) > 0) {
                            // 钱包不够 弹出提示
                            getDialog();
                            isClick = false;
                        } else {

                            // ispaypwd：0 未设置密码，1 已设置密码
                            Intent intent = new Intent(PaymentActivity.this, InputPasswordActivity.class);

                            // Only the exact string "0" takes the set-password flow; "1", null or
                            // any other value opens the pay flow, both on InputPasswordActivity
                            // with title and payTag extras.
                            if ("0".equals(domian.ispaypwd)) {
                                intent.putExtra("title", "设置支付密码");
                                intent.putExtra("payTag", "shezhi1");
                            } else {
                                intent.putExtra("title", "钱包支付");
                                intent.putExtra("payTag", "zhifu");
                            }
                            startActivity(intent);

                        }

                    }
                }
            }

        });
    }

    /**
     * Clears the guard when this screen returns from being stopped, for example after
     * InputPasswordActivity closes, so the pay button works again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        isClick = false;
    }

    // 获取对话框
    public void getDialog() {
        // Builds a fresh insufficient-balance dialog on every call, replacing the dialog and
        // window fields; tapping its image dismisses it.
        View view = LayoutInflater.from(this).inflate(R.layout.activity__purseresult_dialog, null);
        dialog = new Dialog(this, R.style.dialog_show_style);
        dialog.setContentView(view);
        // 获得dialog的window窗口
        window = dialog.getWindow();
        // 设置dialog在屏幕居中
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_show_style);
        ImageView iv = (ImageView) view.findViewById(R.id.purseresult_dialog_iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Has the (View) signature layout onClick handlers use; if the Alipay box check02 is unchecked
     * it clicks it on, clears the other two and sets payway, while a tap on an already-checked box
     * changes nothing.
     */
    public void payment_zhifubao(View v) {
        boolean checked = payment_check02.isChecked();
        if (!checked) {
            payment_check02.performClick();
            payment_check01.setChecked(false);
            payment_check03.setChecked(false);
            payway = "alipay";
        }
    }

    /**
     * Same pattern for WeChat on check01.
     */
    public void payment_weixi(View v) {
        boolean checked = payment_check01.isChecked();
        if (!checked) {
            payment_check01.performClick();
            payment_check02.setChecked(false);
            payment_check03.setChecked(false);
            payway = "weixin";
        }
    }

    /**
     * Same pattern for the wallet on check03.
     */
    public void payment_purse(View v) {
        boolean checked = payment_check03.isChecked();
        if (!checked) {
            payment_check03.performClick();
            payment_check02.setChecked(false);
            payment_check01.setChecked(false);
            payway = "purse";
        }
    }
}
