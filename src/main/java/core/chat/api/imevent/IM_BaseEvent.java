/*
 * The base for IM commands. send() serializes the actual subclass instance with fastjson and posts
 * the text on the default EventBus as a CommandEvent.
 */
package core.chat.api.imevent;

import com.alibaba.fastjson.JSON;

import core.chat.api.apievent.CommandEvent;

import de.greenrobot.event.EventBus;

/**
 * IM命令的基类：public字段即是发给服务器的JSON键
 */
public class IM_BaseEvent {

    /**
     * 转为JSON并以\0结尾（服务器以\0分帧），交给SixinChatService发送
     */
    public void send() {
        // The terminating \0 is appended here, so subclass fields must not add their own.
        EventBus.getDefault().post(new CommandEvent(JSON.toJSONString(this) + "\0"));
    }
}
