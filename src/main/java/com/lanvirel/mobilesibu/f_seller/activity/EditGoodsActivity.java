/*
 * Shows an edit screen for one existing goods item, filled from intent extras, and sends the
 * edited values to the server. onCreate reuses the add-goods layout, hides the image picker and
 * relabels the submit button. It fills in the price and picture by matching the "imageResource"
 * extra against resource.imageUrl. onClick sends the edit through HttpRestClient.editGoods with
 * the session values held in ExampleApplication. A success callback opens One_GoodsManageActivity
 * and closes this screen.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.f_seller.bean.resource;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.JsonHttpResponseHandler;
import com.lanvirel.sibuhome_v3.R;

import org.json.JSONObject;

public class EditGoodsActivity extends Activity implements View.OnClickListener{
	private RelativeLayout title;
	private LinearLayout editGoods;
	private ImageView back_icon;
	private ImageView add_goods;
	private TextView good_name;
	private EditText good_describe;
	private TextView good_price;
	private ImageView good_showiamge;
	private EditText goods_stock;
	private Button issue_goods;
	/**
	 * Read from the "id" extra in onCreate and sent back unchanged as the item to edit.
	 */
	private String goodsId;
	private String goodsImageResource;
	private String imageResource = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editgoods);
		title = (RelativeLayout) findViewById(R.id.edit_title);
		editGoods = (LinearLayout) findViewById(R.id.edit_goods);
		((TextView)title.getChildAt(0)).setText("编辑商品");
		back_icon = (ImageView) title.findViewById(R.id.back_icon);
		((Button)editGoods.findViewById(R.id.issue_goods)).setText("提交修改");
		issue_goods = (Button) editGoods.findViewById(R.id.issue_goods);
		add_goods = (ImageView) editGoods.findViewById(R.id.add_goods);
		good_showiamge = (ImageView) editGoods.findViewById(R.id.good_showiamge);
		good_name = (TextView) editGoods.findViewById(R.id.good_name);
		good_describe = (EditText) editGoods.findViewById(R.id.good_describe);
		good_price = (TextView) editGoods.findViewById(R.id.good_price);
		goods_stock = (EditText) editGoods.findViewById(R.id.goods_stock);
		// With the picker hidden, the image sent with the edit is always goodsImageResource from
		// the extra.
		add_goods.setVisibility(View.GONE);
		Intent intent = getIntent();
		goodsId = intent.getStringExtra("id");
		// This extra must be present: if it is null, the equals call inside the loop below throws.
		goodsImageResource = intent.getStringExtra("imageResource");
		String goodsName = intent.getStringExtra("name");
		String goodsDescribe = intent.getStringExtra("describe");
		// The loop is bounded by resource.texts but indexes imageUrl, prices and goodImageId, so
		// those arrays must be at least as long. With no match, price and picture keep their
		// layout defaults. With several matches, the last one wins.
		for (int i = 0; i < resource.texts.length; i++) {
			if(goodsImageResource.equals(resource.imageUrl[i])){
				good_price.setText(resource.prices[i]+"");
				good_showiamge.setImageResource(resource.goodImageId[i]);
			}
		}
		good_name.setText(goodsName);
		good_describe.setText(goodsDescribe);
		issue_goods.setOnClickListener(this);
		back_icon.setOnClickListener(this);
	}
	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.issue_goods:
			String describe = good_describe.getText().toString();
			String stock = goods_stock.getText().toString();
			// An empty field falls back to its hint text. For example, if stock is left blank, the
			// stock field's hint is what gets submitted.
			if(describe.equals("")||describe == null){
				describe = good_describe.getHint().toString();
			}
			if(stock.equals("")||stock == null){
				stock = goods_stock.getHint().toString();
			}
			// Name and price are taken from the TextViews filled in onCreate, so they go back as
			// they were loaded.
			HttpRestClient.editGoods(this, ExampleApplication.token, ExampleApplication.sysid, ExampleApplication.shopid, goodsId, good_name.getText().toString(), goodsImageResource, describe, good_price.getText().toString(), stock, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, JSONObject response) {
					super.onSuccess(statusCode, response);
					Log.e("EditGoodsActivity",response.toString());
					Intent intent = new Intent(EditGoodsActivity.this,One_GoodsManageActivity.class);
					startActivity(intent);
					finish();
				}
				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
			break;
		case R.id.back_icon:
			finish();
			break;
		default:
			break;
		}
	}

}
