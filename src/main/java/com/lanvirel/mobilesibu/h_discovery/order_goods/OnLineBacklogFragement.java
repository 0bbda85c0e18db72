/*
 * Loads the goods list page by page and shows it in an XListView with load-more enabled. Each
 * fetch runs on a worker thread and reports back only through the handler. Message 69923 carries
 * the parsed page, or nothing on failure, and the page is appended to listData. The same handler
 * turns the adapter's add-to-cart results into a 600 ms image dialog. pageNo is shared state:
 * onLoadMore advances it before fetching, the handler steps it back when a later page fails, and
 * domain keeps the latest response so onLoadMore can compare against its pagesCount.
 */
package com.lanvirel.mobilesibu.h_discovery.order_goods;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvirel.mobilesibu.h_discovery.OrderGoodsConstant;
import com.lanvirel.mobilesibu.h_discovery.OrderNetWorkToll;
import com.lanvirel.mobilesibu.h_discovery.order_goods.OnLineBackLogDomaim.BackLogDomain;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.UIHelper;

import java.util.ArrayList;

public class OnLineBacklogFragement extends Fragment implements XListView.IXListViewListener {
	RelativeLayout head_view;
	private OnLineBackLogDomaim domain;
	private OnLineBackLogAdapter adapter;
	private XListView more_allorder_lv;
	/**
	 * Created once with the fragment and cleared in onCreateView; the adapter holds this same
	 * list, so appends in the handler show after notifyDataSetChanged.
	 */
	private ArrayList<BackLogDomain> listData = new ArrayList<BackLogDomain>();
	private static final int LOAD_MORE_SUCCESS = 200;
	private static final int LOAD_NEW_INFO = 100;
	/**
	 * 1-based page to request next; obainList reads it when building the URL.
	 */
	private int pageNo = 1;
	private OrderNetWorkToll orderNetWorkToll;
	private int lastPosition;
	/**
	 * Preferences file "LoadingMore"; findView writes the starting pageNo to it.
	 */
	private	SharedPreferences sp;

