/*
 * Shows the seller's store home page: it loads the shop's data from the server once at creation,
 * shows the shop name and avatar, and opens the goods, store, order and revenue screens from image
 * buttons. getShopData fills the shop_* fields and caches the avatar address in the "Shop_Head"
 * preferences, so a later launch can reuse the cached image when the server address has not
 * changed. onClick reads those fields, so the store screen opens only after a successful load. A
 * second back press within two seconds, or the back icon, closes every activity tracked by
 * AppManager.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.f_seller.utils.AppManager;
import com.lanvirel.mobilesibu.f_seller.utils.ToastUtil;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpResponseHandler;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.sibuhome_v3.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的店铺
 */
public class MyStoreActivity extends BaseActivity implements View.OnClickListener {
    private ImageView goods_manage, store_manage, order_manage, mystore_setting, my_revenue;
    private ImageView back, store_head;
    private TextView shopName;
    /**
     * These stay null until the server answers with code "0", because that branch is the only
     * place they are assigned; onClick uses shopHead and shop_name being non-null as the sign that
     * loading finished.
     */
    private String shop_name, weixin, notice, shopHead, shop_url, freight_price, headurl;
    //使用UIL(Universal-Image-Loader)，让图片更加的完美
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)//缓存在内存中
            .cacheOnDisk(true)//缓存在硬盘上
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(160))
            .cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Handle on the "Shop_Head" preferences file, whose "ShopHead" key holds the avatar address
     * from the last load that displayed a fresh server image.
     */
    private SharedPreferences shares;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always counts as "too long ago".
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore);
        // initWidget must run before initOnclick, because it assigns the views that initOnclick
        // attaches listeners to; it also starts the network request.
        initWidget();
        initOnclick();
    }

    private void initOnclick() {
        goods_manage.setOnClickListener(this);
        store_manage.setOnClickListener(this);
        order_manage.setOnClickListener(this);
        goods_manage.setOnClickListener(this);
        my_revenue.setOnClickListener(this);
        back.setOnClickListener(this);
        mystore_setting.setOnClickListener(this);
        store_head.setOnClickListener(this);
    }

    public void initWidget() {
        goods_manage = (ImageView) findViewById(R.id.goods_manage);
        store_manage = (ImageView) findViewById(R.id.store_manage);
        order_manage = (ImageView) findViewById(R.id.order_manage);
        my_revenue = (ImageView) findViewById(R.id.my_revenue);
        back = (ImageView) findViewById(R.id.back);
        mystore_setting = (ImageView) findViewById(R.id.mystore_setting);
        store_head = (ImageView) findViewById(R.id.store_head);
        shopName = (TextView) findViewById(R.id.shop_name);
        // The request is asynchronous, so the page first appears with the layout's defaults and is
        // filled in when the callback runs.
        getShopData();// 网络请求数据
    }

    /**
     * 获取店铺信息,并做本地缓存
     */
    private void getShopData() {
        HttpRestClient.getShop(this, ExampleApplication.token, ExampleApplication.sysid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    Log.i("MyStoreActivity", content);
                    JSONObject obj = new JSONObject(content);
                    // getString throws JSONException when "code" is absent, and the catch below
                    // turns that into the generic server-error toast, as it does for any missing
                    // shop key read with getString.
                    String code = obj.getString("code");
                    JSONObject shop = obj.optJSONObject("shop");
                    //用来判断头像地址url是否有修改，如果有，则重新刷新，若没有，则用缓存
                    shares = MyStoreActivity.this.getSharedPreferences("Shop_Head", MODE_PRIVATE);
                    // Null on the first run, before anything has been cached, so the cache-hit
                    // branch below is skipped and the server image is loaded and stored instead.
                    headurl = shares.getString("ShopHead", null);//从缓存中拿出头像的地址url
                    // The code is compared as text, so a response with "code":0 and one with
                    // "code":"0" both match here.
                    if (code.equals(String.valueOf(0))) {//请求成功
                        shop_name = shop.getString("name");
                        weixin = shop.getString("weixin");
                        notice = shop.getString("notice");
                        shopHead = shop.getString("head");
                        shop_url = shop.getString("shop_url");
                        freight_price = shop.getString("freight_price");
                        //获取shop的ID
                        String id = shop.getString("id");
                        // The shop id and URL are published as global application state and
                        // persisted through saveConfiguration, so other screens can read them
                        // without repeating this request.
                        ExampleApplication.shopid = id;
                        ExampleApplication.shopurl = shop_url;
                        ExampleApplication.saveConfiguration();//存入缓存中的shopid和shopurl
                        //图片加载.............................................
                        if (shop_name != null && !shop_name.equals("")) {//店铺名
                            shopName.setText(shop_name);
                        } else {
                            shopName.setText("我的店铺");
                        }
                        //第一个判断是为了：首次缓存
                        //第二个判断是为了：修改头像后的缓存
                        if (null != headurl && headurl.equals(shopHead)) {
                            // The outer test is a cache hit: the stored address equals the
                            // server's. Inside it, any address other than the fixed default
                            // literal is shown from UIL's caches, and the default literal falls
                            // back to the bundled drawable. Example: cached "a.jpg" and server
                            // "a.jpg" shows a.jpg. Cached null and server "b.jpg" skips this
                            // branch and goes to the next one.
                            if (null != headurl && !headurl.equals("http://sdfdsf.jpg")) {//如果头像地址url不为空，并且缓存中拿得到也不为默认的地址，则用缓存显示
                                // On a cache hit, the server name set just above is stored with
                                // the cached avatar.
                                shares.edit().putString("shop_name", shop_name).commit();
                                ExampleApplication.imageLoader.displayImage(headurl, store_head, options);
                                Log.e("mystoreActivity", "走得缓存，对了");
                            } else {
                                store_head.setImageResource(R.drawable.index_touxiang_pic);//设置默认的头像
                                Log.e("mystoreActivity", "不对啊，检查下");
                            }
                        } else if (shopHead != null && !shopHead.equals("")) {
                            // Runs when the server address differs from the cached one or nothing
                            // is cached yet. It shows the new image and overwrites the stored
                            // address, so the next launch takes the cache-hit branch. When the
                            // server address is empty, neither branch runs and the view keeps its
                            // layout image.
                            ExampleApplication.imageLoader.displayImage(shopHead, store_head, options);//如果拿不到头像的地址url，则进行本地缓存
                            SharedPreferences shopHeadPrefs = MyStoreActivity.this.getSharedPreferences("Shop_Head", MODE_PRIVATE);
                            SharedPreferences.Editor eitor = shopHeadPrefs.edit();
                            eitor.putString("shop_name", shop_name);
                            eitor.putString("ShopHead", shopHead);
                            eitor.commit();
                            Log.e("mystoreActivity", "对了");
                        }
                    } else if (code.equals(String.valueOf(40008))) {//店铺为空
                        // Any non-zero code leaves the shop fields null, so the store-management
                        // button then does nothing.
                        ToastUtil.showShort(MyStoreActivity.this, "暂无店铺");
                    } else if (code.equals(String.valueOf(40100))) {//参数错误
                        ToastUtil.showShort(MyStoreActivity.this, "参数不合法");
                    } else if (code.equals(String.valueOf(40007))) {//服务器太繁忙
                        ToastUtil.showShort(MyStoreActivity.this, "服务器繁忙");
                    } else {//服务器异常
                        ToastUtil.showShort(MyStoreActivity.this, "服务器异常");
                    }
                } catch (JSONException e) {
                    // Parsing errors are reported to the user with the same message as an unknown
                    // server code.
                    e.printStackTrace();
                    ToastUtil.showShort(MyStoreActivity.this, "服务器异常");
                }
            }

        });
    }

    @Override//通过Intent实现Activity之间的跳转
    public void onClick(View v) {
        // Views are told apart by resource id, and each one registered in initOnclick goes through
        // this single listener.
        switch (v.getId()) {
            case R.id.goods_manage:
                Intent intent1 = new Intent(MyStoreActivity.this, One_GoodsManageActivity.class);
                startActivity(intent1);
                break;
            case R.id.store_manage:
                Intent intent2 = new Intent(MyStoreActivity.this, Two_StoreManageActivity.class);
                // These two fields are assigned only by a successful load, so taps made before the
                // response or after an error code are ignored without any message.
                if (shopHead != null && shop_name != null) {
                    intent2.putExtra("headurl", shopHead);
                    intent2.putExtra("shop_name", shop_name);
                    intent2.putExtra("weixin", weixin);
                    intent2.putExtra("notice", notice);
                    intent2.putExtra("shop_url", shop_url);
                    intent2.putExtra("freight_price", freight_price);
                    startActivity(intent2);
                }
                break;
            case R.id.order_manage:
                Intent intent3 = new Intent(MyStoreActivity.this, Three_OrderManagerActivity.class);
                startActivity(intent3);
                break;
            case R.id.my_revenue:
                Intent intent4 = new Intent(MyStoreActivity.this, Four_MyMoneyActivity.class);
                startActivity(intent4);
                break;
            case R.id.back:
                // Closes every activity tracked by AppManager, not only this one, which leaves the
                // seller section entirely.
                AppManager.getAppManager().finishAllActivity();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 用户退出处理
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            // Example: a first press at 10000 ms shows the toast and records 10000. A second press
            // at 11500 ms gives a 1500 ms gap, which is not over 2000, so the else branch exits. A
            // second press at 12500 ms would show the toast again and reset the timer.
            Toast.makeText(MyStoreActivity.this, "再按一次退出卖家", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            AppManager.getAppManager().finishAllActivity();
        }
    }
}
