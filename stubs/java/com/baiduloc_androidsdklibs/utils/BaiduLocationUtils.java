// Stand-in for the Baidu location SDK wrapper: reports the platform's last known location once,
// or a failure when there is none or no location permission.
package com.baiduloc_androidsdklibs.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.baidu.location.Address;

public class BaiduLocationUtils {
    private BaiduLocationListener listener;

    public interface BaiduLocationListener {
        void getLocationSuccess(BaiduLocationModel baiduLocationModel);

        void getLocationFailed();
    }

    public static class BaiduLocationModel {
        public Address address;
        public double latitude;
        public double longitude;
    }

    public void start(final Context context, BaiduLocationListener locationListener) {
        listener = locationListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                Location location = null;
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (location == null) {
                    listener.getLocationFailed();
                } else {
                    BaiduLocationModel model = new BaiduLocationModel();
                    model.latitude = location.getLatitude();
                    model.longitude = location.getLongitude();
                    listener.getLocationSuccess(model);
                }
            }
        });
    }

    public void dispose() {
        listener = null;
    }
}
