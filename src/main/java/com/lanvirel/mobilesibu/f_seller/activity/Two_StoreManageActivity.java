/*
 * Lets a seller edit shop details and the shop avatar, then save them to the server or share the
 * shop link. onCreate fills the fields from intent extras and shows the avatar from the headurl
 * extra or, failing that, the URL last saved in SharedPreferences. Tapping the avatar opens a
 * gallery-or-camera dialog; the picture goes through CropHelper, comes back in onPhotoCropped, and
 * is re-encoded and posted by uploadUserHead, whose response stores the server path in uploadUrl
 * and in preferences. The confirm button validates the inputs, picks uploadUrl or headurl as the
 * avatar and calls editShop, which opens MyStoreActivity on code 0.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.f_seller.cunstomview.progressdialog.SweetAlertDialog;
import com.lanvirel.mobilesibu.f_seller.utils.HBUtils;
import com.lanvirel.mobilesibu.f_seller.utils.ImageCropFun.CacheUtils;
import com.lanvirel.mobilesibu.f_seller.utils.ImageCropFun.CropHandler;
import com.lanvirel.mobilesibu.f_seller.utils.ImageCropFun.CropHelper;
import com.lanvirel.mobilesibu.f_seller.utils.ImageCropFun.CropParams;
import com.lanvirel.mobilesibu.f_seller.utils.OutOfMemoryHandler;
import com.lanvirel.mobilesibu.f_seller.utils.ToastUtil;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpClient;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpResponseHandler;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.JsonHttpResponseHandler;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.MultipartEntity;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Two_StoreManageActivity extends BaseActivity implements View.OnClickListener, CropHandler {
	/** 后退图标、分享 */
	private ImageView back;
	private TextView shared;
	private RelativeLayout order_manager_title;
	private TextView titleText;
	private AlertDialog moreAlertDialog, albumDialog;

	private Button queren;
	private ImageView shop_head;

	/**
	 * Uri of the last cropped avatar; null until onPhotoCropped runs, and the confirm handler
	 * checks it to decide whether uploadUrl should be sent.
	 */
	private Uri headuri;

	private TextView edit_shopname, edit_weixinhao;
	private EditText shop_notice, shop_address, transportation_expenses;
	
	private String shopAddress;
	/**
	 * Server path of the uploaded avatar, read from the response's realPath field; stays null
	 * until an upload succeeds.
	 */
	private String uploadUrl;
	private SweetAlertDialog pDialog = null;
	/**
	 * Rebuilt by each showAlbumDialog call and handed to the crop helper through getCropParams, so
	 * it is null before the avatar dialog is first opened.
	 */
	private CropParams mCropParams;

	/**
	 * Avatar URL shown on open: the headurl extra, or the ShopHead preference when the extra is
	 * missing; still null when neither exists.
	 */
	private String headurl;
	/**
	 * Avatar images are cached in memory and on disk, decoded as RGB_565 and drawn with rounded
	 * corners of radius 160.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(160)).cacheInMemory(true)
			.cacheOnDisk(true).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_two_storemanage);
		Intent intent = getIntent();

		// One progress dialog created here and reused by every upload: shown in onStart, dismissed
		// in onFinish.
		pDialog = new SweetAlertDialog(Two_StoreManageActivity.this, SweetAlertDialog.PROGRESS_TYPE);

		queren = (Button) findViewById(R.id.queren);
		order_manager_title = (RelativeLayout) findViewById(R.id.storemanager_title);
		titleText = (TextView) order_manager_title.getChildAt(0);
		// The title bar's wancheng view is reused as a visible Share button, which is why the
		// wancheng click case below does the sharing.
		shared = (TextView) order_manager_title.findViewById(R.id.wancheng);
		shared.setVisibility(View.VISIBLE);
		shared.setText("分享");
		shared.setTextSize(18);
		shared.setGravity(Gravity.CENTER);
		back = (ImageView) order_manager_title.findViewById(R.id.back_icon);
		titleText.setText("店铺管理");

		shop_head = (ImageView) findViewById(R.id.shop_head);
		edit_shopname = (TextView) findViewById(R.id.edit_shopname);
		edit_weixinhao = (TextView) findViewById(R.id.edit_weixinhao);
		shop_notice = (EditText) findViewById(R.id.shop_notice);
		shop_address = (EditText) findViewById(R.id.shop_address);
		transportation_expenses = (EditText) findViewById(R.id.transportation_expenses);
		
		//获取各种值
		headurl = intent.getStringExtra("headurl");
		String shop_name = intent.getStringExtra("shop_name");
		String weixin = intent.getStringExtra("weixin");
		String notice = intent.getStringExtra("notice");
		String shop_url = intent.getStringExtra("shop_url");
		String freight_price = intent.getStringExtra("freight_price");
		
		edit_shopname.setText(shop_name);
		edit_weixinhao.setText(weixin);
		shop_notice.setText(notice);
		shop_address.setText(shop_url);
		transportation_expenses.setText(freight_price);
		
		if (headurl != null) {
			ExampleApplication.imageLoader.displayImage(headurl, shop_head, options);
		}else {
			//判断是不是有店铺头像，没有就显示默认，有就读取，防止店铺没有头像出现空白
			SharedPreferences spPreferences = getSharedPreferences("Shop_Head", MODE_PRIVATE);
			// Falls back to the path saved by the last successful upload; with nothing saved,
			// headurl becomes null.
			headurl=spPreferences.getString("ShopHead", null);
			ExampleApplication.imageLoader.displayImage(headurl, shop_head, options);
		}

		shop_head.setOnClickListener(this);
		back.setOnClickListener(this);
		shared.setOnClickListener(this);
		queren.setOnClickListener(this);
		// Gives press feedback: white background and red text on ACTION_DOWN, the red drawable and
		// white text on ACTION_UP. Returning false leaves the event unconsumed, so the click
		// listener still fires.
		queren.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint({ "ResourceAsColor", "ClickableViewAccessibility" })
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction()==MotionEvent.ACTION_DOWN){
					queren.setBackgroundColor(Color.WHITE);
					queren.setTextColor(Color.RED);
				}


				if(event.getAction()==MotionEvent.ACTION_UP){
					queren.setBackgroundResource(R.drawable.login_redbtn);
					queren.setTextColor(Color.WHITE);
				}

				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_head:// 店铺头像
			showAlbumDialog();
			break;
		case R.id.queren:// 完成
			String shop_weixinhao = edit_weixinhao.getText().toString();
			String shopNotice = shop_notice.getText().toString();
			String shopExpenses = transportation_expenses.getText().toString();
			
			// All three fields must be non-empty; text made only of spaces passes this check.
			if (shop_weixinhao != null && !shop_weixinhao.equals("") &&
					shopNotice != null && !shopNotice.equals("") &&
					shopExpenses != null && !shopExpenses.equals("")) {
				Double price;
				try {
					// Example: "12.5" parses to 12.5, while "12,5" throws, shows the format toast,
					// and the break leaves the switch without sending anything.
					price = Double.valueOf(shopExpenses);
				} catch (NumberFormatException e) {
					ToastUtil.showShort(Two_StoreManageActivity.this, "运费格式不正确");
					break;
				}
				String head;
				// headuri is set only after a crop. In that case the uploaded path is used if one
				// arrived, otherwise the existing headurl. uploadUrl is filled only when an upload
				// response arrives.
				if (headuri!=null&&!headuri.equals("")&&uploadUrl!=null) {
					 head = uploadUrl;
				}else {
					head = headurl;
				}
				editShop(shop_weixinhao, shopNotice, price,head);
			}else {
				ToastUtil.showShort(Two_StoreManageActivity.this, "微信号、公告、运费不能为空");
			}
			break;
		case R.id.back_icon:
			finish();
			break;
			
		case R.id.wancheng:
			// The keyboard is hidden before the share UI opens, using the tapped view's window
			// token.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
	        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘 
			
		    shopAddress = shop_address.getText().toString();
			/**调用工具类分享*/
			String shareTitle = "我的店铺";
	        String shareContent = "本人新开的店铺，多多光顾";
	        // An empty image string is passed, so only the address text becomes the link that the
	        // share opens.
	        String shareImage = "";
			String clickSkipUrl = shopAddress;
			ToolClass.realizeShare(Two_StoreManageActivity.this, shareTitle, shareContent, shareImage, clickSkipUrl);
			break;
		}
	}

	private void editShop(String shop_weixinhao, String shopNotice,
			Double freightPrice, String head) {
		// shopid is kept as a string and must hold a decimal integer, because parseInt throws
		// NumberFormatException otherwise; token and sysid come from the same application-wide
		// state.
		HttpRestClient.editShop(Two_StoreManageActivity.this,
				ExampleApplication.token, ExampleApplication.sysid,
				Integer.parseInt(ExampleApplication.shopid), head, shopNotice, freightPrice,
				shop_weixinhao, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							Log.i("Two_StoreManageActivity", content);
							String code;
							// The body must be JSON with a code field, compared as a string, so 0
							// is matched as "0". Code 0 opens MyStoreActivity and closes this
							// screen; 40008, 40100 and 40007 each get their own toast, and any
							// other code gets a generic server-error toast. Malformed JSON only
							// prints a stack trace and shows nothing.
							JSONObject object = new JSONObject(content);
							code = object.getString("code");
							if (code.equals(String.valueOf(0))) {
								Intent intent = new Intent(
										Two_StoreManageActivity.this,
										MyStoreActivity.class);
								startActivity(intent);
								finish();
							} else if (code.equals(String.valueOf(40008))) {
								ToastUtil.showShort(
										Two_StoreManageActivity.this, "暂无店铺");
							} else if (code.equals(String.valueOf(40100))) {
								ToastUtil.showShort(
										Two_StoreManageActivity.this, "参数不合法");
							} else if (code.equals(String.valueOf(40007))) {
								ToastUtil.showShort(
										Two_StoreManageActivity.this, "服务器繁忙");
							} else {
								ToastUtil.showShort(
										Two_StoreManageActivity.this, "服务器异常");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					// Network failures go only to the superclass; no message is shown here.
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	@SuppressLint("InflateParams")
	private AlertDialog showMoreAlert() {
		// Builds a full-width, bottom-anchored dialog from item_shared_dialog with its edit field
		// and divider hidden; the layout and content are set after show, on the window of the
		// dialog already shown.
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		dlg.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		Window window = dlg.getWindow();
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_shared_dialog, null);
		// 由于复用中有popwindow，不需要的地方要隐藏
		view.findViewById(R.id.edit_sharediaolog).setVisibility(View.GONE);
		view.findViewById(R.id.view_line).setVisibility(View.GONE);

		window.setContentView(view);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.AnimBottom);
		return dlg;
	}

	@SuppressLint("InflateParams")
	public void showAlbumDialog() {
		long time = System.currentTimeMillis();
		// Each call makes a fresh CropParams whose output file in the cache directory is named
		// shophead_ plus the current time in milliseconds, so successive picks write separate
		// files.
		mCropParams = new CropParams(CacheUtils.getCacheDirectory(this),
				"shophead_" + time + ".jpg");

		albumDialog = new AlertDialog.Builder(this).create();
		albumDialog.setCanceledOnTouchOutside(true);
		Window w = albumDialog.getWindow();
		w.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = w.getAttributes();
		albumDialog.onWindowAttributesChanged(lp);
		lp.x = 0;
		// The dialog sits 134 dp, converted to pixels, from the top; the TOP gravity and the
		// inflated content are applied after show.
		lp.y = ExampleApplication.dip2px(this, 134);

		View v = LayoutInflater.from(this).inflate(R.layout.dialog_usericon,
				null);

		albumDialog.show();
		albumDialog.setContentView(v);
		albumDialog.getWindow().setGravity(Gravity.TOP);

		ImageView albumPic = (ImageView) v.findViewById(R.id.album_pic);
		ImageView cameraPic = (ImageView) v.findViewById(R.id.camera_pic);

		albumPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				albumDialog.dismiss();
				// Both choices dismiss the dialog and start an activity whose result returns
				// through onActivityResult: the gallery path asks for REQUEST_CROP directly, the
				// camera path captures into mCropParams.temUri under REQUEST_CAMERA.
				startActivityForResult(
						CropHelper.buildCropFromGalleryIntent(mCropParams),
						CropHelper.REQUEST_CROP);
			}
		});
		cameraPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				albumDialog.dismiss();
				Intent intent = CropHelper.buildCaptureIntent(mCropParams.temUri);
				startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
			}
		});
	}

	@Override
	public void onPhotoCropped(Uri uri) {
		// headuri is set before decoding; if decodeFile returns null the method stops before
		// uploading, and uploadUrl keeps whatever value it had.
		headuri = uri;
		ExampleApplication.imageLoader.displayImage(uri.toString(), shop_head,
				options, OutOfMemoryHandler.getInstance());
		Bitmap bmp = BitmapFactory.decodeFile(HBUtils.getRealFilePath(
				Two_StoreManageActivity.this, uri));
		if (bmp == null) return;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The bitmap is re-encoded in memory as JPEG at quality 100 and wrapped in a stream for
		// the multipart upload.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		InputStream headStream = new ByteArrayInputStream(baos.toByteArray());
		upload(headStream);
	}

	private void upload(InputStream headStream) {
		uploadUserHead(this, headStream, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				Log.e("uploadUserHead", response.toString());
				try {
					// realPath becomes both the avatar sent by the next confirm and the fallback
					// that onCreate reads on later visits.
					uploadUrl = response.getString("realPath");
					SharedPreferences spPreferences = getSharedPreferences("Shop_Head", MODE_PRIVATE);
					SharedPreferences.Editor editor = spPreferences.edit();
					editor.putString("ShopHead", uploadUrl);
					// commit writes the preference synchronously on the calling thread.
					editor.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				pDialog.setTitleText("Loading");
				pDialog.show();
				// The dialog cannot be cancelled, so the user waits until onFinish dismisses it.
				pDialog.setCancelable(false);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				pDialog.dismiss();
			}
		});
	}

	interface uploadComplete {
		public void getProgress(int i);
	}

	@Override
	public void onCropCancel() {

	}

	@Override
	public void onCropFailed(String message) {

	}

	@Override
	public CropParams getCropParams() {
		// Returns the params from the latest showAlbumDialog, or null if the dialog was never
		// opened.
		return mCropParams;
	}

	@Override
	public Activity getContext() {
		return this;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, is passed to CropHelper.handleResult along with
		// this activity as its CropHandler.
		CropHelper.handleResult(this, requestCode, resultCode, data);
	}

	public static void uploadUserHead(Context context, InputStream headIcon,
			JsonHttpResponseHandler handler) {
		// Posts the image as a multipart part named file with a millisecond timestamp as its file
		// name; the content type is taken from the entity itself.
		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("file", System.currentTimeMillis() + ".jpg",
				headIcon);
		AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
		mAsyncHttpClient.post(context, "https://static.shop.example/uploadFile",
				null, reqEntity, reqEntity.getContentType().getValue(),
				handler);
	}
}
