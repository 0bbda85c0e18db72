/*
 * Runs an Alipay checkout in three steps: jiesuan posts the order to the server, process turns the
 * signed reply into a payment string, and pay hands it to the Alipay SDK on a worker thread. The
 * SDK's result comes back through mHandler, which shows a toast. The class is a lazily created
 * singleton, and the context and payment string are fields shared by these steps, so a second
 * checkout started before the first finishes overwrites them. The static isClick flags of two
 * activities are cleared on request failure, on an empty payment string and when a result arrives.
 */
package com.lanvirel.mobilesibu.z_tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lanvirel.mobilesibu.h_discovery.OrderGoodsConstant;
import com.lanvirel.mobilesibu.h_discovery.personal.pay.PayResult;
import com.lanvirel.mobilesibu.h_discovery.personal.pay.PaymentActivity;
import com.lanvirel.mobilesibu.h_discovery.wallet.ui.WalletRechargeWaysActivity;
import com.lanvirel.mobilesibu.z_entity.ZhifborderBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import java.math.BigDecimal;

public class Alipay {// 支付宝工具类
    private static final int SDK_PAY_FLAG = 1;
    private String payInfoString = null;
    private Context context;
    private String price;
    private static Alipay instance;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            WalletRechargeWaysActivity.isClick = false;
            PaymentActivity.isClick = false;
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult(
                            (String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status codes are matched to toasts: 9000 reports success, 8000 reports the
                    // result as still being confirmed, and any other status, including null,
                    // reports failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        T.showShort(context,
                                "支付成功");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        T.showShort(context,
                                "支付结果确认中");
                    } else {
                        T.showShort(context,
                                "支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private Alipay() {
    }

    /**
     * The context is cast to Activity later in pay, so it must be an Activity; money is sent in
     * BigDecimal's string form.
     */
    public void jiesuan(final Context context, int type, BigDecimal money) {

        this.context = context;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams mParams = new RequestParams();
        // 添加请求参数
        mParams.addBodyParameter("uid",
                SharedPreferencesUitls.getString(context, "uid", null));// 请求参数
        mParams.addBodyParameter("money", money.toString());
        mParams.addBodyParameter("token",
                SharedPreferencesUitls.getString(context, "token", null));
        mParams.addBodyParameter("sourceType", "1");
        // Only type 1 adds the order id, read from PaymentActivity's static field, which must
        // already be set when this runs.
        if (type == 1) {
            mParams.addBodyParameter("orderid", PaymentActivity.orderid);
        }

        mParams.addBodyParameter("type", type + "");
        httpUtils.send(HttpRequest.HttpMethod.POST,
                OrderGoodsConstant.URL_ALIPAY, mParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        T.showShort(context, "请求失败");
                        WalletRechargeWaysActivity.isClick = false;
                        PaymentActivity.isClick = false;
                        L.e("arg1" + msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String reString = responseInfo.result;
                        L.e("TAG", "reString" + reString);
                        process(reString);
                    }
                });
    }

    /**
     * Builds beforeSign&sign="sign"&sign_type="RSA"; for beforeSign a=1 and sign xyz the result is
     * a=1&sign="xyz"&sign_type="RSA", which pay then submits.
     */
    private void process(String result) {

        ZhifborderBean orderBean = GsonUtils.json2Bean(result,
                ZhifborderBean.class);
        String orderinfo = orderBean.beforeSign;
        String sign = orderBean.sign;
        payInfoString = (new StringBuilder(String.valueOf(orderinfo)))
                .append("&sign=\"").append(sign).append("\"&")
                .append(getSignType()).toString();
        pay();

    }

    /**
     * PayTask.pay blocks until the user finishes paying, so it runs on a new thread and posts its
     * result string back as an SDK_PAY_FLAG message.
     */
    private void pay() {
        // start the pay.
        if (TextUtils.isEmpty(payInfoString)) {
            WalletRechargeWaysActivity.isClick = false;
            PaymentActivity.isClick = false;
        } else {
            final Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask((Activity) context);

                    String result = alipay.pay(payInfoString);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }


    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance and one handler.
     */
    public static synchronized Alipay getIntance() {
        if (instance == null) {
            instance = new Alipay();
        }
        return instance;
    }

}
