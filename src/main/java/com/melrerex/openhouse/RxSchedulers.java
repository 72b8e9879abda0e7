package com.melrerex.openhouse;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request's work on the IO scheduler and delivers its results on the main thread.
 */
public final class RxSchedulers {

    private RxSchedulers() { }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // Subscription runs on IO; everything composed after this, errors too, runs on the main
        // thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same transformer as applySchedulers().
     */
    public static <T> ObservableTransformer<T, T> ioToMain() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return applySchedulers();
    }
}
