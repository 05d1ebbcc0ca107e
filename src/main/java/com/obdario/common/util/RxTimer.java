/*
 * Runs a one-shot delay or a repeating interval with RxJava and delivers each tick to a
 * TickListener on the Android main thread. Both kinds store their Disposable in one static field,
 * which disposeSubscription cancels, so only the most recently started timer can be stopped
 * through this class. Starting a new one overwrites that handle without disposing the old one, so
 * call disposeSubscription first when the previous timer must stop.
 */
package com.obdario.common.util;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 基于 RxJava 的延时与轮询定时器。
 */
public class RxTimer {
    public static final int DEFAULT_INTERVAL_MS = 500;
    private static Disposable subscription;

    public static void startTimer(long time, final TickListener tickListener) {
        // Observable.timer emits a single 0 after the delay and then completes.
        Observable.timer(time, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    // Remembers this observer's own Disposable, so onComplete can tell whether the
                    // shared handle still belongs to it.
                    private Disposable own;

                    @Override
                    public void onNext(@NonNull Long count) {
                        if (tickListener != null) {
                            tickListener.onTick(count);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // This clears the shared handle only if no newer subscription has since
                        // replaced it.
                        if (subscription == own) {
                            disposeSubscription();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        disposeSubscription();
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        own = d;
                        subscription = d;
                    }
                });
    }

    public static void startInterval(long period, final TickListener tickListener) {
        // Observable.interval emits 0, 1, 2, … starting one period after subscribing and never
        // completes, so only disposeSubscription or an error ends it.
        Observable.interval(period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        subscription = d;
                    }

                    @Override
                    public void onNext(@NonNull Long count) {
                        if (tickListener != null) {
                            tickListener.onTick(count);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        disposeSubscription();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public interface TickListener {
        void onTick(long count);
    }

    public static void disposeSubscription() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }
}
