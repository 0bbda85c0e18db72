// Stand-in for the vendor BLE body-fat-scale service: no radio is used. It keeps the user profile the
// app sends, reports the scale as connected, and hands the app each reading a tester gives it via deliver().
package cn.pritera.senssunble;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import de.greenrobot.event.EventBus;

/**
 * Started and stopped by SibuBleAPI (never bound). While running it listens on the default EventBus
 * for the BleUserObject the app posts, keeps the latest profile, posts a BleConnectEvent when the
 * (simulated) scale connects or disconnects, and posts a BodyMeasure for every reading passed to
 * {@link #deliver}.
 */
public class BleConnectService extends Service {

    /** Address reported for the simulated scale. */
    public static final String SCALE_ADDRESS = "00:00:00:00:00:00";

    private static BleConnectService running;

    /** The last profile the app sent (FatTestBuffer), or null if none yet. */
    private static BleUserObject userProfile;

    private boolean connected;

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        // Sticky: the profile the app sent before the service was up is delivered at once.
        EventBus.getDefault().registerSticky(this);
        // The simulated scale is found and connected as soon as the service comes up.
        connected = true;
        EventBus.getDefault().post(new BleConnectEvent(BleConnectEvent.FLAG_CONNECTED, SCALE_ADDRESS, 0));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (connected) {
            connected = false;
            EventBus.getDefault().post(new BleConnectEvent(BleConnectEvent.FLAG_DISCONNECTED, SCALE_ADDRESS, 0));
        }
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The app's commands to the scale. FatTestBuffer carries the user profile (height cm, age,
     * sex 1/2, SerialNum) that the scale uses; it is kept for every later reading.
     */
    public void onEvent(BleUserObject object) {
        if (object.flag == BleUserObject.FLAG.FatTestBuffer) {
            userProfile = object;
        }
    }

    /** The last profile the app sent to the scale, or null. */
    public static BleUserObject getUserProfile() {
        return userProfile;
    }

    /** True while the service runs and the scale counts as connected. */
    public static boolean isConnected() {
        return running != null && running.connected;
    }

    /**
     * Gives the app one reading, as the scale would send it. weight is in 0.1 kg; fat, hydration,
     * muscle and bone in 0.1 %; kcal raw; dataType 0 weight only, 1 full composition, 2 raw
     * impedance. Returns false (and posts nothing) when the service is not running.
     */
    public static boolean deliver(int dataType, int weight, int fat, int hydration, int muscle, int bone, int kcal) {
        if (!isConnected()) {
            return false;
        }
        EventBus.getDefault().post(new BodyMeasure(BodyMeasure.DataType.valueOf(dataType), weight, fat,
                hydration, muscle, bone, kcal));
        return true;
    }
}
