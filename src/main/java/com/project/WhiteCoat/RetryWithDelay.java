/*
 * Retry policy for RxJava 1's retryWhen. Each error is mapped either to a one-shot timer, whose
 * emission makes retryWhen resubscribe, or to an error that ends the stream.
 */
package com.project.WhiteCoat;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * For retryWhen: resubscribes after delayMillis, at most maxRetries times, then lets the last
 * error through.
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private final int maxRetries;
    private final long delayMillis;
    private int retryCount;

    public RetryWithDelay(int maxRetries, long delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // With maxRetries 3 and delayMillis 1000, errors one to three each wait one second
                // and resubscribe. The fourth error raises retryCount to 4 and is passed on.
                // retryCount lives on the instance and is never reset.
                if (++retryCount <= maxRetries) {
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
