/*
 * Builds the order-confirmation screen as a fragment: it reads the order (goods list and sum) from
 * the Intent given to its constructor, shows the rounded total and up to three goods images, and
 * lets the user pick one of three delivery types and a receiving address. The address comes from
 * ReceiveAddressActivity through onActivityResult (domain), from the "DefaultAddData" preferences
 * that getDefaultData reloads on every start and resume, or, for self-pickup, from the address
 * getBySeftAddress fetches. Submitting POSTs the order to URL_ADDORDER. The callback passes the
 * returned order id to handler, which opens PaymentActivity with the order and the receiver
 * details.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.h_discovery.OrderGoodsConstant;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderFormPaymentDomain;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderFormPaymentDomain.OrderUser;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderGoodDetailActivity;
import com.lanvirel.mobilesibu.h_discovery.personal.receive_address.AddressDomain;
import com.lanvirel.mobilesibu.h_discovery.personal.receive_address.EditReceiveAddressDetailActivity;
import com.lanvirel.mobilesibu.h_discovery.personal.receive_address.ReceiveAddressActivity;
import com.lanvirel.mobilesibu.h_discovery.shopping_trolley.ShoppingFragment;
import com.lanvirel.mobilesibu.h_discovery.token_login.LoginActivity;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.utils.UIHelper;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/* 
 * 类描述：填写订单信息
 */
@SuppressLint({ "NewApi", "ValidFragment" })
@SuppressWarnings("unused")
public class OrderDetailArrearage extends Fragment implements OnClickListener {

