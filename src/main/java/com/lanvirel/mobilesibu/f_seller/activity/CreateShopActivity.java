/*
 * Collects a shop name, a WeChat ID and a head image, then registers the shop with the server.
 * Tapping the head image starts ChoosePhotoActivity for a result. The returned Uri is shown in the
 * ImageView, re-encoded as JPEG and uploaded as multipart, and the upload callback stores the
 * returned path in uploadUrl and in the "Shop_Head" preferences. Tapping the completion text
 * validates the fields and calls setShop; on code "0" it saves the name and path, opens
 * MyStoreActivity and asks AppManager to finish all activities. The upload must have succeeded
 * before completion is tapped, since headAddress is copied from uploadUrl at that moment and
 * uploadUrl is null until then.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.f_seller.utils.AppManager;
import com.lanvirel.mobilesibu.f_seller.utils.HBUtils;
import com.lanvirel.mobilesibu.f_seller.utils.ImageCropFun.CropParams;
import com.lanvirel.mobilesibu.f_seller.utils.ToastUtil;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpClient;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpResponseHandler;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.JsonHttpResponseHandler;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.MultipartEntity;
import com.lanvirel.sibuhome_v3.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 创建店铺
 */
public class CreateShopActivity extends BaseActivity implements View.OnClickListener{
    
