/*
 * Last inbound stage of the socket pipeline: it receives text frames that are already split,
 * answers the server's ping frames itself and posts every other frame to the event bus. There the
 * chat service dispatches each frame. A closed connection resets the API's connection state.
 */
package core.chat.api.socket;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.apievent.ReceiveCommandEvent;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import de.greenrobot.event.EventBus;

public class ClientHandler extends ChannelInboundHandlerAdapter {

    private String TAG = getClass().getName();

    @Override
    public void channelInactive(ChannelHandlerContext ctx)
            throws Exception {
        super.channelInactive(ctx);
        SL.e(TAG, "socket连接已断开！！！！！！！！！");
        SixinChatAPI.getInstance().disConnect();
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        SL.i(TAG, "channelActive");//连接成功之后会执行此方法
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg)
            throws Exception {
        // Replies with the same '\0' terminator the decoder splits on, and treats each ping as
        // proof that the link is up.
        if (msg.equals("ping")) {
            ctx.writeAndFlush("ping" + '\0');
            SixinChatAPI.getInstance().isConnected = true;
        } else {
            EventBus.getDefault().post(new ReceiveCommandEvent(msg));
        }
        SL.i(TAG, "收到服务器的消息msg=" + msg);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
            throws Exception {
        // Close the connection on any exception
        cause.printStackTrace();
        // Closing here makes the channel inactive, which runs channelInactive and with it the API
        // disconnect.
        ctx.close();
    }
}
