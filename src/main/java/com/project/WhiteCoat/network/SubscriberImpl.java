/*
 * Rx v1 subscriber that ignores items and completion and only logs errors, for subscriptions whose
 * results go unused.
 */
package com.project.WhiteCoat.network;

import android.util.Log;

import rx.Subscriber;

public class SubscriberImpl<T> extends Subscriber<T> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            Log.e("Error", "Error", e);
        }

        @Override
        public void onNext(T o) {

        }
    }
