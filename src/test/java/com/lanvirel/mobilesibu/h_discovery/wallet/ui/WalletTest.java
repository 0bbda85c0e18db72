/*
 * Robolectric tests for the wallet screens, each seeded through WalletScreens. walletEntry goes
 * from the ordering shell's personal tab to the wallet row. Which screen it lands on depends on
 * the seeded wallet: with no payPasswd it opens the password screen, with a password but no
 * security answers it opens the result screen with a dialog, and with READY it opens the balance
 * screen. The tests move on with s.next, type on the pay keyboard, read error dialogs and check
 * the wallet the server keeps. The history tests use records to build numbered records and rows to
 * count list items.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lanvirel.mobilesibu.h_discovery.wallet.ui.WalletScreens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvirel.mobilesibu.h_discovery.MainDingHuoActivity;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.GetPasswordQuestionEvent;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.PurseMoneyEvent;
import com.lanvirel.sibuhome_v3.R;

import de.greenrobot.event.EventBus;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The wallet jobs, from the personal centre's wallet entry (订货 → 个人中心 → 我的钱包), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets a fresh helper and server
     * reference.
     */
    private final WalletScreens s = new WalletScreens();

    @After
    public void tearDown() {
        StandIn.reset();
    }

    /** The wallet entry of the personal centre: 订货 screen, tab 个人中心, row 我的钱包. */
    <T extends Activity> T walletEntry(Class<T> type) throws Exception {
        MainDingHuoActivity ding = StandIn.start(MainDingHuoActivity.class, null);
        ding.findViewById(R.id.dinghuo_button03).performClick();
        // Idling lets the personal tab's fragment attach before my_wallet is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ding.findViewById(R.id.my_wallet).performClick();
        // The caller names the screen it expects, since the wallet's state decides which one
        // starts.
        return s.next(type);
    }

    @Test
    public void walletEntryShowsTheBalance() throws Exception {
        s.seed(READY, "");
        WalletMainActivity home = walletEntry(WalletMainActivity.class);
        assertEquals("1280.00", text(home, R.id.activity_wallet_main_mine_money));
    }

    @Test
    public void firstPayPasswordIsEnteredTwiceAndSet() throws Exception {
        // Without payPasswd the wallet entry opens the set-password screen.
        s.seed("\"money\":\"0.00\"", "");
        PasswordScreenActivity first = walletEntry(PasswordScreenActivity.class);
        assertEquals("请设置支付密码", text(first, R.id.activity_input_pwd_title));
        type(first, "246810");
        PasswordScreenActivity again = s.next(PasswordScreenActivity.class);
        assertEquals("请再次输入支付密码", text(again, R.id.activity_input_pwd_title));
        type(again, "246810");
        WalletResultActivity result = s.next(WalletResultActivity.class);
        assertEquals("支付密码设置成功!", text(result, R.id.activity_wallet_result_pwd_result_tv));
        assertEquals("246810", s.wallet().getString("payPasswd"));
        result.findViewById(R.id.activity_wallet_result_pwd_result_commit).performClick();
        assertTrue(result.isFinishing());
        // Closed within the second: the security-question dialog never comes up for it.
        StandIn.closeFinished();
        // Advancing the main looper two seconds lets any delayed post run, so a late dialog would
        // show up in getLatestDialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSecondEntryThatDiffersIsRefusedAndStartsOver() throws Exception {
        s.seed("\"money\":\"0.00\"", "");
        PasswordScreenActivity first = walletEntry(PasswordScreenActivity.class);
        type(first, "246810");
        PasswordScreenActivity again = s.next(PasswordScreenActivity.class);
        // The second entry differs by one digit, so an error dialog appears. Clicking it starts
        // over at the first title, with nothing stored.
        type(again, "246811");
        Dialog mismatch = awaitDialog();
        assertEquals("两次输入的支付密码不一致，请重新输入", dialogText(mismatch));
        mismatch.findViewById(R.id.dialog_wallet_error_layout).performClick();
        PasswordScreenActivity restart = s.next(PasswordScreenActivity.class);
        assertEquals("请设置支付密码", text(restart, R.id.activity_input_pwd_title));
        assertNull(s.wallet().getString("payPasswd"));
    }

    @Test
    public void securityQuestionsAreChosenFromTheStandInListAndStored() throws Exception {
        // A password but no security answers, so the entry lands on the result screen with a
        // prompt whose right button leads to question setup.
        s.seed("\"money\":\"10.00\",\"payPasswd\":\"135790\"", "");
        walletEntry(WalletResultActivity.class);
        awaitDialog().findViewById(R.id.right_btn).performClick();
        WalletPwdProtectActivity protect = s.next(WalletPwdProtectActivity.class);
        // The questions arrive as a sticky event. Idling then lets the screen apply them before
        // the popups are opened.
        StandIn.await(() -> EventBus.getDefault().getStickyEvent(GetPasswordQuestionEvent.class) != null);
        shadowOf(Looper.getMainLooper()).idle();
        int[] layouts = {R.id.activity_wallet_pwd_protect_edit_layout1, R.id.activity_wallet_pwd_protect_edit_layout2,
            R.id.activity_wallet_pwd_protect_edit_layout3};
        int[] answers = {R.id.activity_wallet_pwd_protect_edit_answer1, R.id.activity_wallet_pwd_protect_edit_answer2,
            R.id.activity_wallet_pwd_protect_edit_answer3};
        // Each round opens one field's popup, which lists all four seeded questions, picks the
        // i-th and types an answer.
        for (int i = 0; i < 3; i++) {
            protect.findViewById(layouts[i]).performClick();
            ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.pop_pwd_pro_questiom_lv);
            assertEquals(4, list.getAdapter().getCount());
            list.performItemClick(null, i, i);
            ((EditText) protect.findViewById(answers[i])).setText("答案 " + i + "!");
        }
        protect.findViewById(R.id.activity_wallet_pwd_protect_commit).performClick();
        WalletResultActivity result = s.next(WalletResultActivity.class);
        assertEquals("密码保护设置成功!", text(result, R.id.activity_wallet_result_pwd_result_tv));
        assertEquals("您的出生地是？", s.wallet().getJSONArray("answers").getJSONObject(2).getString("question"));
        // The third pick is the third seeded question. The stored answer has neither the space nor
        // the "!" that was typed.
        assertEquals("答案2", s.wallet().getJSONArray("answers").getJSONObject(2).getString("answer"));
    }

    @Test
    public void payPasswordIsChangedAfterTheOldOneIsChecked() throws Exception {
        s.seed(READY, "");
        walletEntry(WalletMainActivity.class).findViewById(R.id.activity_wallet_main_pwd_manager).performClick();
        WalletPwdManagerActivity manager = s.next(WalletPwdManagerActivity.class);
        // Opening the manager must not show the wrong-password dialog, which is the one with a
        // top_title.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull("no wrong-password dialog on opening", shown.findViewById(R.id.top_title));
        }
        manager.findViewById(R.id.activity_pwd_manager_setpwd).performClick();
        // The old password is checked first, and only then does the screen ask for the new one
        // twice.
        type(s.next(PasswordScreenActivity.class), "135790");
        PasswordScreenActivity newOne = s.next(PasswordScreenActivity.class);
        assertEquals("请输入新的支付密码", text(newOne, R.id.activity_input_pwd_window_title));
        type(newOne, "112233");
        type(s.next(PasswordScreenActivity.class), "112233");
        WalletResultActivity result = s.next(WalletResultActivity.class);
        assertEquals("支付密码修改成功!", text(result, R.id.activity_wallet_result_pwd_result_tv));
        assertEquals("112233", s.wallet().getString("payPasswd"));
    }

    @Test
    public void wrongOldPasswordsAreCountedAndTheThirdLocksTheWallet() throws Exception {
        s.seed(READY, "");
        // The manager is started directly, without going through the wallet entry.
        WalletPwdManagerActivity manager = StandIn.start(WalletPwdManagerActivity.class, null);
        manager.findViewById(R.id.activity_pwd_manager_setpwd).performClick();
        for (String wrong : new String[] {"000000", "000001"}) {
            PasswordScreenActivity screen = s.next(PasswordScreenActivity.class);
            type(screen, wrong);
            StandIn.await(screen::isFinishing);
            StandIn.comeBack(manager);
            // The first wrong try, ending in 0, leaves 2 tries and the second leaves 1. The retry
            // button opens a new password screen.
            assertEquals("你还可以输入" + (wrong.endsWith("0") ? 2 : 1) + "次", ShadowToast.getTextOfLatestToast());
            Dialog retry = awaitDialog();
            assertEquals("支付密码错误", ((TextView) retry.findViewById(R.id.top_title)).getText().toString());
            retry.findViewById(R.id.right_btn).performClick();
        }
        PasswordScreenActivity third = s.next(PasswordScreenActivity.class);
        type(third, "000002");
        StandIn.await(third::isFinishing);
        StandIn.comeBack(manager);
        // The third wrong try locks the wallet: a lock dialog appears and the server sets
        // "locked".
        Dialog locked = awaitDialog();
        assertEquals("钱包被锁定，请到官网解锁", dialogText(locked));
        assertTrue(s.wallet().getBooleanValue("locked"));
        locked.findViewById(R.id.dialog_wallet_error_layout).performClick();
        // locked: even the right password is refused, and the password stays
        manager.findViewById(R.id.activity_pwd_manager_setpwd).performClick();
        PasswordScreenActivity right = s.next(PasswordScreenActivity.class);
        type(right, "135790");
        StandIn.await(right::isFinishing);
        StandIn.comeBack(manager);
        // Once locked, even 135790 is refused: a new lock dialog appears, and the password does
        // not change.
        assertNotSame(locked, awaitDialog());
        assertEquals("钱包被锁定，请到官网解锁", dialogText(awaitDialog()));
        assertEquals("135790", s.wallet().getString("payPasswd"));
    }

    @Test
    public void forgottenPasswordIsResetAfterTheRightSecurityAnswer() throws Exception {
        s.seed(READY, "");
        StandIn.start(WalletPwdManagerActivity.class, null).findViewById(R.id.activity_pwd_manager_findpwd).performClick();
        WalletFindPwdActivity find = s.next(WalletFindPwdActivity.class);
        // The question loads asynchronously and is known once its text ends in the full-width
        // question mark.
        StandIn.await(() -> text(find, R.id.activity_wallet_finpwd_question).endsWith("？"));
        String question = text(find, R.id.activity_wallet_finpwd_question);
        EditText answer = find.findViewById(R.id.activity_wallet_finpwd_answer);
        answer.setText("张三");
        find.findViewById(R.id.activity_wallet_finpwd_commit).performClick();
        // A wrong answer shows an error, clears the field and leaves "answered" false on the
        // server.
        assertEquals("密保问题回答错误，请重新填写", dialogText(awaitDialog()));
        assertEquals("", answer.getText().toString());
        assertFalse(s.wallet().getBooleanValue("answered"));
        // The right answer is picked from the question's opening words to match the answers seeded
        // in WalletScreens.
        answer.setText(question.startsWith("您母亲") ? "王秀英" : question.startsWith("您小学") ? "实验小学" : "蓝色");
        find.findViewById(R.id.activity_wallet_finpwd_commit).performClick();
        WalletFindSetPwdActivity set = s.next(WalletFindSetPwdActivity.class);
        type(set, "654321");
        EditText second = set.findViewById(R.id.activity_wallet_finpwd_answer2);
        // Touching the second field moves keyboard input there, so the second type call fills the
        // confirmation.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            second.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0));
        }
        type(set, "654321");
        set.findViewById(R.id.activity_wallet_finpwd_commit).performClick();
        WalletResultActivity result = s.next(WalletResultActivity.class);
        assertEquals("支付密码设置成功!", text(result, R.id.activity_wallet_result_pwd_result_tv));
        assertEquals("654321", s.wallet().getString("payPasswd"));
    }

    @Test
    public void supportContactScreenCopiesTheServiceNumber() throws Exception {
        s.seed(READY, "");
        StandIn.start(WalletFindPwdActivity.class, null).findViewById(R.id.activity_wallet_finpwd_forget).performClick();
        WalletFindForgetQuestionActivity contact = s.next(WalletFindForgetQuestionActivity.class);
        contact.findViewById(R.id.wallet_findforgetquestion_qq1).performClick();
        // Confirming the dialog puts the service number on the clipboard.
        awaitDialog().findViewById(R.id.right_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void rechargeThroughTheBillingStandInsLeavesTheBalance() throws Exception {
        s.seed(READY, "");
        WalletMainActivity home = walletEntry(WalletMainActivity.class);
        home.findViewById(R.id.activity_wallet_main_wallet_recharge).performClick();
        WalletRechargeMoneyActivity amount = s.next(WalletRechargeMoneyActivity.class);
        ((EditText) amount.findViewById(R.id.activity_wallet_recharge_money)).setText("100");
        amount.findViewById(R.id.activity_wallet_recharge_commit).performClick();
        WalletRechargeWaysActivity ways = s.next(WalletRechargeWaysActivity.class);
        // WeChat is not installed on the test device, so only a toast appears. Alipay ends in a
        // failed payment.
        ways.findViewById(R.id.payment_weixi).performClick();
        assertEquals("本机没有安装微信", ShadowToast.getTextOfLatestToast());
        ways.findViewById(R.id.payment_zhifubao).performClick();
        StandIn.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed recharge still leaves a record for 100.00 with status "2", while the balance
        // stays at 1280.00.
        JSONObject order = s.wallet().getJSONArray("records").getJSONObject(0);
        assertEquals("100.00", order.getString("money"));
        assertEquals("2", order.getString("status"));
        StandIn.comeBack(home);
        // The balance screen refreshes from a sticky event, which is awaited before reading the
        // balance.
        StandIn.await(() -> EventBus.getDefault().getStickyEvent(PurseMoneyEvent.class) != null);
        assertEquals("1280.00", text(home, R.id.activity_wallet_main_mine_money));
        assertEquals("1280.00", s.wallet().getString("money"));
    }

    @Test
    public void rechargeAmountMustBeAboveZeroAndAtMostOneHundredMillion() throws Exception {
        s.seed(READY, "");
        WalletRechargeMoneyActivity amount = StandIn.start(WalletRechargeMoneyActivity.class, null);
        EditText field = amount.findViewById(R.id.activity_wallet_recharge_money);
        // Each pair holds an input and its expected toast. c[0] is the assertion message, so a
        // failure names the input. No refused input starts a screen.
        String[][] refused = {{"", "请输入金额!"}, {"abc", "请正确输入金额!"}, {"0", "请正确输入金额!"},
            {"0.004", "请正确输入金额!"}, {"-5", "请正确输入金额!"}, {"100000000.01", "金额过大，请重新输入!"}};
        for (String[] c : refused) {
            field.setText(c[0]);
            amount.findViewById(R.id.activity_wallet_recharge_commit).performClick();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(amount).getNextStartedActivity());
        }
        // Exactly 100000000 is accepted, and the static amount keeps two decimals: "100000000.00".
        field.setText("100000000");
        amount.findViewById(R.id.activity_wallet_recharge_commit).performClick();
        s.next(WalletRechargeWaysActivity.class);
        assertEquals("100000000.00", WalletRechargeMoneyActivity.money.toPlainString());
    }

    @Test
    public void aRestoredPaymentMethodScreenWithoutItsAmountGoesBackForIt() {
        WalletRechargeMoneyActivity.money = null; // the process was killed behind the screen
        // With the static amount null, the payment-method screen finishes on start.
        assertTrue(StandIn.start(WalletRechargeWaysActivity.class, null).isFinishing());
    }

    /**
     * Builds n records from newest to oldest, with a comma before every record but the first. For
     * n = 12: status "2" when i % 3 == 0 (4 records) and "1" otherwise (8); type "1" for even i
     * and "2" for odd; the other party is "支付宝" for the 6 even records; the money is i.00.
     */
    static String records(int n) {
        StringBuilder s = new StringBuilder("\"records\":[");
        for (int i = n; i >= 1; i--) {
            s.append(i < n ? "," : "").append("{\"order_number\":\"DH").append(i).append("\",\"trade_no\":\"T").append(i)
                .append("\",\"status\":\"").append(i % 3 == 0 ? 2 : 1).append("\",\"type\":\"").append(i % 2 == 0 ? 1 : 2)
                .append("\",\"before_money\":\"500.00\",\"money\":\"").append(i).append(".00\",\"in_path\":\"2\"")
                .append(",\"opposite_name\":\"").append(i % 2 == 0 ? "支付宝" : "思埠商城")
                .append("\",\"order_goods_name\":\"面膜\",\"createtime\":\"2016-05-").append(10 + i).append(" 10:00:00\"}");
        }
        return s.append("]").toString();
    }

    /**
     * The adapter count includes header and footer views, so they are subtracted to count only
     * records.
     */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    WalletDetailsActivity details() throws Exception {
        // The records are appended inside the READY wallet object.
        s.seed(READY + "," + records(12), "");
        walletEntry(WalletMainActivity.class).findViewById(R.id.activity_wallet_main_wallet_details).performClick();
        WalletDetailsActivity details = s.next(WalletDetailsActivity.class);
        ListView list = details.findViewById(R.id.lv_WalletDetails);
        StandIn.await(() -> rows(list) > 0);
        return details;
    }

    @Test
    public void historyPagesFiltersAndSearches() throws Exception {
        WalletDetailsActivity details = details();
        ListView list = details.findViewById(R.id.lv_WalletDetails);
        // Pages hold 10 records: the first load shows 10, one more load shows all 12, and a
        // further load only shows a toast.
        assertEquals(10, rows(list));
        details.onLoadMore();
        StandIn.await(() -> rows(list) == 12);
        details.onLoadMore();
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.radiobtn_details_going).performClick();
        // The two filters show 4 and 8 rows, matching the status "2" and status "1" counts from
        // records(12).
        StandIn.await(() -> rows(list) == 4);
        details.findViewById(R.id.radiobtn_details_complete).performClick();
        StandIn.await(() -> rows(list) == 8);
        // search by order number: one record on a card
        ((EditText) details.findViewById(R.id.edt_walletdetails)).setText("DH5");
        details.findViewById(R.id.iv_walletdetails_search).performClick();
        View card = details.findViewById(R.id.include_choose);
        StandIn.await(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("DH5", ((TextView) card.findViewById(R.id.tv_ordername)).getText().toString());
        // Record 5 is odd and so has type "2", which the card shows with a minus sign: -5.00.
        assertEquals("-5.00", ((TextView) card.findViewById(R.id.tv_ordermoney)).getText().toString());
        details.findViewById(R.id.radiobtn_details_above).performClick();
        StandIn.await(() -> rows(list) == 10 && list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.getVisibility());
        // search by the other party's name
        ((Spinner) details.findViewById(R.id.spinner_walletdetails)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) details.findViewById(R.id.edt_walletdetails)).setText("支付宝");
        details.findViewById(R.id.iv_walletdetails_search).performClick();
        StandIn.await(() -> rows(list) == 6);
        // an unknown number shows "no records"
        ((Spinner) details.findViewById(R.id.spinner_walletdetails)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) details.findViewById(R.id.edt_walletdetails)).setText("T99");
        details.findViewById(R.id.iv_walletdetails_search).performClick();
        // Position 1 searches by trade number. T99 matches no record, so the no-records view
        // shows.
        StandIn.await(() -> details.findViewById(R.id.include_walletdetails).getVisibility() == View.VISIBLE);
    }

    /** A searched record whose status is empty shows on the card with no label instead of crashing (WalletDetailsActivity). */
    @Test
    public void aSearchedRecordWithAnEmptyStatusShows() throws Exception {
        // Only record 1's status is emptied. The trade number in the match keeps the other records
        // unchanged.
        s.seed(READY + "," + records(3).replace("\"T1\",\"status\":\"1\"", "\"T1\",\"status\":\"\""), "");
        walletEntry(WalletMainActivity.class).findViewById(R.id.activity_wallet_main_wallet_details).performClick();
        WalletDetailsActivity details = s.next(WalletDetailsActivity.class);
        ListView list = details.findViewById(R.id.lv_WalletDetails);
        StandIn.await(() -> rows(list) == 3);
        ((EditText) details.findViewById(R.id.edt_walletdetails)).setText("DH1");
        details.findViewById(R.id.iv_walletdetails_search).performClick();
        View card = details.findViewById(R.id.include_choose);
        StandIn.await(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("DH1", ((TextView) card.findViewById(R.id.tv_ordername)).getText().toString());
        // The empty status gives an empty transaction label.
        assertEquals("", ((TextView) card.findViewById(R.id.tv_transaction)).getText().toString());
    }

    @Test
    public void aRecordOpensItsDetail() throws Exception {
        WalletDetailsActivity details = details();
        ListView list = details.findViewById(R.id.lv_WalletDetails);
        // Position 1 opens DH12, the newest record, which records(12) puts first.
        list.performItemClick(null, 1, 0);
        WalletOrderDetails detail = s.next(WalletOrderDetails.class);
        assertEquals("DH12", text(detail, R.id.tv_walletorder_ordernumber));
        // Record 12 is even and has type "1", shown as "+ 12.00". Since 12 % 3 == 0 its status is
        // "2", shown as unpaid.
        assertEquals("+ 12.00", text(detail, R.id.tv_walletorder_money));
        assertEquals("支付宝支付", text(detail, R.id.tv_walletorder_in_path));
        assertEquals("未付款", text(detail, R.id.tv_walletorder_status));
        assertEquals("T12", text(detail, R.id.tv_walletorder_opposite_id));
        assertNotNull(detail.findViewById(R.id.tv_walletorder_createtime));
    }
}
