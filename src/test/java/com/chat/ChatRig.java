package com.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.DealerUserInfoActivity;
import com.raldezo.activity.SplashActivity;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import core.chat.api.SixinChatAPI;
import core.chat.api.socket.SixinChatService;

import de.greenrobot.event.EventBus;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.StandIn;

/**
 * Test support for the chat jobs: a signed-in dealer, the app's chat service as the system runs it, and socket
 * clients playing the other users. One per test; tearDown() closes what it opened.
 */
public final class ChatRig {

    /** Dealer 1001 (signed in), his subordinate 1002, and 1003 under 1002 (no chat with 1001). */
    public static final String SEED = "{\"accounts\":["
            + "{\"uid\":\"1001\",\"mobile\":\"13800000001\",\"username\":\"zhang\",\"realname\":\"张三\",\"groupid\":\"9\",\"status\":\"1\",\"parent_id\":\"\",\"token\":\"t1001\"},"
            + "{\"uid\":\"1002\",\"mobile\":\"13800000002\",\"username\":\"li\",\"realname\":\"李四\",\"groupid\":\"10\",\"status\":\"1\",\"parent_id\":\"1001\"},"
            + "{\"uid\":\"1003\",\"mobile\":\"13800000003\",\"username\":\"wang\",\"realname\":\"王五\",\"groupid\":\"11\",\"status\":\"1\",\"parent_id\":\"1002\"}]}";

    public final Application app = RuntimeEnvironment.getApplication();
    public ServiceController<SixinChatService> service;
    /** The dealer info screen chatWith went through. */
    public DealerUserInfoActivity info;
    private final List<Peer> peers = new ArrayList<>();

    public ChatRig() throws Exception {
        this(SEED);
    }

    public ChatRig(String seed) throws Exception {
        StandIn.seed(seed);
        freshProcess();
    }

    /** The next activity the app starts (waiting for it). */
    public Intent next() throws InterruptedException {
        StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    public Peer peer(String id, String name) throws Exception {
        Peer peer = new Peer(id, name);
        peers.add(peer);
        return peer;
    }

    /**
     * Dealer 1001 signed in the way the dealer login leaves it (its stored uid, token, number and group: the token
     * is the one the stand-in account holds after that login); the dealer part's splash then starts the chat
     * service and fetches the allowed-chat list.
     */
    public void dealerSignedIn() throws Exception {
        SharedPreferencesUitls.saveString(app, "uid", "1001");
        SharedPreferencesUitls.saveString(app, "token", "t1001");
        SharedPreferencesUitls.saveString(app, "username", "13800000001");
        SharedPreferencesUitls.saveString(app, "groupid", "9");
        SharedPreferencesUitls.saveLong(app, "toserversuccesstime", System.currentTimeMillis());
        StandIn.start(SplashActivity.class, null);
        assertEquals("com.raldezo.activity.MainActivity", next().getComponent().getClassName());
        service = startService();
        StandIn.await(() -> EventBus.getDefault().getStickyEvent(ChatForbiddenEvent.class) != null);
    }

    /** A dealer's info screen as the dealer lists open it. */
    public DealerUserInfoActivity dealerInfo(String touid) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("status", "1");
        bundle.putCharSequence("grade", "10");
        bundle.putCharSequence("touid", touid);
        return StandIn.start(DealerUserInfoActivity.class, new Intent(app, DealerUserInfoActivity.class).putExtras(bundle));
    }

    /** Signs in, taps "send message" on dealer touid's info screen and returns the chat screen it opens. */
    public Intent chatWith(String touid) throws Exception {
        dealerSignedIn();
        info = dealerInfo(touid);
        info.findViewById(R.id.userinfo_ll_send_message).performClick();
        return next();
    }

    public void tearDown() throws Exception {
        for (Peer peer : peers) peer.close();
        stop(service);
        StandIn.reset();
    }