	private EditText shop_name ;
	private EditText weixinhao ;
	private ImageView shop_head ;
	private RelativeLayout creatshop_complete ;
	private TextView text ;
	private ImageView back ;
	private TextView titleText;
	/**
	 * Copied from uploadUrl when a head image has been picked, and null until then; it is the
	 * value passed to setShop and saved under ShopHead.
	 */
	private String headAddress = null ;
	CropParams mCropParams;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createshop);

		initWidget();
		initOnclick();
	}

	 public void initWidget(){
		 shop_name = (EditText) findViewById(R.id.shop_name) ;
		 weixinhao = (EditText) findViewById(R.id.weixinhao) ;
		 shop_head = (ImageView) findViewById(R.id.shop_head) ;
		 creatshop_complete = (RelativeLayout) findViewById(R.id.creatshop_complete) ;
		 text = (TextView) creatshop_complete.findViewById(R.id.wancheng);
		 // Relies on the title TextView being the first child of the title bar layout; the cast
		 // fails if that child order changes.
		 titleText = (TextView) creatshop_complete.getChildAt(0);
		 back = (ImageView) creatshop_complete.findViewById(R.id.back_icon);
		 
		//完成可控
		 text.setVisibility(View.VISIBLE);
		 // The back icon is hidden and never gets a listener, so the title bar offers no back
		 // action on this screen.
		 back.setVisibility(View.GONE);
		 titleText.setText("创建店铺");
		 // One drawable, a 1 pixel red border on white, is shared as the background of both input
		 // fields.
		 GradientDrawable contentBg = new GradientDrawable();
         contentBg.setShape(GradientDrawable.RECTANGLE);
         contentBg.setStroke(1,Color.RED);
         contentBg.setColor(Color.WHITE);
         shop_name.setBackgroundDrawable(contentBg);
         weixinhao.setBackgroundDrawable(contentBg);
	 }
	 
	public void initOnclick(){
		// Only the completion text and the head image get clicks, and onClick tells them apart by
		// view id.
		text.setOnClickListener(this);
		shop_head.setOnClickListener(this);
	}
	
	/**
	 * Decoded from the picked Uri through MediaStore, and used as the fallback when decoding the
	 * real file path gives null.
	 */
	Bitmap bitmap;
	/**
	 * The most recent picked Uri; a non-null value is what the completion check treats as an image
	 * having been chosen, whether or not its upload finished.
	 */
	private Uri headuri;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wancheng:
			// final so the success callback can save the same name that was sent.
			final String shopName = shop_name.getText().toString();
			String weixin = weixinhao.getText().toString();
			
			// setShop sends the path the upload returned (realPath), not the picked local Uri.
			if(headuri != null && !headuri.equals(""))
				headAddress = uploadUrl;
			
			// Checks run in order: empty fields, then missing image, then WeChat format; the
			// request is sent only when all of them pass.
			if(shopName == null || shopName.equals("") || weixin == null || weixin.equals("")){
				ToastUtil.showShort(this, "店铺和微信号不能为空");
			}else if(headuri == null || headuri.equals("")){
				ToastUtil.showShort(this, "头像不能为空");
			}else if(!isWeixin(weixin)){
				ToastUtil.showShort(this, "微信号以字母开头，字母和数字的组合6-20位");
			}else{
				HttpRestClient.setShop(this, ExampleApplication.token, ExampleApplication.sysid, shopName, weixin, headAddress, 	
						new AsyncHttpResponseHandler(){
						    
							@Override
							public void onSuccess(int statusCode,
									String content) {
								super.onSuccess(statusCode, content);
								try {
									Log.i("CreateShopActivity", content);
									JSONObject jsonObject = new JSONObject(content);
									String code = jsonObject.getString("code");
									// Codes are compared as strings built with String.valueOf, and
									// any code not listed falls through to the generic
									// server-error toast.
									if(code.equals(String.valueOf(0))){
									    //提交成功保存店铺名称和店铺头像地址
									    SharedPreferences shopHeadPrefs=getSharedPreferences("Shop_Head", MODE_PRIVATE);
									    SharedPreferences.Editor eitor = shopHeadPrefs.edit();
									    eitor.putString("shop_name", shopName);
									    // The uploaded path that was sent, as the upload callback stored it.
									    eitor.putString("ShopHead", headAddress);
									    eitor.commit();
									    
									    Intent intent = new Intent(CreateShopActivity.this,MyStoreActivity.class);
										startActivity(intent);
										// Runs after the store screen has been started, closing
										// the activities AppManager tracks.
										AppManager.getAppManager().finishAllActivity();
									}else if(code.equals(String.valueOf(40008))){
										ToastUtil.showShort(CreateShopActivity.this, "暂无店铺");
									}else if(code.equals(String.valueOf(40100))){
										ToastUtil.showShort(CreateShopActivity.this, "参数不合法");
									}else if(code.equals(String.valueOf(40007))){
										ToastUtil.showShort(CreateShopActivity.this, "服务器繁忙");
									}else{
										ToastUtil.showShort(CreateShopActivity.this, "服务器异常");
									}
								} catch (JSONException e) {
									// A body that is not valid JSON or lacks "code" is only
									// logged, with no toast.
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
							
							@Override
							public void onFailure(Throwable error, String content){
								super.onFailure(error, content);
							}
						});
			}
			break;
		case R.id.shop_head:
			Intent intent = new Intent(CreateShopActivity.this,ChoosePhotoActivity.class);
			// Request code 888 is matched again in onActivityResult to recognise this result.
			startActivityForResult(intent, 888);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes are ignored; data is read only on RESULT_OK with
		// 888.
		if (resultCode == RESULT_OK && requestCode == 888) {
			// 取得返回的相册图片
			Uri uri = data.getParcelableExtra("uri");
			onPhotoHandler(uri);
		} 
	}

	/**
	 * 相机或相册的返回图片方法
	 * 
	 * @param uri
	 */
	public void onPhotoHandler(Uri uri) {
		
		try {
			// headuri is set before any decoding, so even if getBitmap throws below, an image
			// still counts as chosen for the completion check.
			headuri = uri ;
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
			//根据图片Uri设置图片。
			ExampleApplication.imageLoader.displayImage(uri.toString(), shop_head, ExampleApplication.options) ;
			
			// The real file path is decoded first and the MediaStore bitmap is the fallback; if
			// both are null nothing is uploaded and uploadUrl keeps its earlier value.
			Bitmap bmp = BitmapFactory.decodeFile(HBUtils.getRealFilePath(this, uri));
			if (bmp == null) bmp = bitmap;
			if (bmp == null) return;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The whole JPEG at quality 100 is held in memory and then wrapped as a stream for the
			// multipart body.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			InputStream headStream = new ByteArrayInputStream(baos.toByteArray());
			uploadUserHead(this, headStream, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, JSONObject response) {
					super.onSuccess(statusCode, response);
				   	Log.e("uploadUserHead", response.toString());
			    	try {
			    		// realPath goes to uploadUrl and to the ShopHead key, which the setShop
			    		// success callback writes again with the same value.
			    		uploadUrl = response.getString("realPath");
			    		//保存店铺头像地址
					    SharedPreferences spPreferences = getSharedPreferences("Shop_Head", MODE_PRIVATE);
					    SharedPreferences.Editor editor = spPreferences.edit();
					    editor.putString("ShopHead", uploadUrl);
					    editor.commit();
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
		    });
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Server path from the most recent successful upload; null until one succeeds.
	 */
	private String uploadUrl;
	
	 //以字母开头，字母和数字的组合6-20位
	public static boolean isWeixin (String weixin) {      
	        // A letter, then 5 to 19 letters, digits, underscores or hyphens, so 6 to 20
	        // characters in all; for example "ab1234" matches, "1abcdef" fails on its first
	        // character and "abcde" is too short.
	        Pattern p = Pattern.compile("^(?i)([a-zA-Z][A-Za-z0-9_-]{5,19})$");      
	        Matcher m = p.matcher(weixin);
	        return m.matches();    
	}

	/**
	 * 上传照片
	 * @param context
	 * @param headIcon
	 * @param handler
	 */
	public static void uploadUserHead(Context context,InputStream headIcon, JsonHttpResponseHandler handler) {
		MultipartEntity reqEntity = new MultipartEntity();
		// The part is named "file" and its file name is the current time in milliseconds plus
		// ".jpg".
		reqEntity.addPart("file", System.currentTimeMillis() + ".jpg", headIcon);
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();  
        // The content type is read from the entity so that the multipart boundary in the header
        // matches the body; null is passed for extra parameters.
        mAsyncHttpClient.post(context, "https://static.example/uploadFile", null, reqEntity,reqEntity.getContentType().getValue(), handler);
	}
}
