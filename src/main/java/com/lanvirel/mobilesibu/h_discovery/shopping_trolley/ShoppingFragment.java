/*
 * Shows the shopping cart: a worker thread loads the cart JSON, drops entries without an id or
 * money, remembers each item's loaded quantity and posts the result to a main-thread Handler that
 * fills the list, the select-all box, the total and the host activity's item badge. The adapter
 * reports quantity and selection changes back through that Handler and the OnShoppingBaseLinster
 * callbacks. Quantities that differ from the loaded ones are sent back to the server on onStop and
 * before checkout. Checkout passes the checked items and the shown total to OrderDetailActivity,
 * and unchecked ids build up in the static uncheckedGoodsIds until the next onResume.
 */
package com.lanvirel.mobilesibu.h_discovery.shopping_trolley;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.OrderGoodsConstant;
import com.lanvirel.mobilesibu.h_discovery.OrderNetWorkToll;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderFormPaymentDomain;
import com.lanvirel.mobilesibu.h_discovery.personal.pay.OrderDetailActivity;
import com.lanvirel.mobilesibu.h_discovery.token_login.LoginActivity;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.UIHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**界面显示:
* @ClassName: ShoppingFragment 
* @Description: TODO:购物车界面
* @Field: ShoppingFragment.java
 */
