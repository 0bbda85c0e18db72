/*
 * Wraps the Baidu location client in one shared instance. getNewInstance builds it once, using the
 * first context passed. startLocation creates a fresh LocationClient that uses GPS, the given scan
 * interval and bd09ll coordinates. Each non-null fix that reaches the inner listener is stored as
 * the last known LatLng and also posted on the default EventBus. stopLocation depends on a prior
 * startLocation, because it uses the client that startLocation creates.
 */
package com.raldezo.activity.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

import de.greenrobot.event.EventBus;

public class BaiduMapManager2 {

    //定位请求，可配置多个参数
    private LocationClient            locationClient;
    public Context                    context;
    private MyLocationListener        myListener;
    private static BaiduMapManager2   baiduMapManager;
    private LatLng myLatLng;


    /**
     * Only the first call to getNewInstance reaches this constructor, so later callers share that
     * first context.
     */
    private BaiduMapManager2(Context context) {
        this.context = context;
    }

    //创建单例模式
    public static BaiduMapManager2 getNewInstance(Context context) {
        //判断如果实例为空就创建新的实例
        if (baiduMapManager == null) {
            synchronized (BaiduMapManager2.class) {
                if (baiduMapManager == null) {
                    baiduMapManager = new BaiduMapManager2(context);
                }
            }
        }
        return baiduMapManager;
    }

    //开启百度定位
    public void startLocation(boolean openGps, int ScanSpan) {
        // Each call builds a new client and a new listener and replaces the stored references.
        locationClient = new LocationClient(context);
        myListener = new MyLocationListener();
        locationClient.registerLocationListener(myListener);

        LocationClientOption mOption = new LocationClientOption();
        //GPS设置是否打开
        mOption.setOpenGps(openGps);
        //设置请求间隔
        mOption.setScanSpan(ScanSpan);
        //以百度经纬度坐标系为标准
        mOption.setCoorType("bd09ll");
        locationClient.setLocOption(mOption);
        locationClient.start();
    }

    //停止定位
    public void stopLocation() {
        locationClient.stop();
        // Clearing the client means stopLocation cannot run again until startLocation has created
        // a new one.
        locationClient = null;
    }

    //创建监听接口
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                Log.e("TAG", "定位成功：" + location.getLatitude() + "  " + location.getLongitude());

                // Only non-null fixes update this value, so getMyLatLng returns null until the
                // first fix or a setMyLatLng call.
                myLatLng=new LatLng(location.getLatitude(),location.getLongitude());

                EventBus.getDefault().post(location);
            }
        }
    }


    public LatLng getMyLatLng() {
        return myLatLng;
    }

    public void setMyLatLng(LatLng myLatLng) {
        this.myLatLng = myLatLng;
    }
}
