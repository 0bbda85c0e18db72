/*
 * Tests the chat screens through the app's own entry points. StartKnownPlugin fires implicit
 * intents, and resolved() checks that the manifest maps each one to the expected activity before
 * building it with StandIn. Later screens are started by hand from the intents the previous screen
 * started, taken in order with rig.next(). ChatRig is built with the seed and gives the peers: li
 * is ShouQuan1002 in every test. The tests check what li's peer receives, what the conversation
 * store holds through last(), and what the screens show.
 */
package core.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.ChatRig;
import com.lanvirel.mobilesibu.a_news.Content;
import com.lanvirel.mobilesibu.h_discovery.Shop;
import com.lanvirel.sibuhome_v3.R;

import core.chat.api.SixinChatAPI;
import core.chat.api.message.SixinConversation;
import core.chat.api.message.SixinMessage;
import core.util.StartKnownPlugin;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;

/** The chat screens reached through StartKnownPlugin's implicit actions (core.chat.ui). */
@RunWith(RobolectricTestRunner.class)
public class ChatActivity3Test {

    /**
     * The page URL carried by the received order card. The shop page intent and the web view are
     * both expected to use it unchanged.
     */
    private static final String ORDER_URL = "http://shop-api.example/html5/order/index.html?orderId=20001";
    /** ChatRig's dealers and order 20001 on file (total 20.00). */
    private static final String SEED = ChatRig.SEED.substring(0, ChatRig.SEED.length() - 1)
        + ",\"orders\":[" + Shop.order("20001", "paid", "") + "]}";

    private ChatRig rig;
    private ChatRig.Peer li;

    @Before
    public void setUp() throws Exception {
        rig = new ChatRig(SEED);
        rig.chatWith("1002");
        li = rig.peer("ShouQuan1002", "李四");
    }

    @After
    public void tearDown() throws Exception {
        rig.tearDown();
    }

    /** The activity the manifest maps the implicit intent the app started to, built with that intent. */
    private <T extends android.app.Activity> ActivityController<T> resolved(Class<T> expected) throws Exception {
        // rig.next() is the next intent the app started. resolveActivity shows the manifest's
        // filters match it before the activity is built with its class set explicitly.
        Intent intent = rig.next();
        String target = rig.app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(expected.getName(), target);
        return StandIn.build(expected, intent.setClassName(rig.app, target));
    }

    private ActivityController<ChatActivity3> chatWithLi() throws Exception {
        assertEquals(StartKnownPlugin.START_SUCCESS, StartKnownPlugin.startChatActivity(rig.info, "ShouQuan1002", "李四", null));
        return resolved(ChatActivity3.class);
    }

    private static SixinMessage last(String peer) {
        SixinConversation c = SixinChatAPI.getInstance().getConversation(peer);
        // Newest message of a peer's conversation, taken as the id at index count minus one, or
        // null when the conversation is empty.
        return c.getMsgCount() == 0 ? null : SixinChatAPI.getInstance().getMessage(c.getMessageIds().get(c.getMsgCount() - 1));
    }

    @Test
    public void startChatActivityOpensTheChatWhichSendsAnOrderCard() throws Exception {
        ChatActivity3 chat = chatWithLi().get();
        assertEquals("李四", ((TextView) chat.findViewById(R.id.chat2_tv_title)).getText().toString());
        chat.findViewById(R.id.chat2_more_btn).performClick();
        chat.findViewById(R.id.chat2_more_order).performClick();

        // The card reaches li's peer as a notice whose record content holds the short-form JSON.
        // Id 15798 and its URL are what the order button is expected to send, not the seeded order
        // 20001.
        StandIn.await(() -> li.has("notice"));
        JSONObject order = JSON.parseObject(li.take("notice").getJSONObject("record").getString("content"));
        assertEquals("O", order.getString("T"));
        assertEquals("15798", order.getString("C"));
        assertEquals("http://shop-api.example/html5/order/index.html?orderId=15798", order.getString("U"));
        // Sending only counts as finished once the message status turns SUCCESS.
        StandIn.await(() -> last("ShouQuan1002").status == SixinMessage.Status.SUCCESS);
    }

    @Test
    public void aReceivedOrderOpensItsShopPageWhoseChatLinkOpensAChat() throws Exception {
        ChatActivity3 chat = chatWithLi().get();
        // li sends an order card for the seeded order 20001, addressed to ShouQuan1001 with
        // message id o1.
        li.chat("ShouQuan1001", "o1", "{\"T\":\"O\",\"C\":\"20001\",\"U\":\"" + ORDER_URL + "\",\"ID\":\"o1\"}");
        RecyclerView list = chat.findViewById(R.id.chat3_mRecyclerView);
        // The card is the only row, so child 0 is its view.
        StandIn.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.chat_order_btn_enter_shop).performClick();

