/*
 * Small helpers: checks whether external storage is mounted, turns a string into an int by summing
 * its character codes, and caches child views by id on a list item's tag.
 */
package core.chat.utils;

import android.os.Environment;
import android.util.SparseArray;
import android.view.View;

/**
 * 聊天通用工具
 */
public class XQUtils {

    /**
     * 外部存储是否可用
     */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 字符串各字符编码之和，用作该用户的通知id
     */
    public static int getAsc(String str) {
        int sum = 0;
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                // The sum ignores character order, so "12" and "21" both give 99; a null or empty
                // string gives 0.
                sum += str.charAt(i);
            }
        }
        return sum;
    }

    /**
     * 列表项里按id缓存子View
     */
    public static class ViewHolder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            // The item view's tag is used as the cache, so it must hold nothing else; a tag of
            // another type fails the cast.
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                // If findViewById returns null, that null is stored and the view is looked up
                // again on the next call.
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
