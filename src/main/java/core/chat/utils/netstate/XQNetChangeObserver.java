package core.chat.utils.netstate;

/**
 * 网络变化的观察者，由XQNetworkStateReceiver回调
 */
public class XQNetChangeObserver {

    /**
     * 网络已连接
     */
    public void onConnect(XQNetWorkUtil.NetType type) {
    }

    /**
     * 网络已断开
     */
    public void onDisConnect() {
    }
}
