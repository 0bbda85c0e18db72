/*
 * Keeps one application-wide BroadcastReceiver for connectivity broadcasts and a static list of
 * observers. On each broadcast it classifies the network with XQNetWorkUtil.getAPNType, then calls
 * onDisConnect when the type is NONE and onConnect with the type otherwise. The static register
 * and unregister methods control the single receiver instance. registerObserver and
 * removeRegisterObserver edit the list under its own lock, whether or not the receiver is
 * registered.
 */
package core.chat.utils.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import core.chat.api.SL;

import java.util.ArrayList;

/**
 * 监听网络连接变化（CONNECTIVITY_ACTION）并通知已注册的观察者。
 * 注册时系统会立即送来一次当前状态。
 */
public class XQNetworkStateReceiver extends BroadcastReceiver {
    private static final String TAG = "XQNetworkStateReceiver";
    /**
     * Shared by all callers and guarded by synchronizing on the list itself, in every method that
     * touches it.
     */
    private static final ArrayList<XQNetChangeObserver> netChangeObserverArrayList = new ArrayList<XQNetChangeObserver>();
    private static XQNetworkStateReceiver receiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        XQNetWorkUtil.NetType type = XQNetWorkUtil.getAPNType(context);
        SL.i(TAG, "网络状态变化：" + type);
        ArrayList<XQNetChangeObserver> observers;
        // The callbacks run on a copy taken under the lock, so an observer that adds or removes
        // observers inside its callback does not disturb the loop, and the lock is not held while
        // observers run.
        synchronized (netChangeObserverArrayList) {
            observers = new ArrayList<XQNetChangeObserver>(netChangeObserverArrayList);
        }
        for (XQNetChangeObserver observer : observers) {
            if (type == XQNetWorkUtil.NetType.NONE) {
                observer.onDisConnect();
            } else {
                observer.onConnect(type);
            }
        }
    }

    /**
     * Because of the static receiver field, repeated calls do nothing. Registering on the
     * application context ties the receiver to the process rather than to the caller's Activity.
     */
    public static synchronized void registerNetworkStateReceiver(Context context) {
        if (receiver == null) {
            receiver = new XQNetworkStateReceiver();
            context.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unRegisterNetworkStateReceiver(Context context) {
        if (receiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                SL.e(TAG, "注销网络监听失败：" + e);
            }
            // The field is cleared even when unregistering throws, so a later
            // registerNetworkStateReceiver creates and registers a fresh receiver.
            receiver = null;
        }
    }

    public static void registerObserver(XQNetChangeObserver observer) {
        synchronized (netChangeObserverArrayList) {
            // Null is ignored, and so is an observer already in the list by equals, so each
            // observer gets at most one callback per broadcast.
            if (observer != null && !netChangeObserverArrayList.contains(observer)) {
                netChangeObserverArrayList.add(observer);
            }
        }
    }

    public static void removeRegisterObserver(XQNetChangeObserver observer) {
        synchronized (netChangeObserverArrayList) {
            netChangeObserverArrayList.remove(observer);
        }
    }
}
