/*
 * Renders one chat conversation's messages in a recycler list, with a holder class for each of
 * text, image, voice and order messages, and a sent and a received layout for each. The
 * constructor looks up the conversation by chat id once. getItemViewTypeExcludeExtraView maps each
 * message's type and direction to a view-type code, and getAdapterTypeRenderExcludeExtraView turns
 * that code into an inflated layout and holder. Each holder's fitDatas then reads the message at
 * its position. All holders share setTime, setStatus and showUserInfo, which handle timestamp
 * visibility, send-state views with resend and timeout, and avatar loading with a throttled
 * profile request.
 */
package core.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.SixinChatConfig;
import core.chat.api.message.ImageMessageBody;
import core.chat.api.message.OrderMessageBody;
import core.chat.api.message.SixinContact;
import core.chat.api.message.SixinConversation;
import core.chat.api.message.SixinMessage;
import core.chat.api.message.TextMessageBody;
import core.chat.api.message.VoiceMessageBody;
import core.chat.http.ChatHttp;
import core.chat.onclicklistener.VoicePlayClickListener2;
import core.chat.photo.ChatPictureActvity;
import core.chat.support.recyclerview.adapter.ABAdapterTypeRender;
import core.chat.support.recyclerview.adapter.extra.ABRecyclerViewTypeExtraHolder;
import core.chat.support.recyclerview.adapter.extra.ABRecyclerViewTypeExtraViewAdapter;
import core.chat.ui.ChatWebviewActivity;
import core.chat.utils.UploadMessageTool;
import core.chat.utils.image.ImageLoaderUtil;
import core.chat.utils.other.DateUtils;
import core.chat.views.ChatItemDialog;
import core.chat.views.imageview.SmartImageView;
import core.ui.emoji.EmojiTextView;
import core.util.LoginDataUtils;

import java.io.File;
import java.sql.Date;

/**
 * Positions passed to the holders' fitDatas are used directly as indexes into the conversation, so
 * they must line up with getItemCountExcludeExtraView.
 */
public class ChatMessageAdapter4 extends ABRecyclerViewTypeExtraViewAdapter {
    private final String TAG = getClass().getName();

    /**
     * Holds one order row. orderMessage keeps the message from the last fitDatas call, so the
     * listeners set once in fitEvents always act on whatever message the row is showing now.
     */
    public class OrderMessageHolder extends ABRecyclerViewTypeExtraHolder implements ABAdapterTypeRender {
        SixinMessage orderMessage = null;
        @ViewInject(R.id.iv_userhead)
        public SmartImageView head_iv;
        @ViewInject(R.id.tv_userid)
        public TextView tv_username;
        @ViewInject(R.id.timestamp)
        public TextView timestamp;
        @ViewInject(R.id.chat_tv_ordercontent)
        public TextView tvchatOrderContent;
        //订单消息的消息状态，只有发送的消息
        @ViewInject(R.id.msg_status)
        public ImageView staus_iv;

        //只有发送的消息
        @ViewInject(R.id.tv_ack)
        public TextView tv_ack;
        public TextView tv_delivered;
        @ViewInject(R.id.pb_sending)
        public ProgressBar pb;

        @ViewInject(R.id.chat_order_btn_enter_shop)
        public Button btnEnterShop;

        public OrderMessageHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields from itemView, so it must run before fitEvents or
            // fitDatas touch any of them.
            ViewUtils.inject(this, itemView);

        }

        @Override
        public Object getReusableComponent() {
            return this;
        }

