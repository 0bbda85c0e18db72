/*
 * Carries one Bluetooth connection change: a flag telling connected from disconnected, the device
 * address and a status code, with a readable form for logging.
 */
package cn.pritera.senssunble;

public class BleConnectEvent {

    public static int FLAG_CONNECTED = 1;
    public static int FLAG_DISCONNECTED = 2;

    public int flag;
    public String address;
    public int status;

    public BleConnectEvent(int flag, String address, int status) {
        this.flag = flag;
        this.address = address;
        this.status = status;
    }

    @Override
    public String toString() {
        return "BleConnectEvent{" +
                "flag=" + flag +
                ", address='" + address + '\'' +
                ", status=" + status +
                '}';
    }
}
