/*
 * Posts a system notification for an incoming chat message, one per contact. The title is the
 * contact's nickname or username, and the text is a short digest of the message. init must run
 * first: it sets the context and NotificationManager and, on Android O and later, creates the
 * channel. initNotification sets the icons and the activity opened on tap. The notification id and
 * the PendingIntent request code both come from the contact id, so a new message from a contact
 * replaces that contact's earlier notification.
 */
package core.chat.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.SixinChatConfig;
import core.chat.api.message.SixinContact;
import core.chat.api.message.SixinMessage;
import core.chat.api.message.TextMessageBody;

/**
 * 新消息的系统通知，每个聊天对象一条（id为XQUtils.getAsc(userId)）
 */
public class NotifyManager {
    private static final String TAG = "NotifyManager";
    private static final String CHANNEL_ID = "chat_message";
    private static NotifyManager instance;

    public NotificationManager manager;
    private Context context;
    private Bitmap largeIcon;
    /**
     * Used until initNotification sets another icon.
     */
    private int smallIconRes = android.R.drawable.stat_notify_chat;
    private Class<?> targetActivity;

    private NotifyManager() {
    }

    public static synchronized NotifyManager getInstance() {
        if (instance == null) {
            instance = new NotifyManager();
        }
        return instance;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O, and on those versions the channel's sound applies
        // instead of the builder's. A channel's sound cannot be changed by the app once the
        // channel exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "聊天消息",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (SixinChatConfig.notifySoundSourceId != 0) {
                channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + SixinChatConfig.notifySoundSourceId),
                        Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * 通知的大图标、小图标和点击后打开的聊天页面（以extra "userId"传入聊天对象）
     */
    public void initNotification(Bitmap largeIcon, int iconRes, Class<?> target) {
        this.largeIcon = largeIcon;
        this.smallIconRes = iconRes;
        this.targetActivity = target;
    }

    /**
     * 收到消息后检查是否需要提醒：联系人设置为“接收并提醒”(0)时发通知
     */
    public void check2Notify(String talkerId, SixinMessage message) {
        if (manager == null || context == null) {
            SL.e(TAG, "NotifyManager未初始化，不发通知");
            return;
        }
        SixinContact contact = SixinChatAPI.getInstance().getSixinContact(talkerId);
        // Only a value of 0 leads to a notification; any other value stops here.
        if (contact.getIsMsgBlocked() != 0) {
            SL.i(TAG, "此联系人不提醒：" + talkerId);
            return;
        }
        // Falls back from nickname to username to the configured default title when a value is
        // null or empty.
        String title = !TextUtils.isEmpty(contact.getUsernick()) ? contact.getUsernick()
                : !TextUtils.isEmpty(contact.getUsername()) ? contact.getUsername() : SixinChatConfig.defaultNotifyTilte;
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(smallIconRes)
                .setContentTitle(title)
                .setContentText(getDigest(message))
                .setTicker(title + ":" + getDigest(message))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        // Uses the configured raw sound resource if one is set, else the device's default
        // notification sound.
        if (SixinChatConfig.notifySoundSourceId != 0) {
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + SixinChatConfig.notifySoundSourceId));
        } else {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        if (targetActivity != null) {
            Intent intent = new Intent(context, targetActivity);
            intent.putExtra("userId", talkerId);
            // NEW_TASK is needed to start an activity from the application context; CLEAR_TOP
            // reuses an existing instance and drops activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With FLAG_UPDATE_CURRENT, a matching pending intent takes the new userId extra.
            // FLAG_IMMUTABLE is added only from Android M, because it exists only from there.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            // Request codes differ per contact so each tap carries its own userId. Contacts whose
            // ids have equal character sums still share one request code: "ab" and "ba" both give
            // 195.
            builder.setContentIntent(PendingIntent.getActivity(context, XQUtils.getAsc(talkerId), intent, flags));
        }
        manager.notify(XQUtils.getAsc(talkerId), builder.build());
    }

    /**
     * Text messages show their text, and other known types show a bracketed label. A null message,
     * a null or unknown type, or a text message whose body is not a TextMessageBody gets the
     * configured default content.
     */
    private static String getDigest(SixinMessage message) {
        if (message == null || message.type == null) return SixinChatConfig.defaultNotifyContent;
        switch (message.type) {
            case TXT:
                if (message.body instanceof TextMessageBody) return ((TextMessageBody) message.body).getMessage();
                break;
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case ORDER:
                return "[订单]";
            default:
                break;
        }
        return SixinChatConfig.defaultNotifyContent;
    }
}
