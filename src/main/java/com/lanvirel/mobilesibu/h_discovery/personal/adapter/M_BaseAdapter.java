/*
 * Binds a list of shop orders to rows that show the order code, total price, goods thumbnails and
 * a set of controls chosen by the order's payment and logistics status. Row and button taps open
 * the payment, order detail, logistics or goods list screens, each with extras assembled from the
 * row's AllOder. The confirm-receipt and cancel dialogs send an HTTP GET through xUtils, and on a
 * response whose JSON code is "0" they remove the row at the adapter-wide index and refresh the
 * list. The fields order_id, index and intent are shared between the click handlers and the
 * asynchronous callbacks. A click handler must set them (through assembleOrderFormPayment or a
 * button tag) before its dialog's request runs.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.OrderGoodsConstant;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.AllOrderActivity;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.AllOrderDomain;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.AllOrderDomain.AllOder;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.AllOrderDomain.LogisInfo;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderFormPaymentDomain;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderFormSOGoodsDomain;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderFormSOGoodsDomain.OrderUser;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderFormTDO_GoodsDomain;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderFormTDO_GoodsDomain.Goods;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderFormTDO_GoodsDomain.Logistics;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderListActivity;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.PhysicalDistributionInfoActivity;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.PhysicalDomain;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.PhysicalDomain.PhysiDomain;
import com.lanvirel.mobilesibu.h_discovery.personal.pay.BusinessFihishFragment;
import com.lanvirel.mobilesibu.h_discovery.personal.pay.OrderDetailActivity;
import com.lanvirel.mobilesibu.h_discovery.personal.pay.PaymentActivity;
import com.lanvirel.mobilesibu.h_discovery.personal.pay.ShippendFragment;
import com.lanvirel.mobilesibu.j_homepage.HomeJsonUtils;
import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.raldezo.activity.utils.UIHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter over AllOder rows that also serves as an item-click listener; one instance holds
 * the state shared by all rows' handlers and dialogs.
 */
public class M_BaseAdapter extends BaseAdapter implements OnItemClickListener {

    /**
     * Always an Activity after the constructor's cast, which the loading dialog calls rely on when
     * they cast it back.
     */
    private Context context;
    /**
     * Backing list, replaced by refreshData and shrunk in place when a confirm or cancel request
     * succeeds.
     */
    private ArrayList<AllOder> data;
    /**
     * Order id of the last goods item seen by the latest assembleOrderFormPayment call; the
     * payment intents and the cancel request read it.
     */
    private String order_id = "";
    /**
     * Position of the row whose confirm or cancel button was tapped last, copied from that
     * button's tag; the request callbacks remove this entry.
     */
    private int index = 0;
    /**
     * Detail intent built when receipt is confirmed and started only after the server reports
     * success.
     */
    private Intent intent;
    /**
     * Told through STATE_ERR when cancelling removes the last order.
     */
    private Handler handler;

    /**
     * The cast fails with ClassCastException unless the context is an Activity, so the adapter can
     * only be built from one.
     */
    public M_BaseAdapter(Context context, ArrayList<AllOder> goodsList, Handler handler) {
        this.context = (Activity) context;
        this.data = goodsList;
        this.handler = handler;
    }

    /**
     * Swaps in a new list reference and redraws; later removals act on that list object.
     */
    public void refreshData(ArrayList<AllOder> listData) {
        this.data = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id stops matching its order once an earlier row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        // A fresh row is inflated without a parent and stores its looked-up views as its tag, so
        // later recycles skip findViewById.
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.order_item_layout, null);
            holdView.Paying_layout = (LinearLayout) convertView.findViewById(R.id.Paying_layout);
            holdView.zhifu_button = (TextView) convertView.findViewById(R.id.zhifu_button);
            holdView.daifahuo_hint = (TextView) convertView.findViewById(R.id.daifahuo_hint);
            holdView.daishouhuo_layout = (LinearLayout) convertView.findViewById(R.id.daishouhuo_layout);
            holdView.daifukuan_text = (TextView) convertView.findViewById(R.id.daifukuan_text);
            holdView.dingdanhao_text = (TextView) convertView.findViewById(R.id.dingdanhao_text);
            holdView.zongji_text = (TextView) convertView.findViewById(R.id.zongji_text);
            holdView.zhifu_button_01 = (TextView) convertView.findViewById(R.id.zhifu_button_01);
            holdView.show_logistics = (TextView) convertView.findViewById(R.id.show_logistics);
            holdView.mScrollView = (HorizontalScrollView) convertView.findViewById(R.id.mScrollView);
            holdView.order_item_image = (LinearLayout) convertView.findViewById(R.id.order_item_image);
            holdView.cancleOrder_layout = (TextView) convertView.findViewById(R.id.cancleOrder_layout);
            holdView.tv_confirm_godds = (TextView) convertView.findViewById(R.id.tv_confirm);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        // Positions ride on the button tags so the click handlers can copy the tapped row's
        // position into index when they fire.
        holdView.cancleOrder_layout.setTag(position);
        holdView.zhifu_button_01.setTag(position);
        final AllOder order = data.get(position);

