/*
 * Adds or edits a delivery address. On create it reads the sticky AddressDomain from EventBus and
 * fills the form with it. Tapping the region row opens ProvinceActivity, and its result updates
 * the region label. Submit checks the inputs, copies them into the domain and POSTs it to the edit
 * URL when uid is set, or to the add URL otherwise. The screen closes when the server answers with
 * code "0". Text watchers remove everything except ASCII letters, digits and common CJK ideographs
 * from the name and detail fields.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.receive_address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.h_discovery.OrderGoodsConstant;
import com.lanvirel.mobilesibu.h_discovery.token_login.LoginActivity;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class EditReceiveAddressDetailActivity extends Activity implements
		View.OnClickListener {
	private Context context = this;
	/**
	 * onActivityResult accepts only results that carry this code, and both region views start the
	 * picker with it.
	 */
	private static final int REQUEST_CODE = 10;
	public static final int RESULTCODE = 0x1112;
	private TextView addAddressButton;// 提交按钮
	private EditText etReceiveMan;// 收件人
	private EditText etPhoneNum;// 收件人电话
	private TextView tvProvinceCityRegion;// 省 市 区
	private TextView tvDetailAddress;// 详细地址
	private EditText etDetailAddress;// 详细地址输入框
	/**
	 * The same object that ProvinceActivity gets back from getStickyEvent, so the region ids it
	 * writes are the ones posted here.
	 */
	private AddressDomain domain;
	private LinearLayout ll_detail;// 点击完成选择地址的

	public static String TAG_INENTDATA = "AddressDomain";

	private TextView tv_province_city_icon;// 箭头图标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_receive_address_details_layout);
		// Runs first, because handlerAddress writes into the views that this call looks up.
		findView();
		obainData();
		handlerAddress();
	}

	private void handlerAddress() {
		// In the add flow with no sticky address the form stays empty.
		if (domain != null) {
			etReceiveMan.setText(domain.consignee);//收件人
			etPhoneNum.setText(domain.mobile);//电话号码
			//省/市/区
			tvProvinceCityRegion.setText(domain.province + " " + domain.city
					+ " " + domain.county + " " + domain.town);
			//详细地址 
			etDetailAddress.setText(domain.address);
		}
	}

	private void obainData() {
		//获取传递过来的值
			domain = EventBus.getDefault().getStickyEvent(AddressDomain.class);
	}

	private void findView() {
		addAddressButton = (TextView) findViewById(R.id.add_address_button);
		addAddressButton.setOnClickListener(this);
		etReceiveMan = (EditText) findViewById(R.id.et_receive_man);// 收件人
		etPhoneNum = (EditText) findViewById(R.id.et_phone_num);// 收件人电话
		tvProvinceCityRegion = (TextView) findViewById(R.id.tv_province_city_region);
		tvProvinceCityRegion.setOnClickListener(this);
		tvDetailAddress = (TextView) findViewById(R.id.tv_detail_address);// 详细地址
		tvDetailAddress.setOnClickListener(this);
		etDetailAddress = (EditText) findViewById(R.id.et_detail_address);
		etDetailAddress.setOnClickListener(this);
		ll_detail = (LinearLayout) findViewById(R.id.ll_detail);// 这个不需要用的

		tv_province_city_icon = (TextView) findViewById(R.id.tv_province_city_icon);// 省市条目
		tv_province_city_icon.setOnClickListener(this);
		// ***************************************监听*********************************************//

		// 收件人过滤特殊字符
		etReceiveMan.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 过滤出字母数字汉子的正则表达式
				String editable = etReceiveMan.getText().toString();
				String str = stringFilter(editable.toString());
				if (!editable.equals(str)) {
					etReceiveMan.setText(str);

					// setText puts the cursor back at the start, so it is moved to the end of the
					// filtered text.
					etReceiveMan.setSelection(str.length());

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 详细地址过滤特殊字符
		etDetailAddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 过滤出字母数字汉子的正则表达式
				String editable = etDetailAddress.getText().toString();
				// Uses the same filtering as the name field, so spaces and punctuation such as "-"
				// are also removed from the detail address.
				String str = stringFilter(editable.toString());
				if (!editable.equals(str)) {
					etDetailAddress.setText(str);
					// 设置新的光标所在位置
					etDetailAddress.setSelection(str.length());

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/** 获取选择完成的省市区数据 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only picks from the region screen. The domain is read again because
		// ProvinceActivity posted the updated object before it finished, and the extra holds the
		// chosen names joined by spaces.
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			domain = EventBus.getDefault().getStickyEvent(AddressDomain.class);
			L.e("onActivityResult=" + domain.toString());
			String string = data.getStringExtra(ProvinceActivity.KEY_USER_ADDRESS);
			tvProvinceCityRegion.setText(string);
		}
	}

	/** 过滤用户输入的特殊字符 只允许数字字母汉子可以输入 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		// Matches any character that is not an ASCII letter, a digit or in the range U+4E00 to
		// U+9FA5. Spaces are removed along with the rest, so the trim changes nothing. For
		// example, "Rm 3-01" becomes "Rm301".
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_address_button:// 提交数据到服务器
			String receiveName = etReceiveMan.getText().toString().trim();
			String phoneNumber = etPhoneNum.getText().toString().trim();
			String provinceCityRegion = tvProvinceCityRegion.getText()
					.toString().trim();
			String detailAddress = etDetailAddress.getText().toString().trim();
			// Needs exactly 11 digits that start with 1 followed by 3 to 9, because matches()
			// tests the whole string. "13812345678" passes and "12812345678" fails.
			String patternStr = "1[3-9][0-9]{9}";// 手机号码格式
			Pattern p = Pattern.compile(patternStr);
			Matcher m = p.matcher(phoneNumber);

			// The checks run in order and only the first failure shows a toast. Every failing
			// branch sends nothing; the return in the phone branch ends the method just as the
			// break would.
			if ("".equals(receiveName)) {
				T.showShort(context, "请检查资料是否填写完整！");
			} else if ("".equals(phoneNumber)) {
				T.showShort(context, "请检查资料是否填写完整！");
			} else if (!m.matches()) {
				L.e("格式不对");
				T.showShort(context, "手机号码格式有误，请重新输入！");
				return;
			} else if ("".equals(provinceCityRegion)) {
				T.showShort(context, "请检查资料是否填写完整！");
			} else if ("".equals(detailAddress)) {
				T.showShort(context, "请检查资料是否填写完整！");
			} else {
				//赋值编辑的值
				domain.address = detailAddress;// 详细地址
				domain.mobile = phoneNumber;//手机号码
				domain.consignee = receiveName;//收件人
				// Both request callbacks hide this dialog again.
				UIHelper.showDialogForLoading(EditReceiveAddressDetailActivity.this, "加载中...", false);
				OrderGoodsConstant orderConstant = OrderGoodsConstant
						.getOrderGoodsConstantInstance(context,
								handler, true);
				RequestParams params = new RequestParams();
				final String path;
				L.e("editRADA", "编辑完成的地址id=" + domain.toString());
				// A non-null uid marks a saved record. It is sent to the edit URL with addressid
				// set to the domain's id, and a null uid goes to the add URL without an addressid.
				if (domain.uid != null) {
					path = orderConstant.getEditAddress().toString();
					params.addBodyParameter("addressid", domain.id);
				} else {
					path = orderConstant.getAddAddressUrl().toString();
				}
				HttpUtils httpUtils = new HttpUtils();
				params.addBodyParameter("token",
						orderConstant.getToken(EditReceiveAddressDetailActivity.this));
				params.addBodyParameter("uid",
						orderConstant.getUID(EditReceiveAddressDetailActivity.this));
				params.addBodyParameter("consignee", domain.consignee);
				params.addBodyParameter("mobile", domain.mobile);
				// Integer ids that were never set become the text "null" through String.valueOf.
				params.addBodyParameter("provinceId",
						String.valueOf(domain.provinceId));
				params.addBodyParameter("cityId", String.valueOf(domain.cityId));
				params.addBodyParameter("countyId",
						String.valueOf(domain.countyId));
				params.addBodyParameter("townId", String.valueOf(domain.townId));
				params.addBodyParameter("province",
						String.valueOf(domain.province));
				params.addBodyParameter("city", String.valueOf(domain.city));
				params.addBodyParameter("county", String.valueOf(domain.county));
				params.addBodyParameter("town", String.valueOf(domain.town));
				params.addBodyParameter("address",
						String.valueOf(domain.address));
				L.e("  urlPath=" + path + "  params=" + params.toString()); 

				httpUtils.send(HttpRequest.HttpMethod.POST, path, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								try {
									Log.e("TAG", "msg:-->" + arg0.result);
									JSONObject jsonObject = new JSONObject(
											arg0.result);
									// Only code "0" closes the screen. Any other code leaves it
									// open with no message, and a JSON error is only printed; the
									// dialog is hidden in every case.
									if ("0".equals(jsonObject.optString("code"))) {
										EditReceiveAddressDetailActivity.this
												.finish();//提交成功
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
								UIHelper.hideDialogForLoading();// 取消加载
							}

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								Toast.makeText(
										EditReceiveAddressDetailActivity.this,
										domain.uid != null ? "编辑失败" : "添加失败",
										Toast.LENGTH_LONG).show();
								Log.e("ERADA", "msg:" + arg1);
								UIHelper.hideDialogForLoading();// 取消加载
							}
						});
			}
			break;
		// The text and the arrow icon both open the same picker with the same request code.
		case R.id.tv_province_city_region:
			Intent intent = new Intent(this, ProvinceActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.tv_province_city_icon:
			Intent intent2 = new Intent(this, ProvinceActivity.class);
			startActivityForResult(intent2, REQUEST_CODE);

			break;
		default:
			break;
		}

	}

	/** 需要进行检测的判断 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CommonUtil.LOGIN:// 登录状态检测结果
				if (!(Boolean) msg.obj) {
					Intent intent = new Intent(
							EditReceiveAddressDetailActivity.this,
							LoginActivity.class);
					intent.putExtra("1", "1");
					startActivity(intent);
				}
				break;

			default:
				break;
			}
		};
	};

}
