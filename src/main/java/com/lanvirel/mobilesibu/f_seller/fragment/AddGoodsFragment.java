/*
 * Lets a seller list one product picked from the fixed catalogue in resource. Tapping either image
 * opens a picker dialog; the chosen row's index is kept in selected, and its name, price and
 * picture are copied to the form. The issue button sends that item to the server with the entered
 * description and stock. resource.texts, prices, goodImageId and imageUrl are all read with the
 * same index, so they must stay the same length and order. On a success code the fragment opens
 * AddGoodSuccessActivity and finishes its host activity.
 */
package com.lanvirel.mobilesibu.f_seller.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.f_seller.activity.AddGoodSuccessActivity;
import com.lanvirel.mobilesibu.f_seller.adapter.CommonAdapter;
import com.lanvirel.mobilesibu.f_seller.adapter.ViewHolder;
import com.lanvirel.mobilesibu.f_seller.bean.resource;
import com.lanvirel.mobilesibu.f_seller.cunstomview.mydialog.Effectstype;
import com.lanvirel.mobilesibu.f_seller.cunstomview.mydialog.NiftyDialogBuilder;
import com.lanvirel.mobilesibu.f_seller.utils.ToastUtil;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.JsonHttpResponseHandler;
import com.lanvirel.sibuhome_v3.R;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 商品管理：添加商品（从固定的商品目录 resource 中选一件，填写描述和库存后上架）
 */
public class AddGoodsFragment extends Fragment implements View.OnClickListener {
	private ImageView add_goods;
	private ImageView good_showiamge;
	private TextView good_name;
	private EditText good_describe;
	private TextView good_price;
	private EditText goods_stock;
	private Button issue_goods;
	private NiftyDialogBuilder dialogBuilder;
	/** 选中的商品在 resource 中的下标，-1 表示未选 */
	private int selected = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_addgoods, container, false);
		add_goods = (ImageView) view.findViewById(R.id.add_goods);
		good_showiamge = (ImageView) view.findViewById(R.id.good_showiamge);
		good_name = (TextView) view.findViewById(R.id.good_name);
		good_describe = (EditText) view.findViewById(R.id.good_describe);
		good_price = (TextView) view.findViewById(R.id.good_price);
		goods_stock = (EditText) view.findViewById(R.id.goods_stock);
		issue_goods = (Button) view.findViewById(R.id.issue_goods);
		add_goods.setOnClickListener(this);
		good_showiamge.setOnClickListener(this);
		issue_goods.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Both the add icon and the preview image open the picker, so the choice can be changed
		// after one is made.
		switch (v.getId()) {
		case R.id.add_goods:
		case R.id.good_showiamge:
			chooseGoods();
			break;
		case R.id.issue_goods:
			issueGoods();
			break;
		}
	}

	/** 弹出商品目录供选择 */
	@SuppressLint("InflateParams")
	private void chooseGoods() {
		// A new dialog is built on every tap and kept in dialogBuilder, so the item click listener
		// can dismiss the one currently shown.
		dialogBuilder = new NiftyDialogBuilder(getActivity(), R.style.dialog_untran);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_dialog_addgoods, null);
		((TextView) view.findViewById(R.id.choose_title)).setText("请选择商品");
		ListView listview = (ListView) view.findViewById(R.id.common_listview);
		listview.setAdapter(new CommonAdapter<String>(getActivity(), Arrays.asList(resource.texts),
				R.layout.item_sibuseller_goods) {
			@Override
			public void convert(ViewHolder helper, String item, int position) {
				// Each row shows the name and price from the same position; the entry at index 2
				// shows texts[2], then prices[2] with the yuan sign.
				helper.setText(R.id.goods_text, item + "  " + resource.prices[position] + "元");
				helper.setImageResource(R.id.goods_image, resource.goodImageId[position]);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Storing the index is what unlocks issueGoods; the form fields are only a display
				// copy.
				selected = position;
				good_name.setText(resource.texts[position]);
				good_price.setText(resource.prices[position] + "");
				good_showiamge.setImageResource(resource.goodImageId[position]);
				dialogBuilder.dismiss();
			}
		});
		dialogBuilder.withMessage(null).withIcon(getResources().getDrawable(R.drawable.icon))
				.isCancelableOnTouchOutside(true).withDuration(700).withEffect(Effectstype.SlideBottom)
				.setCustomView(view, getActivity()).show();
	}

	/** 上架选中的商品，成功后进入添加成功界面 */
	private void issueGoods() {
		// selected stays -1 until a row has been tapped, so no request is made without a catalogue
		// item.
		if (selected < 0) {
			ToastUtil.showShort(getActivity(), "请先选择商品");
			return;
		}
		// 与编辑商品一致：未填写的描述、库存取提示文字
		String describe = good_describe.getText().toString();
		if (describe.equals("")) {
			describe = good_describe.getHint().toString();
		}
		String stockText = goods_stock.getText().toString();
		if (stockText.equals("")) {
			stockText = goods_stock.getHint().toString();
		}
		// Decimals, values outside int range, or a non-numeric hint used for an empty field all
		// fail here and stop before any request.
		int stock;
		try {
			stock = Integer.parseInt(stockText);
		} catch (NumberFormatException e) {
			ToastUtil.showShort(getActivity(), "库存请输入整数");
			return;
		}
		final String name = resource.texts[selected];
		final String image = resource.imageUrl[selected];
		// describe is reassigned above, so the anonymous callback needs a final copy to read it.
		final String goodsDescribe = describe;
		// Price and image URL come from the catalogue, not the form, so only the description and
		// stock are entered by the seller.
		HttpRestClient.addGoods(getActivity(), ExampleApplication.token, ExampleApplication.sysid, name, image,
				describe, (double) resource.prices[selected], stock, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						Log.e("AddGoodsFragment", response.toString());
						// The response can arrive after the fragment is detached. getActivity() is
						// then null and nothing is shown.
						if (getActivity() == null) {
							return;
						}
						// Only code "0" counts as success. Any other code, including a missing one
						// (optString then gives an empty string), shows the failure toast.
						if ("0".equals(response.optString("code"))) {
							Intent intent = new Intent(getActivity(), AddGoodSuccessActivity.class);
							intent.putExtra("name", name);
							intent.putExtra("describe", goodsDescribe);
							intent.putExtra("imageResource", image);
							intent.putExtra("id", response.optString("id"));
							startActivity(intent);
							// Because the host activity is finished after the success screen
							// starts, back does not return to this form.
							getActivity().finish();
						} else {
							ToastUtil.showShort(getActivity(), "商品添加失败");
						}
					}

					@Override
					public void onFailure(Throwable e, JSONObject errorResponse) {
						super.onFailure(e, errorResponse);
						if (getActivity() != null) {
							ToastUtil.showShort(getActivity(), "网络异常，请稍后再试");
						}
					}
				});
	}
}
