/*
 * Works the address list, ReceiveAddressActivity, and its form, EditReceiveAddressDetailActivity,
 * against the server's stored addresses. The first test starts with none, adds an address through
 * the three-level region picker, gets past the phone check and then edits the same record in
 * place. The second starts with three addresses, two of them for uid 10001, whose two rows are the
 * ones listed. It covers a search, deleting the default address, and picking an address, which
 * finishes the list with a result and marks the pick as default on the server. StandIn.comeBack
 * returns to the list after the form or a search.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.receive_address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.lanvirel.mobilesibu.h_discovery.Shop;
import com.lanvirel.sibuhome_v3.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ReceiveAddressActivityTest {

    @After
    public void tearDown() {
        Shop.tearDown();
    }

    /**
     * Seeds the server, signs in and opens the list; the first test passes an empty seed so no
     * addresses exist.
     */
    private static ReceiveAddressActivity addresses(String seed) throws Exception {
        Shop.seed(seed);
        Shop.signIn();
        return StandIn.start(ReceiveAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReceiveAddressActivity.class));
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> kept() {
        return (List<JSONObject>) Shop.server.state().get("addresses");
    }

    /**
     * Row i flattened by Shop.texts into its texts, each followed by a '|'.
     */
    private static String row(ListView list, int i) {
        return Shop.texts(Shop.row(list, i));
    }

    private static void type(EditReceiveAddressDetailActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void addWithTheProvincePickerThenEdit() throws Exception {
        ReceiveAddressActivity list = addresses("");
        // The empty-state include becomes visible once the list has loaded with no addresses.
        StandIn.await(() -> list.findViewById(R.id.add_address_include).getVisibility() == View.VISIBLE);
        assertEquals("还没有收货地址哦~", Shop.text(list, R.id.include_text));

        list.findViewById(R.id.add_address_button).performClick();
        EditReceiveAddressDetailActivity form = Shop.next(list, EditReceiveAddressDetailActivity.class);
        type(form, R.id.et_receive_man, "李四");
        // Ten digits, so the first save below is rejected by the phone check.
        type(form, R.id.et_phone_num, "1391234567");
        type(form, R.id.et_detail_address, "天河路1号");
        form.findViewById(R.id.tv_province_city_region).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // Drops the plain-start copy of the for-result start, as in the checkout test.
        shadowOf(form).getNextStartedActivity();
        ProvinceActivity region = StandIn.start(ProvinceActivity.class, pick.intent);
        ListView areas = region.findViewById(R.id.province_listview);
        // The picker uses one list for all three levels: each pass scans for the row whose text is
        // the wanted name and clicks it, after which the same list holds the next level.
        for (String name : new String[] {"广东省", "广州市", "天河区"}) {
            int i = 0;
            while (!name.equals(Shop.texts(Shop.row(areas, i)).replace("|", ""))) {
                i++;
            }
            areas.performItemClick(Shop.row(areas, i), i, i);
        }
        // After the third level the picker finishes by itself; its result code and intent are
        // handed to the form by hand.
        assertTrue(region.isFinishing());
        shadowOf(form).receiveResult(pick.intent, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
        assertEquals("广东省 广州市 天河区", Shop.text(form, R.id.tv_province_city_region).trim());

        form.findViewById(R.id.add_address_button).performClick();
        assertEquals("手机号码格式有误，请重新输入！", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_phone_num, "13912345678");
        form.findViewById(R.id.add_address_button).performClick();
        // Eleven digits pass the check, and the form finishes after the save.
        StandIn.await(form::isFinishing);
        JSONObject added = kept().get(0);
        // The chosen region is stored as ids; only countyId is checked here.
        assertEquals("440106", added.getString("countyId"));
        StandIn.comeBack(list);
        Shop.awaitRows(list, R.id.add_address_listView, 1);
        ListView rows = list.findViewById(R.id.add_address_listView);
        // The row shows name, then phone, then region and detail joined with no separator.
        assertTrue(row(rows, 0), row(rows, 0).startsWith("李四|13912345678|广东省广州市天河区天河路1号|"));

        // Editing opens the same form filled from the row; saving a new detail rewrites the
        // existing record, so the server still holds one address.
        Shop.row(rows, 0).findViewById(R.id.edit_address_layout).performClick();
        EditReceiveAddressDetailActivity edit = Shop.next(list, EditReceiveAddressDetailActivity.class);
        assertEquals("李四", ((EditText) edit.findViewById(R.id.et_receive_man)).getText().toString());
        type(edit, R.id.et_detail_address, "体育西路2号");
        edit.findViewById(R.id.add_address_button).performClick();
        StandIn.await(edit::isFinishing);
        StandIn.comeBack(list);
        StandIn.await(() -> row(rows, 0).contains("广东省广州市天河区体育西路2号"));
        assertEquals(1, kept().size());
    }

    @Test
    public void searchSetDefaultAndDelete() throws Exception {
        // Ids 1 and 2 belong to uid 10001, with id 1 the default; id 3 belongs to uid 20002 and is
        // not among the two awaited rows.
        ReceiveAddressActivity list = addresses("\"addresses\":["
            + "{\"id\":\"1\",\"uid\":\"10001\",\"consignee\":\"张三\",\"mobile\":\"13800138000\",\"province\":\"广东省\",\"address\":\"甲\",\"isdefault\":true},"
            + "{\"id\":\"2\",\"uid\":\"10001\",\"consignee\":\"李四\",\"mobile\":\"13912345678\",\"province\":\"广东省\",\"address\":\"乙\",\"isdefault\":false},"
            + "{\"id\":\"3\",\"uid\":\"20002\",\"consignee\":\"王五\",\"mobile\":\"13912340000\",\"address\":\"丙\",\"isdefault\":true}]");
        Shop.awaitRows(list, R.id.add_address_listView, 2);
        ListView rows = list.findViewById(R.id.add_address_listView);

        ((Spinner) list.findViewById(R.id.receive_spinner)).setSelection(0);
        ((EditText) list.findViewById(R.id.edt_walletdetails)).setText("139");
        // With spinner position 0 and the query 139, only id 2 of the two listed addresses has a
        // mobile starting with 139, so one row remains.
        list.findViewById(R.id.iv_walletdetails_search).performClick();
        StandIn.await(() -> rows.getAdapter().getCount() == 1);
        assertTrue(row(rows, 0).startsWith("李四|"));

        StandIn.comeBack(list); // back on the full list
        Shop.awaitRows(list, R.id.add_address_listView, 2);
        // Row 0 is id 1, the default; deleting it through the dialog leaves only id 2 on the
        // server.
        Shop.row(rows, 0).findViewById(R.id.delete_address_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button02).performClick();
        StandIn.await(() -> rows.getAdapter().getCount() == 1);
        assertEquals("2", kept().get(0).getString("id"));
        assertEquals("", list.getSharedPreferences("DefaultAddData", 0).getString("domainId", "")); // 张三 was the default

        StandIn.comeBack(list);
        Shop.awaitRows(list, R.id.add_address_listView, 1);
        // Tapping the checkbox picks the address: the list finishes with result code 0x1112 and
        // the chosen AddressDomain under orderdata, and the server marks that address as default.
        Shop.row(rows, 0).findViewById(R.id.item_edit_checkbox).performClick();
        StandIn.await(list::isFinishing);
        assertEquals(0x1112, shadowOf(list).getResultCode());
        assertEquals("李四", ((AddressDomain) shadowOf(list).getResultIntent().getSerializableExtra("orderdata")).consignee);
        assertTrue(kept().get(0).getBooleanValue("isdefault"));
    }
}
