/*
 * Shows the order-detail screen: it sets the shared title bar's text, reuses that bar's
 * R.id.wancheng view as a visible, centred "发货" (ship) label, and handles only the back icon,
 * which closes the screen.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

/**
 * 订单详情界面
 */
public class OrderDetailedActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText, fahuo;
    private ImageView back;
    private RelativeLayout order_detailed_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetailed);
        order_detailed_title = (RelativeLayout) findViewById(R.id.order_detailed_title);
        back = (ImageView) order_detailed_title.findViewById(R.id.back_icon);
        // The title is assumed to be the title bar's first child, as in the other seller screens
        // that share this bar.
        titleText = (TextView) order_detailed_title.getChildAt(0);
        titleText.setText("订单详情");
        // The same view id is reused here, with its visibility, gravity and text changed for this
        // screen; no click listener is attached to it.
        fahuo = (TextView) order_detailed_title.findViewById(R.id.wancheng);
        fahuo.setVisibility(View.VISIBLE);
        fahuo.setGravity(Gravity.CENTER);
        fahuo.setText("发货");
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                finish();
                break;
        }
    }

}