        // The button starts the web page activity with the card's URL as the url extra. That
        // activity is then started by hand with the same intent.
        Intent page = rig.next();
        assertEquals(ORDER_URL, page.getStringExtra("url"));
        ChatWebviewActivity web = StandIn.start(ChatWebviewActivity.class, page);
        ViewGroup content = web.findViewById(android.R.id.content);
        // The WebView is taken as the first child of the content view's first child, so this
        // depends on the page's layout.
        WebView view = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(ORDER_URL, shadowOf(view).getLastLoadedUrl());
        // The page at this URL is expected to show the seeded order's total of 20.00.
        assertTrue(Content.fetch(ORDER_URL).contains("合计 20.00"));

        // The page's JavaScript bridge is registered as fastshopping. Its chat method is called by
        // reflection with a shop id, as page script would call it. setAccessible lets the call
        // reach a method whose class need not be public. The next intent opens a chat with KuaiGou
        // followed by that id.
        Object bridge = shadowOf(view).getJavascriptInterface("fastshopping");
        Method chatLink = bridge.getClass().getDeclaredMethod("chat", String.class);
        chatLink.setAccessible(true);
        chatLink.invoke(bridge, "3008");
        assertEquals("KuaiGou3008", rig.next().getStringExtra("userId"));
        // The page's WebView goes with the finished page.
        StandIn.closeFinished();
        assertTrue(shadowOf(view).wasDestroyCalled());
    }

    @Test
    public void contactSettingsKeepANoteAndBlockTheUser() throws Exception {
        ActivityController<ChatActivity3> chat = chatWithLi();
        // The title bar's right button opens contact settings, and its edit row opens the note
        // screen. Each screen is started from the intent the previous one started.
        chat.get().findViewById(R.id.chat2_tv_right).performClick();
        ChatUserSetActivity settings = StandIn.start(ChatUserSetActivity.class, rig.next());
        settings.findViewById(R.id.chat_userset_ll_edit).performClick();
        ChatUserNoteActivity note = StandIn.start(ChatUserNoteActivity.class, rig.next());
        ((EditText) note.findViewById(R.id.edt_userset_note)).setText("李四（二级）");
        note.findViewById(R.id.chat2_tv_right).performClick();
        assertTrue(note.isFinishing());
        // Pausing and resuming the chat makes it pick up the saved note, which becomes its title.
        chat.pause().resume();
        assertEquals("李四（二级）", ((TextView) chat.get().findViewById(R.id.chat2_tv_title)).getText().toString());
        // Saving the note screen again with the field left empty keeps the note.
        settings.findViewById(R.id.chat_userset_ll_edit).performClick();
        StandIn.start(ChatUserNoteActivity.class, rig.next()).findViewById(R.id.chat2_tv_right).performClick();
        chat.pause().resume();
        assertEquals("李四（二级）", ((TextView) chat.get().findViewById(R.id.chat2_tv_title)).getText().toString());

        ((Switch) settings.findViewById(R.id.chat_userset_blackchat)).setChecked(true);
        // li writes first and the wait is on wang's message. That way, an empty count for
        // ShouQuan1002 points to the block rather than to a message still in flight.
        ChatRig.Peer wang = rig.peer("ShouQuan1003", "王五");
        li.chat("ShouQuan1001", "b1", "{\"T\":\"T\",\"C\":\"被拉黑了吗\",\"ID\":\"b1\"}");
        wang.chat("ShouQuan1001", "b2", "{\"T\":\"T\",\"C\":\"我没有\",\"ID\":\"b2\"}");
        StandIn.await(() -> last("ShouQuan1003") != null);
        assertEquals(0, SixinChatAPI.getInstance().getConversation("ShouQuan1002").getMsgCount());
    }

    @Test
    public void aConversationDeletedInItsSettingsLeavesTheList() throws Exception {
        // A message from li first, so the history list has a conversation with li to open.
        li.chat("ShouQuan1001", "d1", "{\"T\":\"T\",\"C\":\"删掉我\",\"ID\":\"d1\"}");
        StandIn.await(() -> last("ShouQuan1002") != null);
        assertEquals(StartKnownPlugin.START_SUCCESS, StartKnownPlugin.startChatHistoryActivity(rig.info));
        ActivityController<ChatHistroyActivity> history = resolved(ChatHistroyActivity.class);
        android.widget.ListView list = history.get().findViewById(R.id.list);
        StandIn.await(() -> list.getChildCount() == 4);

        // Position 1 is taken as li's conversation, so this relies on the list's row order.
        list.performItemClick(null, 1, 0);
        ChatActivity3 chat = StandIn.start(ChatActivity3.class, rig.next());
        chat.findViewById(R.id.chat2_tv_right).performClick();
        ChatUserSetActivity settings = StandIn.start(ChatUserSetActivity.class, rig.next());
        // Clearing the conversation in settings is expected to finish both the settings screen and
        // the chat behind it.
        settings.findViewById(R.id.chat_setedit_clearbtn).performClick();
        assertTrue(settings.isFinishing());
        assertTrue(chat.isFinishing());
        // On resume, with the conversation gone, the list is expected hidden and the empty-state
        // image shown.
        history.pause().resume();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, history.get().findViewById(R.id.fragment_conversation_bg_iv).getVisibility());
    }
}
