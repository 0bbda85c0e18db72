/*
 * Shows the seller's goods as a pull-to-refresh list, loaded one page at a time from the server,
 * and opens a bottom action sheet when a row is tapped. getGoodsList appends each reply's goods to
 * the shared list, and the adapter draws its rows from that same list. The page field holds the
 * last page asked for, and rollBackPage lowers it when that page fails or comes back empty. The
 * sheet's actions (edit, preview, delist, share) all read list.get(position), so the row click
 * must set position before showMoreAlert runs.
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

/**
 * 我的商品库存
 */
public class StockFragment extends Fragment {

	private PullToRefreshListView refreshView;
	private CommonAdapter<goodsList> mAdapter;
	/**
	 * Backing list shared by the adapter, the row click and the sheet's actions; only getGoodsList
	 * adds to it and only underGoods removes single items.
	 */
	private List<goodsList> list;
	private int position;// listview点击后的点击到的index，用于点击分享后 继续添加
	private NiftyDialogBuilder dialogBuilder;
	private Effectstype effect;
	private AlertDialog dlg;
	
	/**
	 * Last page requested; pull-down resets it to 1 and pull-up raises it before asking for the
	 * next page.
	 */
	private int page = 1; // 初始化一资源列表为第一页

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_pulltofresh_listview,
				container, false);
		// Created here, before onActivityCreated builds the adapter around it, so the adapter and
		// every handler hold this same instance.
		list = new ArrayList<goodsList>();
		refreshView = (PullToRefreshListView) view
				.findViewById(R.id.pullrefreshview);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		refreshView.getListView().setAdapter(
				mAdapter = new CommonAdapter<goodsList>(getActivity(), list,
						R.layout.item_for_groundtime) {
					// 重写convert()方法
					@Override
					public void convert(ViewHolder helper, goodsList item,
							int position) {
						String time = item.getCreatetime();
						// Keeps characters 5 to 9 of the timestamp, i.e. the MM-dd part of a value
						// shaped yyyy-MM-dd hh:mm:ss; createtime must hold at least 10 characters
						// or substring throws.
						time = time.substring(5, 10);
						helper.setText(R.id.goods_time, time);
						helper.setText(R.id.goods_name, item.getName());
						helper.setText(R.id.goods_price, item.getPrice() + "元");
						helper.setText(R.id.goods_sales,
								"销量:" + item.getSales_num());
						helper.setText(R.id.goods_stock,
								"库存:" + item.getTotal_num());
						// 按图片url设置本地图片资源
						((ImageView) helper.getView(R.id.goods_iamge))
								.setImageDrawable(null);
						// Rows are reused, so the image is cleared first. The loop then looks for
						// the item's image url in resource.imageUrl and shows the drawable at the
						// same index of resource.goodImageId, so both arrays must line up index by
						// index. An unmatched url leaves the image empty, and getImage() must not
						// return null.
						for (int i = 0; i < resource.goodImageId.length; i++) {
							if (item.getImage().equals(resource.imageUrl[i])) {
								ImageView goodImage = helper
										.getView(R.id.goods_iamge);
								goodImage
										.setImageResource(resource.goodImageId[i]);
							}
						}
					}
				});
		refreshView.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 is the tapped row's index, kept so the sheet's actions can read
						// list.get(position).
						position = arg2;
						showMoreAlert(getActivity());
					}
				});

		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		
		
		refreshView.setScrollLoadEnabled(true);// 设置滚动到底自动加载
		refreshView.setPullLoadEnabled(true);// 设置显示上拉加载
		refreshView.setLastUpdatedLabel(label);

		refreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("onRefresh", "pull-to-refresh");
						// The list stays empty until page 1 comes back, and page is reset so that
						// later pull-ups continue from 2.
						list.clear();
						mAdapter.notifyDataSetChanged();
						page = 1;
						getGoodsList(1);
						// The header is closed right after the request is issued; onFinish in
						// getGoodsList closes it again.
						refreshView.onPullDownRefreshComplete();// 松开刷新完成
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("onRefresh", "pull-to-load-more");
						// Raised before the request and lowered again when the page comes back
						// empty.
						page++;
						getGoodsList(page);
						refreshView.onPullUpRefreshComplete();// 松开刷新完成
					}
				});

		getGoodsList(1);// 获取一货物列表，默认第一页
	}

	/**
	 * Lowers page only when the failed request is for the page currently recorded and that page is
	 * above 1, so page never drops below 1 and a late reply cannot undo a reset. For example, a
	 * failing page 2 reply while page is 2 sets it to 1, so the next pull-up asks for 2 again, but
	 * a failing page 3 reply after a pull-down reset leaves page at 1.
	 */
	private void rollBackPage(int failedPage) {
		if (failedPage > 1 && failedPage == page) {
			page--;
		}
	}

	/**
	 *  获取商品列表
	 * @param page
	 */
	private void getGoodsList(final int page) {
		// The page parameter shadows the field, so inside the handler page is the page this
		// request asked for, which rollBackPage compares with the field.
		HttpRestClient.goodsList(getActivity(), ExampleApplication.token,
				ExampleApplication.sysid, 3, page, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						Log.e("StockFragment", response.toString());

						try {
							JSONArray jsonArray = response.getJSONArray("data");
							List<goodsList> data = new ArrayList<goodsList>();
							if (jsonArray.length() < 1) {
								rollBackPage(page);
							}
							// 加载更多时判断是否含有更多的数据可供提供
							if (list.size() > 1) {
								if (jsonArray.length() < 1) {
									refreshView.onPullDownRefreshComplete();
									refreshView.onPullUpRefreshComplete();
									Toast.makeText(getActivity(),
											"没有更多内容", Toast.LENGTH_SHORT)
											.show();
									return;
								}
							}

							// A missing or mistyped field makes getString or getInt throw; items
							// parsed before it sit only in data, so nothing from this reply
							// reaches list and the page is rolled back.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObj = jsonArray.getJSONObject(i);
								goodsList goodList = new goodsList();
								goodList.setName(jsonObj.getString("name"));
								goodList.setPrice(jsonObj.getString("price"));
								goodList.setImage(jsonObj.getString("image"));
								// Counts are read as ints and stored as strings for display, while
								// id stays an int and is what underGoods and the edit screen send
								// on.
								goodList.setSales_num(jsonObj
										.getInt("sales_num") + "");
								goodList.setTotal_num(jsonObj
										.getInt("total_num") + "");
								goodList.setCreatetime(jsonObj
										.getString("createtime"));
								goodList.setGoodID(jsonObj.getInt("id"));
								goodList.setGoods_describe(jsonObj
										.getString("goods_describe"));
								data.add(goodList);
							}
							list.addAll(data);
						} catch (JSONException e) {
							e.printStackTrace();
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
						mAdapter.notifyDataSetChanged();
						refreshView.onPullDownRefreshComplete();
						refreshView.onPullUpRefreshComplete();

					}
				});
	}

	/**
	 * 点击Item以后显示的dialog
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("InflateParams")
	public AlertDialog showMoreAlert(final Context context) {
		// Kept in dlg so the sheet's actions and underGoods's reply can dismiss it; a new dialog
		// is built on every tap.
		dlg = new AlertDialog.Builder(context).create();
		// show() runs before the window is set up so the dialog has installed its own content
		// first; setContentView further down then replaces it with the custom sheet.
		dlg.show();

		dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		Window window = dlg.getWindow();

		LayoutInflater factory = LayoutInflater.from(context);
		final View view = factory.inflate(R.layout.item_shared_dialog, null);
		LinearLayout shared = (LinearLayout) view.findViewById(R.id.shard);
		LinearLayout eidt_layout = (LinearLayout) view
				.findViewById(R.id.eidt_layout);
		LinearLayout preview_layout = (LinearLayout) view
				.findViewById(R.id.preview_layout);
		LinearLayout continue_add_layout = (LinearLayout) view
				.findViewById(R.id.continue_add_layout);

		TextView continue_add_text = (TextView) continue_add_layout
				.findViewById(R.id.can_change_textview2);
		// The continue_add row is relabelled 下架 (delist) and its click calls underGoods.
		continue_add_text.setText("下架");
		eidt_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// 编辑商品信息
				Intent intent = new Intent(getActivity(),
						EditGoodsActivity.class);
				// The id travels as a string; the host activity is finished after the edit screen
				// starts, so leaving that screen does not return to this list.
				intent.putExtra("id", list.get(position).getGoodID() + "");
				intent.putExtra("imageResource", list.get(position).getImage());
				intent.putExtra("name", list.get(position).getName());
				intent.putExtra("describe", list.get(position)
						.getGoods_describe());

				startActivity(intent);
				dlg.dismiss();
				getActivity().finish();

			}
		});
		preview_layout.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View arg0) {
				dialogBuilder = new NiftyDialogBuilder(context,
						R.style.dialog_untran);
				effect = Effectstype.Newspager;
				LayoutInflater factory = LayoutInflater.from(context);
				View view = factory.inflate(R.layout.item_no_preview, null);
				ImageView preview = (ImageView) view.findViewById(R.id.no_preview);
				preview.setBackgroundResource(R.drawable.item_nopreview);

				dialogBuilder.withMessage(null)
						.withIcon(context.getResources().getDrawable(R.drawable.icon))
						.isCancelableOnTouchOutside(true).withDuration(700)
						.withEffect(effect).setCustomView(view, context).show();
			}
		});
		continue_add_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				underGoods(context);
			}
		});

		shared.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The sheet closes before sharing; the title is fixed and only the goods name and
				// image url come from the tapped row.
				dlg.dismiss();
				// 执行分享的逻辑...
				ToolClass.realizeShare(context, "我的商品", list.get(position)
						.getName(), list.get(position).getImage(), "");
			}
		});
		// 设置窗口的内容页面
		window.setContentView(view);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.AnimBottom);
		return dlg;
	}

	/**
	 * 商品下架
	 * 
	 * @param context
	 */
	public void underGoods(Context context) {
		// Reads the row picked by the last item click; the 1 after its id is passed to
		// undercarriage unchanged.
		final goodsList item = list.get(position);
		HttpRestClient.undercarriage(context, ExampleApplication.token,
				ExampleApplication.sysid, item.getGoodID(), 1,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						Log.e("StockFragment:-->undercarriage:",
								response.toString());
						// On success the sheet closes and the row is dropped without reloading the
						// page; a failure leaves both as they were.
						dlg.dismiss();
						// Removes the row whose id was sent, even if another row was tapped
						// in between.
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
