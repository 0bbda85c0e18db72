/*
 * Order detail host screen: reads an int status tag from its launching intent, picks one of four
 * detail fragments and adds it to the order_detail_fragment container. Each fragment is handed the
 * same intent and pulls its own order data out of it. The constants here are the extra keys and
 * status tags that launchers and the fragments have to agree on.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanvirel.sibuhome_v3.R;

/**
 * 订单详情主界面
 */

public class OrderDetailActivity extends FragmentActivity {
    /**
     * Key of the status tag; its int value must be one of the TAG_ constants below.
     */
    public static final String INTETN_TAG = "activity_tag";// 标签
    /**
     * Key under which AccountpaidFragment reads the order object.
     */
    public static final String DATA_RUS = "data_rus";
    /**
     * Key under which PaymentActivity reads its OrderFormPaymentDomain.
     */
    public static final String DATA_PRICE = "data_price";
    public static final int TAG_ACCOUNT_PAID = 0;// 已付款
    public static final int TAG_ARREARAGE = 1;// 到付
    public static final int TAG_SHIPPED = 2;// 已发货
    public static final int TAG_BUSINESS_FINISH = 3;// 交易完成

    @SuppressLint({"NewApi", "Recycle"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The detail fragments take their data from the launching intent and cannot be rebuilt
        // by the fragment manager, so a recreated screen adds them afresh instead.
        super.onCreate(null);
        setContentView(R.layout.activity_orderdetail);
        Intent intent = getIntent();
        // A missing tag yields -1, which matches no case, so an empty transaction is committed and
        // the container stays blank.
        int stateTag = intent.getIntExtra(INTETN_TAG, -1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (stateTag) {
            case TAG_ACCOUNT_PAID:
                fragmentTransaction.add(R.id.order_detail_fragment, new AccountpaidFragment(intent));
                break;
            case TAG_ARREARAGE:
                fragmentTransaction.add(R.id.order_detail_fragment, new OrderDetailArrearage(intent));
                break;
            case TAG_SHIPPED:
                fragmentTransaction.add(R.id.order_detail_fragment, new ShippendFragment(intent));
                break;
            case TAG_BUSINESS_FINISH:
                fragmentTransaction.add(R.id.order_detail_fragment, new BusinessFihishFragment(intent));
                break;

        }
        // commit schedules the add rather than running it at once, so the fragment's view is
        // created after onCreate returns.
        fragmentTransaction.commit();
    }
}
