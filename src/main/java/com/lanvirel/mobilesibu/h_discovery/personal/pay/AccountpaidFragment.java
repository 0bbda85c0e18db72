/*
 * Fragment showing a paid order's details, built from an OrderFormSOGoodsDomain that the
 * constructor pulls out of the launching intent under OrderDetailActivity.DATA_RUS. onCreateView
 * inflates the shared order layout, findView binds its widgets and collects the three thumbnail
 * ImageViews, then handlerView fills the texts from the domain object. The delivery code picks a
 * label and which of two panels is visible, and up to three goods thumbnails are loaded through
 * ToolClass. Tapping the goods row turns each goods entry into an AllOrderDomain.Order and opens
 * OrderListActivity with that list.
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

/**
 * 已付款
 */

@SuppressLint({"ValidFragment", "CutPasteId"})
public class AccountpaidFragment extends Fragment implements View.OnClickListener {
    private TextView order_name, order_phone, take_address, fra_order_price,
            stay_pay_count, leaveWord, staty_pay_way;
    private LinearLayout accountpaid_list, fragment_orderdetailarrearage_left,
            fragment_orderdetailarrearage_right;

    // Thumbnail slots in layout order; slot i shows goods item i, so the slot count caps how many
    // thumbnails appear.
    public ArrayList<ImageView> imageViews;

    private OrderFormSOGoodsDomain goodsDomain;

    // Runs before any view exists; the intent must carry the order under DATA_RUS and its
    // orderUser must be non-null, because handlerView dereferences both without checks.
    public AccountpaidFragment(Intent intent) {
        goodsDomain = (OrderFormSOGoodsDomain) intent.getSerializableExtra(OrderDetailActivity.DATA_RUS);
    }

    // findView must run before handlerView, since handlerView writes into the widgets findView
    // binds and reads the imageViews list findView creates.
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflater_view = inflater.inflate(R.layout.activity_stay_pay, null);
        findView(inflater_view);
        handlerView();
        return inflater_view;
    }

    private void handlerView() {
        // Codes "3" and "1" each set their own delivery label and show the left panel; any other
        // value, null included, sets the pickup label and shows the right panel instead.
        if ("3".equals(goodsDomain.dispatchingWay)) {
            staty_pay_way.setText("德邦物流");
            fragment_orderdetailarrearage_left.setVisibility(View.VISIBLE);
            fragment_orderdetailarrearage_right.setVisibility(View.GONE);
        } else if ("1".equals(goodsDomain.dispatchingWay)) {
            staty_pay_way.setText("汇通快递");
            fragment_orderdetailarrearage_left.setVisibility(View.VISIBLE);
            fragment_orderdetailarrearage_right.setVisibility(View.GONE);
        } else {
            staty_pay_way.setText("上门自取");
            fragment_orderdetailarrearage_right.setVisibility(View.VISIBLE);
            fragment_orderdetailarrearage_left.setVisibility(View.GONE);
        }
        leaveWord.setText(goodsDomain.userLeaveWord);
        fra_order_price.setText("合计:￥" + goodsDomain.sumPrice);
        order_name.setText(goodsDomain.orderUser.orderFormName);
        order_phone.setText(goodsDomain.orderUser.orderFormPhone);
        take_address.setText(goodsDomain.orderUser.orderForAddress);

        // A null or empty goods list leaves the count text and every thumbnail untouched.
        if (goodsDomain.list != null) {
            int size = goodsDomain.list.size();
            if (size > 0) {
                stay_pay_count.setText("共" + size + "件");
                // One thumbnail per item up to the three slots: 2 items load slots 0 and 1, while
                // 5 items show "共5件" but load only the first three images.
                if (size <= imageViews.size()) {
                    showShoppingImage(size);
                } else {
                    showShoppingImage(3);
                }
            }
        }
    }

    private void findView(View inflater_view) {
        staty_pay_way = (TextView) inflater_view.findViewById(R.id.staty_pay_way);
        leaveWord = (TextView) inflater_view.findViewById(R.id.leaveWord);

        stay_pay_count = (TextView) inflater_view
                .findViewById(R.id.stay_pay_count);
        fra_order_price = (TextView) inflater_view
                .findViewById(R.id.fra_order_price);

        order_name = (TextView) inflater_view.findViewById(R.id.order_name);

        order_phone = (TextView) inflater_view.findViewById(R.id.order_phone);
        accountpaid_list = (LinearLayout) inflater_view
                .findViewById(R.id.accountpaid_list);
        take_address = (TextView) inflater_view.findViewById(R.id.take_address);

        // The order of these adds fixes which goods item each slot displays.
        imageViews = new ArrayList<ImageView>();
        imageViews.add((ImageView) inflater_view
                .findViewById(R.id.shopping_image01));
        imageViews.add((ImageView) inflater_view
                .findViewById(R.id.shopping_image02));
        imageViews.add((ImageView) inflater_view
                .findViewById(R.id.shopping_image03));
        fragment_orderdetailarrearage_right = (LinearLayout) inflater_view
                .findViewById(R.id.fragment_orderdetailarrearage_right);
        fragment_orderdetailarrearage_left = (LinearLayout) inflater_view
                .findViewById(R.id.fragment_orderdetailarrearage_left);
        // The fragment itself receives the tap and dispatches it by view id in onClick.
        accountpaid_list.setOnClickListener(this);
    }

    // Makes the first size slots visible and loads item i's image into slot i; callers keep size
    // within both the slot count and the goods count so get does not throw.
    public void showShoppingImage(int size) {
        ImageView imageView = null;
        for (int i = 0; i < size; i++) {
            imageView = imageViews.get(i);
            imageView.setVisibility(View.VISIBLE);
            ToolClass.loadingImage(getActivity(), imageView, goodsDomain.list.get(i).orderImage, 0);
        }
    }

    public void goodList(View view) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accountpaid_list:
                // 点击跳转到商品列表
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                // Copies name, image, price and count of every goods item into a new
                // AllOrderDomain.Order, keeping list order; goodsDomain.list must be non-null here
                // because size() is read on it directly.
                ArrayList<AllOrderDomain.Order> orderList = new ArrayList<>();
                for (int i = 0; i < goodsDomain.list.size(); i++) {
                    AllOrderDomain.Order order = new AllOrderDomain.Order();
                    order.goods_name = (goodsDomain.list.get(i).orderName);
                    order.goods_img = (goodsDomain.list.get(i).orderImage);
                    order.price = (goodsDomain.list.get(i).orderPrice);
                    order.num = (goodsDomain.list.get(i).orderCount);
                    orderList.add(order);
                }
                // The list travels as a Serializable extra under "orderListData", so
                // OrderListActivity must read that same key and the Order type must be
                // serializable.
                intent.putExtra("orderListData", orderList);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

}
