/*
 * Follows the brand tab from the brand list to a product, the cart, the product's detail images
 * and the brand web page. It then checks that a brand with no products still opens an empty
 * product page. Data is seeded through Content.seed, and the signed-in user is written into shared
 * preferences by hand. Results are read from views, toasts and direct requests to the seeded
 * server.
 */
package com.lanvirel.mobilesibu.g_trademark;

import static com.lanvirel.mobilesibu.a_news.Content.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.lanvirel.mobilesibu.a_news.Content;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class NewBrandActivityTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    @Test
    public void brandTabOpensProductsAddsToTheCartShowsTheDetailImagesAndTheBrandPage() throws Exception {
        // Seeds one account, one mall good 101, one brand whose single product has two detail
        // images, and the brand page HTML that BrandWebActivity must load.
        Content.seed("\"accounts\":[{\"uid\":\"7\",\"mobile\":\"13800000007\",\"realname\":\"张三\",\"status\":\"1\",\"token\":\"t7\"}],"
            + "\"mallGoods\":[{\"id\":\"101\",\"goods_name\":\"修复面膜\",\"price\":\"128\",\"img\":\"\"}],"
            + "\"brands\":[{\"id\":1,\"imgUrl\":\"http://img.example/b1.jpg\",\"products\":[{\"id\":\"101\",\"title\":\"修复面膜\","
            + "\"price\":\"¥128\",\"imgUrl\":\"\",\"images\":[{\"imgUrl\":\"http://img.example/p1.jpg\",\"h\":900},"
            + "{\"imgUrl\":\"http://img.example/p2.jpg\",\"h\":300}]}]}],"
            + "\"company\":{\"pages\":{\"brand\":\"<h2>品牌介绍</h2>\"}}");
        // What Login_AuthcodeActivity.testAuthcode stores after a stand-in login of account 7.
        Context app = RuntimeEnvironment.getApplication();
        // uid and token must match account 7, since the cart request below uses token=t7&uid=7.
        SharedPreferencesUitls.saveString(app, "uid", "7");
        SharedPreferencesUitls.saveString(app, "token", "t7");
        SharedPreferencesUitls.saveString(app, "photousername", "张三");

        NewBrandActivity brand = (NewBrandActivity) Content.tab(1);
        // The header name comes from the saved photousername.
        assertEquals("张三", text(brand, R.id.set_name_textView));
        ListView brands = brand.findViewById(R.id.brand_listview);
        StandIn.await(() -> brands.getAdapter() != null);
        assertEquals(1, brands.getAdapter().getCount());
        // Clicking brand row 0 starts NewProductActivity, and Content.next builds it from the
        // started intent.
        brands.performItemClick(brands.getAdapter().getView(0, null, brands), 0, 0);
        NewProductActivity product = Content.next(brand, NewProductActivity.class);
        StandIn.await(() -> text(product, R.id.product_brand_text).equals("修复面膜"));
        assertEquals("¥128", text(product, R.id.product_brand_price));

        product.findViewById(R.id.product_add).performClick();
        StandIn.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the server's cart for the same uid and token: one good added gives cartsize "1".
        assertEquals("1", Content.get("http://shopapi.example/morder/cart/list?token=t7&uid=7").getString("cartsize"));

        ((ViewPager) product.findViewById(R.id.product_viewpager)).getChildAt(0).performClick();
        // Clicking page 0 of the product pager opens the detail screen.
        NewProductDetailedActivity detail = Content.next(product, NewProductDetailedActivity.class);
        ListView images = detail.findViewById(R.id.detail_listview);
        StandIn.await(() -> images.getAdapter() != null);
        // Count and title are joined so one assertion covers both: the two seeded images and the
        // product title.
        assertEquals("2 修复面膜", images.getAdapter().getCount() + " " + text(detail, R.id.detail_text));

        // Started with a null intent, so the page must find the brand HTML without any extras.
        BrandWebActivity page = StandIn.start(BrandWebActivity.class, null);
        WebView web = page.findViewById(R.id.brand_webview);
        StandIn.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Fetching the URL the WebView loaded returns the seeded brand HTML.
        assertEquals("<h2>品牌介绍</h2>", Content.fetch(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void aBrandWithoutProductsShowsAnEmptyProductPage() throws Exception {
        // guards an empty product list: the product page read product 0 and crashed
        Content.seed("\"brands\":[{\"id\":1,\"imgUrl\":\"\",\"products\":[]}]");
        NewBrandActivity brand = (NewBrandActivity) Content.tab(1);
        ListView brands = brand.findViewById(R.id.brand_listview);
        StandIn.await(() -> brands.getAdapter() != null);
        brands.performItemClick(brands.getAdapter().getView(0, null, brands), 0, 0);
        NewProductActivity product = Content.next(brand, NewProductActivity.class);
        // The loading view is the parent of loading_01, and it turns GONE when the load ends.
        View loading = (View) product.findViewById(R.id.loading_01).getParent();
        StandIn.await(() -> loading.getVisibility() == View.GONE); // the load ended
        // With no products, the title stays empty.
        assertEquals("", text(product, R.id.product_brand_text));
    }
}
