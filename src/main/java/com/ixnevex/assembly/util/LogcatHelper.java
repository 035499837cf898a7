/*
 * Process-wide singleton that writes the device log to a file by running the logcat command as a
 * child process. The file gets a timestamped name in a logcat folder under the app's files
 * directory. start() creates the folder and launches one process, unless one is already running.
 * stop() destroys the process, so the next start() opens a new file.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class LogcatHelper {
    private static LogcatHelper instance;

    private final File dir;
    private Process process;

    private LogcatHelper(Context context) {
        dir = new File(context.getFilesDir(), "logcat");
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void start() {
        if (process != null) {
            return;
        }
        dir.mkdirs();
        File file = new File(dir, "logcat-" + DateParse.formatDate(System.currentTimeMillis(), "yyyyMMdd-HHmmss") + ".log");
        try {
            process = new ProcessBuilder("logcat", "-v", "time", "-f", file.getPath()).redirectErrorStream(true).start();
        } catch (IOException e) {
            // After a failure the process stays null, so a later start() tries again.
            Log.w("LogcatHelper", "cannot start logcat", e);
        }
    }

    public synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
