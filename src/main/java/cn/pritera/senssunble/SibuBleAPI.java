/*
 * Gives the app one entry point to the Bluetooth connection service. startBle starts
 * BleConnectService only when the adapter is on, closeBle stops it, and the two Send methods post
 * BleUserObject messages on the default EventBus instead of calling the service directly. The
 * started Intent is kept in a field so closeBle can stop the same service; closeBle then clears
 * it, so calling closeBle before startBle, or twice, only clears the field. getInstance creates
 * the single instance lazily and without locking.
 */
package cn.pritera.senssunble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import core.chat.api.SL;

import de.greenrobot.event.EventBus;

public class SibuBleAPI {
    private String TAG = getClass().getName();
    private Intent bleConnectServiceIntent;

    private static SibuBleAPI instance;

    private SibuBleAPI() {
    }

    /**
     * 开启蓝牙服务
     */
    public void startBle(Context context) {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mAdapter.isEnabled()) {
            Toast.makeText(context, "请打开蓝牙!!", Toast.LENGTH_LONG).show();
            return;
        }

        // The Intent is built once and reused, so repeated startBle calls target the same service.
        if (bleConnectServiceIntent == null)
            bleConnectServiceIntent = new Intent(context, BleConnectService.class);

        context.startService(bleConnectServiceIntent);
        Toast.makeText(context, "正在启动蓝牙连接服务,启动后会不停搜索连接", Toast.LENGTH_LONG).show();
    }

    /**
     * 关闭蓝牙服务
     */
    public void closeBle(Context context) {
        if (bleConnectServiceIntent != null) {
            boolean stopService = context.stopService(bleConnectServiceIntent);
            SL.e(TAG, "正在执行关闭蓝牙连接服务" + stopService);
        }
        bleConnectServiceIntent = null;
    }

    /**
     * 发送用户体脂测量信息到蓝牙连接服务
     */
    public void SendFatInfo(int height, int age, int sex, int SerialNum) {
        BleUserObject event = new BleUserObject(BleUserObject.FLAG.FatTestBuffer, SerialNum);
        event.height = height;
        event.age = age;
        event.sex = sex;
        // Sticky, so a service that subscribes later (it starts asynchronously) still gets it.
        EventBus.getDefault().postSticky(event);
    }

    /**
     * 发送数据通信信息到蓝牙连接服务
     */
    public void SendDataCommun(int SerialNum) {
        BleUserObject event = new BleUserObject(BleUserObject.FLAG.DataCommunBuffer, SerialNum);
        // Not sticky, so it reaches only subscribers registered at the moment of posting.
        EventBus.getDefault().post(event);
    }

    public static SibuBleAPI getInstance() {
        if (instance == null)
            instance = new SibuBleAPI();
        return instance;
    }

}
