/*
 * Shows the seller's goods as a pull-to-refresh list that loads from the server one page at a
 * time, and offers edit, preview, share and take-down actions for a tapped row. The field list is
 * the single store: getGoodsList appends each page's parsed goods to it, underGoods removes a row
 * from it, and the adapter built in onActivityCreated renders it, so each change is followed by
 * notifyDataSetChanged. The page field tracks the last page asked for. Pull-up raises it, and
 * rollBackPage lowers it again when that page fails or comes back empty. A row tap saves its index
 * in position, and the dialog actions read it later.
 */
package com.lanvirel.mobilesibu.f_seller.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.f_seller.activity.EditGoodsActivity;
import com.lanvirel.mobilesibu.f_seller.adapter.CommonAdapter;
import com.lanvirel.mobilesibu.f_seller.adapter.ViewHolder;
import com.lanvirel.mobilesibu.f_seller.bean.goodsList;
import com.lanvirel.mobilesibu.f_seller.bean.resource;
import com.lanvirel.mobilesibu.f_seller.cunstomview.mydialog.Effectstype;
import com.lanvirel.mobilesibu.f_seller.cunstomview.mydialog.NiftyDialogBuilder;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.JsonHttpResponseHandler;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.pullrefreshview.PullToRefreshBase;
import com.raldezo.activity.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroundingTimeFragment extends Fragment {
    /**
     * Backing list shared by the adapter, the page loader and the take-down reply. It is created
     * in onCreateView, so onActivityCreated must run after that.
     */
    private List<goodsList> list;
    private PullToRefreshListView refreshView;
    private CommonAdapter<goodsList> mAdapter;
    /**
     * Bottom action dialog, kept in a field so its click handlers and the take-down reply can
     * dismiss it.
     */
    private AlertDialog dlg;
    /**
     * Index of the last tapped row. Dialog actions read it when they are clicked, not when the
     * dialog opened.
     */
    private int position;
    private NiftyDialogBuilder dialogBuilder;
    private Effectstype effect;
    /**
     * Highest page requested so far, starting at 1. Pull-down resets it and pull-up raises it.
     */
    private int page = 1;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_pulltofresh_listview, container, false);
        list = new ArrayList<>();
        refreshView = (PullToRefreshListView) view.findViewById(R.id.pullrefreshview);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new CommonAdapter<goodsList>(getActivity(), list, R.layout.item_for_groundtime) {
            @Override
            public void convert(ViewHolder helper, goodsList item, int position) {
                // Takes characters 5 to 9 of createtime, so the string must hold at least 10
                // characters or substring throws.
                String time = item.getCreatetime().substring(5, 10);
                helper.setText(R.id.goods_time, time);
                helper.setText(R.id.goods_name, item.getName());
                // The stored price text is shown with "元" appended, so "12.5" becomes "12.5元".
                helper.setText(R.id.goods_price, new StringBuilder(String.valueOf(item.getPrice())).append("元").toString());
                helper.setText(R.id.goods_sales, "销量:" + item.getSales_num());
                helper.setText(R.id.goods_stock, "库存:" + item.getTotal_num());

                // imageUrl must be at least as long as goodImageId. When several URLs match, the
                // last match wins; when none match, the image is cleared.
                ImageView goodImage = (ImageView) helper.getView(R.id.goods_iamge);
                goodImage.setImageDrawable(null);
                for (int i = 0; i < resource.goodImageId.length; i++) {
                    if (item.getImage().equals(resource.imageUrl[i])) {
                        goodImage.setImageResource(resource.goodImageId[i]);
                    }
                }
            }
        };
        if (mAdapter != null) {
            refreshView.getListView().setAdapter(mAdapter);
        }

        refreshView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped index in the field, not the local parameter, so the dialog's
                // handlers can look up the same row.
                GroundingTimeFragment.this.position = position;
                showMoreAlert(getActivity());
            }
        });
        // Current date and time in abbreviated form, shown as the list's last-updated label.
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.setScrollLoadEnabled(true);    //设置是否启用滚动到底部自动加载
        refreshView.setPullLoadEnabled(true);//设置是否启用上拉加载更多
        refreshView.setLastUpdatedLabel(label);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("onRefresh", "pull-to-refresh");
                // Clearing before requesting page 1 stops the fresh page from being appended after
                // stale rows. The adapter is told of the change at once.
                list.clear();
                mAdapter.notifyDataSetChanged();
                page = 1;
                getGoodsList(1);
                // The indicator is closed at once. onFinish closes it again when the reply
                // arrives.
                refreshView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("onRefresh", "pull-to-load-more");
                // page is raised before the request. If the request fails or returns nothing,
                // rollBackPage lowers it so the next pull asks for the same page again.
                page = page + 1; //一旦页面到底，可以加载更多
                getGoodsList(page);
                refreshView.onPullUpRefreshComplete();
            }
        });
        // First load when the view is ready. Later pages come only from pull-up.
        getGoodsList(1);
    }

    /**
     * Undoes a pull-up increment only when the failed page is still the newest one asked for and
     * is not page 1. Example: page is 3 and page 3 comes back empty, so page drops to 2 and the
     * next pull-up asks for 3 again. A late failure for page 2 while page is 3 leaves page
     * unchanged.
     */
    private void rollBackPage(int failedPage) {
        if (failedPage > 1 && failedPage == page) {
            page--;
        }
    }

    /**
     * The parameter page shadows the field, so the handlers see the page this request asked for,
     * even if pulls change the field meanwhile. A fixed 1 is sent next to the page. onSuccess
     * parses the reply and onFinish redraws the list.
     */
    private void getGoodsList(final int page) {
        HttpRestClient.goodsList(getActivity(), ExampleApplication.token, ExampleApplication.sysid,
                1, page, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        Log.e("GroundingTimeFragment", response.toString());
                        try {
                            JSONArray array = response.getJSONArray("data");
                            // An empty page means there is nothing more, so the increment that
                            // asked for it is undone.
                            if (array.length() < 1) {
                                rollBackPage(page);
                            }
                            ArrayList<goodsList> data = new ArrayList<>();
                            // Goods are parsed when the reply has rows, or when the list holds at
                            // most one row; in that case an empty reply adds nothing. Only an
                            // empty reply while the list already holds two or more rows reaches
                            // the else branch and its no-more-content toast.
                            if (list.size() <= 1 || array.length() >= 1) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    goodsList goods = new goodsList();
                                    goods.setName(obj.getString("name"));
                                    // The price is kept as sent, so 12.5 is stored as "12.5".
                                    goods.setPrice(obj.getString("price"));
                                    goods.setImage(obj.getString("image"));
                                    // Counts are read as ints and stored as text. A missing or
                                    // non-numeric field throws JSONException.
                                    goods.setSales_num(new StringBuilder(String.valueOf(obj.getInt("sales_num"))).toString());
                                    goods.setTotal_num(new StringBuilder(String.valueOf(obj.getInt("total_num"))).toString());
                                    goods.setCreatetime(obj.getString("createtime"));
                                    goods.setGoodID(obj.getInt("id"));
                                    goods.setGoods_describe(obj.getString("goods_describe"));
                                    data.add(goods);
                                }
                                // Rows are added only after the whole array has parsed, so a
                                // JSONException partway through adds none of this page.
                                list.addAll(data);
                            }else {
                                refreshView.onPullDownRefreshComplete();
                                refreshView.onPullUpRefreshComplete();
                                Toast.makeText(getActivity(), "没有更多内容", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed counts as a failed page.
                            rollBackPage(page);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, JSONObject errorResponse) {
                        super.onFailure(e, errorResponse);
                        rollBackPage(page);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or failure, so the list is redrawn and both refresh
                        // indicators close either way.
                        mAdapter.notifyDataSetChanged();
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                    }
                });
    }


    /**
     * Builds and shows a full-width bottom sheet for the row at position, with edit, preview,
     * take-down and share actions. It also returns the dialog it stored in dlg.
     */
    @SuppressLint("InflateParams")
    public AlertDialog showMoreAlert(final Context context) {
        dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        // The window is sized after show(). Its content is replaced further down with the custom
        // view.
        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Window window = dlg.getWindow();

        View view = LayoutInflater.from(context).inflate(R.layout.item_shared_dialog, null);
        LinearLayout shared = (LinearLayout) view.findViewById(R.id.shard);
        LinearLayout eidt_layout = (LinearLayout) view.findViewById(R.id.eidt_layout);
        LinearLayout preview_layout = (LinearLayout) view.findViewById(R.id.preview_layout);
        LinearLayout continue_add_layout = (LinearLayout) view.findViewById(R.id.continue_add_layout);
        TextView can_change_textview2 = (TextView) continue_add_layout.findViewById(R.id.can_change_textview2);
        // This row's label is changed to "下架", and its click runs the take-down request.
        can_change_textview2.setText("下架");

        eidt_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditGoodsActivity.class);
                // The goods id is passed as a string, with the image, name and description of the
                // saved row.
                intent.putExtra("id", new StringBuilder(String.valueOf(list.get(position).getGoodID())).toString());
                intent.putExtra("imageResource",list.get(position).getImage());
                intent.putExtra("name", list.get(position).getName());
                intent.putExtra("describe", list.get(position).getGoods_describe());
                startActivity(intent);
                dlg.dismiss();
                // The host activity is finished after the edit screen starts, so going back does
                // not return to this list.
                getActivity().finish();
            }
        });

        preview_layout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InflateParams")
            @Override
            public void onClick(View v) {
                // Preview opens a second dialog that shows only the no-preview image, with an
                // icon, an animated entry effect lasting 700 and cancel on outside touch.
                dialogBuilder = new NiftyDialogBuilder(context, R.style.dialog_untran);
                effect = Effectstype.Newspager;
                View layout = LayoutInflater.from(context).inflate(R.layout.item_no_preview, null);
                ImageView no_preview = (ImageView) layout.findViewById(R.id.no_preview);
                no_preview.setBackgroundResource(R.drawable.item_nopreview);

                dialogBuilder
                        .withMessage(null)
                        .withIcon(context.getResources().getDrawable(R.drawable.icon))
                        .isCancelableOnTouchOutside(true)
                        .withDuration(700)
                        .withEffect(effect)
                        .setCustomView(layout, context)
                        .show();
            }
        });
        // The take-down request is sent. The dialog is dismissed only when the reply succeeds.
        continue_add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                underGoods(context);
            }
        });
        shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                String shareTitle = "我的商品";
                // The share uses the row's name and image under a fixed title, with an empty
                // click-through URL.
                String shareContent = list.get(position).getName();
                String shareImage = list.get(position).getImage();
                String clickSkipUrl = "";
                ToolClass.realizeShare(context, shareTitle, shareContent, shareImage, clickSkipUrl);
            }
        });

        // The custom view replaces the shown dialog's content. The window is pinned to the bottom
        // and given the AnimBottom window animation.
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);

        return dlg;
    }

    /**
     * Asks the server to take down the goods at position, sending its id and a fixed 1. On success
     * it dismisses the action dialog and drops that row from the list. A failure leaves the list
     * and the dialog as they were.
     */
    public void underGoods(final Context context){
        final goodsList goods = list.get(position);
        HttpRestClient.undercarriage(context, ExampleApplication.token, ExampleApplication.sysid,
                goods.getGoodID(), 1, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        Log.e("GroundingTimeFragment:-->undercarriage:", response.toString());
                        dlg.dismiss();
                        // The goods entry is taken when the request is sent, so only that entry
                        // is removed. Any success response removes the row; the response body is
                        // not checked.
                        list.remove(goods);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Throwable e, JSONObject errorResponse) {
                        super.onFailure(e, errorResponse);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Redraws after any reply, including a failure that changed nothing.
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }
}
