/*
 * Five constants; their declaration order fixes each one's ordinal value.
 */
package core.chat.api.message;

/**
 * 消息体媒体类型
 */
public enum SixinMediaType {
    Video, Image, Audio, UserData, UserExtra;
}
