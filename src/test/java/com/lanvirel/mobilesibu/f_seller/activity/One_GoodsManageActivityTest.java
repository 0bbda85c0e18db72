/*
 * Tests the seller's goods management screen against four seeded goods. openGoods() seeds them,
 * signs in and opens the screen. tab() finds a tab fragment nested inside MyGoodsFragment's child
 * fragments. names() polls until that tab lists the expected number of goods and returns their
 * names in order. The tests check the order of each tab, adding goods from a catalogue dialog, and
 * taking goods off shelf or editing them through a row's sheet, reading the server's goods array
 * afterwards.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvirel.mobilesibu.f_seller.bean.goodsList;
import com.lanvirel.mobilesibu.f_seller.bean.resource;
import com.lanvirel.mobilesibu.f_seller.fragment.GroundingTimeFragment;
import com.lanvirel.mobilesibu.f_seller.fragment.MyGoodsFragment;
import com.lanvirel.mobilesibu.f_seller.fragment.SalesVolumeFragment;
import com.lanvirel.mobilesibu.f_seller.fragment.SellOutFragment;
import com.lanvirel.mobilesibu.f_seller.fragment.StockFragment;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class One_GoodsManageActivityTest {

    /**
     * Appended to Seller.SHOP_OWNER. The fourth item has status 1 and never appears in the lists,
     * so each on-shelf tab shows three goods. The third item has a stock of 0, which makes it the
     * only sold-out item.
     */
    private static final String GOODS = ",\"goods\":["
            + "{\"name\":\"保湿洗面奶\",\"price\":68,\"image\":\"" + resource.imageUrl[0] + "\",\"sales_num\":35,\"total_num\":120,\"createtime\":\"2016-03-02 10:00:00\",\"goods_describe\":\"温和洁面\"},"
            + "{\"name\":\"补水面膜\",\"price\":128,\"image\":\"" + resource.imageUrl[1] + "\",\"sales_num\":88,\"total_num\":40,\"createtime\":\"2016-03-05 09:30:00\",\"goods_describe\":\"深层补水\"},"
            + "{\"name\":\"精华眼霜\",\"price\":158,\"image\":\"" + resource.imageUrl[4] + "\",\"sales_num\":50,\"total_num\":0,\"createtime\":\"2016-02-20 16:00:00\",\"goods_describe\":\"淡化细纹\"},"
            + "{\"name\":\"柔肤爽肤水\",\"price\":88,\"image\":\"" + resource.imageUrl[3] + "\",\"sales_num\":5,\"total_num\":10,\"createtime\":\"2016-03-06 08:00:00\",\"goods_describe\":\"\",\"status\":1}]}";

    @After
    public void tearDown() {
        StandIn.reset();
    }

    private static One_GoodsManageActivity openGoods() throws Exception {
        Seller.seed(Seller.SHOP_OWNER + GOODS);
        MyStoreActivity store = Seller.login();
        Seller.click(store, R.id.goods_manage);
        return Seller.follow(store, One_GoodsManageActivity.class);
    }

    /**
     * Returns only a child whose view exists, and null otherwise, so callers poll it instead of
     * using it once.
     */
    private static <T extends Fragment> T tab(One_GoodsManageActivity goods, Class<T> type) {
        for (Fragment page : goods.getSupportFragmentManager().getFragments()) {
            if (!(page instanceof MyGoodsFragment)) continue;
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && child.getView() != null) return type.cast(child);
            }
        }
        return null;
    }

    private static ListView rows(Fragment tab) {
        return ((PullToRefreshListView) tab.getView().findViewById(R.id.pullrefreshview)).getListView();
    }

    /** The names the tab lists, once it lists count goods. */
    private static List<String> names(One_GoodsManageActivity goods, Class<? extends Fragment> type, int count) throws Exception {
        // tab() is called again inside the condition because the fragment may not exist yet when
        // polling starts.
        StandIn.await(() -> tab(goods, type) != null && shown(tab(goods, type)).size() == count);
        return shown(tab(goods, type));
    }

    private static List<String> shown(Fragment tab) {
        ListAdapter adapter = rows(tab).getAdapter();
        List<String> names = new ArrayList<>();
        // A null adapter yields an empty list, and items that are not goodsList are skipped, so
        // only goods names are collected.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof goodsList) names.add(((goodsList) adapter.getItem(i)).getName());
        }
        return names;
    }

    /** Goods on shelf by listing time, sales, stock; the sold-out tab; taken-off goods show nowhere. */
    @Test
    public void goodsListedByState() throws Exception {
        One_GoodsManageActivity goods = openGoods();
        // Newest listing time first; the taken-off fourth item is left out even though it was
        // listed most recently.
        assertEquals(Arrays.asList("补水面膜", "保湿洗面奶", "精华眼霜"), names(goods, GroundingTimeFragment.class, 3));
        // Sales in descending order: 88, 50, 35.
        assertEquals(Arrays.asList("补水面膜", "精华眼霜", "保湿洗面奶"), names(goods, SalesVolumeFragment.class, 3));
        Fragment myGoods = goods.getSupportFragmentManager().getFragments().get(0);
        // The stock and sold-out tabs are read only after this click on the page that hosts the
        // tabs.
        Seller.click(myGoods.getView().findViewById(R.id.sell_out));
        // Stock in ascending order: 0, 40, 120.
        assertEquals(Arrays.asList("精华眼霜", "补水面膜", "保湿洗面奶"), names(goods, StockFragment.class, 3));
        assertEquals(Arrays.asList("精华眼霜"), names(goods, SellOutFragment.class, 1));
    }

    /** Add goods from the catalogue (name, price and image from it), with description and stock: it goes on shelf. */
    @Test
    public void addGoods() throws Exception {
        One_GoodsManageActivity goods = openGoods();
        Seller.click(goods, R.id.addgoods);
        StandIn.await(() -> goods.findViewById(R.id.issue_goods) != null);
        Seller.click(goods, R.id.add_goods);
        ListView catalogue = ShadowDialog.getLatestDialog().findViewById(R.id.common_listview);
        // Position 2 of the catalogue, so the stored name, image and price must be
        // resources.texts, imageUrl and prices at index 2.
        catalogue.performItemClick(null, 2, 2);
        Seller.type(goods, R.id.good_describe, "滋润不油腻");
        // the add page's field: once the goods list has loaded, its rows carry a goods_stock too
        ((TextView) ((View) goods.findViewById(R.id.issue_goods).getParent()).findViewById(R.id.goods_stock)).setText("30");
        Seller.click(goods, R.id.issue_goods);
        Seller.await(goods, AddGoodSuccessActivity.class);

        // Index 4 is the new goods, placed after the four seeded ones.
        JSONObject added = Seller.account(Seller.PHONE).getJSONArray("goods").getJSONObject(4);
        assertEquals(resource.texts[2], added.getString("name"));
        assertEquals(resource.imageUrl[2], added.getString("image"));
        assertEquals(resource.prices[2], added.getIntValue("price"));
        assertEquals(30, added.getIntValue("total_num"));
        assertEquals("滋润不油腻", added.getString("goods_describe"));
        // Status 2 marks goods on shelf, while status 1 marks the taken-off goods, as in the
        // seeded fourth item and the check below.
        assertEquals(2, added.getIntValue("status"));
    }

    /** A row's sheet: take it off shelf (gone from the list), and edit another one. */
    @Test
    public void takeOffShelfAndEdit() throws Exception {
        One_GoodsManageActivity goods = openGoods();
        names(goods, GroundingTimeFragment.class, 3);
        ListView rows = rows(tab(goods, GroundingTimeFragment.class));
        // Row 0 of the listing-time tab is the newest on-shelf item, which is index 1 in the
        // seeded array.
        rows.performItemClick(null, 0, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        Seller.click(sheet.findViewById(R.id.continue_add_layout));
        assertEquals(Arrays.asList("保湿洗面奶", "精华眼霜"), names(goods, GroundingTimeFragment.class, 2));
        assertEquals(1, Seller.account(Seller.PHONE).getJSONArray("goods").getJSONObject(1).getIntValue("status"));

        // After the removal, row 0 is the item at index 0 in the seeded array, which the edit
        // below changes.
        rows.performItemClick(null, 0, 0);
        Seller.click(ShadowDialog.getLatestDialog().findViewById(R.id.eidt_layout));
        EditGoodsActivity edit = Seller.follow(goods, EditGoodsActivity.class);
        // Opening the editor finishes the goods screen, and saving starts a new one.
        assertTrue(goods.isFinishing());
        Seller.type(edit, R.id.good_describe, "氨基酸配方");
        Seller.type(edit, R.id.goods_stock, "99");
        Seller.click(edit, R.id.issue_goods);
        Seller.await(edit, One_GoodsManageActivity.class);
        JSONObject edited = Seller.account(Seller.PHONE).getJSONArray("goods").getJSONObject(0);
        assertEquals("氨基酸配方", edited.getString("goods_describe"));
        assertEquals(99, edited.getIntValue("total_num"));
        // The price was not edited, so it keeps its seeded 68.
        assertEquals(68, edited.getIntValue("price"));
    }
}
