/*
 * Converts chat messages to and from compact JSON strings keyed by one-letter fields: T for type,
 * C for text or order id, U for server URL, L for voice length and ID for message id. getJSONMsg
 * picks a writer by message type and builds the string with fastjson. getMsgFromJSON parses with
 * org.json and fills the body and type of a message the caller supplies. Incoming voice messages
 * get a local .mp3 path built from their URL by getVoiceBodyThroughFilePath and getCacheKey.
 */
package core.chat.api.imevent;

import android.text.TextUtils;

import core.chat.api.SL;
import core.chat.api.message.ImageMessageBody;
import core.chat.api.message.OrderMessageBody;
import core.chat.api.message.SixinMessage;
import core.chat.api.message.TextMessageBody;
import core.chat.api.message.VoiceMessageBody;
import core.chat.utils.PathUtil;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class MessageEncoder {
    /**
     * Several keys share a value: JSON_TYPE and JSON_TXT are both "T", and JSON_CADER and
     * JSON_CONTENT are both "C". The writers below use the literal keys.
     */
    private static final String JSON_CMD = "CMD";
    private static final String JSON_MSGID = "ID";
    private static final String JSON_MUSIC = "M";
    private static final String JSON_SOUND = "S";
    private static final String JSON_TXT = "T";
    private static final String JSON_VEDIO = "V";
    private static final String JSON_GPS = "G";

    private static final String JSON_TYPE = "T";
    private static final String JSON_CADER = "C";
    private static final String JSON_IMAGE = "I";
    private static final String JSON_CONTENT = "C";

    private static final String JSON_URl = "U";
    private static final String JSON_LENGTH = "L";
    private static final String JSON_ORDER = "O";
    
    private static final String TAG = "MessageEndcoder";

    /**
     * 解码json 聊天信息
     * 这里需要注意的是前方传递进来的SibuMessage没有body 在这里需要增加body
     */
    public static SixinMessage getMsgFromJSON(String json,
                                            SixinMessage message) {
        // With a null message the call only logs and returns null.
        if (message != null) {
            // A malformed string, a missing T key or a missing C key on a text message throws here
            // and is caught. The message then comes back with only the fields set before the
            // failure.
            try {
                JSONObject jsonObject = new JSONObject(json);
                if ("T".equals(jsonObject.getString(JSON_TYPE))) {
                // 文本消息
                TextMessageBody txtBody = new TextMessageBody(
                        jsonObject.getString(JSON_CADER));
                    String msgId = jsonObject.optString(JSON_MSGID);
                    // 为了区别本地id，添加了标志前缀
                    if (!TextUtils.isEmpty(msgId)) {
                        // For example, an incoming ID "42" becomes "receive_42". A missing or
                        // empty ID leaves the caller's msgId untouched. Only text messages read ID
                        // at all.
                        message.msgId = String.format("receive_%s",
                                msgId);
                    }
                    message.body = txtBody;
                    message.type = SixinMessage.Type.TXT;
            } else if ("I".equals(jsonObject.getString(JSON_TYPE))) {
                // 图片
                    String url = jsonObject.optString(JSON_URl);
                    // Incoming images carry no local path, only the URL. A missing U becomes an
                    // empty string through optString.
                    ImageMessageBody imageBody = new ImageMessageBody(null, url);
                    message.body = imageBody;
                    message.type = SixinMessage.Type.IMAGE;
            } else if ("S".equals(jsonObject.getString(JSON_TYPE))) {
                // 语音内容
                    String serverUrl = jsonObject.optString(JSON_URl);
                    String voiceLength = jsonObject.optString(JSON_LENGTH);
                    VoiceMessageBody voiceBody = getVoiceBodyThroughFilePath(serverUrl);
                    // A missing or non-numeric L throws NumberFormatException before the body is
                    // assigned, so the message is returned without a voice body or type.
                    voiceBody.setVoiceLength(Integer.parseInt(voiceLength));
                    message.body = voiceBody;
                    message.type = SixinMessage.Type.VOICE;
                    // Only the voice branch sets status and dealStatus, marking the message FAIL
                    // and DEALFAIL.
                    message.status = SixinMessage.Status.FAIL;
                    message.dealStatus = SixinMessage.DealStatus.DEALFAIL;
            } else if ("V".equals(jsonObject.getString(JSON_TYPE))) {
                // 视频 暂时不处理
            } else if ("O".equals(jsonObject.getString(JSON_TYPE))) {
                // 下单消息 内容和图片一样的, 这里做了个区分
                    String orderUrl = jsonObject.optString(JSON_URl);
                    // The order id comes from the same "C" key that carries text content. The ID
                    // field that addOrderBody writes is not read back.
                    String orderId = jsonObject.optString(JSON_CONTENT);
                    OrderMessageBody order = new OrderMessageBody(orderId);
                    order.setOrderUrl(orderUrl);
                    message.body = order;
                    message.type = SixinMessage.Type.ORDER;
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SL.e("MessageEndcoder", "getMsgFromJSON---message is null");
        }
        return message;
    }

    /**
     * 将message转为为json发送
     */
    public static String getJSONMsg(SixinMessage sibuMessage) {
        StringBuffer localStringBuffer = new StringBuffer();
        // VIDEO, CMD and any other type add nothing, so those messages encode to an empty string.
        if (sibuMessage.type == SixinMessage.Type.TXT) {
            addTxtBody(localStringBuffer, sibuMessage);
        } else if (sibuMessage.type == SixinMessage.Type.IMAGE) {
            addImgBody(localStringBuffer, sibuMessage);
        } else if (sibuMessage.type == SixinMessage.Type.VOICE) {
            addVoiceBody(localStringBuffer, sibuMessage);
        } else if (sibuMessage.type == SixinMessage.Type.VIDEO) {
        } else if (sibuMessage.type == SixinMessage.Type.CMD) {
        } else if (sibuMessage.type == SixinMessage.Type.ORDER) {
            /**
             * 在这里添加下单的地方 在这里把url加上去 下单类型的消息距和文本消息一样的
             * T:"O" C: "订单id", U:"url"
             */
            addOrderBody(localStringBuffer, sibuMessage);
        }
        SL.e("MessageEndcoder", "转换的字符串是：" + localStringBuffer);
        return localStringBuffer.toString();
    }

    /**
     * 添加语音类型
     */
    private static void addVoiceBody(StringBuffer localStringBuffer,
                                     SixinMessage sibuMessage) {
        // The cast assumes the body matches the message type; a mismatch throws
        // ClassCastException, which this method does not catch.
        VoiceMessageBody vBody = (VoiceMessageBody) sibuMessage.body;
        com.alibaba.fastjson.JSONObject jfObject = new com.alibaba.fastjson.JSONObject();
        jfObject.put("T", "S");
        jfObject.put("U", vBody.getServerUrl());
        // The length is written as a string, so 7 becomes "7", which getMsgFromJSON turns back
        // into an int with Integer.parseInt.
        jfObject.put("L", String.valueOf(vBody.getVoiceLength()));
        localStringBuffer.append(jfObject.toJSONString());
    }

    /**
     * 添加图片消息
     */
    private static void addImgBody(StringBuffer localStringBuffer,
                                   SixinMessage sibuMessage) {
        com.alibaba.fastjson.JSONObject jfObject = new com.alibaba.fastjson.JSONObject();
        ImageMessageBody imgBofy = (ImageMessageBody) sibuMessage.body;
        jfObject.put("T", "I");
        // The output carries only type "I" and the server URL, with no message id.
        jfObject.put("U", imgBofy.getServerUrl());
        localStringBuffer.append(jfObject.toJSONString());
    }

    private static void addOrderBody(StringBuffer localStringBuffer,
                                     SixinMessage sibuMessage) {
        OrderMessageBody orderMessageBody = (OrderMessageBody) sibuMessage.body;
        com.alibaba.fastjson.JSONObject jfObject = new com.alibaba.fastjson.JSONObject();
        jfObject.put("T", "O");
        jfObject.put("C", orderMessageBody.getOrderId());
        jfObject.put("U", orderMessageBody.getOrderUrl());
        // The message id is included here as it is for text.
        jfObject.put("ID", sibuMessage.msgId);
        localStringBuffer.append(jfObject.toJSONString());
    }

    /**
     * 添加文本消息
     */
    private static void addTxtBody(StringBuffer localStringBuffer,
                                   SixinMessage sibuMessage) {
        TextMessageBody textMsgbody = (TextMessageBody) sibuMessage.body;
        String strbody = textMsgbody.getMessage();
        com.alibaba.fastjson.JSONObject jfObject = new com.alibaba.fastjson.JSONObject();
        // For example, text "hi" with msgId "m1" produces an object with T "T", C "hi" and ID
        // "m1".
        jfObject.put("T", "T");
        jfObject.put("C", strbody);
        jfObject.put("ID", sibuMessage.msgId);
        localStringBuffer.append(jfObject.toJSONString());
    }

    public static VoiceMessageBody getVoiceBodyThroughFilePath(String serverUrl) {
        StringBuffer voiceFileName = new StringBuffer();
        HttpsURLConnection.guessContentTypeFromName(serverUrl);
        voiceFileName.append(PathUtil.getInstance().getVoicePath());
        voiceFileName.append("/");
        voiceFileName.append("recieve+");
        voiceFileName.append(getCacheKey(serverUrl));
        voiceFileName.append(".mp3");
        SL.e(TAG, "语音下载的目录：" + "voiceFileName=" + voiceFileName.toString());
        return new VoiceMessageBody(voiceFileName.toString(), serverUrl);
    }

    private static String getCacheKey(String url) {
        if (url == null) {
            throw new RuntimeException("Null url passed in");
        } else {
            return url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
        }
    }
}
