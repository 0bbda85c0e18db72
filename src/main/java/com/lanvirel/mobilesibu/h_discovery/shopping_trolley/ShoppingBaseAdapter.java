/*
 * Shows each cart item as a list row with a checkbox, a quantity field, plus and minus controls, a
 * quantity dialog and a delete action, and keeps a running total of checked items. Every change to
 * a row's check state or quantity is written into the shared Cart list. The total is then
 * recomputed by handlerPrice and posted to the supplied Handler as message 10, whose obj is the
 * BigDecimal total. Quantity edits also move the activity's mian_ding_huo badge by the same
 * amount. Deletion sends a removal request on a worker thread and removes the row on the UI thread
 * only after a "0" response code.
 */
package com.lanvirel.mobilesibu.h_discovery.shopping_trolley;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.h_discovery.MainDingHuoActivity;
import com.lanvirel.mobilesibu.h_discovery.OrderGoodsConstant;
import com.lanvirel.mobilesibu.h_discovery.OrderNetWorkToll;
import com.lanvirel.mobilesibu.h_discovery.shopping_trolley.ShoppingDomain.Cart;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.utils.UIHelper;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONObject;

public class ShoppingBaseAdapter extends BaseAdapter {

	private ArrayList<Cart> shoppingListData;
	private Context context;
	private Handler mHandler;
	/**
	 * Static, so getSumPrices returns the last total computed by any adapter instance; each
	 * handlerPrice call replaces it rather than adding to it.
	 */
	private static BigDecimal sumPrices;

	public static BigDecimal getSumPrices() {
		return sumPrices;
	}

	private OnShoppingBaseLinster onShopping; // 全选 商品功能交互接口

	public void setOnShoppingBaseLinster(OnShoppingBaseLinster onShopping) {
		this.onShopping = onShopping;
	}

	/**
	 * Callback for the host screen; getCheckState receives whether every row is checked after a
	 * checkbox click.
	 */
	public interface OnShoppingBaseLinster { // 购物车 全选 金额 商品功能交互接口
		public void getCheckState(boolean checkState);

		public void setCheckPrice();
	}

	public ShoppingBaseAdapter(ArrayList<Cart> shoppingListData,
			Context context, Handler mHandler) {
		// The context must be a MainDingHuoActivity, because several click handlers cast it to
		// that class.
		this.shoppingListData = shoppingListData;
		this.context = context;
		this.mHandler = mHandler;
		// Computing the total here sets sumPrices for the initial list before any row is drawn.
		handlerPrice();
	}

	public int getCount() {
		return shoppingListData.size();
	}