    /**
     * The chat engine keeps singletons (SixinChatAPI, its databases, preferences, paths) bound to the first
     * Application it saw; Robolectric gives each test a new Application in the same JVM, so they are dropped here
     * as a process restart would.
     */
    public static void freshProcess() throws Exception {
        reset("core.chat.api.SixinChatAPI", "mInstance");
        reset("core.chat.api.db.ChatMessagesDB", "InstanceChatDB");
        reset("core.chat.api.db.ChatMessagesDB$SixinChatMessageDB", "instance");
        field("core.chat.api.db.ChatMessagesDB", "appContext").set(null, RuntimeEnvironment.getApplication());
        reset("core.chat.api.db.TimeHistoryDB", "instance");
        reset("core.chat.api.db.ChatContactsDB", "instance");
        reset("core.chat.utils.NotifyManager", "instance");
        reset("core.chat.utils.PathUtil", "instance", "storageDir");
        reset("core.chat.utils.ABPrefsUtil", "prefsUtils");
        reset("core.chat.photo.AlbumHelper", "instance");
        reset("core.chat.manager.AppManager", "activityStack");
        reset("core.chat.utils.netstate.XQNetworkStateReceiver", "receiver", "netChangeObserverArrayList");
    }

    private static Field field(String className, String name) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void reset(String className, String... names) throws Exception {
        for (String name : names) {
            Field field = field(className, name);
            Object value = field.get(null);
            if (value instanceof Collection) ((Collection<?>) value).clear();
            else if (value instanceof Map) ((Map<?, ?>) value).clear();
            else field.set(null, null);
        }
    }

    /** Starts the chat service the app asked for (as the system does) and waits until it is connected. */
    public static ServiceController<SixinChatService> startService() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the app starts its chat service", intent);
        assertEquals(SixinChatService.class.getName(), intent.getComponent().getClassName());
        ServiceController<SixinChatService> service = Robolectric.buildService(SixinChatService.class, intent).create()
                .startCommand(0, 1);
        StandIn.await(() -> SixinChatAPI.getInstance().isConnected);
        return service;
    }

    /** The service's connection to the chat server (as a dropped network would close it). */
    public static Channel channel(ServiceController<SixinChatService> service) throws Exception {
        ChannelFuture connection = (ChannelFuture) field(SixinChatService.class.getName(), "channelFuture").get(service.get());
        return connection == null ? null : connection.channel();
    }

    /** Drops the service's connection and destroys it. */
    public static void stop(ServiceController<SixinChatService> service) throws Exception {
        if (service == null) return;
        Channel channel = channel(service);
        if (channel != null) channel.close().syncUninterruptibly();
        service.destroy();
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            if (b == 0) return frame.toString(StandardCharsets.UTF_8);
            frame.write(b);
        }
        return null;
    }

    static void write(Socket socket, String frame) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write((frame + "\0").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** The other chat user: a plain socket client that asks the chooser, logs in and keeps every frame it gets. */
    public static final class Peer implements Closeable {
        public final String id;
        private final Socket socket;
        private final List<JSONObject> frames = new CopyOnWriteArrayList<>();

        public Peer(String id, String name) throws Exception {
            this.id = id;
            JSONObject where;
            try (Socket chooser = new Socket("127.0.0.1", 9999)) {
                write(chooser, "{\"operation\":\"chooseServer\",\"appName\":\"ShouQuan\"}");
                where = JSON.parseObject(read(chooser.getInputStream()));
            }
            socket = new Socket(where.getString("host"), where.getIntValue("port"));
            Thread reader = new Thread(() -> {
                try {
                    InputStream in = new BufferedInputStream(socket.getInputStream());
                    for (String frame; (frame = read(in)) != null; ) {
                        if ("ping".equals(frame)) write(socket, "ping");
                        else frames.add(JSON.parseObject(frame));
                    }
                } catch (IOException ignored) {
                    // closed
                }
            });
            reader.setDaemon(true);
            reader.start();
            send(new JSONObject().fluentPut("operation", "login").fluentPut("id", id).fluentPut("name", name));
            for (int i = 0; i < 500 && !has("login"); i++) Thread.sleep(10);
            assertEquals("success", take("login").getString("state"));
        }

        public void send(JSONObject command) throws IOException {
            write(socket, command.toJSONString());
        }

        /** Sends a chat command to the app user as the app itself writes it. */
        public void chat(String to, String msgId, String content) throws IOException {
            send(new JSONObject().fluentPut("operation", "chat").fluentPut("appName", "ShouQuan").fluentPut("listenerId", to)
                    .fluentPut("content", content).fluentPut("msgId", msgId).fluentPut("dataPush", "…"));
        }

        public boolean has(String operation) {
            for (JSONObject frame : frames) if (operation.equals(frame.getString("operation"))) return true;
            return false;
        }

        /** Removes and returns the first frame with this operation, or null. */
        public JSONObject take(String operation) {
            for (JSONObject frame : frames) {
                if (operation.equals(frame.getString("operation"))) {
                    frames.remove(frame);
                    return frame;
                }
            }
            return null;
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
