/*
 * Shows a product carousel loaded from the URL in the "resUrl" intent extra and lets the user add
 * the shown product to a shopping cart. A worker thread started by netWork downloads and parses a
 * JSON array through ProductDao, then posts the list to handler, which sets up the pager, the
 * indicator radios and the caption. Page changes update index through showContent, and the add
 * button uses index to pick which product id to send. The cart result comes back as an EventBus
 * event, so register in onCreate and unregister in onDestroy must stay paired. Tapping a page
 * opens NewProductDetailedActivity for that product.
 */
package com.lanvirel.mobilesibu.g_trademark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.h_discovery.wallet.http.WalletHttpRequest;
import com.lanvirel.mobilesibu.j_homepage.HomeFileUtils;
import com.lanvirel.mobilesibu.j_homepage.HomeJsonUtils;
import com.lanvirel.mobilesibu.z_tools.AssembleView;
import com.lanvirel.mobilesibu.z_tools.AutoScrollViewPager;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class NewProductActivity extends Activity {

	public static final String NEWPRODUCT_TAG = "---NewProductActivity---";

	// viewpager自动轮播
	private AutoScrollViewPager autoScrollViewPager;// 自动轮播viewpager
	/**
	 * Position in data of the product now shown; showRadiogroup sets it and the add button reads
	 * it to choose the product id.
	 */
	private int index = 0;// 记录当前显示的viewpager图片

	// 跟随变化的radiogroup
	private RadioGroup prodctRadiogroup;

	// viewpager底部显示的文字
	private TextView productBrandName;// 品牌名字
	private TextView productBrandPrice;// 价格
	/**
	 * Copy of the last non-empty product list received by the handler; it stays empty until the
	 * first load succeeds, which the add button checks.
	 */
	private ArrayList<BrandDomain> data;

	private AssembleView product_progressBar;
	private ImageView productadd;
	/**
	 * True while an add-to-cart request awaits its result, so further taps are ignored; only
	 * onEventMainThread clears it.
	 */
	private boolean isClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_product);
		data = new ArrayList<BrandDomain>();
		EventBus.getDefault().register(this);
		initView();
		netWork();
	}

	/**
	 * @param i
	 *            图片数量，大于1时添加同样数量的radio
	 */
	private void addRadiogroup(int i) {
		// With one image or none the loop runs zero times, so no radio is added and the group's
		// visibility is not changed; with 4 images four radios are added and the group is shown.
		for (int k = 0; k < (i > 1 ? i : 0); k++) {
			prodctRadiogroup.setVisibility(View.VISIBLE);
			RadioButton radioButton = new RadioButton(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			radioButton.setButtonDrawable(R.drawable.brand_radio_button);
			radioButton.setPadding(HomeJsonUtils.dip2px(this, 4), 0,
					HomeJsonUtils.dip2px(this, 4), 0);
			radioButton.setLayoutParams(params);
			prodctRadiogroup.addView(radioButton);
		}
	}

	/**
	 * @category 底部radio选中
	 * @param i
	 *            显示那个radio被选中
	 */
	private void showRadiogroup(int i) {
		index = i;
		// Only a visible group is updated; addRadiogroup shows it when it adds one radio per
		// product, so i matches a child index.
		if (prodctRadiogroup.getVisibility() == View.VISIBLE) {
			((RadioButton) prodctRadiogroup.getChildAt(i)).setChecked(true);
		}
	}

	/**
	 * @category 显示viewpager底部内容
	 * @param indext
	 * @param data
	 */
	private void showContent(int indext, BrandDomain data) {
		// Keeps index, the checked radio and the caption text in step for the same product.
		showRadiogroup(indext);
		productBrandName.setText(data.title);
		productBrandPrice.setText(data.price);
	}

	@Override
	protected void onPause() {
		// Stops timed paging while the activity is not in the foreground; onResume starts it
		// again.
		if (autoScrollViewPager != null) {
			autoScrollViewPager.stopAutoScroll();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (autoScrollViewPager != null) {
			autoScrollViewPager.startAutoScroll();
		}
		super.onResume();
	}

	private void initView() {
		autoScrollViewPager = (AutoScrollViewPager) findViewById(R.id.product_viewpager);
		prodctRadiogroup = (RadioGroup) findViewById(R.id.product_radio_group);
		productBrandName = (TextView) findViewById(R.id.product_brand_text);
		productBrandPrice = (TextView) findViewById(R.id.product_brand_price);
		product_progressBar = (AssembleView) findViewById(R.id.product_progressBar);
		productadd = (ImageView) findViewById(R.id.product_add);
		product_progressBar.startAnimation();
		productadd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored while a request is pending and also when no product has loaded,
				// since data.get(index) would fail on an empty list.
				if (!isClick) {
					if (data.size() > 0) {
						isClick = true;
						String id = data.get(index).id;
						Log.e(getClass().getName(), "id" + id);
						// The result arrives later through EventBus as an AddGoodsCrartBean and is
						// handled in onEventMainThread.
						WalletHttpRequest.getInstance(NewProductActivity.this)
								.addGoosdsCart(id, NewProductActivity.this);
					} else {
						isClick = false;
					}
				}

			}
		});

	}

	/**
	 * 添加购物车结果的回调
	 * 
	 * @param bean
	 */
	public void onEventMainThread(AddGoodsCrartBean bean) {
		// The button is re-enabled before reporting; only code "0" counts as success, and a
		// missing code is reported as a failure.
		isClick = false;
		if (bean.code != null) {
			if ("0".equals(bean.code)) {
				Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created with the activity on the main thread, so the list sent from the worker thread in
	 * netWork is applied here on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ProductDao.PRODUCT_HANDLER:
				final ArrayList<BrandDomain> productList = (ArrayList<BrandDomain>) msg.obj;
				// A null list (download or parse failure) or an empty one leaves the pager without
				// an adapter; the progress animation is stopped in every case.
				if (productList != null && !productList.isEmpty()) {
					Log.e(getClass().getName(), "productList"
							+ productList.toString());
					data.clear();
					data.addAll(productList);
					addRadiogroup(productList.size());
					// 初始化显示值
					showContent(0, productList.get(0));
					autoScrollViewPager.setAdapter(new mMyAdatper(productList));
					autoScrollViewPager.setInterval(5000);
					autoScrollViewPager.startAutoScroll();
					autoScrollViewPager
							.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
								@Override
								public void onPageSelected(int postion) {
									// Lists of more than three items page over Integer.MAX_VALUE
									// positions, so the page number is reduced modulo the size:
									// with 5 products, page 7 shows product 2. Shorter lists use
									// the page number directly.
									showContent(
											productList.size() > 3 ? postion
													% productList.size()
													: postion,
											productList.get(productList.size() > 3 ? postion
													% productList.size()
													: postion));
								}
								@Override
								public void onPageScrolled(int position,
										float positionOffset,
										int positionOffsetPixels) {
								}

								@Override
								public void onPageScrollStateChanged(int state) {
								}
							});
				}
				product_progressBar.stopAnimation();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 解析部分逻辑
	 * 
	 */
	class ProductDao {
		/**
		 * Message.what value that marks the product list message for the handler.
		 */
		public static final int PRODUCT_HANDLER = 74019;
		private String workPath;

		public ProductDao(String workPath) {
			this.workPath = workPath;
		}

		public ArrayList<BrandDomain> getProductData() {
			return conectionWork(workPath);
		}

		/**
		 * Returns null when no stream or no text can be obtained, and the handler treats that null
		 * list as nothing to show.
		 */
		private ArrayList<BrandDomain> conectionWork(String path) {
			InputStream inputStream = HomeFileUtils
					.conectionOrInputStram(workPath);
			if (inputStream == null) {
				return null;
			}
			return xJsonStr(inputStream);
		}

		private ArrayList<BrandDomain> xJsonStr(InputStream inputStream) {
			String orStr = HomeFileUtils.inputStreamOrStr(inputStream);

			if (orStr == null) {
				return null;
			}
			return xJson(orStr);
		}

		/**
		 * If the text is not a JSON array the constructor throws before the list is created, so
		 * null is returned; fields missing from an element become empty strings through optString.
		 */
		private ArrayList<BrandDomain> xJson(String orStr) {
			L.e("NewProductActivity>>orStr" + orStr);

			JSONArray jsonRootArray = null;
			ArrayList<BrandDomain> brandProductDataList = null;
			try {
				jsonRootArray = new JSONArray(orStr);
				brandProductDataList = new ArrayList<BrandDomain>();
				for (int i = 0; i < jsonRootArray.length(); i++) {
					JSONObject jsonObjectChild = jsonRootArray.optJSONObject(i);
					BrandDomain brandProduct = new BrandDomain();
					brandProduct.title = jsonObjectChild.optString("title");
					brandProduct.imgUrl = jsonObjectChild.optString("imgUrl");
					brandProduct.price = jsonObjectChild.optString("price");
					brandProduct.url = jsonObjectChild.optString("url");
					brandProduct.id = jsonObjectChild.optString("id");
					brandProductDataList.add(brandProduct);
				}
				return brandProductDataList;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return brandProductDataList;
		}
	}

	/**
	 * 获取网络上的数据,并解析，更新到UI
	 */
	private void netWork() {
		String workPath = getIntent().getStringExtra("resUrl");
		L.e("NewProductActivity>>" + "workPath" + workPath);
		// Download and parsing run off the main thread; the result, possibly null, is handed to
		// handler as a PRODUCT_HANDLER message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ProductDao productDao = new ProductDao(workPath);
				ArrayList<BrandDomain> arrayList = productDao.getProductData();
				Message message = new Message();
				message.what = ProductDao.PRODUCT_HANDLER;
				message.obj = arrayList;
				handler.sendMessage(message);
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so EventBus stops delivering cart results to
		// this activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Builds one page view per product up front and starts each image loading; the same views are
	 * then reused for every position.
	 */
	private class mMyAdatper extends PagerAdapter {
		private ArrayList<View> viewPager_view;
		private ArrayList<BrandDomain> productList;

		public mMyAdatper(final ArrayList<BrandDomain> productList) {
			viewPager_view = new ArrayList<View>();
			this.productList = productList;
			for (int i = 0; i < productList.size(); i++) {
				View view = View.inflate(NewProductActivity.this,
						R.layout.product_layout, null);
				ImageView product_iv = (ImageView) view
						.findViewById(R.id.product_image);
				ToolClass.loadingImage(NewProductActivity.this, product_iv,
						productList.get(i).imgUrl, R.drawable.fail_loadding);
				viewPager_view.add(view);
			}
		}

		@Override
		public int getCount() {
			// More than three products give a practically endless pager; three or fewer give one
			// page each with no wrap-around.
			return viewPager_view.size() > 3 ? Integer.MAX_VALUE : viewPager_view.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container,
				int position) {
			if(viewPager_view.size() > 3){//>3采取的不同的策略
				// Maps the virtual page to a product index, for example page 12 with 5 products
				// uses view 2.
				position=position%viewPager_view.size();
			}
			
			View view = viewPager_view.get(position);
			final int indext=position;
			// The listener is set again each time the view is attached, bound to the mapped
			// product; a product with an empty url opens nothing.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String urlPath = productList.get(indext).url;
					Log.e("HomeActivity", "urlPath:" + urlPath);
					if (!"".equals(urlPath)) {
						Intent intent = new Intent();
						intent.setClass(NewProductActivity.this,
								NewProductDetailedActivity.class);
						// NewProductDetailedActivity reads these extras, using the url as its JSON
						// source and the title as its heading.
						intent.putExtra("iconDetailsUrl",
								productList.get(indext).url);
						intent.putExtra("iconTitle",
								productList.get(indext).title);
						startActivity(intent);
					}
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container,
				int position, Object object) {
			// Uses the same modulo mapping as instantiateItem so the cached view for that product
			// is the one removed.
			container.removeView(viewPager_view.get(viewPager_view.size() > 3 ? position
					% viewPager_view.size()
					: position));
		}

	}
}
