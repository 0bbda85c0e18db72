/*
 * Ships an order. The seller picks a courier from a popup dropdown of four fixed names, with the
 * first one shown by default, then confirms. The order id comes from the intent extra "orderid"
 * and is sent with the global token, sysid and courier name through HttpRestClient.sendGoods.
 * Response code "0" shows a dialog whose confirm and cancel buttons are routed back into onClick.
 * Confirm opens Three_OrderManagerActivity.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.f_seller.adapter.CommonAdapter;
import com.lanvirel.mobilesibu.f_seller.adapter.ViewHolder;
import com.lanvirel.mobilesibu.f_seller.cunstomview.mydialog.Effectstype;
import com.lanvirel.mobilesibu.f_seller.cunstomview.mydialog.NiftyDialogBuilder;
import com.lanvirel.mobilesibu.f_seller.utils.ToastUtil;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.JsonHttpResponseHandler;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**发货 */
@SuppressLint("InflateParams")
public class SendOutGoodsActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout fahuo_title;
	private ImageView back;
	private TextView textTitle;
	private Button config_sendgoods;//确认发货
	private LinearLayout spinnerlayout;
	private ListView listView;
	private PopupWindow popupWindow;
	/**
	 * Courier names shown in the dropdown. The chosen name is copied into textView, and its text
	 * is what sendGoods sends.
	 */
	private ArrayList<String> list;
	private CommonAdapter<String> mAdapter;
	private LinearLayout layout;
	int width;
	private TextView textView;
	private NiftyDialogBuilder dialogBuilder;
	private Effectstype effect;
	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendoutgoods);
		fahuo_title=(RelativeLayout) findViewById(R.id.fahuo_title);
		back=(ImageView) fahuo_title.findViewById(R.id.back_icon);
		textTitle=(TextView) fahuo_title.getChildAt(0);
		textTitle.setText("发货");
		config_sendgoods=(Button) findViewById(R.id.config_sendgoods);
		back.setOnClickListener(this);
		config_sendgoods.setOnClickListener(this);
		list=new ArrayList<String>();
		list.add("申通快递");
		list.add("圆通快递");
		list.add("中通快递");
		list.add("顺丰快递");
		
		textView=(TextView) findViewById(R.id.express_text);
		// The default label matches the first list entry, so a seller who never opens the dropdown
		// ships with that courier.
		textView.setText("申通快递");
		spinnerlayout=(LinearLayout) findViewById(R.id.express_layout);
		spinnerlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showWindow(v);
			}
		});
	}
	
	/** 下拉 */
	public void showWindow(View v) {
		// The layout, adapter and popup are rebuilt on every tap of the courier field.
		layout = (LinearLayout) LayoutInflater.from(SendOutGoodsActivity.this).inflate(R.layout.mypinner_dropdown, null);
		listView = (ListView) layout.findViewById(R.id.listView);
		listView.setAdapter(mAdapter = new CommonAdapter<String>(SendOutGoodsActivity.this, list, R.layout.myspinner_dropdown_items) {
			@Override
			public void convert(ViewHolder helper, String item, int position) {
				helper.setText(R.id.text1, item);
			}
		});
		popupWindow = new PopupWindow(v);
		// The popup is as wide as the courier field, so the list lines up under it.
		popupWindow.setWidth(spinnerlayout.getWidth());
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Outside-touchable and focusable let a tap outside the popup or the back key close it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(v, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Writing the chosen name into textView is the only record of the selection.
				textView.setText(list.get(position));
				popupWindow.dismiss();
				popupWindow=null;
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.config_sendgoods://确认发货
			// 把订单和所选快递交给服务器，成功后提示
			HttpRestClient.sendGoods(this, ExampleApplication.token, ExampleApplication.sysid,
					getIntent().getStringExtra("orderid"), textView.getText().toString(), new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject response) {
					// Putting the literal first avoids a null receiver. optString returns an empty
					// string when "code" is missing, which falls to the failure toast.
					if ("0".equals(response.optString("code"))) {
						showSent();
					} else {
						ToastUtil.showShort(SendOutGoodsActivity.this, "发货失败");
					}
				}
			});
			break;
		// The confirm and cancel ids belong to the dialog view, whose buttons showSent registers
		// with this listener.
		case R.id.confirm:
			//跳转到订单管理
			dialogBuilder.dismiss();
			Intent intent=new Intent(SendOutGoodsActivity.this, Three_OrderManagerActivity.class);
			startActivity(intent);
		case R.id.cancel:
			dialogBuilder.dismiss();
			break;
		case R.id.back_icon:
			finish();
			break;
		}
	}

	/** 发货成功的提示 */
	private void showSent() {
		dialogBuilder = new NiftyDialogBuilder(SendOutGoodsActivity.this,
				R.style.dialog_untran);
		effect =Effectstype.Fliph;
		View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_dailogtohit, null);
		// Registering the activity as listener sends both dialog buttons through onClick, where
		// dialogBuilder is dismissed.
		view.findViewById(R.id.confirm).setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		((TextView)view.findViewById(R.id.dialog_title)).setText("发货状况");
		((TextView)view.findViewById(R.id.dialog_body)).setText("发货成功");
		
		// A new dialog is built on each successful shipment, with a flip effect lasting 700 ms and
		// closing on an outside touch.
		dialogBuilder
		.withMessage(null)
		.withIcon(getResources().getDrawable(R.drawable.icon))	
		.isCancelableOnTouchOutside(true)
		.withDuration(700)	
		.withEffect(effect)
		.setCustomView(view, SendOutGoodsActivity.this)
		.show();
	}

}
