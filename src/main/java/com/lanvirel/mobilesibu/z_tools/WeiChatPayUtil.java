/*
 * Requests a WeChat prepay order from the app server and, on success, launches WeChat payment.
 * getInstance returns one shared instance. toPay stores the context, the price and a fresh IWXAPI,
 * then POSTs the user's uid, token, amount and type, and the async callback passes the JSON reply
 * to processDate. Both failure paths reset the isClick flags of the two payment screens so their
 * pay buttons can be tapped again.
 */
package com.lanvirel.mobilesibu.z_tools;

import android.content.Context;
import android.text.TextUtils;

import com.lanvirel.mobilesibu.h_discovery.OrderGoodsConstant;
import com.lanvirel.mobilesibu.h_discovery.personal.pay.PaymentActivity;
import com.lanvirel.mobilesibu.h_discovery.wallet.ui.WalletRechargeWaysActivity;
import com.lanvirel.mobilesibu.z_entity.WeixinPay;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.utils.UIHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

/**
 * 微信支付工具类
 */
public class WeiChatPayUtil {

    /**
     * Static, so each toPay call replaces the context and price seen by every caller.
     */
    private static Context context;
    private IWXAPI api;
    private static WeiChatPayUtil instance;
    public static BigDecimal price;

    private WeiChatPayUtil() {
    }

    /**
     * 向服务器请求预支付订单，成功后调起微信支付
     * @param context 上下文
     * @param type 支付类型，为1时附带订单id
     * @param price 支付金额
     */
    public void toPay(Context context,int type,BigDecimal price) {
        this.context = context;
        this.price=price;
        // api must be set here, before the reply arrives, because processDate sends the payment
        // request through it.
        this.api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);

        HttpUtils httpUtils = new HttpUtils();
        RequestParams mParams = new RequestParams();
        mParams.addBodyParameter("uid", SharedPreferencesUitls.getString(context, "uid", null));
        mParams.addBodyParameter("money",price.toString());
        mParams.addBodyParameter("token", SharedPreferencesUitls.getString(
                context, "token", null));
        mParams.addBodyParameter("sourceType", "1");
        // Only type 1 carries an order id, read from PaymentActivity's static orderid.
        if(type==1){
            mParams.addBodyParameter("orderid", PaymentActivity.orderid);
        }
        mParams.addBodyParameter("type", type+"");
        httpUtils.send(HttpRequest.HttpMethod.POST, OrderGoodsConstant.URL_WXPAY, mParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // On network failure it shows a toast, clears both click flags and closes
                        // the loading dialog.
                        T.showShort(context, "请求失败");
                        L.e("arg1" + arg1);
                            WalletRechargeWaysActivity.isClick = false;
                            PaymentActivity.isClick = false;
                        UIHelper.hideDialogForLoading();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        String reString = response.result;
                        // The dialog is hidden only after processDate has handed the request to
                        // WeChat or shown its error.
                        processDate(reString);
                        UIHelper.hideDialogForLoading();
                    }
                });
    }


    private void processDate(String reString) {
        // 第二步生成支付订单id,之后按照微信api的PayReq的成员拼接字符串就ok了
        WeixinPay bean = GsonUtils.json2Bean(reString, WeixinPay.class);
        L.e("TAG", "---bean---" + bean.toString());
        // An empty or missing prepayid means no order was created, and the else branch reports a
        // busy server.
        if (!TextUtils.isEmpty(bean.prepayid)) {
            // PayReq fields are copied one to one from the server reply, including the
            // server-computed sign; the app adds only its own APP_ID.
            PayReq req = new PayReq();
            req.appId = Constants.APP_ID;
            req.partnerId = bean.partnerid;
            req.prepayId = bean.prepayid;
            req.nonceStr = bean.noncestr;
            req.timeStamp = bean.timestamp;
            req.packageValue = bean.wxpackage;
            req.sign = bean.sign;
            api.sendReq(req);

        } else {
                WalletRechargeWaysActivity.isClick = false;
                PaymentActivity.isClick = false;
            T.showShort(context, "服务器繁忙，请稍后再试或选择其他交易方式！");
        }

    }


    /**
     * Creates the single instance on first use; synchronized so two threads cannot each create
     * one.
     */
    public static synchronized WeiChatPayUtil getInstance() {// 单例
        if (instance == null) {
            instance = new WeiChatPayUtil();
        }
        return instance;
    }

}
