/*
 * Gives Rx observers default handling. BaseObserver ignores subscription and completion and only
 * logs errors, so subclasses override onNext and, where they need it, onError.
 */
package com.pelrelia.app.user.controller;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BaseController {

    /**
     * This is an inner class, so it is created as new BaseController().new BaseObserver<T>().
     */
    public abstract class BaseObserver<T> implements Observer<T> {

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onError(Throwable e) {
            Log.e("BaseObserver", "request failed", e);
        }

        @Override
        public void onComplete() {
        }
    }
}
