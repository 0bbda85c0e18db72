/*
 * Holds a list entry's pin category, NOTPIN or PINNED, and its conversation id, plus section and
 * list positions that are set after construction.
 */
package com.chat.adapter;

public class PinnedItem {
    /*
    显示置顶的消息分类类型
     */
    public static final int NOTPIN = 0;//其他
    public static final int PINNED = 1;//置顶

    public final int type;
    public final String userId;//当前消息会话Id

    public int sectionPosition;//分组位置
    public int listPosition;//列表元素位置 不含分组

    public PinnedItem(int type, String userId) {
        this.type = type;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "PinnedItem{" +
                "type=" + type +
                ", userId='" + userId + '\'' +
                ", sectionPosition=" + sectionPosition +
                ", listPosition=" + listPosition +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PinnedItem pinnedItem = (PinnedItem) o;

        // Equality ignores type and both positions, so the same conversation pinned and unpinned
        // compares equal. hashCode matches this by hashing only userId, and a null userId throws.
        return userId.equals(pinnedItem.userId);

    }

    @Override
    public int hashCode() {
        return userId.hashCode();
    }
}
