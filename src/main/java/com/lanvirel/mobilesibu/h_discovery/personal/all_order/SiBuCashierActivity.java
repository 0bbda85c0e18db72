/*
 * Cashier screen. onCreate inflates activity_si_bu_cashier and stores this activity as context.
 * Each handler has the public void name(View) form that android:onClick needs, and it passes only
 * a label for its payment option to T.showShort.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.all_order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.sibuhome_v3.R;

/**
 * 收银台支付界面
 */
public class SiBuCashierActivity extends Activity {

    /**
     * Set in onCreate, before any click can reach a handler.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_si_bu_cashier);
        context = this;
    }

    /**
     * 使用余额
     *
     * @param v
     */
    public void shiYongYuE(View v) {
        // The View argument is ignored; only the label string is passed on.
        T.showShort(context, "使用余额");
    }

    /**
     * 快捷支付
     *
     * @param v
     */
    public void kuaiJieZhiFu(View v) {
        T.showShort(context, "快捷支付");
    }

    /**
     * 添加其他银行卡
     *
     * @param v
     */
    public void addCard(View v) {
        T.showShort(context, "添加其他银行卡");
    }

    /**
     * 微信💬支付
     *
     * @param v
     */
    public void weiXinZhiFu(View v) {
        T.showShort(context, "微信支付");
    }

    /**
     * 支付宝支付💳
     *
     * @param v
     */
    public void zhiFuBao(View v) {
        T.showShort(context, "支付宝");
    }

    /**
     * 银联支付💴
     *
     * @param v
     */
    public void yinLianZhiFu(View v) {
        T.showShort(context, "银联支付");
    }

    /**
     * 付款📥
     *
     * @param v
     */
    public void fuKuan(View v) {
        T.showShort(context, "付款");
    }
}