        holdView.dingdanhao_text.setText("订单号：" + order.code);
        // Tapping the row opens a screen chosen with the same status tests used for the row's
        // layout, so the screen matches what the row shows.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Unpaid order: assembleOrderFormPayment runs before the extra is added because it
                // sets order_id, so the payment screen gets the last goods item's order id.
                if ("0".equals(order.pay_status)) {
                    OrderFormPaymentDomain domain = assembleOrderFormPayment(order.GoodsList, order.money);
                    Intent intent = new Intent(context, PaymentActivity.class);
                    intent.putExtra("activity_tag", 1);
                    intent.putExtra("data_price", domain);
                    intent.putExtra("orderid", order_id);
                    context.startActivity(intent);
                } else if ("1".equals(order.logistics_status) && "1".equals(order.pay_status)) {
                    OrderFormSOGoodsDomain domain = assembleOrderFormSOGoodsDomain(order, order.money);
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("activity_tag", OrderDetailActivity.TAG_ACCOUNT_PAID);
                    intent.putExtra("data_rus", domain);
                    context.startActivity(intent);
                } else if ("2".equals(order.logistics_status)) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("activity_tag", OrderDetailActivity.TAG_SHIPPED);
                    OrderFormTDO_GoodsDomain goodsDomain = new OrderFormTDO_GoodsDomain();
                    goodsDomain.logistics_company = order.logistics_name;
                    goodsDomain.logistics_number = order.logistics_num;
                    goodsDomain.logisticsInfo = new ArrayList<OrderFormTDO_GoodsDomain.Logistics>();
                    // Each logistics entry keeps its info text and time string unchanged, in the
                    // same order.
                    for (int i = 0; i < order.LogisticsInfo.size(); i++) {
                        Logistics logis = new Logistics();
                        logis.logisticsInfo = order.LogisticsInfo.get(i).info;
                        logis.logisticsTime = order.LogisticsInfo.get(i).time;
                        goodsDomain.logisticsInfo.add(logis);
                    }
                    goodsDomain.user = new OrderFormTDO_GoodsDomain.User();
                    goodsDomain.user.userName = order.consignee;
                    goodsDomain.user.userAddress = order.address;
                    goodsDomain.user.userPhone = order.mobile;
                    goodsDomain.logisticstype = order.logistics_type;
                    goodsDomain.goods = new ArrayList<OrderFormTDO_GoodsDomain.Goods>();
                    // Goods copy the money field as their price, and each keeps its own order id.
                    for (int i = 0; i < order.GoodsList.size(); i++) {
                        OrderFormTDO_GoodsDomain.Goods goods = new Goods();
                        goods.goodsCount = order.GoodsList.get(i).num;
                        goods.goodsImage = order.GoodsList.get(i).goods_img;
                        goods.goodsName = order.GoodsList.get(i).goods_name;
                        goods.goodsPrice = order.GoodsList.get(i).money;
                        goods.goodsOrd_id = order.GoodsList.get(i).order_id;
                        goodsDomain.goods.add(goods);
                    }
                    goodsDomain.userRamake = order.remark;
                    goodsDomain.sunPrice = order.money;
                    Log.e("TAG", "确认收货:" + String.valueOf(order));
                    intent.putExtra(ShippendFragment.INENT_DATA, goodsDomain);
                    context.startActivity(intent);
                }
            }

        });
        // Picks the row layout, in this order. Pay status "0" wins over any logistics status.
        // Logistics "1" needs pay "1". Logistics "2" or "3" decide alone. For example, pay "1"
        // with logistics "2" gives state 4, awaiting receipt. No other combination calls
        // stay_Payment, so a recycled view keeps its previous layout.
        if ("0".equals(order.pay_status)) {
            stay_Payment(2, holdView); // 待付款
        } else if ("1".equals(order.logistics_status) && "1".equals(order.pay_status)) {
            stay_Payment(3, holdView); // 待发货
        } else if ("2".equals(order.logistics_status)) {
            stay_Payment(4, holdView); // 待收货
        } else if ("3".equals(order.logistics_status)) {
            stay_Payment(5, holdView); // 交易完成
        }

        holdView.zongji_text.setText("总价:" + order.money);
        // Listeners are chosen from the visibility stay_Payment just set, so it must run before
        // this check.
        if (holdView.Paying_layout.getVisibility() == View.VISIBLE) {
            holdView.zhifu_button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    OrderFormPaymentDomain domain = assembleOrderFormPayment(order.GoodsList, order.money);
                    Intent intent = new Intent(context, PaymentActivity.class);
                    intent.putExtra("activity_tag", 1);
                    intent.putExtra("data_price", domain);
                    intent.putExtra("orderid", order_id);
                    context.startActivity(intent);
                }
            });
            // assembleOrderFormPayment is called only so that it sets order_id for this row before
            // the cancel dialog sends that id.
            holdView.cancleOrder_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    assembleOrderFormPayment(order.GoodsList, order.money);
                    // The tag holds the boxed position, unboxed by the cast, and the cancel
                    // callback later removes data at this index.
                    index = (int) holdView.cancleOrder_layout.getTag();
                    showCancelDialog();
                }
            });
        } else {
            // Only the awaiting-receipt layout gets the confirm button and the logistics link.
            if (holdView.daishouhuo_layout.getVisibility() == View.VISIBLE) {
                holdView.zhifu_button_01.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Records the row position before the confirm dialog opens, because its
                        // success callback removes the entry at index.
                        index = (int) holdView.zhifu_button_01.getTag();
                        showDialog(order);
                    }
                });
                final ArrayList<LogisInfo> info = order.LogisticsInfo;
                // Clears any listener left from a recycled row, so the logistics link reacts only
                // when this order has at least one trail entry.
                holdView.show_logistics.setOnClickListener(null);
                if (null != info && info.size() > 0) {
                    holdView.show_logistics.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(context, PhysicalDistributionInfoActivity.class);
                            PhysicalDomain physicalDomain = new PhysicalDomain();
                            physicalDomain.physicalImag = "";
                            physicalDomain.physicalName = order.logistics_name;
                            physicalDomain.physicalNumber = order.logistics_num;
                            Log.e("TAG", "info.size():--->" + info.size());
                            physicalDomain.datalist = new ArrayList<PhysicalDomain.PhysiDomain>();
                            for (int i = 0; i < info.size(); i++) {
                                PhysiDomain pd = new PhysiDomain();
                                pd.pysicalCotent = info.get(i).info;
                                Log.e("TAG", "pysicalCotent:" + info.get(i).info);
                                // Each time is split on spaces into a date part and a time part;
                                // text with one space gives two parts, while text without a space
                                // gives one part and the entry keeps only its content.
                                String[] inf = info.get(i).time.split(" ");
                                if (inf.length >= 2) {
                                    pd.pysicalData = inf[0];
                                    pd.pysicalTime = inf[1];
                                }
                                physicalDomain.datalist.add(pd);
                            }
                            intent.putExtra("INTENT_TAG", physicalDomain);
                            context.startActivity(intent);
                        }
                    });
                    if (null != info) {
                        info.size();
                    }
                }
            } else if (holdView.daifahuo_hint.getVisibility() == View.VISIBLE) {
                // Awaiting-shipment rows open the paid-order detail through the hint text rather
                // than a separate button.
                holdView.daifahuo_hint.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        OrderFormSOGoodsDomain domain = assembleOrderFormSOGoodsDomain(order, order.money);
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("activity_tag", OrderDetailActivity.TAG_ACCOUNT_PAID);
                        intent.putExtra("data_rus", domain);
                        context.startActivity(intent);
                    }
                });
            }
        }

        // Thumbnails are rebuilt only when the order has goods.
        if (order.GoodsList != null && order.GoodsList.size() > 0) {

            // Clearing first stops a recycled row from keeping the previous order's images.
            holdView.order_item_image.removeAllViews();
            for (int i = 0; i < order.GoodsList.size(); i++) {
                // Each thumbnail is a 50 by 50 dp square, converted to pixels for the current
                // screen density.
                LayoutParams lp = new LayoutParams(HomeJsonUtils.dip2px(context, 50),
                        HomeJsonUtils.dip2px(context, 50));
                ImageView iv = new ImageView(context);
                iv.setLayoutParams(lp);
                ToolClass.loadingImage(context, iv, order.GoodsList.get(i).goods_img, 0);
                holdView.order_item_image.addView(iv);
            }

            // The thumbnail strip opens the goods list screen with the order's goods list as an
            // extra.
            holdView.order_item_image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, OrderListActivity.class);
                    intent.putExtra("orderListData", order.GoodsList);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Builds the summary domain for the paid-order detail screen from the consignee, remark,
     * delivery type and every goods item, using the given money as the sum. A null GoodsList makes
     * the loop throw.
     */
    protected OrderFormSOGoodsDomain assembleOrderFormSOGoodsDomain(AllOder order, String money) {
        OrderFormSOGoodsDomain domain = new OrderFormSOGoodsDomain();
        domain.dispatchingWay = order.logistics_type;
        domain.sumPrice = money;
        domain.list = new ArrayList<OrderFormSOGoodsDomain.Order>();
        domain.orderUser = new OrderUser();
        domain.orderUser.orderForAddress = order.address;
        domain.orderUser.orderFormName = order.consignee;
        domain.orderUser.orderFormPhone = order.mobile;
        domain.userLeaveWord = order.remark;
        for (AllOrderDomain.Order orders : order.GoodsList) {
            OrderFormSOGoodsDomain.Order orders1 = new OrderFormSOGoodsDomain.Order();
            orders1.OrderId = orders.goods_id;
            orders1.orderCount = orders.num;
            orders1.orderImage = orders.goods_img;
            orders1.orderPrice = orders.price;
            orders1.orderName = orders.goods_name;
            domain.list.add(orders1);
        }
        return domain;
    }

    /**
     * Builds the payment domain from the goods list, with money parsed as the sum. As a side
     * effect it leaves order_id set to the last item's order id, which the payment and cancel
     * handlers depend on. With an empty list the sum is still set, but order_id keeps its old
     * value.
     */
    protected OrderFormPaymentDomain assembleOrderFormPayment(ArrayList<AllOrderDomain.Order> goodsList,
                                                              String money) {
        OrderFormPaymentDomain orderForm = new OrderFormPaymentDomain();
        // money must be a numeric string, because parseDouble throws NumberFormatException on
        // other text and NullPointerException on null.
        orderForm.sumPrice = Double.parseDouble(money);
        orderForm.list = new ArrayList<OrderFormPaymentDomain.Order>();
        for (AllOrderDomain.Order order : goodsList) {
            OrderFormPaymentDomain.Order orders = new OrderFormPaymentDomain.Order();
            orders.OrderId = order.goods_id;
            orders.orderCount = order.num;
            orders.orderImage = order.goods_img;
            orders.orderPrice = order.price;
            orders.orderName = order.goods_name;
            // Overwritten on each pass, so the last item wins.
            order_id = order.order_id;
            orderForm.list.add(orders);
        }
        return orderForm;
    }

    /**
     * Shows the confirm-receipt dialog for the given order. Cancel just dismisses. Confirm shows a
     * loading overlay, builds the finished-order intent, sends the confirm request for the first
     * goods item's order id, and dismisses the dialog at once without waiting for the reply.
     */
    private void showDialog(final AllOder order) {
        View view = View.inflate(context, R.layout.dialog_dinghuo, null);
        final Dialog dialogShow = new Dialog(context, R.style.dialog_show_style);
        dialogShow.setContentView(view);
        // Not cancelable, so only its two buttons can close it.
        dialogShow.setCancelable(false);
        dialogShow.show();
        Window window = dialogShow.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.my_style);
        TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
        Button dialog_button01 = (Button) view.findViewById(R.id.dialog_button01);
        Button dialog_button02 = (Button) view.findViewById(R.id.dialog_button02);
        dialog_content.setText("请您收到货后再点击\"确认\",否则\n\t\t\t\t可能钱货两空");

        dialog_button01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogShow.dismiss();
            }
        });
        dialog_button02.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                UIHelper.showDialogForLoading((Activity) context, "正在确认……", false);
                // Stored in the field so the success callback can start it after the request
                // returns.
                intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("activity_tag", OrderDetailActivity.TAG_BUSINESS_FINISH);
                OrderFormSOGoodsDomain sogoods = new OrderFormSOGoodsDomain();
                // logistics_type "2" is self pickup; "1" and "3" are courier deliveries.
                sogoods.dispatchingWay = "2".equals(order.logistics_type) ? "上门自取" : "快递上门";
                sogoods.list = new ArrayList<OrderFormSOGoodsDomain.Order>();
                for (int i = 0; i < (order.GoodsList).size(); i++) {
                    OrderFormSOGoodsDomain.Order orders = new OrderFormSOGoodsDomain.Order();
                    orders.orderCount = order.GoodsList.get(i).num;
                    orders.orderImage = order.GoodsList.get(i).goods_img;
                    orders.orderName = order.GoodsList.get(i).goods_name;
                    orders.orderPrice = order.GoodsList.get(i).money;
                    sogoods.list.add(orders);
                }
                sogoods.userLeaveWord = order.remark;
                sogoods.orderUser = new OrderFormSOGoodsDomain.OrderUser();
                sogoods.orderUser.orderForAddress = order.address;
                sogoods.orderUser.orderFormName = order.consignee;
                sogoods.orderUser.orderFormPhone = order.mobile;
                sogoods.sumPrice = order.money;
                intent.putExtra(BusinessFihishFragment.INETNT_BUSINESS, sogoods);
                HttpUtils httpUtils = new HttpUtils();
                // Uses the first goods item's order id, so the order must have at least one item
                // or get(0) throws.
                String url = OrderGoodsConstant.getOrderGoodsConstantInstance(context, null, false)
                        .getConfirmgood(order.GoodsList.get(0).order_id).toString();
                httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        T.showShort(context, "确认失败，请重新确认!");
                        UIHelper.hideDialogForLoading();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        UIHelper.hideDialogForLoading();
                        try {
                            JSONObject object = new JSONObject(arg0.result);
                            // Only a JSON code of "0" counts as success; any other code, or a body
                            // that is not JSON, shows the failure toast and leaves the list
                            // unchanged.
                            if ("0".equals(object.optString("code"))) {
                                data.remove(index);
                                notifyDataSetChanged();
                                context.startActivity(intent);
                            } else {
                                T.showShort(context, "确认失败！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            T.showShort(context, "确认失败！");
                        }
                    }
                });
                // Dismissed right after the request is queued, so the loading overlay is the only
                // feedback until a callback hides it.
                dialogShow.dismiss();
            }
        });
    }

    /**
     * 取消对话框
     */
    private void showCancelDialog() {
        // Shows the delete-order prompt; confirming sends the cancel request for order_id, which
        // the cancel button's handler must have set through assembleOrderFormPayment before this
        // dialog opens.
        View view = View.inflate(context, R.layout.dialog_dinghuo, null);
        final Dialog dialogShow = new Dialog(context, R.style.dialog_show_style);
        dialogShow.setContentView(view);
        dialogShow.setCancelable(false);
        dialogShow.show();
        Window window = dialogShow.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.my_style);
        TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
        Button dialog_button01 = (Button) view.findViewById(R.id.dialog_button01);
        Button dialog_button02 = (Button) view.findViewById(R.id.dialog_button02);
        dialog_content.setText("是否删除订单");
        dialog_button01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogShow.dismiss();
            }
        });
        dialog_button02.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                UIHelper.showDialogForLoading((Activity) context, "正在取消……", false);
                HttpUtils httpUtils = new HttpUtils();
                String url = OrderGoodsConstant.getOrderGoodsConstantInstance(context, null, false)
                        .getCancelGood(order_id).toString();
                httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        T.showShort(context, "取消失败，请重新取消！");
                        UIHelper.hideDialogForLoading();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        UIHelper.hideDialogForLoading();
                        try {
                            JSONObject object = new JSONObject(arg0.result);
                            if ("0".equals(object.optString("code"))) {
                                // Removes the row whose cancel button set index. When the list
                                // becomes empty, the handler is told before the redraw.
                                data.remove(index);
                                if (data.size() == 0) {
                                    // list is now empty
                                    handler.sendEmptyMessage(AllOrderActivity.STATE_ERR);
                                }
                                notifyDataSetChanged();
                                T.showShort(context, "取消成功！");
                            } else {
                                T.showShort(context, "取消失败！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            T.showShort(context, "取消失败！");
                        }
                    }
                });
                // As with the confirm dialog, closing happens before the server replies.
                dialogShow.dismiss();
            }
        });
    }

    /**
     * Maps the states 2 to 5 (awaiting payment, awaiting shipment, awaiting receipt, finished) to
     * the status text and to exactly one visible control group. The other groups are hidden, so a
     * recycled view loses the previous order's controls.
     */
    private void stay_Payment(int stateTag, HoldView view) {
        // Any other tag matches no case and changes nothing.
        switch (stateTag) {
            case 2: // 待付款状态
                view.daifukuan_text.setText("待付款");
                view.Paying_layout.setVisibility(View.VISIBLE);
                view.daifahuo_hint.setVisibility(View.GONE);
                view.daishouhuo_layout.setVisibility(View.GONE);
                view.tv_confirm_godds.setVisibility(View.GONE);
                break;

            case 3: // 待发货状态
                view.daifukuan_text.setText("待发货");
                view.daifahuo_hint.setVisibility(View.VISIBLE);
                view.daifahuo_hint.setText("等待发货");
                view.daishouhuo_layout.setVisibility(View.GONE);
                view.Paying_layout.setVisibility(View.GONE);
                view.tv_confirm_godds.setVisibility(View.GONE);
                break;

            case 4: // 待收货
                view.daifukuan_text.setText("待收货");
                view.daifahuo_hint.setVisibility(View.GONE);
                view.daishouhuo_layout.setVisibility(View.VISIBLE);
                view.Paying_layout.setVisibility(View.GONE);
                view.tv_confirm_godds.setVisibility(View.GONE);
                break;
            case 5: // 交易完成
                view.daifukuan_text.setText("交易完成");
                view.daifahuo_hint.setVisibility(View.GONE);
                view.daishouhuo_layout.setVisibility(View.GONE);
                view.Paying_layout.setVisibility(View.GONE);
                // Finished orders show only the finished label; none of the action groups stay
                // visible.
                view.tv_confirm_godds.setVisibility(View.VISIBLE);
                view.tv_confirm_godds.setText("交易完成");
                break;
        }
    }

    /**
     * Opens the detail screen in its arrears mode with no order data attached; the tapped position
     * and view are not used.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent = new Intent();
        intent.putExtra("activity_tag", OrderDetailActivity.TAG_ARREARAGE);
        intent.setClass(context, OrderDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * View holder cached as each row view's tag so rebinding avoids repeated findViewById lookups.
     */
    public class HoldView {
        public LinearLayout Paying_layout;
        public TextView zhifu_button;
        public TextView dingdanhao_text;
        public TextView daifukuan_text;
        public TextView daifahuo_hint;
        public LinearLayout daishouhuo_layout;
        public TextView zongji_text;
        public TextView zhifu_button_01;
        public TextView show_logistics;
        public HorizontalScrollView mScrollView;
        public LinearLayout order_item_image;
        public TextView cancleOrder_layout;
        public TextView tv_confirm_godds;
    }

    /**
     * Holds the same text as the AllOder field name GoodsList.
     */
    public static final String GOODS_LIST = "GoodsList";
}
