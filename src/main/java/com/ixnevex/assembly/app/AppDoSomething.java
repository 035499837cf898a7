/*
 * Holds the Application behind a static instance set at start-up, for code that has no Context.
 */
package com.ixnevex.assembly.app;

import android.app.Application;

public class AppDoSomething {
    public static AppDoSomething doSomething;

    private final Application app;

    public AppDoSomething(Application app) {
        this.app = app;
    }

    public Application getApp() {
        return app;
    }
}
