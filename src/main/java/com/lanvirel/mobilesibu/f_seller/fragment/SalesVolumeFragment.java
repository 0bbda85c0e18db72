/*
 * Shows a seller's goods as a paged pull-to-refresh list loaded through HttpRestClient.goodsList
 * with the argument 2, and offers edit, preview, delist and share actions for a tapped row.
 * onCreateView creates the list and finds the refresh view, then onActivityCreated binds the
 * adapter, wires the listeners and requests page 1. The field page holds the last page requested:
 * pulling up raises it before the request, and rollBackPage lowers it again when that page fails
 * or comes back empty. A tap stores the row index in position, and the dialog's buttons read it
 * later to pick the item they act on.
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
import android.view.WindowManager.LayoutParams;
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

public class SalesVolumeFragment extends Fragment
{
    /**
     * Changed only in place, by clear, addAll and remove, and each change reaches the screen
     * through notifyDataSetChanged on the adapter built over this instance.
     */
    private List<goodsList> list;
    private PullToRefreshListView refreshView;
    private CommonAdapter<goodsList> mAdapter;

    /**
     * Read when a dialog button is pressed, not when the dialog opens, so it must still index list
     * at that moment.
     */
    private int position;//保存即将要打开的对话框所在的GoodItem位置
    private AlertDialog dlg;
    private NiftyDialogBuilder dialogBuilder ;
    private Effectstype effect;
    /**
     * Pull-up raises it by one, pull-down sets it back to 1, and rollBackPage lowers it when the
     * newest page yields nothing.
     */
    private int page = 1;//商品列表初始时应打开第一页

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        // The list is created here, before onActivityCreated hands it to the adapter, so the
        // adapter, the response handlers and the dialog buttons all share this one instance.
        View view = inflater.inflate(R.layout.item_pulltofresh_listview,container,
                false);
        list = new ArrayList<goodsList>();

        refreshView = (PullToRefreshListView) view
                .findViewById(R.id.pullrefreshview);


        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);


        // Each row shows part of createtime, the name, the price followed by 元, the sales and
        // stock counts, and a bundled image chosen by matching the item's image string.
        refreshView.getListView().setAdapter(mAdapter=new CommonAdapter<goodsList>(getActivity(),list,R.layout.item_for_groundtime) {
                    @Override
                    public void convert(ViewHolder helper,goodsList item,int position) {
                        // Takes characters 5 to 9 of createtime, so a value shorter than 10
                        // characters makes substring throw while the row is bound.
                        String time = item.getCreatetime().substring(5,10);
                        helper.setText(R.id.goods_time,time);
                        helper.setText(R.id.goods_name,item.getName());
                        helper.setText(R.id.goods_price,item.getPrice()+"元");

                        helper.setText(R.id.goods_sales,"销量:"+item.getSales_num());
                        helper.setText(R.id.goods_stock,"库存:"+item.getTotal_num());

                        //显示商品图片
                        ((ImageView)helper.getView(R.id.goods_iamge)).setImageDrawable(null);
                        // The image view was cleared just above because ListView can reuse row
                        // views; without that, a row with no match could keep another row's image.
                        for(int i=0;i<resource.goodImageId.length;i++)
                        {
                            // The loop runs over goodImageId but indexes imageUrl, so imageUrl
                            // needs at least as many entries. With no match the image view is left
                            // empty; with several matches the last one wins.
                            if(item.getImage().equals(resource.imageUrl[i])){
                                ImageView goodImage = ((ImageView)helper.getView(R.id.goods_iamge));
                                goodImage.setImageResource(resource.goodImageId[i]);
                            }
                        }


                    }
                }
        );

        refreshView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3)
            {
                // arg2 is the tapped row's position in the ListView. It is stored here because the
                // dialog's buttons run later and have no other way to know the row.
                position = arg2;
                showMoreAlert(getActivity());

            }
        });
        // The label is formatted once, when the activity is created, and is not updated
        // afterwards, so it shows when the list was set up rather than when it was last refreshed.
        String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.setScrollLoadEnabled(true);
        refreshView.setPullLoadEnabled(true);
        refreshView.setLastUpdatedLabel(label);

        refreshView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
                {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView)
                    {

                        Log.e("onRefresh", "pull-to-refresh");
                        // Page 1 replaces the rows rather than appending to them once its
                        // response arrives; the current rows stay until then.
                        page = 1;
                        getGoodsList(1);
                        // The pull-down indicator is closed right after the request is issued, and
                        // closed again in onFinish once the response is handled.
                        refreshView.onPullDownRefreshComplete();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView)
                    {

                        Log.e("onRefresh", "pull-to-load-more");

                        // The counter is raised before the request goes out. With page at 2, a
                        // pull-up asks for 3; if page 3 fails or is empty, rollBackPage sets page
                        // back to 2, so the next pull-up asks for 3 again.
                        page++;
                        getGoodsList(page);
                        refreshView.onPullUpRefreshComplete();
                    }
                });

        // The first load of page 1 runs when the activity is created, before any pull gesture.
        getGoodsList(1);

    }
    /**
     * Lowers the counter only when the failed page is above 1 and is still the latest one
     * requested. For example, page 3 fails while page is 3, so page becomes 2. If a pull-down has
     * meanwhile set page to 1, a late failure of page 3 leaves it at 1. Page 1 itself is never
     * rolled back.
     */
    private void rollBackPage(int failedPage)
    {
        if (failedPage > 1 && failedPage == page) {
            page--;
        }
    }
    /**
     * Requests one page using the stored token and sysid with the argument 2. Inside the handler,
     * page means this requested page, because the parameter hides the field. onSuccess changes
     * only list, and the rows on screen change when onFinish notifies the adapter and closes both
     * refresh indicators.
     */
    private void getGoodsList(final int page)
    {
        HttpRestClient.goodsList(getActivity(), ExampleApplication.token, ExampleApplication.sysid,2,page,new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                super.onSuccess(response);
                Log.e("SalesVolumeFragment", response.toString());

                try
                {
                    // A response without a data array throws here and goes to the catch below,
                    // which leaves list as it was.
                    JSONArray array = response.getJSONArray("data");
                    // The rollback runs for every empty page, including the no-more-content case
                    // just below.
                    if(array.length()<1) rollBackPage(page);
                    ArrayList<goodsList> data = new ArrayList<goodsList>();

                    // An empty later page while more than one item is shown counts as the end of
                    // the list. Otherwise an empty page adds nothing and no toast appears.
                    if(page>1&&list.size()>1&&array.length()<1){
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                        Toast.makeText(getActivity(),"没有更多内容",Toast.LENGTH_SHORT).show();

                    }else{

                        // Items are collected into data and appended only after the whole array
                        // parses. One missing field, or a non-numeric sales_num, total_num or id,
                        // drops the entire page.
                        for (int i = 0; i < array.length(); i++)
                        {
                            JSONObject obj = array.getJSONObject(i);
                            goodsList goods = new goodsList();

                            goods.setName(obj.getString("name"));
                            // Price is kept as sent; the other numeric fields are read as int.
                            // All are stored as strings for display.
                            goods.setPrice(obj.getString("price"));
                            goods.setImage(obj.getString("image"));
                            goods.setSales_num(obj.getInt("sales_num") + "");
                            goods.setTotal_num(obj.getInt("total_num") + "");
                            goods.setCreatetime(obj.getString("createtime"));
                            goods.setGoodID(obj.getInt("id"));
                            goods.setGoods_describe(obj.getString("goods_describe"));


                            data.add(goods);

                        }

                        // An empty page 1 also reaches this branch and clears the list, so a
                        // pull-down that returns nothing leaves the list empty.
                        if(page==1) list.clear();
                        list.addAll(data);
                    }




                } catch (JSONException e)
                {
                    e.printStackTrace();
                    // Rolling back lets the next pull-up ask for the same page again, since none
                    // of its rows were added.
                    rollBackPage(page);
                }

            }

            @Override
            public void onFailure(Throwable e, JSONObject errorResponse)
            {
                super.onFailure(e, errorResponse);
                // A failed request leaves list unchanged. For page 1 nothing is rolled back, and
                // the current rows stay on screen.
                rollBackPage(page);

            }

            @Override
            public void onStart()
            {
                super.onStart();

            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                // All list changes from onSuccess appear only at this call.
                mAdapter.notifyDataSetChanged();
                refreshView.onPullDownRefreshComplete();//下拉刷新完成
                refreshView.onPullUpRefreshComplete();//上拉加载完成

            }
        });
    }

    /**
     * Opens a full-width dialog at the bottom of the screen, slid in with the AnimBottom style,
     * offering four actions on the row at position. The dialog is shown first and its window
     * content is set afterwards, because AlertDialog builds its own layout when it is shown, and
     * that layout would otherwise replace the custom view.
     */
    @SuppressLint("InflateParams")
    public AlertDialog showMoreAlert(Context context)
    {
        // Each tap builds a new dialog and replaces dlg. Share dismisses whichever dialog dlg holds
        // at that moment; delist dismisses the one it held when the request was sent.
        dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        dlg.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        Window window =dlg.getWindow();

        View view = LayoutInflater.from(context).inflate(R.layout.item_shared_dialog,null);

        LinearLayout shared = (LinearLayout) view.findViewById(R.id.shard);
        LinearLayout eidt_layout = (LinearLayout) view.findViewById(R.id.eidt_layout);
        LinearLayout preview_layout = (LinearLayout) view.findViewById(R.id.preview_layout);
        LinearLayout continue_add_layout = (LinearLayout) view.findViewById(R.id.continue_add_layout);


        //将item_shared_dialog中该项的文字更改为下架
        TextView canChange = (TextView) continue_add_layout.findViewById(R.id.can_change_textview2);
        canChange.setText("下架");

        eidt_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Edit passes the item's id as a string, plus its image, name and description. It
                // then closes the dialog and finishes the host activity as well.
                Intent intent = new Intent(getActivity(),EditGoodsActivity.class);
                intent.putExtra("id",list.get(position).getGoodID()+"");
                intent.putExtra("imageResource",list.get(position).getImage());
                intent.putExtra("name",list.get(position).getName());
                intent.putExtra("describe",list.get(position).getGoods_describe());
                startActivity(intent);
                dlg.dismiss();
                getActivity().finish();

            }
        });
        preview_layout.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("InflateParams")
            @Override
            public void onClick(View v) {

                // Preview builds a new dialog on every click and always shows the fixed no-preview
                // image, whatever the row. 700 is the duration passed for the Newspager effect.
                dialogBuilder=new NiftyDialogBuilder(context,R.style.dialog_untran);
                effect = Effectstype.Newspager;

                View previewView = LayoutInflater.from(context).inflate(R.layout.item_no_preview,null);


                ImageView nopreview = (ImageView) previewView.findViewById(R.id.no_preview);
                nopreview.setBackgroundResource(R.drawable.item_nopreview);

                dialogBuilder
                        .withMessage(null)
                        .withIcon(context.getResources().getDrawable(R.drawable.icon))
                        .isCancelableOnTouchOutside(true)
                        .withDuration(700)
                        .withEffect(effect)
                        .setCustomView(previewView, context)
                        .show();

            }
        });


        continue_add_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delist entry calls underGoods, which reads position and dlg at the moment of
                // the click.
                underGoods(context);
            }
        });

        shared.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Share closes the dialog first, then passes the row's name and image, a fixed
                // title and an empty click-through URL to ToolClass.realizeShare.
                dlg.dismiss();

                String shareTitle = "我的商品";//分享的Title
                String shareContent = list.get(position).getName();//分享内容
                String shareImage = list.get(position).getImage();//分享图片

                String clickSkipUrl = "";//点击分享的内容跳转的url
                ToolClass.realizeShare(context, shareTitle, shareContent, shareImage, clickSkipUrl);
            }

        });

        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        //设置动画
        window.setWindowAnimations(R.style.AnimBottom);

        // The item click listener ignores this return value; dlg already holds the same dialog.
        return dlg;
    }
    /**
     * Sends the delist request for the row at position. The item and the dialog are captured at
     * this point, so a later tap that changes position or dlg cannot change which row is removed
     * or which dialog closes.
     */
    public void underGoods(final Context context){
        final goodsList item = list.get(position);
        final AlertDialog dialog = dlg;
        HttpRestClient.undercarriage(context, ExampleApplication.token, ExampleApplication.sysid,item.getGoodID(),1,new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                Log.e("SalesVolumeFragment:-->undercarriage:",response.toString());
                // On success the dialog of this request closes and the requested item is removed.
                // On failure nothing changes and the dialog stays open.
                dialog.dismiss();
                //删除该商品并刷新
                list.remove(item);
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

            }
        });
    }
}
