/*
 * Runs the chat screen end to end under Robolectric, using a new ChatRig for each test. Each test
 * opens a chat through the rig and acts on the real views. It then polls with StandIn.await until
 * the messaging API, the message database, a peer's received records or the views reach the
 * expected state. Peers from rig.peer push messages into the app with chat, and the tests read
 * what a peer received with has and take. The helpers texts, last, content and download turn rows,
 * conversations, peer records and uploaded URLs into plain values for the assertions. Album
 * supplies a media store with one picture for the photo-picking test.
 */
package com.chat.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.ChatRig;
import com.chat.photo.ChatPhotoGridViewActivity;
import com.chat.photo.ChatPhotoViewPagerActivity;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.DealerUserInfoActivity;

import core.chat.api.SixinChatAPI;
import core.chat.api.db.ChatMessagesDB;
import core.chat.api.message.SixinConversation;
import core.chat.api.message.SixinMessage;
import core.chat.api.message.VideoMessageBody;
import core.chat.utils.VoiceRecorder;
import core.ui.emoji.EmojiEditText;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ChatActivity2Test {

    /**
     * Replaced in setUp before every test and torn down after it, so each test works on its own
     * rig, service and app objects.
     */
    private ChatRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new ChatRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.tearDown();
    }

    /** All texts the list rows show. */
    private static String texts(View view) {
        // Walks the view tree depth first and appends each TextView's text followed by "|". A row
        // holding a name and a time yields "name|time|". Views that are neither TextView nor
        // ViewGroup add nothing, and the assertions match on this joined string with contains or a
        // regex.
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all.append(texts(group.getChildAt(i)));
        }
        return all.toString();
    }

    private static SixinMessage last(String peer) {
        SixinConversation c = SixinChatAPI.getInstance().getConversation(peer);
        // Returns null while the conversation is empty. Otherwise it reads the id at index
        // getMsgCount()-1: with two messages it fetches getMessageIds().get(1). The null branch
        // lets awaits poll until a first message exists.
        return c.getMsgCount() == 0 ? null : SixinChatAPI.getInstance().getMessage(c.getMessageIds().get(c.getMsgCount() - 1));
    }

    @Test
    public void sendMessageLogsIntoChatAndOpensTheChat() throws Exception {
        Intent chat = rig.chatWith("1002");
        assertEquals(ChatActivity2.class.getName(), chat.getComponent().getClassName());
        // The rig turns the short id "1002" into the userId extra "ShouQuan1002", which is the id
        // every later lookup uses.
        assertEquals("ShouQuan1002", chat.getStringExtra("userId"));
        assertTrue(SixinChatAPI.getInstance().getLoginState());
    }

    @Test
    public void textGoesToTheOtherUserIsAckedAndTheReplyShows() throws Exception {
        Intent intent = rig.chatWith("1002");
        ChatRig.Peer li = rig.peer("ShouQuan1002", "李四");
        ChatActivity2 chat = StandIn.start(ChatActivity2.class, intent);
        ((EmojiEditText) chat.findViewById(R.id.chat2_emoji_editext)).setText("你好，李四");
        // Tapped after text is entered, this button sends; the voice test taps it with empty input
        // and gets the press-to-speak view instead.
        chat.findViewById(R.id.chat2_voice_keybord_sendmsg).performClick();

        StandIn.await(() -> li.has("notice"));
        JSONObject record = li.take("notice").getJSONObject("record");
        assertEquals("ShouQuan1001", record.getString("talkerId"));
        JSONObject content = JSON.parseObject(record.getString("content"));
        assertEquals("你好，李四", content.getString("C"));
        // The in-memory message and the stored copy must both reach SUCCESS; with one message,
        // index 0 of the first page "0,10" is the sent one.
        StandIn.await(() -> last("ShouQuan1002").status == SixinMessage.Status.SUCCESS);
        StandIn.await(() -> ChatMessagesDB.getInstance().findAllMessages("ShouQuan1002", "0,10").get(0).status
                == SixinMessage.Status.SUCCESS); // stored as sent, so a restart does not send it again

        // A reply pushed in by the peer must appear in the open list next to the text sent
        // earlier.
        li.chat("ShouQuan1001", "m1", "{\"T\":\"T\",\"C\":\"收到，谢谢\",\"ID\":\"m1\"}");
        ListView list = chat.findViewById(R.id.chat2_mXListView);
        StandIn.await(() -> texts(list).contains("收到，谢谢"));
        assertTrue(texts(list).contains("你好，李四"));
    }

    @Test
    public void aRefusedMessageIsMarkedFailedAndStaysFailedAfterARestart() throws Exception {
        rig.dealerSignedIn();
        DealerUserInfoActivity info = rig.dealerInfo("1002");
        info.findViewById(R.id.userinfo_ll_send_message).performClick();
        // Consumes the intent started by the send-message row, so the second rig.next() below
        // returns the intent from jumpChatActivity, which opens a chat with a user id the server
        // does not know.
        rig.next();
        ChatActivity2.jumpChatActivity(info, "ShouQuan9999");
        ChatActivity2 chat = StandIn.start(ChatActivity2.class, rig.next());
        ((EmojiEditText) chat.findViewById(R.id.chat2_emoji_editext)).setText("在吗");
        chat.findViewById(R.id.chat2_voice_keybord_sendmsg).performClick();

        // The refusal must set FAIL on the message, show a toast naming the unknown id, and make
        // msg_status visible on the row.
        StandIn.await(() -> last("ShouQuan9999").status == SixinMessage.Status.FAIL);
        StandIn.await(() -> ShadowToast.showedToast("消息发送失败！！原因是：用户不存在：ShouQuan9999"));
        ListView list = chat.findViewById(R.id.chat2_mXListView);
        // The list adapter is wrapped with headers (see the order test), so child 1 is the first
        // message row.
        StandIn.await(() -> list.getChildCount() > 1 && list.getChildAt(1).findViewById(R.id.msg_status).getVisibility() == View.VISIBLE);
        assertEquals(SixinMessage.Status.FAIL,
                ChatMessagesDB.getInstance().findAllMessages("ShouQuan9999", "0,10").get(0).status);
    }

    @Test
    public void messagesSentWhileOfflineArriveAtTheNextLogin() throws Exception {
        ChatRig.Peer li = rig.peer("ShouQuan1002", "李四");
        li.chat("ShouQuan1001", "m7", "{\"T\":\"T\",\"C\":\"明天发货\",\"ID\":\"m7\"}");
        StandIn.await(() -> li.has("chat"));
        // The peer sends before the app has logged in, and the server still answers its chat with
        // state "success".
        assertEquals("success", li.take("chat").getString("state"));

        Intent intent = rig.chatWith("1002");
        StandIn.await(() -> last("ShouQuan1002") != null);
        // One unread message before the chat screen opens and none once it has shown the message.
        assertEquals(1, SixinChatAPI.getInstance().getConversation("ShouQuan1002").getUnreadMsgCount());
        ChatActivity2 chat = StandIn.start(ChatActivity2.class, intent);
        StandIn.await(() -> texts(chat.findViewById(R.id.chat2_mXListView)).contains("明天发货"));
        assertEquals(0, SixinChatAPI.getInstance().getConversation("ShouQuan1002").getUnreadMsgCount());
    }

    @Test
    public void aDroppedConnectionIsReopenedAndLoggedInAtTheNextKeepAliveTick() throws Exception {
        rig.chatWith("1002");
        // Closing the service's channel drops the connection without telling the app, which must
        // notice and clear isConnected.
        ChatRig.channel(rig.service).close().sync();
        StandIn.await(() -> !SixinChatAPI.getInstance().isConnected);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) rig.app.getSystemService(Context.ALARM_SERVICE));
        // Fires the next scheduled alarm, which starts the service. Robolectric only records
        // started services, so startCommand(0, 2) runs that start by hand before the login is
        // awaited.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        StandIn.await(() -> shadowOf(rig.app).peekNextStartedService() != null);
        rig.service.startCommand(0, 2);
        StandIn.await(() -> SixinChatAPI.getInstance().getLoginState());

        ChatRig.Peer li = rig.peer("ShouQuan1002", "李四");
        li.chat("ShouQuan1001", "m9", "{\"T\":\"T\",\"C\":\"又连上了\",\"ID\":\"m9\"}");
        // A message from the peer after the re-login proves the new connection receives again.
        StandIn.await(() -> last("ShouQuan1002") != null);
    }

    @Test
    public void aNetworkComingUpOnMobileDataReconnects() throws Exception {
        rig.chatWith("1002");
        ConnectivityManager network = (ConnectivityManager) rig.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile data is marked connected before the drop, so the CONNECTIVITY_ACTION broadcast
        // below finds a usable network and triggers a new login.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ChatRig.channel(rig.service).close().sync();
        StandIn.await(() -> !SixinChatAPI.getInstance().isConnected);
        rig.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIn.await(() -> SixinChatAPI.getInstance().getLoginState());
    }

    @Test
    public void onlyDealersOnTheAllowedListShowTheSendMessageRow() throws Exception {
        rig.dealerSignedIn();
        // Dealer 1002 must show the send-message row and 1003 must hide it with GONE.
        assertEquals(View.VISIBLE, rig.dealerInfo("1002").findViewById(R.id.userinfo_ll_send_message).getVisibility());
        assertEquals(View.GONE, rig.dealerInfo("1003").findViewById(R.id.userinfo_ll_send_message).getVisibility());
    }

    /** The device's media store: one picture in the camera album. */
    public static class Album extends ContentProvider {
        /**
         * Set by the picture test before the provider is registered; query reads its path and
         * length when called.
         */
        static File picture;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Only URIs whose path contains images/media get a row; any other query returns null.
            if (!uri.getPath().contains("images/media")) return null;
            // The row values come in a fixed order: "41", the path, the length, "7" and "Camera".
            // MatrixCursor.addRow throws IllegalArgumentException unless the caller's projection
            // has exactly five columns.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {"41", picture.getAbsolutePath(), picture.length(), "7", "Camera"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates change nothing and report null or 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static byte[] download(String url) throws Exception {
        try (java.io.InputStream in = new URL(url).openStream()) {
            // Reads the whole response body, so assertions can compare it byte for byte with the
            // local file.
            return in.readAllBytes();
        }
    }

    private static JSONObject content(ChatRig.Peer peer) throws InterruptedException {
        StandIn.await(() -> peer.has("notice"));
        // Waits for the next notice. Its record's content is a JSON string nested inside the
        // record, so it is parsed a second time.
        return JSON.parseObject(peer.take("notice").getJSONObject("record").getString("content"));
    }

    @Test
    public void aPictureChosenInTheAlbumIsUploadedAndDelivered() throws Exception {
        Intent intent = rig.chatWith("1002");
        ChatRig.Peer li = rig.peer("ShouQuan1002", "李四");
        // The picture is written under the app's external files dir with known bytes, and the
        // provider is registered under the "media" authority, so media-store queries reach Album.
        Album.picture = new File(rig.app.getExternalFilesDir(null), "DCIM/p41.jpg");
        Album.picture.getParentFile().mkdirs();
        Files.write(Album.picture.toPath(), "照片的字节".getBytes(StandardCharsets.UTF_8));
        Robolectric.setupContentProvider(Album.class, "media");

        ActivityController<ChatActivity2> chat = StandIn.build(ChatActivity2.class, intent);
        chat.get().findViewById(R.id.chat2_more_btn).performClick();
        chat.get().findViewById(R.id.chat2_more_picture).performClick();
        ChatPhotoGridViewActivity grid = StandIn.start(ChatPhotoGridViewActivity.class, rig.next());
        GridView cells = grid.findViewById(R.id.gridview);
        StandIn.await(() -> cells.getAdapter().getCount() == 2);
        // Waits until the adapter reports two cells for the one picture, then taps position 1.
        cells.performItemClick(null, 1, 1);
        // The grid starts the pager for a result, so its intent is read from the activity shadow,
        // not through rig.next().
        Intent pagerIntent = shadowOf(grid).getNextStartedActivityForResult().intent;
        ChatPhotoViewPagerActivity pager = StandIn.start(ChatPhotoViewPagerActivity.class, pagerIntent);
        // The pager shows "1/1" once it has loaded the single picture.
        StandIn.await(() -> "1/1".equals(((TextView) pager.findViewById(R.id.tv_position)).getText().toString()));
        pager.findViewById(R.id.cb_select).performClick();
        pager.findViewById(R.id.btn_send).performClick();

        Intent back = rig.next();
        assertEquals("ShouQuan1002", back.getStringExtra("userId"));
        // The first chat is destroyed, and the intent coming back (carrying userId) starts a fresh
        // one; only then is the picture sent to the peer.
        chat.pause().stop().destroy();
        StandIn.start(ChatActivity2.class, back);
        JSONObject image = content(li);
        assertEquals("I", image.getString("T"));
        // The bytes behind the sent "U" URL must equal the file in the album.
        assertArrayEquals(Files.readAllBytes(Album.picture.toPath()), download(image.getString("U")));
    }

    @Test
    public void aReceivedOrderBoundOntoARecycledVideoRowOpensTheOrder() throws Exception {
        // Guards ChatMessageAdapter2: an order row recycled from a video (text-layout) row crashed at holder.iv.
        Intent intent = rig.chatWith("1002");
        ChatRig.Peer li = rig.peer("ShouQuan1002", "李四");
        ChatActivity2 chat = StandIn.start(ChatActivity2.class, intent);
        // Sent first, this video takes row 0, so row 0's view is a video row that can be recycled.
        VideoMessageBody.sendVideo(new File(rig.app.getExternalFilesDir(null), "v1.mp4").getPath(), "用户分享"); // as the album picker sends it
        String url = "http://shop-api.example/html5/order/index.html?orderId=20001";
        li.chat("ShouQuan1001", "o1", "{\"T\":\"O\",\"C\":\"20001\",\"U\":\"" + url + "\",\"ID\":\"o1\"}");
        ListView list = chat.findViewById(R.id.chat2_mXListView);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StandIn.await(() -> rows.getCount() == 2);
        // Passing row 0's view as convertView makes the adapter bind the order message onto the
        // recycled video row.
        View order = rows.getView(1, rows.getView(0, null, list), list);
        order.findViewById(R.id.iv_pictureContent).performClick();
        // Tapping the picture of the order row must start a screen whose "url" extra is the order
        // link exactly.
        assertEquals(url, rig.next().getStringExtra("url"));
    }

    @Test
    public void aVoiceNoteIsRecordedUploadedAndDelivered() throws Exception {
        Intent intent = rig.chatWith("1002");
        ChatRig.Peer li = rig.peer("ShouQuan1002", "李四");
        // Marks external storage as mounted, since the recording is written to a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChatActivity2 chat = StandIn.start(ChatActivity2.class, intent);
        chat.findViewById(R.id.chat2_voice_keybord_sendmsg).performClick();
        View talk = chat.findViewById(R.id.chat2_press2speak);
        assertEquals(View.VISIBLE, talk.getVisibility());

        // The press starts recording; the private voiceRecorder field is read by reflection to
        // learn which file to fill.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Field recorderField = ChatActivity2.class.getDeclaredField("voiceRecorder");
        recorderField.setAccessible(true);
        File recording = new File(((VoiceRecorder) recorderField.get(chat)).getVoiceFilePath());
        Files.write(recording.toPath(), "两秒的录音".getBytes(StandardCharsets.UTF_8)); // what the microphone records
        byte[] recorded = Files.readAllBytes(recording.toPath());
        Thread.sleep(2100); // held for two seconds (the recorder times with the real clock)
        // Released 2100 ms after the press, and the test expects the length sent as "2".
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 2100, MotionEvent.ACTION_UP, 10, 10, 0));

        JSONObject voice = content(li);
        assertEquals("S", voice.getString("T"));
        // A hold of about 2.1 seconds is reported as the whole number "2".
        assertEquals("2", voice.getString("L"));
        assertArrayEquals(recorded, download(voice.getString("U")));
    }

    @Test
    public void theConversationListGroupsByDayWithUnreadCountsAndLastMessages() throws Exception {
        Intent intent = rig.chatWith("1002");
        ChatRig.Peer wang = rig.peer("ShouQuan1003", "王五");
        wang.chat("ShouQuan1001", "w1", "{\"T\":\"T\",\"C\":\"昨天的消息\",\"ID\":\"w1\"}");
        StandIn.await(() -> last("ShouQuan1003") != null);
        last("ShouQuan1003").msgTime -= 24 * 3600 * 1000; // the clock is real here: the message is dated back a day
        ChatRig.Peer li = rig.peer("ShouQuan1002", "李四");
        li.chat("ShouQuan1001", "l1", "{\"T\":\"T\",\"C\":\"第一条\",\"ID\":\"l1\"}");
        // the app takes in each server message on its own EventBus background thread: the second goes once the first is in
        StandIn.await(() -> SixinChatAPI.getInstance().getConversation("ShouQuan1002").getMsgCount() == 1);
        li.chat("ShouQuan1001", "l2", "{\"T\":\"T\",\"C\":\"第二条\",\"ID\":\"l2\"}");
        StandIn.await(() -> SixinChatAPI.getInstance().getConversation("ShouQuan1002").getMsgCount() == 2);

        ChatHistroyActivity history = StandIn.start(ChatHistroyActivity.class, new Intent(rig.app, ChatHistroyActivity.class));
        ListView list = history.findViewById(R.id.list);
        // Waits for at least five children: two day headers and the conversation rows.
        StandIn.await(() -> list.getChildCount() >= 5);
        String shown = texts(list);
        assertTrue(shown, shown.matches("今天\\|.*\\|2\\|李四\\|.*\\|第二条\\|.*昨天\\|.*\\|1\\|王五\\|.*\\|昨天的消息\\|.*"));
        // Position 1 is the first conversation under the today header and must open the chat with
        // ShouQuan1002.
        list.performItemClick(null, 1, 0);
        assertEquals("ShouQuan1002", rig.next().getStringExtra("userId"));
    }
}
