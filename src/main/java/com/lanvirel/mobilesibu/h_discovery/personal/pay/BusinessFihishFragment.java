/*
 * Fragment showing a completed order, reading an OrderFormSOGoodsDomain from the launching intent
 * under its own INETNT_BUSINESS key rather than OrderDetailActivity.DATA_RUS. onCreateView
 * inflates the same layout AccountpaidFragment uses, findView binds the widgets and the three
 * thumbnail slots, and handlerView fills them, overwriting the status text with the completed
 * state. The delivery code is shown as raw text rather than mapped to a label. Tapping the goods
 * row builds an AllOrderDomain.Order list and opens OrderListActivity with it.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.personal.all_order.AllOrderDomain;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderFormSOGoodsDomain;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderListActivity;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class BusinessFihishFragment extends Fragment {
    private TextView stay_pay_tv, staty_pay_way, order_name, order_iphone, take_address, fra_order_price,
            stay_pay_count, leaveWord;
    private LinearLayout accountpaid_list;
    private ArrayList<ImageView> imageViews;
    private OrderFormSOGoodsDomain orderDomain;
    /**
     * Intent extra key for the order object; launchers must put the order under this same key for
     * the constructor to find it.
     */
    public static String INETNT_BUSINESS = "business_tag";

    /**
     * The intent must carry the order under INETNT_BUSINESS with a non-null orderUser, because
     * handlerView dereferences both.
     */
    public BusinessFihishFragment(Intent intent) {
        orderDomain = (OrderFormSOGoodsDomain) intent.getSerializableExtra(INETNT_BUSINESS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same ordering as in onCreateView elsewhere: findView first, since handlerView writes
        // into the widgets it binds and reads imageViews.
        View view = inflater.inflate(R.layout.activity_stay_pay, null);
        findView(view);
        handlerView();
        return view;
    }

    private void handlerView() {
        stay_pay_tv.setText("交易完成");
        // dispatchingWay is displayed exactly as stored, so a code of "1" shows as "1".
        staty_pay_way.setText(orderDomain.dispatchingWay);
        order_name.setText(orderDomain.orderUser.orderFormName);
        order_iphone.setText(orderDomain.orderUser.orderFormPhone);
        take_address.setText(orderDomain.orderUser.orderForAddress);
        leaveWord.setText(orderDomain.userLeaveWord);
        fra_order_price.setText("合计: ￥" + orderDomain.sumPrice);
        // A null or empty goods list skips the count and thumbnails; otherwise 4 items show "共4件"
        // and load the first three images, while 2 items load two.
        if (orderDomain.list != null) {
            int size = orderDomain.list.size();
            if (size > 0) {
                stay_pay_count.setText("共" + orderDomain.list.size() + "件");
                if (size <= imageViews.size()) {
                    showShoppingImage(size);
                } else {
                    showShoppingImage(3);
                }
            }
        }
    }

    /**
     * Loads item i's image into slot i for the first size slots and makes each visible; callers
     * keep size within three and within the goods count.
     */
    private void showShoppingImage(int size) {
        ImageView imageView = null;
        for (int i = 0; i < size; i++) {
            imageView = imageViews.get(i);
            imageView.setVisibility(View.VISIBLE);
            ToolClass.loadingImage(getActivity(), imageView, orderDomain.list.get(i).orderImage, 0);
        }
    }

    private void findView(View view) {
        stay_pay_tv = (TextView) view.findViewById(R.id.stay_pay_tv);
        staty_pay_way = (TextView) view.findViewById(R.id.staty_pay_way);
        order_name = (TextView) view.findViewById(R.id.order_name);
        order_iphone = (TextView) view.findViewById(R.id.order_phone);
        take_address = (TextView) view.findViewById(R.id.take_address);
        leaveWord = (TextView) view.findViewById(R.id.leaveWord);
        imageViews = new ArrayList<ImageView>();
        imageViews.add((ImageView) view.findViewById(R.id.shopping_image01));
        imageViews.add((ImageView) view.findViewById(R.id.shopping_image02));
        imageViews.add((ImageView) view.findViewById(R.id.shopping_image03));
        fra_order_price = (TextView) view.findViewById(R.id.fra_order_price);
        stay_pay_count = (TextView) view.findViewById(R.id.stay_pay_count);
        accountpaid_list = (LinearLayout) view.findViewById(R.id.accountpaid_list);
        // Converts every goods item to an AllOrderDomain.Order in list order; orderDomain.list
        // must be non-null at tap time, as size() is read on it directly.
        accountpaid_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                ArrayList<AllOrderDomain.Order> orderList = new ArrayList<>();
                for (int i = 0; i < orderDomain.list.size(); i++) {
                    OrderFormSOGoodsDomain.Order order = orderDomain.list.get(i);
                    AllOrderDomain.Order all_order = new AllOrderDomain.Order();
                    all_order.goods_img = (order.orderImage);
                    all_order.goods_name = (order.orderName);
                    all_order.num = (order.orderCount);
                    all_order.price = (order.orderPrice);
                    orderList.add(all_order);
                }
                // Sent under "orderListData", the same key AccountpaidFragment uses when opening
                // OrderListActivity.
                intent.putExtra("orderListData", orderList);
                startActivity(intent);
            }
        });
    }
}