public class ShoppingFragment extends Fragment implements
		ShoppingBaseAdapter.OnShoppingBaseLinster {

	/**
	 * Message code whose arg1 is a position, arg2 is a count to subtract from the badge and obj is
	 * a BigDecimal total.
	 */
	private static final int HANDLERLISTVIEW = 10;
	/****** 主界面views *******/
	private ListView shopping_Cart;
	private Button include_skip;
	private CheckBox shopping_checkbox;
	private TextView shopping_sun_price;
	private Button shopping_settleAccounts;
	private LinearLayout shopping_include;

	// 未选中商品的id
	public static StringBuffer uncheckedGoodsIds = new StringBuffer("");

	/**
	 * Badge with the cart item count; it is looked up in the host activity, not in this fragment's
	 * view, so the activity layout must contain it.
	 */
	private TextView mian_ding_huo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params come from the fragment container.
		View allView = inflater.inflate(R.layout.activity_shopping, null);
		// 布局
		findView(allView);
		// 网络
		obtainData();
		return allView;
	}

	/**
	 * 
	 * @Title: findView
	 * @Description: TODO:获取布局View
	 * @param ：void
	 * @return : void
	 * @throws
	 */
	private void findView(View allView) {
		// 主界面
		shopping_Cart = (ListView) allView.findViewById(R.id.shopping_Cart);
		include_skip = (Button) allView.findViewById(R.id.include_skip);
		shopping_checkbox = (CheckBox) allView
				.findViewById(R.id.shopping_checkbox);
		shopping_sun_price = (TextView) allView
				.findViewById(R.id.shopping_sun_price);
		shopping_settleAccounts = (Button) allView
				.findViewById(R.id.shopping_settleAccounts);

		shopping_include = (LinearLayout) allView
				.findViewById(R.id.shopping_include);

		// 定货数量
		mian_ding_huo = (TextView) getActivity().findViewById(R.id.mian_ding_huo);

		/******************* 主界面Listneer ***********************/
		// 结算
		shopping_settleAccounts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checkout only goes ahead when the badge text is not "0".
				if (!("0".equals(mian_ding_huo.getText()))) {
					handlerKipOrderDetail();
				}
			}
		});
		// 去推页
		include_skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RadioGroup ding_huo_rg = (RadioGroup) getActivity()
						.findViewById(R.id.ding_huo_rg);
				// Clicks the first button of the activity's RadioGroup to switch to that tab.
				ding_huo_rg.getChildAt(0).performClick();
			}
		});

	}

	/**
	 * Item id to quantity as loaded from the server; handlerReplace compares against it to find
	 * quantities the user changed.
	 */
	private HashMap<String, String> shoppingShineUpon;

	/**
	 * 
	 * @Title: obtainData
	 * @Description: TODO:网络解析
	 * @param ：void
	 * @return : void
	 * @throws
	 */
	private void obtainData() {

		/****** 数据获取 ********/
		UIHelper.showDialogForLoading(getActivity(), "加载中...", true);
		// Network work runs off the main thread, and every outcome, including an exception, ends
		// in a message so the loading dialog is hidden.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String urlPath = (OrderGoodsConstant
							.getOrderGoodsConstantInstance(getActivity(),
									handler, false).getShoppingUrl()).toString();
					Log.e("TAG", "urlPath:" + urlPath);
					String json = OrderNetWorkToll.getOrderNetWorkTollsInstance(
							getActivity()).getJson(urlPath);
					Log.e("TAG", "json:" + json);
					Message message = new Message();
					if (json != null && !"".equals(json)) {
						HashMap<String, String> shineUpon = new HashMap<String, String>();
						ShoppingDomain domain = GsonUtils.json2Bean(json,
								ShoppingDomain.class);
						if(domain!=null){
							ArrayList<ShoppingDomain.Cart> cart = domain.cartlist;
							if(cart!=null){
								// Walks backwards so that removing index i does not shift the
								// entries still to be visited.
								for (int i = cart.size() - 1; i >= 0; i--) {
									// 去除无效的订单
									if(TextUtils.isEmpty(cart.get(i).id)||TextUtils.isEmpty(cart.get(i).money)){
										domain.cartlist.remove(i);
										continue;
									}
									// Only entries that survive the filter are recorded, so the
									// map and the cart list hold the same ids.
									shineUpon.put(cart.get(i).id,
											cart.get(i).num);
								}
							}
						}
						// Assigned on the worker thread before the message is sent, so it is set
						// by the time the Handler sees 69906.
						shoppingShineUpon = shineUpon;
						// Sent with the parsed domain when the response parses; 69907 is
						// sent for a null, empty or unparsable response.
						message.what = domain != null ? 69906 : 69907;
						message.obj = domain;
					} else {
						message.what = 69907;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(69907);
				}
			}
		}).start();
	}

	private boolean restartTag = false;
	// 检测数据
	private ArrayList<ShoppingDomain.Cart> shoppingListData;

	/**
	 * Created on the thread that builds the fragment, so handleMessage runs there and may touch
	 * views; worker threads only send messages to it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLERLISTVIEW:
				int postion = msg.arg1;
				int sum = msg.arg2;
				// A position of 0 skips the list refresh and empty check and only updates the
				// badge and total.
				if(postion!=0){
					baseAdateper.notifyDataSetChanged();
					if(shoppingListData.size()==0){
						// 隐藏listview
						hideListView();
					}
					UIHelper.hideDialogForLoading();
				}
				// 总价格
				BigDecimal price = (BigDecimal) msg.obj;
				// 加减了，
				int count = Integer.parseInt(mian_ding_huo.getText().toString()
						.trim());
				// Example: badge "5" with sum 2 shows 3; with sum 5 the result is 0 and the badge
				// is hidden. The badge text must parse as an int.
				int remainingCount = count - sum;
				if (remainingCount == 0) {
					mian_ding_huo.setVisibility(View.GONE);
				} else {
					mian_ding_huo.setVisibility(View.VISIBLE);
				}
				mian_ding_huo.setText(remainingCount + "");
				// ROUND_HALF_UP to two places, so a total of 12.345 shows as 12.35.
				price = price.setScale(2, BigDecimal.ROUND_HALF_UP);
				shopping_sun_price.setText(price.toString());
				break;
			case 69906:
				// cartsize is taken from the server and may differ from the filtered list's size;
				// null hides the badge and sets it to "0".
				String str_num = ((ShoppingDomain) msg.obj).cartsize;
				if (str_num != null) {
					int sum_str = Integer.parseInt(str_num);
					if (sum_str == 0) {
						mian_ding_huo.setVisibility(View.GONE);
					} else {
						mian_ding_huo.setVisibility(View.VISIBLE);
					}
					mian_ding_huo.setText(new StringBuilder().append(sum_str)
							.toString());
				} else {
					mian_ding_huo.setVisibility(View.GONE);
					mian_ding_huo.setText("0");
				}

				// The adapter gets this same list, so changes made through the adapter are seen by
				// setItemIsCheck and checkout.
				shoppingListData = ((ShoppingDomain) msg.obj).cartlist;

				if (shoppingListData != null && shoppingListData.size() > 0) {
					// 显示listview
					handlerListView();
					// 全选
					handlerCheckBox();
					L.e(ShoppingBaseAdapter.getSumPrices().toString());
					// The total comes from ShoppingBaseAdapter's static getSumPrices, read after
					// the adapter is built.
					BigDecimal pri = ShoppingBaseAdapter.getSumPrices();
					pri = pri.setScale(2, BigDecimal.ROUND_HALF_UP);
					shopping_sun_price.setText(pri.toString());
				} else {
					// 隐藏listview
					hideListView();
				}
				UIHelper.hideDialogForLoading();
				break;
			case 69907:
				hideListView();
				UIHelper.hideDialogForLoading();
				break;
			// When obj is false, LoginActivity is opened with the extra "1" set to "1".
			case CommonUtil.LOGIN:
				Boolean isLogin = (Boolean) msg.obj;
				if (!isLogin) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					intent.putExtra("1", "1");
					startActivity(intent);
				}
				break;

			default:
				break;
			}

		}
	};

	private ShoppingBaseAdapter baseAdateper;

	/**
	 * 
	 * @Title: handlerCheckBox
	 * @Description: TODO:初始化全选
	 * @param ：void
	 * @return : void
	 * @throws
	 */
	private void handlerCheckBox() {
		// Registers this fragment for the adapter callbacks and sets the select-all box from the
		// items' current check state.
		if (shoppingListData != null && baseAdateper != null) {
			// 接口回调
			baseAdateper.setOnShoppingBaseLinster(ShoppingFragment.this);
			Log.e("TAG",
					"state:" + baseAdateper.getCheckState(shoppingListData));// 状态获取
			shopping_checkbox.setChecked(baseAdateper
					.getCheckState(shoppingListData));
			shopping_checkbox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// By the time onClick runs the box has already toggled, so isChecked is the
					// new state, which is copied to every item before the list redraws.
					if (shopping_checkbox.isChecked()) {
						shopping_checkbox.setChecked(true);
						setItemIsCheck(true);
					} else {
						shopping_checkbox.setChecked(false);
						setItemIsCheck(false);
					}
					baseAdateper.notifyDataSetChanged();
				}
			});
		}
	}

	// Item全选
	private void setItemIsCheck(boolean is) {
		// Sets the flag on every item in the list shared with the adapter.
		for (ShoppingDomain.Cart domain : shoppingListData) {
			domain.isCheck = is;
		}
	}

	// 显示listview
	private void handlerListView() {
		// A new adapter is built on each successful load and is given the Handler for
		// HANDLERLISTVIEW messages.
		baseAdateper = new ShoppingBaseAdapter(shoppingListData,
				getActivity(), handler);
		shopping_Cart.setAdapter(baseAdateper);
	}

	// 隐藏listview
	private void hideListView() {
		// Acts only while the empty-cart layout is hidden: it then shows that layout, hides the
		// list and resets the total to "0.00".
		if (shopping_include.getVisibility() == View.GONE) {
			shopping_include.setVisibility(View.VISIBLE);
			shopping_Cart.setVisibility(View.GONE);
			shopping_sun_price.setText("0.00");
		}
	}

	protected void handlerKipOrderDetail() {
		// TODO 判断是否有选中
		Log.e("shopping_sun_price", shopping_sun_price.getText().toString());
		// The total is parsed back from the TextView, so it must stay a plain decimal string such
		// as "12.35".
		String strprice = shopping_sun_price.getText().toString();
		// 转换为钱
		BigDecimal big1 = new BigDecimal(strprice);
		big1 = big1.setScale(2, BigDecimal.ROUND_HALF_UP);
		// 计算价格是否准确
		Double price = big1.doubleValue();
		// 更改提交购物车的信息
		handlerReplace();
		// Quantity changes are sent even when the total is 0, but nothing opens unless the total
		// is above zero.
		if (price > 0) {
			ArrayList<ShoppingDomain.Cart> list = new ArrayList<ShoppingDomain.Cart>();
			// Splits shoppingListData into checked items for the order and unchecked ids for
			// uncheckedGoodsIds.
			for (ShoppingDomain.Cart cart : shoppingListData) {
				if (cart.isCheck) {
					list.add(cart);
				}else{
					// Unchecked ids are appended as "id,", for example "7,9," for ids 7 and 9.
					// uncheckedGoodsIds is static and is cleared only in onResume.
					uncheckedGoodsIds.append(cart.id+",");
					L.e("未选中商品id:"+uncheckedGoodsIds.toString());
				}
			}
			OrderFormPaymentDomain domain = assembleOrderFormPayment(list, big1);
			Intent intent = new Intent(getActivity(),
					OrderDetailActivity.class);
			// TODO 为了标记区分两类的
			intent.putExtra("activity_tag", OrderDetailActivity.TAG_ARREARAGE);
			intent.putExtra("data_rus", domain);
			startActivity(intent);
		} else {
			return;
		}
	}

	/**
	 * Shown and then reset to zero by setCheckPrice.
	 */
	private double sumPrice;

	@Override
	public void getCheckState(boolean shoppingState) {
		if (shopping_checkbox != null) {
			shopping_checkbox.setChecked(shoppingState);
		}
	}

	@Override
	public void setCheckPrice() {
		// Built from a double, so the value is rounded half up to two places before it is shown.
		BigDecimal big1 = new BigDecimal(sumPrice);
		big1 = big1.setScale(2, BigDecimal.ROUND_HALF_UP);
		shopping_sun_price.setText(big1.toString());
		sumPrice = 0;
	}

	@Override
	public void onStop() {
		super.onStop();
		// 修改购物车订单里的数量
		handlerReplace();
	}

	// 修改服务器端的数量
	private void handlerReplace() {
		// Does nothing until a load has set shoppingListData.
		if(shoppingListData!=null){
			// Taken now: the thread may run after the fragment has left its activity.
			final Activity activity = getActivity();
			// The list and map are copied into locals so the thread works on a snapshot even if a
			// reload replaces the fields.
			final ArrayList<ShoppingDomain.Cart> carts = new ArrayList<ShoppingDomain.Cart>(shoppingListData);
			final HashMap<String, String> shineUpon = shoppingShineUpon;
			new Thread(new Runnable() {

				@Override
				public void run() {
					for (ShoppingDomain.Cart cart : carts) {
						// 拿到被修改后的数量
						try {
							// The try is per item, so an id missing from the map or a failed
							// request skips only that item. The map is not updated after a send,
							// so a changed quantity is sent again on later calls until obtainData
							// reloads it.
							if (!(shineUpon.get(cart.id).equals(cart.num))) {
								String url = (OrderGoodsConstant
										.getOrderGoodsConstantInstance(activity)
										.getReplaceShopping(cart.id, cart.num))
										.toString();
								Log.e("TAG", "替换购物车里面的商品url:--->" + url);
								String json = OrderNetWorkToll
										.getOrderNetWorkTollsInstance(activity)
										.getJson(url);
								Log.e("TAG", "json:购物车里面的-->" + json);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			}).start();
		}
	}

	/**
	 * Copies id, count, image, price and name of each given item into an Order; the items are not
	 * filtered again here.
	 */
	private OrderFormPaymentDomain assembleOrderFormPayment(
			ArrayList<ShoppingDomain.Cart> list, BigDecimal price) {
		OrderFormPaymentDomain orderForm = new OrderFormPaymentDomain();
		L.e("《---价格：---》" + price.toString());
		// The price comes in already rounded by handlerKipOrderDetail, so this second rounding
		// does not change it.
		orderForm.sumPrice = price.setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		orderForm.list = new ArrayList<OrderFormPaymentDomain.Order>();
		for (ShoppingDomain.Cart cart : list) {
			OrderFormPaymentDomain.Order order = new OrderFormPaymentDomain.Order();
			order.OrderId = cart.id;
			order.orderCount = cart.num;
			order.orderImage = cart.img;
			order.orderPrice = cart.money;
			order.orderName = cart.name;
			orderForm.list.add(order);
		}
		return orderForm;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 刷新
		uncheckedGoodsIds = new StringBuffer("");
		
		// The cart is reloaded on resume only when CommonUtil.takeIs returns true.
		if(CommonUtil.takeIs(getActivity(), handler)){
			obtainData();
		}
	}

}
