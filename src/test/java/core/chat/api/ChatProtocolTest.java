/*
 * Tests the chat client's wire form. Outgoing messages are caught as CommandEvent posts on the
 * default EventBus, stripped of their trailing zero byte and parsed as JSON. Received content
 * strings are fed straight to MessageEncoder. The socket test runs SixinChatService against a
 * local ServerSocket that plays the server. The test registers itself on the bus in setUp and
 * unregisters in tearDown, so onEvent only collects commands while a test runs, and a ChatRig is
 * built and torn down around each test.
 */
package core.chat.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.ChatRig;

import core.chat.api.apievent.CommandEvent;
import core.chat.api.apievent.ConnectServerEvent;
import core.chat.api.imevent.IM_LoginEvent;
import core.chat.api.imevent.MessageEncoder;
import core.chat.api.message.ImageMessageBody;
import core.chat.api.message.MessageBody;
import core.chat.api.message.OrderMessageBody;
import core.chat.api.message.SixinMessage;
import core.chat.api.message.TextMessageBody;
import core.chat.api.message.VoiceMessageBody;
import core.chat.api.socket.SixinChatService;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import standin.StandIn;

/** The wire form of the chat client: message encoding, and the frame rules of its connection. */
@RunWith(RobolectricTestRunner.class)
public class ChatProtocolTest {

