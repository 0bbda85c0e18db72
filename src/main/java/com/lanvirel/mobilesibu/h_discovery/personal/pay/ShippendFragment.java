/*
 * Shows a shipped order from an OrderFormTDO_GoodsDomain read out of a static Intent that the
 * constructor stores. The screen lists the carrier, tracking number, latest tracking entry,
 * recipient, up to three item images, item count and total. onCreateView binds the views, reads
 * the order, then fills the views and wires up to three click handlers. The tracking row opens
 * PhysicalDistributionInfoActivity with the full history. The goods row opens OrderListActivity
 * with every item. The confirm button opens a dialog that sends a receipt confirmation by GET.
 * When the server answers code "0", the button text becomes "交易完成" and later clicks do nothing.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.pay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.OrderGoodsConstant;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.AllOrderDomain;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderFormSOGoodsDomain;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderFormTDO_GoodsDomain;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderListActivity;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.PhysicalDistributionInfoActivity;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.PhysicalDomain;
import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.raldezo.activity.utils.UIHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because the only constructor takes an Intent.
 */
@SuppressLint("ValidFragment") public class ShippendFragment extends Fragment {

	private TextView logistics_company;
	private TextView logistics_number;
	private TextView logistics_contentInfo;
	private TextView logistics_content_time;

	private TextView order_name;
	private TextView order_phone;
	private TextView take_address;

	/**
	 * Holds the three image slots added in findView, in display order; its size caps how many item
	 * images are shown.
	 */
	private ArrayList<ImageView> logistics_imgs;
	private TextView logistics_count;
	private TextView logistics_price;
	private TextView logistics_confirm;
	private LinearLayout logistics_linear;
	private LinearLayout logistics_goods;

