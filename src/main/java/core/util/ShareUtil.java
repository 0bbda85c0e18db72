/*
 * Starts a share by posting the data as a sticky EventBus event, keeping the result listener in a
 * static field for getListener.
 */
package core.util;

import core.bean.ShareDataEvent;

import de.greenrobot.event.EventBus;

public class ShareUtil {
    private static ShareResultListener listener;

    public static ShareResultListener getListener() {
        return listener;
    }

    /**
     * 一键分享
     *
     * @param shareData 分享数据
     */
    public static void oneKeyShare(ShareDataEvent shareData, ShareResultListener l) {
        // Replaces any earlier listener, so only the latest share's listener is kept.
        listener = l;
        EventBus.getDefault().postSticky(shareData);
    }

}