	private SharedPreferences.Editor editor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reset so a recreated view starts from page 1 with an empty list instead of appending to
		// the old rows.
		pageNo = 1;
		listData.clear();
		View allView = inflater.inflate(R.layout.fragment_onlinebacklog, null);
		// findView must come first, because it creates the adapter that the handler and
		// handlerListView use.
		findView(allView);
		orderNetWorkToll = OrderNetWorkToll.getOrderNetWorkTollsInstance(getActivity());
		obainList();
		handlerListView();
		return allView;
	}

	/**
	 * Latest result dialog; each showDiog call replaces it.
	 */
	private Dialog dialogShow;
	private void showDiog(final int drawable,final int tag) {
		// Hides any loading indicator first, and skips the dialog when the fragment is no longer
		// attached.
		UIHelper.hideDialogForLoading();
		if (getActivity() == null) {
			return;
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
		        RelativeLayout.LayoutParams.WRAP_CONTENT);
		ImageView iv=new ImageView(getActivity());
		iv.setBackgroundResource(drawable);
		iv.setLayoutParams(params);
		dialogShow=new Dialog(getActivity(), R.style.dialog_show_style);
		dialogShow.setContentView(iv);
		dialogShow.setCancelable(true);
		dialogShow.show();
		Window window = dialogShow.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle_shape);
		// Captured so the delayed message dismisses this exact dialog even if a later call
		// replaces dialogShow.
		final Dialog shown = dialogShow;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// After 600 ms the tag message, 1184274 or 1184275, reaches the handler, which
					// dismisses the dialog on the handler's thread.
					Thread.sleep(600);
					handler.sendMessage(handler.obtainMessage(tag, shown));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	private void obainList() {
		OrderGoodsConstant orderGoodsConstantInstance = OrderGoodsConstant.getOrderGoodsConstantInstance(getActivity());
		// takeIs decides which URL builder is used; both builders get the current pageNo.
		if (!CommonUtil.takeIs(getActivity(), handler)) {
			String dingHuoUrl = orderGoodsConstantInstance.getDingHuoUrl(pageNo).toString();
			L.e("未登录url：" + dingHuoUrl);
			netWorkData(dingHuoUrl);
		} else {
			String dingHuoUrl = orderGoodsConstantInstance.getLoginDingHuoUrl(pageNo)
			        .toString();
			L.e("登录url：" + dingHuoUrl);
			netWorkData(dingHuoUrl);
		}
	}

	/**
	 * Fetches on a worker thread and sends the parsed page to the handler as 69923, or 69923
	 * without a page when the request or parse fails.
	 */
	public void netWorkData(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String json = orderNetWorkToll.getJson(url);
					Log.e("TAG", "订货列表json:" + json);
					// Handed to the handler, which stores it in domain; onLoadMore reads pagesCount from it.
					OnLineBackLogDomaim result = GsonUtils.json2Bean(json, OnLineBackLogDomaim.class);
					Message handlerMessage = handler.obtainMessage();
					handlerMessage.what = 69923;
					handlerMessage.obj = result;
					handler.sendMessage(handlerMessage);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(69923);
				}
			}
		}).start();
	}

	private void handlerListView() {
		if (listData != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void findView(View allView) {
		sp = getActivity().getSharedPreferences(
				"LoadingMore", getActivity().MODE_PRIVATE);
		// commit writes synchronously; pageNo is 1 here because onCreateView has just reset it.
		editor = sp.edit();
		editor.putInt("pageNo", pageNo);
		editor.commit();
		more_allorder_lv = (XListView) allView.findViewById(R.id.more_allorder_lv);
		more_allorder_lv.setPullLoadEnable(true);// 启动自动加载
		more_allorder_lv.setPullRefreshEnable(false);// 关闭下拉刷新
		more_allorder_lv.setXListViewListener(this);
		more_allorder_lv.pullRefreshing();
		// The adapter gets this fragment's handler, so its add-to-cart results arrive below as
		// 69906 and 69907.
		adapter = new OnLineBackLogAdapter(listData, getActivity(), handler);
		more_allorder_lv.setAdapter(adapter);
	}

	public OnAddShoppingLinear linear;

	/**
	 * Optional callback; when it is unset, a successful add only shows the dialog.
	 */
	public void setOnAddShoppingLinear(OnAddShoppingLinear linear) {
		this.linear = linear;
	}

	public interface OnAddShoppingLinear {
		/**
		 * Called with 1 after each successful add, once its dialog has been dismissed.
		 */
		public void shoppingCount(int count);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 69923: // 订货列表数据返回
				OnLineBackLogDomaim domian = (OnLineBackLogDomaim) msg.obj;
				// domain is replaced even when code is not "0", so the pagesCount of that response
				// governs later load-more calls.
				if (domian != null) {
					domain = domian;
	 					if ("0".equals(domian.code))
					{
 						L.e("domian.data.size()" + domian.data.size());
						L.e("---listData.size()" + listData.size());
						for (int i = 0; i < domian.data.size(); i++) {
								listData.add(domian.data.get(i));
							}
 						L.e("===listData.size()" + listData.size());
						// Example: a first page of 10 items gives 9, and a second page of 10 gives
						// 19.
						lastPosition = listData.size() - 1;
						adapter.notifyDataSetChanged();
					} else {
						UIHelper.hideDialogForLoading();
					}
				} else {
					// On a failed first page nothing is shown and domain stays null, so later
					// load-more calls only stop the footer.
					UIHelper.hideDialogForLoading();
					// A later page failed: step back, so the next load-more asks for it again.
					if (pageNo > 1) {
						pageNo--;
						if (getActivity() != null) {
							T.showShort(getActivity(), "加载失败，请重试");
						}
					}
				}
				break;
			case 69906: // 显示加入购物车成功
 				// The success dialog schedules 1184274, which then notifies the listener and
 				// dismisses the dialog.
 				showDiog(R.drawable.addshopping,1184274);
				break;
			case 1184274: // 关闭加入购物车成功提示
				if (linear != null) {
					linear.shoppingCount(1);
				}
				if(msg.obj instanceof Dialog)
				{
					((Dialog) msg.obj).dismiss();
				}
				break;
			case 69907: // 显示加入购物车失败
 				// The failure path dismisses its dialog without calling the listener.
 				showDiog(R.drawable.addshoppingerr,1184275);
 				break;
			case 1184275: // 关闭加入购物车失败提示
 				if(msg.obj instanceof Dialog)
				{
					((Dialog) msg.obj).dismiss();
				}
 				break;
			default:
				break;
			}
		}

	};

	/**
	 * Empty; findView turns pull-to-refresh off.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Does nothing until a first page has arrived. pageNo goes up before the check. With
		// pagesCount "3", pages 2 and 3 load; after that, every further call shows "no more".
		if (domain != null) {
			pageNo++;
 			int pagescount = 0;
  			try {
 				// A null or empty pagesCount counts as 0.
 				if (!TextUtils.isEmpty(domain.pagesCount) && TextUtils.isDigitsOnly(domain.pagesCount)) {
 					pagescount = Integer.parseInt(domain.pagesCount);
				}
				if (pageNo <= pagescount) {
					obainList();
				} else {
					// Undo the advance so pageNo stays on the last page actually requested.
					pageNo--;
		 				T.showShort(getActivity(), "没有更多数据了！");
				}
			} catch (Exception e) {
			}

		}
		// Runs on every path, including before the first page arrives and after an exception
		// above; a fetch started by obainList completes later through the handler.
		more_allorder_lv.stopLoadMore();
	}

}
