/*
 * Android background service that owns the Netty socket to the chat server and is driven through
 * the event bus. Connect and disconnect requests, outgoing commands and incoming server frames all
 * arrive as events handled on background threads. connect builds a pipeline that cuts the stream
 * at '\0' and passes frames to ClientHandler, which posts them back as ReceiveCommandEvent.
 * Connection state is shared with SixinChatAPI through its isConnected flag. A network observer
 * and the sticky start mode request a new connection through the API when the network returns or
 * the service restarts.
 */
package core.chat.api.socket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import core.chat.api.DispathEventManager;
import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.apievent.CommandEvent;
import core.chat.api.apievent.ConnectServerEvent;
import core.chat.api.apievent.ReceiveCommandEvent;
import core.chat.api.imevent.IM_LoginEvent;
import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import core.chat.utils.netstate.XQNetChangeObserver;
import core.chat.utils.netstate.XQNetWorkUtil;
import core.chat.utils.netstate.XQNetworkStateReceiver;

import de.greenrobot.event.EventBus;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public class SixinChatService extends Service {
    private String TAG = getClass().getName();
    /**
     * Created once by registerNetObserver; its null check keeps repeated starts from registering a
     * second observer.
     */
    private SixinServiceNetChngeOberver xqOberver = null;
    /**
     * Set only after a connection succeeds with a remote address and cleared on disconnect;
     * outgoing commands are written through it.
     */
    Channel channel;
    ChannelFuture channelFuture;
    /**
     * True only while connect is running; it is reset in connect's finally block or before its
     * early return.
     */
    public boolean isConnectting;

    private void logError(String msg) {
        SL.e(TAG, msg);
    }

    // 服务器返回的消息
    public void onEventAsync(ReceiveCommandEvent msgEvent) {
        // Runs on an event-bus background thread, so dispatching a server frame does not hold up
        // the Netty thread that posted it.
        if (msgEvent.msg != null)
            DispathEventManager.dispatchEvent(msgEvent.msg);
    }

    // 请求连接服务器
    public void onEventAsync(ConnectServerEvent connectEvent) {
        logError("收到请求socket：" + connectEvent.toString());
        if (connectEvent.flag == ConnectServerEvent.FLAG_CONNECT) {
            // A non-empty disConnectMsg turns away every connect request while it stays set.
            if (!TextUtils.isEmpty(SixinChatAPI.getInstance().disConnectMsg)) {
                logError("SixinChatAPI.getInstance().disConnectMsg有错误信息，停止连接服务器："
                        + SixinChatAPI.getInstance().disConnectMsg);
                return;
            }
            connect(connectEvent.IP, connectEvent.Port);
        } else {
            disConnectServer();
        }
    }

    // 需要发送命令
    public void onEventAsync(CommandEvent command) {
        logError("即将发送命令" + command.toString());
        // Both checks are needed: after disConnectServer the old future still reports success, so
        // only the null channel stops the write.
        if (channelFuture != null && channelFuture.isSuccess()) {
            if (channel == null) {
                logError("命令发送失败！channel=" + channel + " isConnectting="
                        + isConnectting);
                return;
            }
            channel.writeAndFlush(command.getCmd());
            logError("命令发送完成！");
        } else
            logError("socket服务器未连接！");

    }

    private void disConnectServer() {
        try {
            // Cleared first so that a later connect is not rejected as already in progress.
            isConnectting = false;
            if (channelFuture != null) {
                // Closing the channel also fires the close listener that shuts down that attempt's
                // event loop group.
                channelFuture.channel().close();
                channel = null;
                logError("disConnectServer-连接状态：" + channelFuture.isSuccess());
            } else
                logError("disConnectServer-未连接channelFuture" + channelFuture);
        } catch (Exception e) {
            logError("断开socket连接发生异常！！");
            e.printStackTrace();
        }
        // The sticky login event is dropped and isConnected reset even when closing threw, so the
        // next connection starts from a logged-out state.
        EventBus.getDefault().removeStickyEvent(IM_LoginEvent.class);
        SixinChatAPI.getInstance().isConnected = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets the onEventAsync handlers receive connect, command and server-frame
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops new events from starting a connection while the service is
        // being torn down.
        EventBus.getDefault().unregister(this);
        unRegisterNetworkStateReceiver();
        disConnectServer();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Every start re-checks the network and asks the API to connect; the observer is still
        // registered only once.
        registerNetObserver();
        // KeepAlive starts the service to connect when the connection is down
        if (XQNetWorkUtil.isNetworkAvailable(this)) SixinChatAPI.getInstance().connect();

        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // method again and retries the connection.
        return START_STICKY;
    }

    /**
     * Because the method is synchronized, a second caller waits until the first attempt returns,
     * then is turned away by isConnected if that attempt succeeded.
     */
    public synchronized void connect(String HOST, int PORT) {
        if (isConnectting) {
            logError("connect..在连接中了!!");
            return;
        }
        // 连接中就不允许再次connect
        isConnectting = true;// 开始连接
        // This return comes before the try, so the finally block would not reset the flag; it is
        // cleared here instead.
        if (SixinChatAPI.getInstance().isConnected) {
            logError("connect..socket已连接成功!!");
            isConnectting = false;
            return;
        }
        SL.i(getClass().getName(),
                "connect come in!CONNECT_PROCESSORING!");
        // A fresh event loop group for each attempt; it is shut down when the channel closes or
        // the attempt throws.
        final EventLoopGroup group = new NioEventLoopGroup();
        // The two JVM-wide properties are set before the address below is built so that name
        // resolution prefers IPv4.
        try {
            // 强制节点只用IPv4,不使用IPv6
            System.setProperty("java.net.preferIPv4Stack", "true");
            System.setProperty("java.net.preferIPv6Addresses", "false");

            Bootstrap b = new Bootstrap();
            b.group(group);
            b.channel(NioSocketChannel.class);
            b.option(ChannelOption.SO_KEEPALIVE, true);
            b.option(ChannelOption.TCP_NODELAY, true); // 设置无延迟,
            // 每次写数据时实时发送。即时传输

            b.remoteAddress(new InetSocketAddress(HOST, PORT));
            // Every new channel gets the same pipeline. Outbound strings are encoded. Inbound
            // bytes are cut at each '\0' into frames of at most 100*1024 bytes, decoded to strings
            // and handed to ClientHandler; a longer frame is rejected with an exception.
            b.handler(new ChannelInitializer<SocketChannel>() {
                // 标示符,服务器和客户端已此为标示传输信息
                ByteBuf delimiter = Unpooled.copiedBuffer("\0".getBytes());

                @Override
                public void initChannel(SocketChannel ch) throws Exception {
                    ch.pipeline().addLast(

                            new StringEncoder(),

                            // 这个地方的 必须和服务端对应上。否则无法正常解码和编码

                            new DelimiterBasedFrameDecoder(100 * 1024,
                                    delimiter), new StringDecoder(),

                            new ClientHandler());
                }
            });
            // sync blocks this thread until the attempt finishes and rethrows its failure, which
            // lands in the catch block below.
            channelFuture = b.connect().sync();// client发起的连接操作是异步的，
            // Ties the group's lifetime to this channel: once the channel closes, from either
            // side, its threads are released.
            channelFuture.channel().closeFuture().addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture f) throws Exception {
                    group.shutdownGracefully();
                }
            });
            // Added after the future has completed, so Netty notifies this listener without
            // waiting.
            channelFuture.addListener(new ChannelFutureListener() {

                @Override
                public void operationComplete(ChannelFuture future)
                        throws Exception {
                    if (future.isSuccess()) {
                        SocketAddress ip = future.channel().remoteAddress();
                        if (ip != null) {// 连接成功
                            SL.e(getClass().getName(),
                                    "netty server connected success! host:" + ip);
                            // channel and isConnected are set before reLogin, so the connection is
                            // already marked as up when login starts.
                            channel = future.channel();
                            SixinChatAPI.getInstance().isConnected = true;
                            SixinChatAPI.getInstance().reLogin();// 连接成功之后自动登录
                        } else {
                            // Connected but with no remote address: the channel is closed, and a
                            // new connect is requested through the API only after the close
                            // completes.
                            SL.e(getClass().getName(),
                                    "netty server connected failed! host:" + ip);
                            if (future.cause() != null)
                                future.cause().printStackTrace();
                            // After the channel has closed, a new connect is requested
                            // through the API.
                            future.channel().close().addListener(new ChannelFutureListener() {
                                @Override
                                public void operationComplete(ChannelFuture f) throws Exception {
                                    SixinChatAPI.getInstance().connect();// 重新连接
                                }
                            });
                        }
                    } else {
                        SL.i(getClass().getName(),
                                "netty server attemp failed! host:"
                                        + future.channel().remoteAddress());
                        future.cause().printStackTrace();
                        future.channel().closeFuture().sync();
                    }
                }
            });

        } catch (Exception e) {
            logError("连接socket服务器发生异常！");
            e.printStackTrace();
            group.shutdownGracefully();
        } finally {
            logError("连接socket服务器操作完成！isConnectting=" + isConnectting);
            // Runs on success, failure and exception alike, so a stale flag cannot block the next
            // connect.
            isConnectting = false;// 连接完成
        }
    }

    // **********************************网络监听部分开始
    // *****************************************************************
    public void registerNetObserver() {
        // Registers the broadcast receiver and the observer together, and only the first time.
        if (xqOberver == null) {
            xqOberver = new SixinServiceNetChngeOberver();
            XQNetworkStateReceiver.registerNetworkStateReceiver(this);
            XQNetworkStateReceiver.registerObserver(xqOberver);
            SL.e(TAG, "注册一个网络状态监听");
        }
    }

    public void unRegisterNetworkStateReceiver() {
        XQNetworkStateReceiver.removeRegisterObserver(xqOberver);
        XQNetworkStateReceiver.unRegisterNetworkStateReceiver(this);
    }

    public class SixinServiceNetChngeOberver extends XQNetChangeObserver {
        @Override
        public void onConnect(XQNetWorkUtil.NetType type) {
            super.onConnect(type);
            switch (type) {
                case WIFI:
                    SL.e(TAG, "xq_service提示：WIFI连接!");
                    break;
                case CMWAP:
                    SL.e(TAG, "xq_service提示：中国移动GPRS网络!");
                    break;
                case CMNET:
                    SL.e(TAG, "xq_service提示：中国移动2/3/4G网络!");
                    break;
                case GWAP_3:
                    SL.e(TAG, "xq_service提示：中国联通GPRS网络!");
                    break;
                case GNET_3:
                    SL.e(TAG, "xq_service提示：中国联通2/3/4G网络!");
                    break;
                case CTNET:
                    SL.e(TAG, "xq_service提示：中国电信2/3/4G网络!");
                    break;
                case CTWAP:
                    SL.e(TAG, "xq_service提示：中国电信GPRS网络!");
                    break;
                default:
                    SL.e(TAG, "xq_service提示：网络已连接!");
                    break;
            }
            // Any network type triggers a reconnect, but only while not connected.
            if (XQNetWorkUtil.isNetworkAvailable(SixinChatService.this)) {

                // Skips reconnecting while a connection is up, so repeated network broadcasts do
                // not start extra attempts.
                if (!SixinChatAPI.getInstance().isConnected)
                    SixinChatAPI.getInstance().connect();
            }
        }

        @Override
        public void onDisConnect() {
            super.onDisConnect();
        }
    }

}