	public static final String USER_INFO = "user_info";
	public static final String SHARED_PREF = "addressDomian";
	private TextView show_address;
	public static final String TAG_ORDER = "orderdata";
	public static final int REQUEST_CODE = 0x110;
	private TextView fra_order_price;
	// Order sum taken from sumPrice in obainIntentData; fillLayoutData turns it into pBigDecimal.
	private Double price;
	// Set only by the one-argument constructor. obainIntentData reads its extras, so the fragment
	// must be built with that constructor before onCreateView runs.
	private Intent intent;
	private LinearLayout fragment_orderdetailarrearage_menu;
	private OrderFormPaymentDomain orderFormPaymentDomain;
	private TextView shopping_count;
	private View view;
	// Total rounded to two places. Its toString is both the shown total and the totalmoney value
	// posted with the order.
	private BigDecimal pBigDecimal;
	// The three image slots in layout order; showShoppingImage fills at most this many.
	private ArrayList<ImageView> imagelist;
	private TextView order_name;
	private TextView order_phone;
	private TextView take_address;
	private RadioGroup radion;
	private EditText order_my_editText;
	// Delivery type posted as logisticstype and set to 3, 1 or 2 by the radio group. It starts at
	// 3, the value radion_03 sets, and it decides which address check submit uses.
	private int logisticstype = 3;
	// Address picked in ReceiveAddressActivity. When non-null, submit sends its id on the
	// TAG_REQUST_STA path. getDefaultData sets it back to null when any cached receiver field is
	// empty.
	private AddressDomain domain;
	public static final String ORDERID = "orderid";
	private LinearLayout fragment_orderdetailarrearage;
	// Handles the outcome of the order POST. Both success codes open PaymentActivity with the
	// order under "data_price" and the id under ORDERID; they differ only in where the receiver
	// name, phone and address come from.
	private Handler handler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			// A reply that comes after the screen is left has no activity to open or show anything from.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case TAG_REQUST_STA:
				String orderid = (String) msg.obj;
				Intent intent = new Intent(getActivity(), PaymentActivity.class);
				OrderUser orderuser = new OrderUser();
				// Receiver details come from the picked address, the same one whose id the request
				// sent.
				orderuser.orderForAddress = domain.address;
				orderuser.orderFormPhone = domain.mobile;
				orderuser.orderFormName = domain.consignee;
				orderFormPaymentDomain.orderUser = orderuser;
				intent.putExtra("data_price", orderFormPaymentDomain);
				intent.putExtra(ORDERID, orderid);
				startActivity(intent);
				UIHelper.hideDialogForLoading();
				break;
			case TAG_REQUST_STA_SP:
				String orderid_sp = (String) msg.obj;
				Intent intent_sp = new Intent(getActivity(), PaymentActivity.class);
				OrderUser orderuser_sp = new OrderUser();
				// Read from the cached preferences. A missing key gives "", and that is what the
				// payment screen receives on the self-pickup path, where no cached address may
				// exist.
				orderuser_sp.orderForAddress = sp.getString("detailAddress", "");
				orderuser_sp.orderFormPhone = sp.getString("phoneNum", "");
				orderuser_sp.orderFormName = sp.getString("receiveManStr", "");
				orderFormPaymentDomain.orderUser = orderuser_sp;
				intent_sp.putExtra("data_price", orderFormPaymentDomain);
				intent_sp.putExtra(ORDERID, orderid_sp);
				startActivity(intent_sp);
				UIHelper.hideDialogForLoading();
				break;
			case TAG_REQUST_ERR:
				// Shown alike for any non-zero code and for a body that is not JSON.
				Toast.makeText(getActivity(), "订单已存在，请到个人中心--待付款中支付", Toast.LENGTH_SHORT).show();
				UIHelper.hideDialogForLoading();
				break;
			case CommonUtil.LOGIN:
				Boolean isLogin = (Boolean) msg.obj;
				if (!isLogin) {
					Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
					loginIntent.putExtra("1", "1");
					startActivity(loginIntent);
				}
				break;
			default:
				break;
			}

		};
	};
	private TextView fragment_quxiao;
	private String addressStr;
	private String[] addresses;
	private TextView tv_distribution;
	private SharedPreferences sp;
	private LinearLayout fragment_orderdetailarrearage_right;
	private TextView show_address_right;
	private RelativeLayout in_order_name;
	// Self-pickup address from URL_INVITEADDRESS, stored only when the reply's code is "0"; until
	// then it stays null.
	private String addressnew;
	// handler dispatches on these, so they must stay distinct from each other and from
	// CommonUtil.LOGIN.
	public static final int TAG_REQUST_STA = 1000 * 69 + 890;
	public static final int TAG_REQUST_STA_SP = 1000 * 69 + 889;
	public static final int TAG_REQUST_ERR = 1000 * 69 + 891;

	// 第二种方式使用intent 显示数据
	public OrderDetailArrearage(Intent intent) {
		this.intent = intent;

	}

	public OrderDetailArrearage() {

	}

	@Override
	public void onResume() {
		// Reloading here as well as in onStart means it also runs after onActivityResult, which
		// Android delivers before onResume. A freshly picked domain therefore survives only while
		// all three cached receiver fields are non-empty.
		getDefaultData();
		super.onResume();
	}

	public void onStart() {
		super.onStart();
		// 获取默认收货地址
		getDefaultData();

	};

	@SuppressLint("CommitPrefEdits")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_orderdetailarrearage, null);
		Button skip_payment = (Button) view.findViewById(R.id.skip_payment);
		// 注册事件
		fragment_orderdetailarrearage_menu = (LinearLayout) view
				.findViewById(R.id.fragment_orderdetailarrearage_menu);

		// findView must run first because it binds the views and builds imagelist for
		// fillLayoutData. obainIntentData must come before fillLayoutData, which reads price.
		findView(view);
		obainIntentData();
		fillLayoutData();
		// 获取上门自提地址
		getBySeftAddress();
		fragment_orderdetailarrearage_menu.setOnClickListener(this);
		// The four branches are tried in order. A picked domain wins whatever the delivery type,
		// so it is used even for type 2. Otherwise a cached domainId serves types 3 and 1, and
		// type 2 needs the pickup address to be showing. Anything else only shows a toast.
		skip_payment.setOnClickListener(new OnClickListener() {
			// 订单提交跳转至支付界面

			@Override
			public void onClick(View v) {
				// 判断是否填写地址
				if (domain!=null) {
					String remark = order_my_editText.getText().toString();
					UIHelper.showDialogForLoading(getActivity(), "添加订单中....",
							true);
					HttpUtils httpUtils = new HttpUtils();
					RequestParams mParams = new RequestParams();
					mParams.addBodyParameter("token",
							SharedPreferencesUitls.getString(getActivity(),
									"token", null));
					mParams.addBodyParameter("uid",
							SharedPreferencesUitls.getString(getActivity(),
									"uid", null));
					// The picked address's id. Only this branch replies with TAG_REQUST_STA, so
					// only here does handler take the receiver from domain.
					mParams.addBodyParameter("addressid", domain.id);
					mParams.addBodyParameter("totalmoney",
							pBigDecimal.toString());
					mParams.addBodyParameter("logisticstype",
							String.valueOf(logisticstype));
					mParams.addBodyParameter("remark", remark);
					// The goods ids come from ShoppingFragment's static uncheckedGoodsIds, not
					// from orderFormPaymentDomain, so that list must still hold this order's goods
					// when submit is pressed.
					mParams.addBodyParameter("goodsidStr",
							ShoppingFragment.uncheckedGoodsIds.toString());
					mParams.addBodyParameter("sourceType", "1");
					httpUtils.send(HttpMethod.POST,
							OrderGoodsConstant.URL_ADDORDER, mParams,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									// A network failure only closes the dialog; no message reaches
									// handler.
									Log.e("TAG", "---domain》》》---onFailure---arg1" + arg1);
									UIHelper.hideDialogForLoading();
								}

								@Override
								public void onSuccess(ResponseInfo<String> info) {
									String reString = info.result;
									 Log.e("TAG", "reString:" + reString);
									if (null != reString) {
										try {
											JSONObject jsonObject = new JSONObject(
													reString);
											// Only code "0" counts as success, and its orderid
											// travels to handler in the message obj. Any other
											// code, or a body that is not JSON, is reported as
											// TAG_REQUST_ERR.
											if ("0".equals(jsonObject
													.optString("code"))) {
												// 返回订单ID
												String orderid = jsonObject
														.optString("orderid");
												Message message = new Message();
												message.what = TAG_REQUST_STA;
												message.obj = orderid;
												;
												handler.sendMessage(message);
											} else {
												handler.sendEmptyMessage(TAG_REQUST_ERR);
											}
										} catch (JSONException e) {
											e.printStackTrace();
											handler.sendEmptyMessage(TAG_REQUST_ERR);
										}
									}
								}
							});

				} else if( !"".equals(sp.getString("domainId",""))&&logisticstype==3){
					// 获取本地数据
					String remark = order_my_editText.getText().toString();
					UIHelper.showDialogForLoading(getActivity(), "添加订单中....",
							true);
					HttpUtils httpUtils = new HttpUtils();
					RequestParams mParams = new RequestParams();
					mParams.addBodyParameter("token",
							SharedPreferencesUitls.getString(getActivity(),
									"token", null));
					mParams.addBodyParameter("uid",
							SharedPreferencesUitls.getString(getActivity(),
									"uid", null));
					// Cached address id, already checked non-empty above. The reply uses
					// TAG_REQUST_STA_SP, so handler reads the receiver details from sp.
					mParams.addBodyParameter("addressid",
							sp.getString("domainId", ""));
					mParams.addBodyParameter("totalmoney",
							pBigDecimal.toString());
					mParams.addBodyParameter("logisticstype",
							String.valueOf(logisticstype));
					mParams.addBodyParameter("remark", remark);
					mParams.addBodyParameter("goodsidStr",
							ShoppingFragment.uncheckedGoodsIds.toString());
					mParams.addBodyParameter("sourceType", "1");
					// Logs each value posted for this branch, read the same way as in the request.
					L.e("uid="+SharedPreferencesUitls.getString(getActivity(),
							"uid", null));
					L.e("addressid="+sp.getString("domainId", ""));
					L.e("totalmoney="+pBigDecimal.toString());
					L.e("logisticstype="+String.valueOf(logisticstype));
					L.e("remark="+remark);
					L.e("goodsidStr="+ShoppingFragment.uncheckedGoodsIds.toString());
					
					httpUtils.send(HttpMethod.POST,
							OrderGoodsConstant.URL_ADDORDER, mParams,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									Log.e("TAG", "---sp》》》---onFailure---" );
									UIHelper.hideDialogForLoading();
								}
								@Override
								public void onSuccess(ResponseInfo<String> info) {
									String reString = info.result;
									Log.e("TAG", "reString:" + reString);
									if (null != reString) {
										try {
											JSONObject jsonObject = new JSONObject(
													reString);
											if ("0".equals(jsonObject
													.optString("code"))) {
												// 返回订单ID
												String orderid = jsonObject
														.optString("orderid");
												Message message = new Message();
												message.what = TAG_REQUST_STA_SP;
												message.obj = orderid;
												;
												handler.sendMessage(message);

											} else {
												handler.sendEmptyMessage(TAG_REQUST_ERR);
											}
										} catch (JSONException e) {
											e.printStackTrace();
											handler.sendEmptyMessage(TAG_REQUST_ERR);
										}
									}
								}
							});

				
				}else if( !"".equals(sp.getString("domainId",""))&&logisticstype==1){
					// 获取本地数据
					String remark = order_my_editText.getText().toString();
					// Same request as the type 3 branch; only the logisticstype value 1 differs.
					UIHelper.showDialogForLoading(getActivity(), "添加订单中....",
							true);
					HttpUtils httpUtils = new HttpUtils();
					RequestParams mParams = new RequestParams();
					mParams.addBodyParameter("token",
							SharedPreferencesUitls.getString(getActivity(),
									"token", null));
					mParams.addBodyParameter("uid",
							SharedPreferencesUitls.getString(getActivity(),
									"uid", null));
					mParams.addBodyParameter("addressid",
							sp.getString("domainId", ""));
					mParams.addBodyParameter("totalmoney",
							pBigDecimal.toString());
					mParams.addBodyParameter("logisticstype",
							String.valueOf(logisticstype));
					mParams.addBodyParameter("remark", remark);
					mParams.addBodyParameter("goodsidStr",
							ShoppingFragment.uncheckedGoodsIds.toString());
					mParams.addBodyParameter("sourceType", "1");
					L.e("uid="+SharedPreferencesUitls.getString(getActivity(),
							"uid", null));
					L.e("addressid="+sp.getString("domainId", ""));
					L.e("totalmoney="+pBigDecimal.toString());
					L.e("logisticstype="+String.valueOf(logisticstype));
					L.e("remark="+remark);
					L.e("goodsidStr="+ShoppingFragment.uncheckedGoodsIds.toString());
					
					httpUtils.send(HttpMethod.POST,
							OrderGoodsConstant.URL_ADDORDER, mParams,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									Log.e("TAG", "---sp》》》---onFailure---" );
									UIHelper.hideDialogForLoading();
								}
								@Override
								public void onSuccess(ResponseInfo<String> info) {
									String reString = info.result;
									Log.e("TAG", "reString:" + reString);
									if (null != reString) {
										try {
											JSONObject jsonObject = new JSONObject(
													reString);
											if ("0".equals(jsonObject
													.optString("code"))) {
												// 返回订单ID
												String orderid = jsonObject
														.optString("orderid");
												Message message = new Message();
												message.what = TAG_REQUST_STA_SP;
												message.obj = orderid;
												;
												handler.sendMessage(message);

											} else {
												handler.sendEmptyMessage(TAG_REQUST_ERR);
											}
										} catch (JSONException e) {
											e.printStackTrace();
											handler.sendEmptyMessage(TAG_REQUST_ERR);
										}
									}
								}
							});

					
				}else if(!"".equals(show_address_right.getText().toString())&&logisticstype==2){
					
					// Self-pickup sends no addressid. The condition above passes only if
					// show_address_right received a non-empty addressnew when radion_2 was
					// checked.
					String remark = order_my_editText.getText().toString();
					UIHelper.showDialogForLoading(getActivity(), "添加订单中....",
							true);
					HttpUtils httpUtils = new HttpUtils();
					RequestParams mParams = new RequestParams();
					mParams.addBodyParameter("token",
							SharedPreferencesUitls.getString(getActivity(),
									"token", null));
					mParams.addBodyParameter("uid",
							SharedPreferencesUitls.getString(getActivity(),
									"uid", null));
					mParams.addBodyParameter("totalmoney",
							pBigDecimal.toString());
					mParams.addBodyParameter("logisticstype",
							String.valueOf(logisticstype));
					mParams.addBodyParameter("remark", remark);
					mParams.addBodyParameter("goodsidStr",
							ShoppingFragment.uncheckedGoodsIds.toString());
					mParams.addBodyParameter("sourceType", "1");
					L.e("uid="+SharedPreferencesUitls.getString(getActivity(),
							"uid", null));
					
					httpUtils.send(HttpMethod.POST,
			                                      OrderGoodsConstant.URL_ADDORDER, mParams,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									Log.e("TAG", "---sp》》》---onFailure---"+ arg0);
									UIHelper.hideDialogForLoading();
								}
								@Override
								public void onSuccess(ResponseInfo<String> info) {
									String reString = info.result;
									Log.e("TAG", "reString:" + reString);
									if (null != reString) {
										try {
											JSONObject jsonObject = new JSONObject(
													reString);
											if ("0".equals(jsonObject
													.optString("code"))) {
												// 返回订单ID
												String orderid = jsonObject
														.optString("orderid");
												Message message = new Message();
												message.what = TAG_REQUST_STA_SP;
												message.obj = orderid;
												;
												handler.sendMessage(message);

											} else {
												handler.sendEmptyMessage(TAG_REQUST_ERR);
											}
										} catch (JSONException e) {
											e.printStackTrace();
											handler.sendEmptyMessage(TAG_REQUST_ERR);
										}
									}
								}
							});

					
				}else {
					// Reached when there is no picked domain and either the cached domainId is
					// empty for types 3 and 1, or the pickup text is empty for type 2.
					T.showShort(getActivity(), "请检查收货地址是否完整");
				}

			}
		});
		// 取消按钮函数
		fragment_quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel finishes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});

		// logisticstype 2 上门自提地址
		show_address_right = (TextView) view
				.findViewById(R.id.show_address_right);

		// These panels are bound after findView registered the radio listener that toggles them.
		// That works because the listener fires only on a later user check.
		fragment_orderdetailarrearage_right = (LinearLayout) view
				.findViewById(R.id.fragment_orderdetailarrearage_right);

		// logisticstype 1 3 点击选择收货地址
		fragment_orderdetailarrearage = (LinearLayout) view
				.findViewById(R.id.fragment_orderdetailarrearage);

		fragment_orderdetailarrearage
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ReceiveAddressActivity.class);
						// The chosen address comes back in onActivityResult under REQUEST_CODE.
						startActivityForResult(intent, REQUEST_CODE);
					}
				});

		return view;
	}

	private void fillLayoutData() {
		// new BigDecimal(double) keeps the double's exact binary value, and HALF_EVEN rounds a tie
		// to the even digit: 0.125 becomes 0.12 and 0.375 becomes 0.38.
		pBigDecimal = new BigDecimal(price);
		pBigDecimal = pBigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
		fra_order_price.setText("总计：￥:" + pBigDecimal.toString());

		if (null != orderFormPaymentDomain) {
			// With 5 goods this shows "共5件" and the first three images, and with 2 goods it shows
			// two. An empty list leaves the count and images as the layout has them.
			int size = orderFormPaymentDomain.list.size();
			if (size > 0) {

				// 显示商品个数
				shopping_count.setText("共" + size + "件");
				if (size <= imagelist.size()) {
					showShoppingImage(size);
				} else {
					showShoppingImage(3);
				}
			}
		}
	}

	private void showShoppingImage(int size) {
		// size must not exceed either the three slots or the goods list length; fillLayoutData
		// caps it before calling.
		for (int i = 0; i < size; i++) {
			ImageView imageView = imagelist.get(i);
			imageView.setVisibility(View.VISIBLE);
			// Each slot is made visible before its image loads. Slots beyond size are left
			// untouched.
			ToolClass.loadingImage(getActivity(), imageView,
					orderFormPaymentDomain.list.get(i).orderImage, 0);
		}
	}

	private void obainIntentData() {
		// Reads the order under "data_rus", the same key onClick uses to pass it on to
		// OrderGoodDetailActivity.
		orderFormPaymentDomain = (OrderFormPaymentDomain) intent.getExtras()
				.getSerializable("data_rus");
		price = orderFormPaymentDomain.sumPrice;
	}

	private void findView(View view) {
		tv_distribution = (TextView) view.findViewById(R.id.tv_distribution);

		in_order_name=(RelativeLayout) view.findViewById(R.id.show_addressDel);
		
		show_address = (TextView) view.findViewById(R.id.show_address);
		fra_order_price = (TextView) view.findViewById(R.id.fra_order_price);
		shopping_count = (TextView) view.findViewById(R.id.shopping_count);
		fragment_quxiao = (TextView) view.findViewById(R.id.fragment_quxiao);
		radion = (RadioGroup) view.findViewById(R.id.radion);
		order_my_editText = (EditText) view.findViewById(R.id.order_my_editText);

		// Each delivery choice sets logisticstype and swaps which address panel is visible. Types
		// 3 and 1 show the pickable receiving address, and type 2 shows the pickup address.
		radion.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0,
					int arg1) {
				switch (arg1) {
				case R.id.radion_03:
					
					logisticstype = 3;
					//显示地址
					fragment_orderdetailarrearage.setVisibility(View.VISIBLE);
					fragment_orderdetailarrearage_right.setVisibility(View.GONE);
					tv_distribution.setText("配送方式：德邦物流");
					break;
				case R.id.radion_01:
					logisticstype = 1;
					fragment_orderdetailarrearage.setVisibility(View.VISIBLE);
					fragment_orderdetailarrearage_right.setVisibility(View.GONE);
					tv_distribution.setText("配送方式：汇通快递");
					
					break;

				case R.id.radion_2:
					logisticstype = 2;
					//显示地址
					fragment_orderdetailarrearage_right.setVisibility(View.VISIBLE);
					// Copies addressnew at the moment of checking. If getBySeftAddress's reply has
					// not arrived yet, the panel stays empty and a type-2 submit ends at the
					// toast.
					show_address_right.setText(addressnew);
					fragment_orderdetailarrearage.setVisibility(View.GONE);

					tv_distribution.setText("配送方式：上门自取");

					break;
				}

			}
		});
		imagelist = new ArrayList<ImageView>();
		imagelist.add((ImageView) view.findViewById(R.id.shopping_image01));
		imagelist.add((ImageView) view.findViewById(R.id.shopping_image02));
		imagelist.add((ImageView) view.findViewById(R.id.shopping_image03));

		order_name = (TextView) view.findViewById(R.id.order_name);
		order_phone = (TextView) view.findViewById(R.id.order_phone);
		take_address = (TextView) view.findViewById(R.id.take_address);

	}
	//上门自提请求方式
	private String getBySeftAddress() { 
		// Posts token and uid for the pickup address; the reply is stored in addressnew.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("token", SharedPreferencesUitls.getString(getActivity(), "token", null));
		mParams.addBodyParameter("uid", SharedPreferencesUitls.getString(getActivity(),  "uid", null));
		httpUtils.send(HttpMethod.POST, OrderGoodsConstant.URL_INVITEADDRESS, mParams, new RequestCallBack<String>() {
                   
					// A failed request leaves addressnew as it was.
					@Override
					public void onFailure(HttpException err, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> info ) {
					String reString=info.result;
					Log.e("TAG", "reString:"+reString);
						if (null != reString) {
							try {
								JSONObject jsonObject=new JSONObject(reString);
								// optString gives "" when the key is absent, so a code "0" reply
								// without addressnew stores an empty string.
								if ("0".equals(jsonObject.optString("code"))) {
									//获取地址
									addressnew = jsonObject.optString("addressnew");
								}
							} catch (JSONException e) {
									e.printStackTrace();
							}
						}
					}
				});
			 // The request is asynchronous, so this returns addressnew as it stood before the
			 // reply; onCreateView ignores the result.
			 return addressnew;
			}
	

	public void getDefaultData() {

		// All reads below go through this file. It is reassigned on every call, and handler's SP
		// case depends on it having been set.
		sp = this.getActivity().getSharedPreferences("DefaultAddData", Context.MODE_PRIVATE);
		L.e("本地缓存uid："+sp.getString("uidStr", ""));
		L.e("登录uid："+SharedPreferencesUitls.getString(getActivity(), "uid", null));
		// This runs before the uid test below, so it judges the cached values even when that test
		// then clears them.
		if("".equals(sp.getString("receiveManStr", ""))
				||"".equals(sp.getString("phoneNum", ""))
				||"".equals(sp.getString("detailAddress", ""))){
			domain=null;
		}
		// A cache saved for another account is wiped at once. With no login,
		// SharedPreferencesUitls gives null, which no string equals, so in that case the cache is
		// always cleared.
		if (!sp.getString("uidStr", "").equals(SharedPreferencesUitls.getString(getActivity(), "uid", null))) {
			show_address.setVisibility(View.VISIBLE);
			in_order_name.setVisibility(View.GONE);
			sp.edit().clear().commit();
			
		}else if("".equals(sp.getString("receiveManStr", ""))
				||"".equals(sp.getString("phoneNum", ""))
				||"".equals(sp.getString("detailAddress", ""))){
			show_address.setVisibility(View.VISIBLE);
			in_order_name.setVisibility(View.GONE);
		} else {
			// All three receiver fields are present for the logged-in uid, so the cached receiver
			// replaces the prompt.
			show_address.setVisibility(View.GONE);
			in_order_name.setVisibility(View.VISIBLE);
			order_name.setText(sp.getString("receiveManStr", ""));
			order_phone.setText(sp.getString("phoneNum", ""));
			take_address.setText(sp.getString("detailAddress", ""));
			L.e("sp中读取的收件人："+sp.getString("receiveManStr", ""));
			L.e("sp中读取的电话号码："+ sp.getString("phoneNum", ""));
			L.e("sp中读取的地址："+sp.getString("detailAddress", ""));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("TAG", "Code:" + requestCode + "-<>-" + resultCode);
		// Both codes must match. A cancelled or any other result leaves domain and the shown
		// receiver as they were.
		if (requestCode == REQUEST_CODE && resultCode == EditReceiveAddressDetailActivity.RESULTCODE) {
			// 获取当前选中的domain
			domain = (AddressDomain) data.getSerializableExtra(TAG_ORDER);
			if (null == domain) {
				show_address.setVisibility(View.VISIBLE);
				in_order_name.setVisibility(View.GONE);
			} else {
				show_address.setVisibility(View.GONE);
				in_order_name.setVisibility(View.VISIBLE);

				order_name.setText(domain.consignee);
				order_phone.setText(domain.mobile);
				take_address.setText(domain.address);
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the goods detail screen with the same order object under "data_rus". This is the
		// only view registered with this listener.
		case R.id.fragment_orderdetailarrearage_menu:
			// 当点击底部显示数量的时候显示当前商品详情的信息
			Intent intent = new Intent(getActivity(),
					OrderGoodDetailActivity.class);
			intent.putExtra("data_rus", orderFormPaymentDomain);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