	private OrderFormTDO_GoodsDomain goods;
	/**
	 * Static, so every instance shares it. The constructor sets it, and the dialog's confirm
	 * handler replaces it.
	 */
	public static Intent intent;
	// 订单数据在intent中的键
	public static String INENT_DATA = "data_reus";

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView  = inflater.inflate(R.layout.activity_detail_good, null);
		// The order matters: views must be bound and goods read before handlerView writes into
		// them.
		findView(rootView);
		obainIntentData();
		handlerView();
		return rootView;
	}

	private void handlerView() {
		// With no order under INENT_DATA, every view keeps its layout default and no click handler
		// is attached.
		if(goods != null){
			logistics_company.setText(goods.logistics_company);
			logistics_number.setText("物流单号:"+goods.logistics_number);
			if(goods.logisticsInfo!=null && goods.logisticsInfo.size()>0){
				// The last history entry is treated as the latest. For example, a list of size 4
				// shows index 3.
				logistics_contentInfo.setText(goods.logisticsInfo.get(goods.logisticsInfo.size()-1).logisticsInfo);
				logistics_content_time.setText(goods.logisticsInfo.get(goods.logisticsInfo.size()-1).logisticsTime);
				// The handler is attached only when there is history, so an empty or null list
				// leaves the row unclickable.
				logistics_linear.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						//物流详细信息介绍
						Intent intent=new Intent(getActivity(),PhysicalDistributionInfoActivity.class);
						PhysicalDomain physicalDomain=new PhysicalDomain();
						physicalDomain.physicalImag="";
						physicalDomain.physicalName=goods.logistics_company;
						physicalDomain.physicalNumber=goods.logistics_number;
						physicalDomain.datalist=new ArrayList<PhysicalDomain.PhysiDomain>();
						for (int i=0;i<goods.logisticsInfo.size();i++) {
							PhysicalDomain.PhysiDomain pd=new PhysicalDomain.PhysiDomain();
							pd.pysicalCotent=goods.logisticsInfo.get(i).logisticsInfo;
							// Splits on single spaces: "A B" gives pysicalData "A" and pysicalTime
							// "B". Without a space both stay unset, and parts after the second are
							// dropped.
							String[ ]inf=goods.logisticsInfo.get(i).logisticsTime.split(" ");
							if(inf.length>=2){
								pd.pysicalData=inf[0];
								pd.pysicalTime=inf[1];
							}
							physicalDomain.datalist.add(pd);
						}
						// Each history entry is added in list order, including entries whose time
						// had no space.
						intent.putExtra("INTENT_TAG", physicalDomain);
						getActivity().startActivity(intent);
					}
					
				});
			}
			
			order_name.setText(goods.user.userName);
			order_phone.setText(goods.user.userPhone);
			take_address.setText(goods.user.userAddress);
			if(goods.goods!=null){
				//设置显示购物的数量信息和图片的显示
				int count = goods.goods.size();
				if(count>0){
					logistics_count.setText("共"+goods.goods.size()+"件");
					// With three slots, a count of 2 shows two images and a count of 5 shows
					// three, because the literal 3 equals logistics_imgs.size().
					if(count<= logistics_imgs.size()){
						showShoppingImage(count);
					}else{
						showShoppingImage(3);
					}
					logistics_confirm.setOnClickListener(new View.OnClickListener(){
	
						@Override
						public void onClick(View v) {
							// Compares the trimmed label with the text set after a successful
							// confirm, so clicks do nothing once the order is confirmed.
							if(!"交易完成".equals(logistics_confirm.getText().toString().trim())){
								// The first item's order id stands for the whole order in the
								// confirmation request.
								String ord_id = goods.goods.get(0).goodsOrd_id;
								showDialog(ord_id);
							}
						}
						
					});
					logistics_goods.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(getActivity(),OrderListActivity.class);
							ArrayList<AllOrderDomain.Order> orderList=new ArrayList<AllOrderDomain.Order>();
							// Each item is copied into AllOrderDomain.Order in the same order as
							// goods.goods.
							for (int i=0;i<goods.goods.size();i++) {
								AllOrderDomain.Order od=new AllOrderDomain.Order();
								od.goods_name=goods.goods.get(i).goodsName;
								od.goods_img=goods.goods.get(i).goodsImage;
								od.price=goods.goods.get(i).goodsPrice;
								od.num=goods.goods.get(i).goodsCount;
								od.order_id=goods.goods.get(i).goodsOrd_id;
								orderList.add(od);
							}
							intent.putExtra("orderListData", orderList);
							
							getActivity().startActivity(intent);
						}
					});
				}
			}
			// The total is set even when the goods list is null or empty.
			logistics_price.setText("总计: ￥"+goods.sunPrice);
		}
	}

	/**
	 * Makes the first count slots visible and loads the image of the item at the same index.
	 * Callers keep count at or below both the slot count and the number of items.
	 */
	private void showShoppingImage(int count) {
		for (int i = 0; i < count; i++) {
			ImageView imageView = logistics_imgs.get(i);
			imageView.setVisibility(View.VISIBLE);
			ToolClass.loadingImage(getActivity(), imageView, goods.goods.get(i).goodsImage,0);
		}
	}

	/**
	 * 获取上一层传递过来数据的操作
	 */
	private void obainIntentData() {
		// Reads from the static intent, which the constructor must have set before onCreateView.
		// The result is null when the extra is missing.
		goods = (OrderFormTDO_GoodsDomain) intent.getSerializableExtra(INENT_DATA);
	 	
	}

	private void findView(View rootView) {
		logistics_company = (TextView) rootView.findViewById(R.id.logistics_company);
		logistics_number = (TextView) rootView.findViewById(R.id.logistics_number);
		logistics_contentInfo = (TextView) rootView.findViewById(R.id.logistics_contentInfo);
		logistics_content_time = (TextView) rootView.findViewById(R.id.logistics_content_time);
		order_name = (TextView) rootView.findViewById(R.id.order_name);
		order_phone = (TextView) rootView.findViewById(R.id.order_phone);
		take_address = (TextView) rootView.findViewById(R.id.take_address);
		logistics_imgs = new ArrayList<ImageView>();
		logistics_imgs.add((ImageView) rootView.findViewById(R.id.logistics_image01));
		logistics_imgs.add((ImageView) rootView.findViewById(R.id.logistics_image02));
		logistics_imgs.add((ImageView) rootView.findViewById(R.id.logistcs_image03));

		logistics_count = (TextView) rootView.findViewById(R.id.logistics_count);
		logistics_price = (TextView) rootView.findViewById(R.id.logistics_price);
		logistics_confirm = (TextView) rootView.findViewById(R.id.logistics_confirm);
		logistics_linear = (LinearLayout) rootView.findViewById(R.id.logistics_linear);
		logistics_goods= (LinearLayout) rootView.findViewById(R.id.logistics_goods);
	}

	/**
	 * Stores the argument in the shared static field, not per instance.
	 */
	public ShippendFragment(Intent intent) {
		ShippendFragment.intent = intent;
	}

	private void showDialog(final String ord_id) {
		
		View view = View.inflate(getActivity(), R.layout.dialog_dinghuo, null);
			final Dialog dialogShow = new Dialog(getActivity(),R.style.dialog_show_style);
			dialogShow.setContentView(view);
			// The dialog cannot be cancelled, so only its two buttons close it.
			dialogShow.setCancelable(false);
			dialogShow.show();
			Window window = dialogShow.getWindow();
			window.setGravity(Gravity.CENTER);// 居中显示
			window.setWindowAnimations(R.style.my_style);

			TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
			final Button dialog_button01 = (Button) view.findViewById(R.id.dialog_button01);
			final Button dialog_button02 = (Button) view.findViewById(R.id.dialog_button02);
			dialog_content.setText("请您收到货后再点击\"确认\",否则\n\t\t\t\t可能钱货两空");
			dialog_button01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first button only closes the dialog and sends no request.
					dialogShow.dismiss();
				}
			});
			dialog_button02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The loading dialog cannot be cancelled; both request callbacks hide it.
					UIHelper.showDialogForLoading(getActivity(), "正在确认……", false);
					
					// Replaces the shared static intent with one for OrderDetailActivity, carrying
					// TAG_BUSINESS_FINISH and a summary of this order; this method does not start
					// it.
					intent = new Intent(getActivity(), OrderDetailActivity.class);
					intent.putExtra("activity_tag", OrderDetailActivity.TAG_BUSINESS_FINISH);
					 OrderFormSOGoodsDomain sogoods=new OrderFormSOGoodsDomain();
					 // logisticstype "2" maps to "上门自取"; any other value, including null, maps to
					 // "快递上门".
					 sogoods.dispatchingWay="2".equals(goods.logisticstype)?"上门自取":"快递上门";
					 sogoods.list=new ArrayList<OrderFormSOGoodsDomain.Order>();
					 for(int i=0;i<goods.goods.size();i++){
						 OrderFormSOGoodsDomain.Order order=new OrderFormSOGoodsDomain.Order();
						 order.orderCount=goods.goods.get(i).goodsCount;
						 order.orderImage=goods.goods.get(i).goodsImage;
						 order.orderName=goods.goods.get(i).goodsName;
						 order.orderPrice=goods.goods.get(i).goodsPrice;
						 sogoods.list.add(order);
					 }
					 sogoods.userLeaveWord=goods.userRamake;
					 sogoods.orderUser=new OrderFormSOGoodsDomain.OrderUser();
					 sogoods.orderUser.orderForAddress=goods.user.userAddress;
					 sogoods.orderUser.orderFormName=goods.user.userName;
					 sogoods.orderUser.orderFormPhone=goods.user.userPhone;
					 sogoods.sumPrice=goods.sunPrice;

					intent.putExtra(BusinessFihishFragment.INETNT_BUSINESS, sogoods);
					HttpUtils httpUtils = new HttpUtils();
					// The confirm URL is built from the first item's order id through
					// OrderGoodsConstant.
					String url = OrderGoodsConstant.getOrderGoodsConstantInstance(getActivity(), null, false).getConfirmgood(ord_id).toString();
					httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							T.showShort(getActivity(), "确认失败，请重新确认!");
							UIHelper.hideDialogForLoading();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							UIHelper.hideDialogForLoading();
							try {
								JSONObject json = new JSONObject(responseInfo.result);
								// optString returns an empty string when "code" is missing, so
								// such a reply takes the failure branch.
								String code = json.optString("code");
								if ("0".equals(code)) {
									logistics_confirm.setText("交易完成");
									// ARGB values: an opaque white background and opaque red text
									// mark the confirmed state.
									logistics_confirm.setBackgroundColor(0xFFFFFFFF);
									logistics_confirm.setTextColor(0xFFFF0000);
								}else{
									T.showShort(getActivity(), "确认失败！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// Malformed JSON gets the same toast as a non-zero code.
								T.showShort(getActivity(), "确认失败！");
							}

						}
					});
					
					// The dialog closes right after the request is sent, before any reply; the
					// loading dialog covers the wait.
					dialogShow.dismiss();
				}
			});
		}
	
}
