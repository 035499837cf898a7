/*
 * Listens for "AppGlobalBroadcast" intents while the service runs and caches the media they point
 * to. The receiver is registered in onCreate and unregistered in onDestroy. An accepted intent
 * carries a url and a pkg, and its code selects the job: code 1 loads a splash image through
 * Universal Image Loader, and code 3 downloads an audio file to external storage on a new thread.
 * Results reach other code only through AppSharePreference entries keyed by NativeDataSaveKey
 * constants.
 */
package com.ixnevex.reslib.service.global;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import com.ixnevex.assembly.common.MD5Encoder;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.shared.AppSharePreference;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;

public class AppGlobalService extends Service {
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("url");
            // An empty url, or a pkg extra that differs from NativeDataSaveKey.pkg, drops the
            // broadcast.
            if (TextUtils.isEmpty(url) || !TextUtils.equals(NativeDataSaveKey.pkg, intent.getStringExtra("pkg"))) {
                return;
            }
            // A missing code reads as 0 and, like every value other than 1 and 3, does nothing.
            int code = intent.getIntExtra("code", 0);
            if (code == 1) {
                cacheSplashImage(url);
            } else if (code == 3) {
                cacheAdvertAudio(url);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter("AppGlobalBroadcast"));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    /**
     * Nothing is stored unless the image loads with a non-null bitmap, so a failed load leaves
     * earlier preference entries as they were.
     */
    void cacheSplashImage(final String url) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    AppSharePreference.saveData(NativeDataSaveKey.SplashImage, Collections.singletonMap(NativeDataSaveKey.SplashImage, true), AppGlobalService.this);
                    AppSharePreference.saveData(NativeDataSaveKey.SplashImageURL, Collections.singletonMap(NativeDataSaveKey.SplashImageURL, url), AppGlobalService.this);
                }
            }
        });
    }

    void cacheAdvertAudio(final String url) {
        // Network and file work run on a new thread per broadcast, off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Naming the file by the URL's MD5 gives the same file name for the same URL, so a
                // repeated broadcast writes to that same file.
                String name = MD5Encoder.encode(url) + ".mp3";
                File dir = new File(Environment.getExternalStorageDirectory(), "advertAudio");
                dir.mkdirs();
                // Bytes go to a .part file first and are renamed only after the whole stream is
                // copied, so the final name never points at a partial download.
                File part = new File(dir, name + ".part");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    // Any failure, including a directory that mkdirs could not create, deletes the
                    // partial file and stores nothing.
                    part.delete();
                    return;
                }
                // The stored name is updated only when the rename succeeds.
                if (part.renameTo(new File(dir, name))) {
                    AppSharePreference.saveData(NativeDataSaveKey.AdvertAudioMD5Name, Collections.singletonMap(NativeDataSaveKey.AdvertAudioMD5Name, name), AppGlobalService.this);
                }
            }
        }).start();
    }
}
