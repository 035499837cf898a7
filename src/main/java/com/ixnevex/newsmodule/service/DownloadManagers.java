/*
 * Started service that checks the system DownloadManager and stops itself once no download is
 * pending, paused or running.
 */
package com.ixnevex.newsmodule.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

public class DownloadManagers extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        int pending = 0;
        if (manager != null) {
            // The status constants are bit flags, so ORing them matches downloads in any of the
            // three states.
            Cursor cursor = manager.query(new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_RUNNING));
            if (cursor != null) {
                pending = cursor.getCount();
                cursor.close();
            }
        }
        // A null manager or null cursor also leaves pending at 0, so the service stops.
        if (pending == 0) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