        @Override
        public void fitEvents() {
            // Opens the order URL in the in-app web view. A tap before any message is bound, or on
            // a message with a null body, does nothing.
            btnEnterShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderMessage != null) {
                        OrderMessageBody orderMessageBody = (OrderMessageBody) orderMessage.body;
                        if (orderMessageBody != null) {
                            ChatWebviewActivity.jumpChatWebviewActivity(context, orderMessageBody.getOrderUrl());
                        }
                    }
                }
            });
            tvchatOrderContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SL.e(TAG, "tvchatOrderContent--onClick.." + v);

                    // The dialog's items are indexed in array order, so the position passed to
                    // OnItemClick picks the branch: 0 for the first label, 1 for the second.
                    ChatItemDialog itemDialog = new ChatItemDialog(context, new String[]{"删除", "重发"}, new ChatItemDialog.ItemDialogClickListener() {
                        @Override
                        public void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
                            SL.e(TAG, "ChatItemDialog--position.." + position);
                            switch (position) {
                                case 0: //删除
                                    SL.e(TAG, "ChatItemDialog--del..删除......." + view);

                                    break;
                                case 1: //重发
                                    SL.e(TAG, "ChatItemDialog....重发....." + id);
                                    // Resends the bound message only when the user sent it; the
                                    // dialog does not check its status.
                                    if (orderMessage != null && orderMessage.direct == SixinMessage.Direct.SEND)
                                        SixinChatAPI.getInstance().sendMessage(orderMessage);
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
                    itemDialog.show();


                }
            });
        }

        @Override
        public void fitDatas(int position) {
            // Stored in the field as well as used here, so the click listeners see this row's
            // current message. The cast below relies on the view-type mapping sending only ORDER
            // messages to this holder.
            orderMessage = conversation.getMessage(position);
            SL.e(TAG, "订单消息=" + orderMessage);
            OrderMessageBody orderMessageBody = (OrderMessageBody) orderMessage.body;
            // For example, title "Tea", dic "Green", num 2 and price 9.9 give "Tea\n Green  *2 \n
            // Rmb 9.9", which is three lines in the view.
            String orderText = String.format("%s\n %s  *%s \n Rmb %s",
                    orderMessageBody.getTitle(), orderMessageBody.getDic(), orderMessageBody.getNum(), orderMessageBody.getPrice());
            tvchatOrderContent.setText(orderText);
            orderMessage.dealStatus = SixinMessage.DealStatus.DEALOK; //防止重复发送

            setTime(timestamp, position);
            // For a sent order whose status is outside SUCCESS, FAIL and INPROGRESS, this call
            // also passes it to sendMessage.
            setStatus(pb, staus_iv, position);
            showUserInfo(head_iv, tv_username, orderMessage);
        }
    }

    /**
     * photoPath carries the address picked in fitDatas to the click listener. It is a file URI for
     * sent images, the server URL for received ones, or null.
     */
    public class ImageMessageHolder extends ABRecyclerViewTypeExtraHolder implements ABAdapterTypeRender {
        @ViewInject(R.id.iv_userhead)
        public SmartImageView head_iv;
        @ViewInject(R.id.tv_userid)
        public TextView tv_username;
        @ViewInject(R.id.timestamp)
        public TextView timestamp;
        @ViewInject(R.id.iv_pictureContent)
        public SmartImageView iv_PictureContent;
        @ViewInject(R.id.msg_status)
        public ImageView staus_iv;
        //只有发送的消息
        @ViewInject(R.id.tv_ack)
        public TextView tv_ack;
        public TextView tv_delivered;
        @ViewInject(R.id.pb_sending)
        public ProgressBar pb;
        private String photoPath;


        public ImageMessageHolder(View itemView) {
            super(itemView);

            ViewUtils.inject(this, itemView);
        }

        @Override
        public Object getReusableComponent() {
            return this;
        }

        @Override
        public void fitEvents() {
            iv_PictureContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows whatever photoPath the most recent bind left, so the viewer matches
                    // the row's current message.
                    ChatPictureActvity.jumpShowPhoto(context, photoPath);
                }
            });
        }

        @Override
        public void fitDatas(int position) {
            SixinMessage message = conversation.getMessage(position);
            ImageMessageBody imgBody = (ImageMessageBody) message.body;

            setTime(timestamp, position);
            showUserInfo(head_iv, tv_username, message);


            if (message.direct == SixinMessage.Direct.SEND) {
                if (imgBody.getLocalUrl() != null) {
                    File file = new File(imgBody.getLocalUrl());
                    Uri uri = Uri.fromFile(file);
                    photoPath = uri.toString();
                    ImageLoader.getInstance().displayImage(photoPath, iv_PictureContent, ImageLoaderUtil.getNormalImgOptions());

                    // A sent image in DEALFAIL is handed to UploadMessageTool by id. Only DEALOK
                    // shows the status views; any other deal status leaves them as they are.
                    // None of this status handling runs when localUrl is null.
                    if (message.dealStatus == SixinMessage.DealStatus.DEALFAIL) {
                        UploadMessageTool.uploadMessage(message.msgId);
                    } else if (message.dealStatus == SixinMessage.DealStatus.DEALOK) {
                        setStatus(pb, staus_iv, position);
                    }
                } else {
                    // Clearing both the path and the displayed image stops a reused row from
                    // showing or opening the previous message's picture.
                    photoPath = null;
                    ImageLoader.getInstance().displayImage(null, iv_PictureContent, ImageLoaderUtil.getNormalImgOptions());
                }

            } else {
                // 接收的图片点击时显示服务器地址的图片
                photoPath = imgBody.getServerUrl();
                if (imgBody.getServerUrl() != null) {
                    ImageLoader.getInstance().displayImage(imgBody.getServerUrl(), iv_PictureContent, ImageLoaderUtil.getNormalImgOptions());
                    SL.e(TAG, "接收的图片的地址" + imgBody.getServerUrl());
                }

            }

        }
    }

    /**
     * Voice rows attach their click listener in fitDatas rather than fitEvents, because the
     * listener is built around the current message and views. It also gets this adapter.
     */
    public class VoiceMessageHolder extends ABRecyclerViewTypeExtraHolder implements ABAdapterTypeRender {
        @ViewInject(R.id.iv_userhead)
        public SmartImageView head_iv;
        @ViewInject(R.id.tv_userid)
        public TextView tv_username;
        @ViewInject(R.id.timestamp)
        public TextView timestamp;
        @ViewInject(R.id.iv_unread_voice)
        public ImageView iv_read_status;
        @ViewInject(R.id.tv_length)
        public TextView timeLength;
        @ViewInject(R.id.iv_voice)
        public ImageView playBtn;
        @ViewInject(R.id.msg_status)
        public ImageView staus_iv;
        //只有发送的消息
        @ViewInject(R.id.tv_ack)
        public TextView tv_ack;
        public TextView tv_delivered;
        @ViewInject(R.id.pb_sending)
        public ProgressBar pb;
        @ViewInject(R.id.chat_voice_contetn_bg)
        public LinearLayout ll_container;


        public VoiceMessageHolder(View itemView) {
            super(itemView);

            ViewUtils.inject(this, itemView);
        }

        @Override
        public Object getReusableComponent() {
            return this;
        }

        @Override
        public void fitEvents() {
        }

        @Override
        public void fitDatas(int position) {
            SixinMessage message = conversation.getMessage(position);
            VoiceMessageBody voiceBody = (VoiceMessageBody) message.body;
            timeLength.setText(voiceBody.getVoiceLengthShow());

            // Built anew on every bind, replacing the listener left from the row's previous
            // message.
            ll_container.setOnClickListener(new VoicePlayClickListener2(message, playBtn, pb, iv_read_status, ChatMessageAdapter4.this, context));

            setTime(timestamp, position);
            showUserInfo(head_iv, tv_username, message);

            if (message.direct == SixinMessage.Direct.RECEIVE) {
                // Acked receive messages drop the unread mark, and the check on VISIBLE avoids a
                // redundant call. Unacked ones show it again.
                if (message.isAcked && iv_read_status != null && iv_read_status.getVisibility() == View.VISIBLE) {
                    iv_read_status.setVisibility(View.GONE);
                } else if (!message.isAcked && iv_read_status != null) {
                    iv_read_status.setVisibility(View.VISIBLE);
                }
            } else {
                //发送的消息
                if (message.dealStatus == SixinMessage.DealStatus.DEALFAIL) {
                    UploadMessageTool.uploadMessage(message.msgId);
                } else if (message.dealStatus == SixinMessage.DealStatus.DEALOK) {
                    setStatus(pb, staus_iv, position);
                }
            }

        }
    }

    /**
     * Text rows for both directions. They differ only in the inflated layout.
     */
    public class TextMessageViewHolder extends ABRecyclerViewTypeExtraHolder implements ABAdapterTypeRender {
        @ViewInject(R.id.iv_userhead)
        public SmartImageView head_iv;
        @ViewInject(R.id.tv_userid)
        public TextView tv_username;
        @ViewInject(R.id.timestamp)
        public TextView timestamp;
        @ViewInject(R.id.msg_status)
        public ImageView staus_iv;
        @ViewInject(R.id.tv_chatcontent)
        public EmojiTextView tv;
        //只有发送的消息
        @ViewInject(R.id.tv_ack)
        public TextView tv_ack;
        public TextView tv_delivered;
        @ViewInject(R.id.pb_sending)
        public ProgressBar pb;

        public TextMessageViewHolder(View itemView) {
            super(itemView);

            ViewUtils.inject(this, itemView);
        }

        @Override
        public Object getReusableComponent() {
            return this;
        }

        @Override
        public void fitEvents() {
        }

        @Override
        public void fitDatas(int position) {

            SixinMessage message = conversation.getMessage(position);
            // The SPANNABLE buffer type keeps the text spannable after it is set. The cast relies
            // on only TXT messages reaching this holder.
            tv.setText(((TextMessageBody) message.body).getMessage(), TextView.BufferType.SPANNABLE);

            setTime(timestamp, position);
            setStatus(pb, staus_iv, position);
            showUserInfo(head_iv, tv_username, message);
        }

    }


    // 成员变量
    private SixinConversation conversation;
    private Context context;
    // 消息类型
    private static final int MESSAGE_TYPE_invalid = -1;
    /**
     * The codes only need to be distinct. Text uses 11 for received and 12 for sent, while the
     * other types use 1 for sent and 2 for received in the last digit.
     */
    private static final int MESSAGE_TYPE_SENT_TXT = 12;
    private static final int MESSAGE_TYPE_RECV_TXT = 11;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 21;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 22;
    private static final int MESSAGE_TYPE_SENT_VOICE = 31;
    private static final int MESSAGE_TYPE_RECV_VOICE = 32;

    private static final int MESSAGE_TYPE_SENT_ORDER = 41;
    private static final int MESSAGE_TYPE_RECV_ORDER = 42;

    /**
     * The context is kept for inflating layouts, showing dialogs, launching activities and reading
     * login data.
     */
    public ChatMessageAdapter4(Context mContext, String toChatId) {
        super(2131297167, null, null);

        this.context = mContext;
        this.conversation = SixinChatAPI.getInstance().getConversation(toChatId);
    }

    @Override
    public ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> getAdapterTypeRenderExcludeExtraView(int viewtype) {
        // Both directions of a type share one holder class, so only the layout chosen here tells
        // sent rows from received ones. Inflating with a null parent means the root layout params
        // from the XML are not applied.
        ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> holer = null;
        View v;
        switch (viewtype) {
            case MESSAGE_TYPE_RECV_TXT:
                v = LayoutInflater.from(context).inflate(R.layout.chat_received_message, null);
                holer = new TextMessageViewHolder(v);
                break;
            case MESSAGE_TYPE_SENT_TXT:
                v = LayoutInflater.from(context).inflate(R.layout.chat_send_message, null);
                holer = new TextMessageViewHolder(v);
                break;
            case MESSAGE_TYPE_RECV_VOICE: //接收语音消息
                v = LayoutInflater.from(context).inflate(R.layout.chat_received_voice, null);
                holer = new VoiceMessageHolder(v);

                break;
            case MESSAGE_TYPE_SENT_VOICE://发送的语音消息
                v = LayoutInflater.from(context).inflate(R.layout.chat_send_voice, null);
                holer = new VoiceMessageHolder(v);

                break;
            case MESSAGE_TYPE_SENT_ORDER://发送订单消息
                v = LayoutInflater.from(context).inflate(R.layout.chat_send_order, null);
                holer = new OrderMessageHolder(v);
                break;

            case MESSAGE_TYPE_RECV_ORDER://接收订单
                v = LayoutInflater.from(context).inflate(R.layout.chat_received_order, null);
                holer = new OrderMessageHolder(v);

                break;
            case MESSAGE_TYPE_RECV_IMAGE://接收图片
                v = LayoutInflater.from(context).inflate(R.layout.chat_received_picture, null);
                holer = new ImageMessageHolder(v);

                break;
            case MESSAGE_TYPE_SENT_IMAGE://发送的图片
                v = LayoutInflater.from(context).inflate(R.layout.chat_send_picture, null);
                holer = new ImageMessageHolder(v);

                break;
            default:
                SL.e(TAG, "不支持的类型viewtype=" + viewtype);
                break;
        }
        return holer;
    }

    @Override
    public int getItemCountExcludeExtraView() {
        return conversation.getMsgCount();
    }

    @Override
    public int getItemViewTypeExcludeExtraView(int position) {

        // For example, an IMAGE message with RECEIVE gives 22, and a VOICE message with any other
        // direction gives 31. Every direction except RECEIVE counts as sent.
        SixinMessage message = conversation.getMessage(position);
        // 处理文本消息
        if (message.type == SixinMessage.Type.TXT) {
            return message.direct == SixinMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
        }
        // 处理图片消息
        else if (message.type == SixinMessage.Type.IMAGE) {
            return message.direct == SixinMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
        }
        // 处理语音消息
        else if (message.type == SixinMessage.Type.VOICE) {
            return message.direct == SixinMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
        }
        // 处理订单消息
        else if (message.type == SixinMessage.Type.ORDER) {
            return message.direct == SixinMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_ORDER : MESSAGE_TYPE_SENT_ORDER;
        }

        return MESSAGE_TYPE_invalid;
    }

    /**
     * Sent messages show the avatar of the contact stored under id "0". Received messages show the
     * avatar of the contact found by from_id. When that contact has no avatar URL, a profile
     * request is sent at most once per 10 seconds per contact. lastRequestTime is stamped before
     * the request, so fast rebinds do not repeat it.
     */
    private void showUserInfo(SmartImageView head_iv, TextView tv_username, SixinMessage message) {
        if (message.direct == SixinMessage.Direct.SEND) {
            SixinContact contact = SixinChatAPI.getInstance().getSixinContact("0");
            if (!TextUtils.isEmpty(contact.getTouxiangUrl())) {
                ImageLoader.getInstance().displayImage(contact.getTouxiangUrl(), head_iv, ImageLoaderUtil.getCircleImgOptions());
            }
        } else {
            SixinContact contact = SixinChatAPI.getInstance().getSixinContact(message.from_id);
            //如果为空，从服务器获取
            if (!TextUtils.isEmpty(contact.getTouxiangUrl())) {
                ImageLoader.getInstance().displayImage(contact.getTouxiangUrl(), head_iv, ImageLoaderUtil.getCircleImgOptions());
            } else {
                // For example, if the last request was 3 s ago, time is 3000. That is not above
                // 10000, so no new request is made.
                long time = System.currentTimeMillis() - contact.getLastRequestTime();
                //联系人头像无法获取已超过10秒才去获取
                if (TextUtils.isEmpty(contact.getTouxiangUrl()) && time > 1000 * 10) {
                    contact.setLastRequestTime(System.currentTimeMillis());
                    String appName;
                    String touId;
                    // An id containing the KuaiGou marker gets app code "1" and has that marker
                    // removed. Every other id gets "2" and has the ShouQuan marker removed. The
                    // remaining string is sent as touId.
                    if (contact.getUserid().contains(SixinChatConfig.appName_KuaiGou)) {
                        appName = "1";
                        touId = contact.getUserid().replace(SixinChatConfig.appName_KuaiGou, "");

                    } else {
                        appName = "2";
                        touId = contact.getUserid().replace(SixinChatConfig.appName_ShouQuan, "");
                    }
                    // The token and uid come from the logged-in user's stored data and are read
                    // separately for each argument.
                    ChatHttp.getInstance().chatGetUserEvent(
                            LoginDataUtils.getUserInfo(context).token,
                            LoginDataUtils.getUserInfo(context).uid,
                            touId, appName,
                            context);
                }
            }

        }
    }

    /**
     * The first message always shows its time. A later message shows its time only when
     * DateUtils.isCloseEnough reports that its gap from the message just before is too large.
     * java.sql.Date is used here as a subclass of java.util.Date.
     */
    private void setTime(TextView timestamp, int position) {

        SixinMessage message = conversation.getMessage(position);
        if (position == 0) {
            timestamp.setText(DateUtils.getTimestampString(new Date(
                    message.msgTime)));
            timestamp.setVisibility(View.VISIBLE);
        } else {
            // 两条消息时间离得如果稍长，显示时间
            SixinMessage prevMessage = conversation
                    .getMessage(position - 1);
            if (DateUtils.isCloseEnough(message.msgTime,
                    prevMessage.msgTime)) {
                timestamp.setVisibility(View.GONE);
            } else {
                timestamp.setText(DateUtils
                        .getTimestampString(new Date(message.msgTime)));
                timestamp.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Marks the message DEALOK on every call, before any branch, whatever its direction. For sent
     * messages it then sets the progress bar and failure icon from the send status. Received
     * messages only get the mark. The null checks allow layouts without these views.
     */
    private void setStatus(final ProgressBar pb, ImageView staus_iv, int position) {
        SixinMessage message = conversation.getMessage(position);
        //设置消息已经处理消息，防止重复发送
        message.dealStatus = SixinMessage.DealStatus.DEALOK;
        if (message.direct == SixinMessage.Direct.SEND) {
            switch (message.status) {
                case SUCCESS: // 发送成功
                    if (pb != null) pb.setVisibility(View.GONE);
                    if (staus_iv != null) staus_iv.setVisibility(View.GONE);
                    break;
                case FAIL: // 发送失败
                    if (pb != null) pb.setVisibility(View.GONE);
                    if (staus_iv != null) staus_iv.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS: // 发送中
                    if (pb != null) pb.setVisibility(View.VISIBLE);
                    if (staus_iv != null) staus_iv.setVisibility(View.GONE);
                    //如果已经发送了5秒还没发送成功，设置发送失败
                    if (message.msgTime != 0) {
                        // For example, a message stamped 7000 ms ago gives time 7000, which is
                        // above 5000, so its status becomes FAIL. The views still show progress
                        // until the row is bound again and reaches the FAIL case. A msgTime of 0
                        // skips the timeout.
                        long time = System.currentTimeMillis() - message.msgTime;
                        SL.e("发送超时time=" + time);
                        if (time > 1000 * 5) {
                            message.status = SixinMessage.Status.FAIL;
                        }
                    }
                    break;

                // Any status outside the three cases above counts as not yet sent. The row shows
                // progress and the message goes to sendMessage on each bind that reaches this
                // branch.
                default: //发送消息
                    if (pb != null) pb.setVisibility(View.VISIBLE);
                    if (staus_iv != null) staus_iv.setVisibility(View.GONE);
                    if (message.direct == SixinMessage.Direct.SEND)
                        SixinChatAPI.getInstance().sendMessage(message);
                    break;
            }
        }
    }


    /**
     * Rebinds every row, which re-runs setStatus for each one. That can flip timed-out messages to
     * FAIL or resend unsent ones.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

}