    /**
     * Commands in arrival order. send takes the newest one right after sendMessage, so the command
     * has to be posted before sendMessage returns.
     */
    private final List<String> written = new ArrayList<>();
    private ChatRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new ChatRig();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        rig.tearDown();
    }

    /** What the client hands to its connection. */
    public void onEvent(CommandEvent command) {
        // EventBus finds this handler by the name onEvent and its parameter type, so it has to
        // stay public and keep that name.
        written.add(command.getCmd());
    }

    /** Sends a message of this type and body and returns the chat command the client writes. */
    private JSONObject send(SixinMessage.Type type, MessageBody body) {
        SixinMessage message = SixinMessage.createSendMessage(type, "ShouQuan1002");
        message.body = body;
        SixinChatAPI.getInstance().sendMessage(message);
        // Removing the newest command stops the list from growing over several sends in one test.
        // It throws if sendMessage posted nothing.
        String frame = written.remove(written.size() - 1);
        // Each command is JSON text ended by one zero byte, the frame end, which is cut off before
        // parsing.
        assertTrue(frame.endsWith("\0"));
        JSONObject command = JSON.parseObject(frame.substring(0, frame.length() - 1));
        assertEquals("chat", command.getString("operation"));
        assertEquals("ShouQuan1002", command.getString("listenerId"));
        assertEquals(message.msgId, command.getString("msgId"));
        return command;
    }

    @Test
    public void messagesAreWrittenInTheShortFormWithAPushPreview() {
        // Forty characters cut to 39, so this body fits the push preview whole.
        String text39 = "一二三四五六七八九十".repeat(4).substring(0, 39);
        JSONObject text = send(SixinMessage.Type.TXT, new TextMessageBody(text39));
        assertEquals(text39, text.getString("dataPush"));
        JSONObject content = JSON.parseObject(text.getString("content"));
        assertEquals("T", content.getString("T"));
        assertEquals(text39, content.getString("C"));
        assertEquals(text.getString("msgId"), content.getString("ID"));
        // A 42-character body (39 plus three) gives its first 40 characters followed by three
        // dots, which fixes the preview cut at 40 characters.
        assertEquals(text39 + "一...", send(SixinMessage.Type.TXT, new TextMessageBody(text39 + "一二三")).getString("dataPush"));

        // Image and voice content carry only the remote URL under U. The local path given first
        // does not appear, and the preview is a fixed bracketed label for each type.
        JSONObject image = send(SixinMessage.Type.IMAGE, new ImageMessageBody("/sdcard/a.jpg", "https://resources.example/files/a.jpg"));
        assertEquals("[图片]", image.getString("dataPush"));
        assertEquals(JSON.parseObject("{\"T\":\"I\",\"U\":\"https://resources.example/files/a.jpg\"}"),
                JSON.parseObject(image.getString("content")));
        VoiceMessageBody voiceBody = new VoiceMessageBody("/sdcard/v.m4a", "https://resources.example/files/v.m4a");
        voiceBody.setVoiceLength(3);
        JSONObject voice = send(SixinMessage.Type.VOICE, voiceBody);
        assertEquals("[语音]", voice.getString("dataPush"));
        // The voice length 3 goes out as the string "3" under L. A number would not equal this
        // parsed object.
        assertEquals(JSON.parseObject("{\"T\":\"S\",\"U\":\"https://resources.example/files/v.m4a\",\"L\":\"3\"}"),
                JSON.parseObject(voice.getString("content")));
        OrderMessageBody orderBody = new OrderMessageBody("15798");
        orderBody.setOrderUrl("http://shop-api.example/o?id=15798");
        JSONObject order = send(SixinMessage.Type.ORDER, orderBody);
        assertEquals("[订单]", order.getString("dataPush"));
        // For an order, only the order id under C is checked.
        assertEquals("15798", JSON.parseObject(order.getString("content")).getString("C"));
    }

    @Test
    public void receivedContentIsDecodedByItsTypeLetter() {
        // Every case decodes into a receive message created as TXT. As the voice and order cases
        // show, the letter in T decides the body type, not the created type.
        SixinMessage text = MessageEncoder.getMsgFromJSON("{\"T\":\"T\",\"C\":\"你好\",\"ID\":\"42\"}",
                SixinMessage.createReceiveMessage(SixinMessage.Type.TXT));
        // The ID from the content becomes the message id with a receive_ prefix: 42 gives
        // receive_42.
        assertEquals("receive_42", text.msgId);
        assertEquals("你好", ((TextMessageBody) text.body).getMessage());

        SixinMessage voice = MessageEncoder.getMsgFromJSON("{\"T\":\"S\",\"U\":\"https://r.example/v.m4a\",\"L\":\"7\"}",
                SixinMessage.createReceiveMessage(SixinMessage.Type.TXT));
        assertEquals(SixinMessage.Type.VOICE, voice.type);
        assertEquals(7, ((VoiceMessageBody) voice.body).getVoiceLength());
        // A decoded voice message is expected in DEALFAIL deal status, with L parsed from the
        // string "7" to the int 7.
        assertEquals(SixinMessage.DealStatus.DEALFAIL, voice.dealStatus);

        SixinMessage order = MessageEncoder.getMsgFromJSON("{\"T\":\"O\",\"C\":\"9\",\"U\":\"http://shop-api.example/o?id=9\"}",
                SixinMessage.createReceiveMessage(SixinMessage.Type.TXT));
        assertEquals("http://shop-api.example/o?id=9", ((OrderMessageBody) order.body).getOrderUrl());

        // Content that is not JSON leaves the body null rather than throwing.
        assertNull(MessageEncoder.getMsgFromJSON("不是JSON", SixinMessage.createReceiveMessage(SixinMessage.Type.TXT)).body);
    }

    /**
     * Reads bytes up to the first zero byte and decodes them as UTF-8 only once the frame is
     * whole, so a multi-byte character split across reads survives. The zero byte is consumed but
     * not kept, and the result is null if the stream ends first.
     */
    private static String readFrame(InputStream in) throws Exception {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            if (b == 0) return frame.toString(StandardCharsets.UTF_8);
            frame.write(b);
        }
        return null;
    }

    @Test
    public void framesEndAtTheZeroByteAndAFrameOver100KiBDropsTheConnection() throws Exception {
        // Port 0 lets the system pick a free loopback port, with a backlog of one. The timeout
        // keeps a failed connect from hanging accept for more than ten seconds.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        SixinChatAPI.getInstance(); // made on the main thread at start, as the app does
        ServiceController<SixinChatService> service = Robolectric.buildService(SixinChatService.class).create();
        ConnectServerEvent where = new ConnectServerEvent(ConnectServerEvent.FLAG_CONNECT);
        where.IP = "127.0.0.1";
        where.Port = server.getLocalPort();
        EventBus.getDefault().post(where); // what the client posts once the chooser has answered
        try (Socket socket = server.accept()) {
            socket.setSoTimeout(10000);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            // accept can return before the client marks itself connected, so the test waits for
            // the flag before writing.
            StandIn.await(() -> SixinChatAPI.getInstance().isConnected);

            // One frame sent in two writes 100 ms apart. The client has to join the pieces until
            // the zero byte before it answers ping with ping.
            out.write("pi".getBytes(StandardCharsets.UTF_8));
            out.flush();
            Thread.sleep(100);
            out.write("ng\0".getBytes(StandardCharsets.UTF_8));
            out.flush();
            assertEquals("ping", readFrame(in));

            // The split falls within the UTF-8 bytes of the greeting's Chinese text. errMsg only
            // comes out intact if the client buffers raw bytes and decodes whole frames.
            byte[] login = "{\"operation\":\"login\",\"state\":\"success\",\"id\":\"ShouQuan1001\",\"errMsg\":\"欢迎\"}\0"
                    .getBytes(StandardCharsets.UTF_8);
            int split = login.length - 7; // inside the three bytes of 迎
            out.write(Arrays.copyOf(login, split));
            out.flush();
            Thread.sleep(100);
            out.write(Arrays.copyOfRange(login, split, login.length));
            out.flush();
            // The login result is posted as a sticky IM_LoginEvent, so it is still on the bus when
            // the test reads it after waiting.
            StandIn.await(() -> EventBus.getDefault().getStickyEvent(IM_LoginEvent.class) != null);
            assertEquals("欢迎", EventBus.getDefault().getStickyEvent(IM_LoginEvent.class).errMsg);
            // After a successful login, the next frame the client writes asks for offline
            // messages.
            assertEquals("getOfflineMsg", JSON.parseObject(readFrame(in)).getString("operation"));

            // 100 KiB plus one byte with no zero byte is one more than the frame limit, so the
            // client is expected to close the socket rather than keep buffering.
            byte[] tooLong = new byte[100 * 1024 + 1];
            Arrays.fill(tooLong, (byte) 'x');
            out.write(tooLong);
            out.flush();
            // read returns -1 once the client has closed its end. The flag is awaited separately
            // since it may lag the close.
            assertEquals(-1, in.read());
            StandIn.await(() -> !SixinChatAPI.getInstance().isConnected);
        } finally {
            service.destroy();
            server.close();
        }
    }
}