	public Object getItem(int position) {
		return shoppingListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View conver, ViewGroup parent) {

		HoldView holdView = null;

		// Rows are recycled, so the data is read from the list on every call, while the holder
		// only caches view lookups.
		final Cart domain = shoppingListData.get(position);
		if (conver == null) {
			holdView = new HoldView();
			conver = LayoutInflater.from(context).inflate(
					R.layout.item_shopping_car, null);

			holdView.item_shopping_checkbox = (CheckBox) conver
					.findViewById(R.id.item_shopping_checkbox);
			holdView.item_shopping_image = (ImageView) conver
					.findViewById(R.id.item_shopping_image);// 商品图片
			holdView.item_shopping_textView = (TextView) conver
					.findViewById(R.id.item_shopping_textView);// 商品名称
			holdView.item_shopping_price = (TextView) conver
					.findViewById(R.id.item_shopping_price);// 商品价格
			holdView.item_shopping_conot = (EditText) conver
					.findViewById(R.id.item_shopping_conot);// 商品数量
			holdView.item_shopping_jian = (LinearLayout) conver
					.findViewById(R.id.item_shopping_jian);
			holdView.item_dialog_shopping_jia = (LinearLayout) conver
					.findViewById(R.id.item_dialog_shopping_jia);
			holdView.item_shopping_del = (ImageView) conver
					.findViewById(R.id.item_shopping_del);
			// This is set only when a row is first inflated, and it stays attached while the view
			// is reused for other positions.
			handlerItemEvent(conver);
			conver.setTag(holdView);

		} else {
			holdView = (HoldView) conver.getTag();
		}
		try {
			holdView.item_shopping_price.setText("单价:" + domain.money);// 商品价格
			L.e("---domain.num:---" + domain.num);
			holdView.item_shopping_conot.setText(domain.num + "");// 商品数量
			// The position tags let the click handlers find the row's Cart after the view has been
			// recycled for another position.
			holdView.item_shopping_conot.setTag(position);
			holdView.item_shopping_checkbox.setTag(position);
			holdView.item_shopping_checkbox.setChecked(domain.isCheck);
			holdView.item_shopping_textView.setText(domain.name); // 商品名称

			// 加载商品图片
			ToolClass.loadingImage(context, holdView.item_shopping_image, domain.img, 0);

			// All listeners are reattached on each call, so their closures capture this call's
			// Cart and position rather than those from an earlier use of the view.
			handlerItemView(holdView, domain);

			// 选择框
			handlerCheckboox(holdView.item_shopping_checkbox, domain,
					(Integer) holdView.item_shopping_checkbox.getTag());

			// 与商品数量
			handlerItemEditText(holdView);// 点击显示输入框

			// 删除图片
			handlerShoppingDel(holdView.item_shopping_del,
					holdView.item_shopping_conot, position);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return conver;
	}

	/**
	 * 删除图标点击事件处理
	 * 
	 * @param item_shopping_del
	 * @param item_shopping_conot
	 * @param postion
	 */
	private void handlerShoppingDel(ImageView item_shopping_del,
			EditText item_shopping_conot, final int postion) {
		item_shopping_del.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				View view = View.inflate(context, R.layout.dialog_dinghuo, null);
				final Dialog dialogShow = new Dialog(context,
						R.style.dialog_show_style);
				dialogShow.setContentView(view);
				dialogShow.setCancelable(true);
				dialogShow.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						MainDingHuoActivity.isclick = false;
					}
				});
				dialogShow.show();

				Window window = dialogShow.getWindow();
				window.setGravity(Gravity.CENTER);
				window.setWindowAnimations(R.style.my_style);

				TextView dialog_content = (TextView) view
						.findViewById(R.id.dialog_content);// 对话框提示
				Button dialog_button01 = (Button) view
						.findViewById(R.id.dialog_button01);// 取消
				Button dialog_button02 = (Button) view
						.findViewById(R.id.dialog_button02);// 确定
				MainDingHuoActivity activity = (MainDingHuoActivity) context;
				// isclick is a static flag on the activity. If it is already set when this dialog
				// opens, the dialog is dismissed at once and the flag is cleared. Otherwise the
				// flag is set, and it is cleared again on cancel, on the cancel button, or after
				// the delete request finishes.
				if (MainDingHuoActivity.isclick) {
					dialogShow.dismiss();
					MainDingHuoActivity.isclick = false;
				} else {
					MainDingHuoActivity.isclick = true;
				}
				dialog_content.setText("确定删除此订单?");
				dialog_button01.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialogShow.dismiss();
						MainDingHuoActivity.isclick = false;
					}
				});

				dialog_button02.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						final MainDingHuoActivity activity = (MainDingHuoActivity) context;
						// The id is read before the thread starts, so the request targets the row
						// that was at this position when confirm was tapped.
						final String goodsId = shoppingListData.get(postion).id;
						UIHelper.showDialogForLoading((Activity) context,
								"删除中....", false);
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									OrderGoodsConstant orderGoodsInstance = OrderGoodsConstant.getOrderGoodsConstantInstance(
											context, mHandler, false);
									// The request runs off the UI thread. Network or JSON errors
									// fall into the catch below, which shows a toast and hides the
									// loading dialog.
									String path = orderGoodsInstance.getRemoveGoods(goodsId).toString();

									OrderNetWorkToll orderNetWorkToll = OrderNetWorkToll.getOrderNetWorkTollsInstance(context);
									String json = orderNetWorkToll.getJson(path);
									JSONObject jsonObject = new JSONObject(json);
									String responseCode = jsonObject.optString("code");
									// Only a response code of "0" removes the row. Any other or
									// missing code leaves the list unchanged, closes the loading
									// dialog and shows a toast.
									if ("0".equals(responseCode)) {

										// The row's quantity is read before removal so it can be
										// passed on; a non-numeric value throws here and takes the
										// catch path.
										final int deletedCount = Integer.parseInt(item_shopping_conot.getText().toString().trim());
										((Activity) context).runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Message message = mHandler.obtainMessage();
												// The row is removed before handlerPrice so the
												// posted total excludes it. arg1 is the one-based
												// position and arg2 the removed quantity; for
												// example, deleting the third row with quantity 4
												// sends arg1 3 and arg2 4.
												shoppingListData.remove(postion);
												message.what = 10;
												message.obj = handlerPrice();
												message.arg1 = postion + 1;
												message.arg2 = deletedCount;
												mHandler.sendMessage(message);
											}
										});
									} else {
										// Toast 只能在主线程中显示
										((Activity) context).runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(context, "删除失败01",Toast.LENGTH_SHORT).show();
												UIHelper.hideDialogForLoading();
											}
										});
									}
									MainDingHuoActivity.isclick = false;

								} catch (Exception e) {
									e.printStackTrace();
									((Activity) context).runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(context, "删除失败02",Toast.LENGTH_SHORT).show();
											UIHelper.hideDialogForLoading();
										}
									});
									MainDingHuoActivity.isclick = false;
								}

							}
						}).start();

						// The confirm dialog closes at once while the request continues in the
						// background.
						dialogShow.dismiss();
					}
				});
			}
		});
	}

	/**
	 * 计算商品的总价格
	 */
	private BigDecimal handlerPrice() {
		try {
			// 计算并显示总价格
			sumPrices = new BigDecimal(0);
			for (Cart bean : shoppingListData) {
				if (bean.isCheck) {

					// new BigDecimal(String) throws for a null or non-numeric money or num, and
					// the catch then leaves sumPrices holding the rows summed so far. For example,
					// checked rows ("2.50","3") and ("1.20","2") give 7.50 + 2.40 = 9.90.
					BigDecimal big1 = new BigDecimal(bean.money);
					BigDecimal big2 = new BigDecimal(bean.num);
					BigDecimal multiply = big1.multiply(big2);
					L.e("BigDecimal>>money" + big1.toString()
							+ "BigDecimal>>num" + big2.toString());

					sumPrices = sumPrices.add(multiply);
					L.e("BigDecimal>>+multiply" + sumPrices.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sumPrices;
	}

	/**
	 * 
	 * 选择按钮监听器
	 * 
	 * @param item_shopping_checkbox
	 * @param domain
	 * @param position
	 */
	private void handlerCheckboox(final CheckBox item_shopping_checkbox,
			final Cart domain, final int position) {
		item_shopping_checkbox.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The toggle reads the captured Cart's flag and writes through the list index;
				// both refer to the same object as long as the list is unchanged.
				if (domain.isCheck) {
					shoppingListData.get(position).isCheck = false;
				} else {
					shoppingListData.get(position).isCheck = true;
				}
				if (onShopping != null) {
					// Reports whether every row is now checked, then posts the new total.
					onShopping.getCheckState(getCheckState(shoppingListData));
				}
				mHandler.sendMessage(mHandler.obtainMessage(10, handlerPrice()));
			}
		});
	}

	/**
	 * 
	 * 判断单个商品是否全选
	 * 
	 * @param shoppingListData
	 * @return
	 */
	public boolean getCheckState(ArrayList<Cart> shoppingListData) {
		// Returns true only when the list is non-empty and every item is checked. An empty list
		// gives false, and the loop stops at the first unchecked item.
		boolean allChecked = false;
		for (Cart domian : shoppingListData) {
			if (domian.isCheck) {
				allChecked = true;
			} else {
				allChecked = false;
				break;
			}
		}
		return allChecked;

	}

	/**
	 * Caches one row's child views and is stored in the row's tag, so a recycled row skips
	 * findViewById.
	 */
	public class HoldView {
		/** 是否选择 **/
		public CheckBox item_shopping_checkbox;
		/** 商品图片 **/
		public ImageView item_shopping_image;
		/** 商品名称 **/
		public TextView item_shopping_textView;
		/** 商品价格 **/
		public TextView item_shopping_price;
		/** 商品数量 **/
		public EditText item_shopping_conot;
		/** 商品 减 **/
		public LinearLayout item_shopping_jian;
		/** 商品 加 **/
		public LinearLayout item_dialog_shopping_jia;
		/** 删除 **/
		public ImageView item_shopping_del;

	}

	/**
	 * 点击商品数量时弹出数量输入框
	 */
	private void handlerItemEditText(final HoldView holdView) {
		holdView.item_shopping_conot.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog(holdView);

			}
		});

	}

	/**
	 * 处理购物车中的item的点击事件,隐藏键盘
	 */
	private void handlerItemEvent(final View conver) {
		conver.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The listener sits on the row root, so the keyboard is hidden only if that root
				// has the id item_root_relative.
				if (v.getId() == R.id.item_root_relative) {
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
	}

	/**
	 * 处理购物车的Item的加减
	 * 
	 * @param holdView
	 * @param domain
	 */
	private void handlerItemView(final HoldView holdView, final Cart domain) {
		// 减
		holdView.item_shopping_jian.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				String countStr = holdView.item_shopping_conot.getText()
						.toString().trim();
				// An empty field counts as 1, so minus does nothing on it, and the quantity never
				// drops below 1. Each decrement lowers the row count and the badge by one; for
				// example, 3 becomes 2 and a badge of 10 becomes 9.
				if ("".equals(countStr)) {
					countStr = "1";
				}
				Integer count = Integer.parseInt(countStr);
				if (count > 1) {

					count = count - 1;
					holdView.item_shopping_conot.setText(count + "");
					MainDingHuoActivity activity = (MainDingHuoActivity) context;
					TextView tv = (TextView) activity
							.findViewById(R.id.mian_ding_huo);
					// The badge text must parse as an integer or this throws.
					int sum = Integer.parseInt(tv.getText().toString().trim());
					sum--;
					tv.setText(String.valueOf(sum));
					final int position = (Integer) holdView.item_shopping_conot
							.getTag();
					shoppingListData.get(position).setShoppingCount(count + "");
					mHandler.sendMessage(mHandler.obtainMessage(10,
							handlerPrice()));
				}
			}
		});

		// 加
		holdView.item_dialog_shopping_jia
				.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						String countStr = holdView.item_shopping_conot
								.getText().toString().trim();
						// An empty field counts as 1, so plus turns it into 2.
						if ("".equals(countStr)) {
							countStr = "1";
						}
						Integer count = Integer.parseInt(countStr);

						MainDingHuoActivity activity = (MainDingHuoActivity) context;
						TextView tv = (TextView) activity
								.findViewById(R.id.mian_ding_huo);
						int sum = Integer.parseInt(tv.getText().toString()
								.trim());
						// 99999 is the upper limit. At that value neither the count nor the badge
						// changes, but the text, the Cart and the total are still rewritten.
						if (count != 99999) {
							count = count + 1;
							sum++;
						}
						holdView.item_shopping_conot.setText(count + "");
						tv.setText(String.valueOf(sum));
						int position = (Integer) holdView.item_shopping_conot
								.getTag();
						shoppingListData.get(position).setShoppingCount(
								count + "");// num
						mHandler.sendMessage(mHandler.obtainMessage(10,
								handlerPrice()));
					}
				});

	}

	/**
	 * 弹出一个Dialog
	 */
	public void showDialog(final HoldView holdView) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_shopping_num, null);
		final Dialog dialogShow = new Dialog(context,
				R.style.dialog_show_style);
		dialogShow.setContentView(view);
		dialogShow.setCancelable(false);
		dialogShow.show();
		dialogShow.setCancelable(true);
		Window window = dialogShow.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.my_style);
		// 初始化Dialog
		ImageView dialog_shopping_num_jian = (ImageView) view
				.findViewById(R.id.dialog_shopping_num_jian);
		final EditText dialog_shopping_num_conot = (EditText) view
				.findViewById(R.id.dialog_shopping_num_conot);
		ImageView dialog_shopping_num_jia = (ImageView) view
				.findViewById(R.id.dialog_shopping_num_jia);
		Button dialog_shopping_num_cancel = (Button) view
				.findViewById(R.id.dialog_shopping_num_cancel);
		Button dialog_shopping_num_confirm = (Button) view
				.findViewById(R.id.dialog_shopping_num_confirm);
		// The dialog starts from the row's current quantity; its own plus and minus change only
		// the dialog field until confirm.
		dialog_shopping_num_conot.setText(holdView.item_shopping_conot
				.getText().toString());

		// 减
		dialog_shopping_num_jian.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String string = dialog_shopping_num_conot.getText().toString();
				if (!"".equals(string)) {
					// Minus stops at 1 and leaves an empty field empty.
					int parseInt = Integer.parseInt(string);
					if (parseInt > 1) {
						parseInt--;
						dialog_shopping_num_conot.setText(parseInt + "");
					}
				}
			}
		});
		// 加
		dialog_shopping_num_jia.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				String string = dialog_shopping_num_conot.getText().toString();
				if (!"".equals(string)) {
					int parseInt = Integer.parseInt(string);
					// Plus stops at 99999 and turns an empty field into 1.
					if (parseInt < 99999) {
						parseInt++;
					}
					dialog_shopping_num_conot.setText(parseInt + "");
				} else {
					dialog_shopping_num_conot.setText("1");
				}

			}
		});

		// 输入框
		dialog_shopping_num_conot.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
			}
		});

		// 取消
		dialog_shopping_num_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialogShow.dismiss();
			}
		});

		// 确定
		dialog_shopping_num_confirm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				MainDingHuoActivity activity = (MainDingHuoActivity) context;
				TextView mian_ding_huo = (TextView) activity
						.findViewById(R.id.mian_ding_huo);
				// 总数
				int sum = Integer.parseInt(mian_ding_huo.getText().toString());

				int num = Integer.parseInt(holdView.item_shopping_conot
						.getText().toString());

				String counts = dialog_shopping_num_conot.getText().toString();
				if ("".equals(counts)) {
					counts = "1";
				}
				// 不允许首位输入0
				if ("0".equals(counts.substring(0, 1))) {
					T.showShort(activity, "首位不能为0！");
					return;
				}

				int count = 1;
				if (!"".equals(counts)) {
					count = Integer.parseInt(counts);
				}
				int position = (Integer) holdView.item_shopping_conot.getTag();
				shoppingListData.get(position).setShoppingCount(count + "");
				holdView.item_shopping_conot.setText(count + "");
				// The badge moves by the difference between the new and old quantity; for example,
				// a badge of 10 with an old quantity of 3 and a new one of 5 gives 12. The badge
				// is hidden when the result is 0 and shown otherwise.
				if (sum - num + count == 0) {
					mian_ding_huo.setVisibility(View.GONE);
				} else {
					mian_ding_huo.setVisibility(View.VISIBLE);
				}
				mian_ding_huo.setText((sum - num + count) + "");
				mHandler.sendMessage(mHandler.obtainMessage(10, handlerPrice()));
				dialogShow.dismiss();
			}

		});

	}

	@Override
	public void notifyDataSetChanged() {
		// The recomputed total is posted before the list redraws, so changes made to the list
		// outside the adapter also update the total.
		mHandler.sendMessage(mHandler.obtainMessage(10, handlerPrice()));
		super.notifyDataSetChanged();
	}

}
