/*
 * Drives the seller revenue screen end to end under Robolectric against a seeded server. revenue()
 * seeds one seller account, signs in, and opens the revenue screen. row() waits for the withdrawal
 * list to settle before reading a drawList from its adapter. From there the tests walk into the
 * withdrawal, withdrawal-detail and balance screens through the Seller helpers. They check both
 * the toasts shown and the account JSON the server holds afterwards, and tearDown clears that
 * server state after every test.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvirel.mobilesibu.f_seller.bean.drawList;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.pullrefreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class Four_MyMoneyActivityTest {

    /**
     * Used both in the seeded JSON and in the assertions, so the account number a screen shows can
     * be compared with the stored one.
     */
    private static final String CARD = "6222021234567890123";
    /**
     * This is not a complete JSON object: it starts with a comma and ends with a closing brace. It
     * must be appended to Seller.SHOP_OWNER, which leaves its object open, and it adds one default
     * card and one withdrawal of 500 to that seller.
     */
    private static final String MONEY = ",\"cards\":[{\"bank_username\":\"中国工商银行\",\"bank_account\":\"" + CARD + "\",\"isdefault\":1}],"
            + "\"withdrawals\":[{\"money\":500,\"bank_name\":\"中国工商银行\",\"bank_card_account\":\"" + CARD + "\","
            + "\"bank_username\":\"王小美\",\"by_money_time\":\"2016-03-01 12:00:00\"}]}";

    @After
    public void tearDown() {
        StandIn.reset();
    }

    /**
     * The seed must come before login, because login signs in against the seeded accounts; account
     * is one seller object in JSON.
     */
    private static Four_MyMoneyActivity revenue(String account) throws Exception {
        Seller.seed(account);
        MyStoreActivity store = Seller.login();
        Seller.click(store, R.id.my_revenue);
        return Seller.follow(store, Four_MyMoneyActivity.class);
    }

    /**
     * The pull-to-refresh widget wraps the real ListView, and the rows and adapter live on that
     * inner list.
     */
    private static ListView rows(Four_MyMoneyActivity money) {
        return ((PullToRefreshListView) money.findViewById(R.id.pullrefreshview)).getListView();
    }

    /** The withdrawals the list shows, newest first, once it shows count of them. */
    private static drawList row(Four_MyMoneyActivity money, int count, int index) throws Exception {
        // The list loads asynchronously, so this polls. The adapter reports one item more than the
        // withdrawals it lists, so with one seeded withdrawal it waits for a count of 2.
        StandIn.await(() -> rows(money).getAdapter() != null && rows(money).getAdapter().getCount() == count + 1);
        ListAdapter adapter = rows(money).getAdapter();
        return (drawList) adapter.getItem(index);
    }

    /** Withdraw to the default card with an SMS code: the balance drops and the revenue list shows it. */
    @Test
    public void withdrawToTheBoundCard() throws Exception {
        // The seeded seller starts with a balance of 1000 and a single withdrawal of 500.
        Four_MyMoneyActivity money = revenue(Seller.SHOP_OWNER + MONEY);
        assertEquals(500, row(money, 1, 0).getMoney());
        Seller.click(money, R.id.drawing);
        DrawMoneyActivity draw = Seller.follow(money, DrawMoneyActivity.class);
        // Waits until the withdrawal screen has logged its card-list answer, so the default card
        // is known before a code is asked for and the form is sent.
        Seller.awaitCardLists(1);
        Seller.click(draw, R.id.get_code);
        Seller.awaitToast("发送成功，3秒后请打开短信查看");
        Seller.type(draw, R.id.money, "300");
        // Type "3" selects the withdrawal code in the server's SMS record, which is kept per phone
        // and type.
        Seller.type(draw, R.id.input_code, Seller.sms(Seller.PHONE, "3"));
        Seller.click(draw, R.id.queren);
        Four_MyMoneyActivity after = Seller.await(draw, Four_MyMoneyActivity.class);

        // The seeded balance of 1000 minus the 300 just withdrawn gives 700.
        assertEquals(700, Seller.account(Seller.PHONE).getIntValue("balance"));
        // The list now holds two withdrawals, and the new one for 300 comes first at index 0.
        drawList newest = row(after, 2, 0);
        assertEquals(300, newest.getMoney());
        assertEquals(CARD, newest.getBank_card_account());
        assertEquals("中国工商银行", newest.getBank_name());
        assertEquals("王小美", newest.getBank_username());
    }

    /** A withdrawal row opens its automatic-withdrawal detail; the balance tile opens the account balance. */
    @Test
    public void automaticWithdrawalAndBalance() throws Exception {
        Four_MyMoneyActivity money = revenue(Seller.SHOP_OWNER + MONEY);
        // Called only to wait until the list has loaded before clicking its first row.
        row(money, 1, 0);
        rows(money).performItemClick(null, 0, 0);
        AutomaticDrawcashActivity detail = Seller.follow(money, AutomaticDrawcashActivity.class);
        assertEquals("中国工商银行(" + CARD + ")", ((TextView) detail.findViewById(R.id.draw_bank_account)).getText().toString());
        assertEquals("2016-03-01 12:00:00", ((TextView) detail.findViewById(R.id.drawing_time)).getText().toString());
        assertEquals("王小美", ((TextView) detail.findViewById(R.id.draw_person_name)).getText().toString());

        // The revenue screen is still running behind the detail screen, so its balance tile can be
        // clicked directly.
        Seller.click(money, R.id.account_balance);
        Seller.follow(money, AccountBalanceActivity.class);
    }

    /** Money rules: no bound card is refused, a wrong code is refused, more than the balance is not paid out. */
    @Test
    public void withdrawalRules() throws Exception {
        // A lone closing brace finishes the SHOP_OWNER object with no cards and no withdrawals.
        revenue(Seller.SHOP_OWNER + "}");
        Seller.awaitToast("没有更多数据"); // the revenue list has loaded, empty
        // Started directly with an empty intent rather than reached through the revenue screen.
        DrawMoneyActivity noCard = StandIn.start(DrawMoneyActivity.class, new Intent());
        Seller.awaitCardLists(1);
        Seller.type(noCard, R.id.money, "100");
        Seller.type(noCard, R.id.input_code, "123456");
        Seller.click(noCard, R.id.queren);
        Seller.awaitToast("请先绑定银行卡");

        // Reseeding replaces the server state, but the log keeps the earlier screen's card-list
        // entry, so the next wait counts to 2.
        Four_MyMoneyActivity money = revenue(Seller.SHOP_OWNER + MONEY);
        DrawMoneyActivity draw = StandIn.start(DrawMoneyActivity.class, new Intent());
        Seller.awaitCardLists(2);
        Seller.click(draw, R.id.get_code);
        Seller.awaitToast("发送成功，3秒后请打开短信查看");
        String code = Seller.sms(Seller.PHONE, "3");
        Seller.type(draw, R.id.money, "5000");
        // Picks a code that is certain to differ from the one sent.
        Seller.type(draw, R.id.input_code, code.equals("123456") ? "654321" : "123456");
        Seller.click(draw, R.id.queren);
        Seller.awaitToast("验证码错误，请填写正确的验证码");
        // an amount that is not a whole number is refused with a toast, not a crash (DrawMoneyActivity)
        Seller.type(draw, R.id.money, "12.5");
        Seller.type(draw, R.id.input_code, code);
        Seller.click(draw, R.id.queren);
        Seller.awaitToast("请输入正确的提款金额");
        Seller.click(draw, R.id.get_code); // the check used the code up
        Seller.awaitToast("发送成功，3秒后请打开短信查看");
        code = Seller.sms(Seller.PHONE, "3");
        Seller.type(draw, R.id.money, "5000");
        Seller.type(draw, R.id.input_code, code);
        Seller.click(draw, R.id.queren);
        Seller.awaitToast("服务器异常"); // refused (40009): the screen stays
        assertFalse(draw.isFinishing());
        // A refused withdrawal changes nothing: there is still one row of 500, a balance of 1000
        // and one stored withdrawal.
        assertEquals(500, row(money, 1, 0).getMoney());
        JSONObject account = Seller.account(Seller.PHONE);
        assertEquals(1000, account.getIntValue("balance"));
        assertEquals(1, account.getJSONArray("withdrawals").size());
    }
}
