/*
 * Bridges an EditText's TextWatcher to an RxJava 1 Observable: the watcher pushes each finished
 * edit into a PublishSubject, and the returned stream detaches the watcher when unsubscribed.
 */
package com.project.WhiteCoat.Utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Turns typing into a stream of search texts.
 */
public class RxSearchObservable {

    /**
     * Emits the whole text of the field after each change, starting with the next change (the
     * current text is not emitted). The watcher is added at once, on the calling thread, and
     * removed when the subscriber unsubscribes.
     */
    public static Observable<String> fromView(EditText editText) {
        // A PublishSubject keeps no last value, so each subscriber sees only edits made after it
        // subscribed.
        final PublishSubject<String> subject = PublishSubject.create();
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                subject.onNext(s.toString());
            }
        };
        editText.addTextChangedListener(watcher);
        // The hook runs per unsubscribing subscriber, so with several subscribers the first to
        // leave detaches the watcher for all.
        return subject.doOnUnsubscribe(() -> editText.removeTextChangedListener(watcher));
    }
}
