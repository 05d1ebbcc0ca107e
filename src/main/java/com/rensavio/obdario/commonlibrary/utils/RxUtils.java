package com.rensavio.obdario.commonlibrary.utils;

import com.rensavio.android.sdk.utils.log.Logger2;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs work on the IO scheduler and hands each emitted value to a consumer on the main thread;
 * an error is logged.
 */
public class RxUtils {

    public static <T> Disposable subscribeIoToMain(ObservableOnSubscribe<T> source, Consumer<T> onNext) {
        // Each call starts a new subscription. Callers dispose the returned Disposable to stop
        // delivery. After an error the stream ends, once it has been logged.
        return Observable.create(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, e -> Logger2.error("RxUtils", String.valueOf(e.getMessage())));
    }

    /**
     * Same as subscribeIoToMain, so values still arrive on the main thread.
     */
    public static <T> Disposable runOnIo(ObservableOnSubscribe<T> source, Consumer<T> onNext) {
        return subscribeIoToMain(source, onNext);
    }
}
