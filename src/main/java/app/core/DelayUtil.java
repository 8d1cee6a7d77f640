/*
 * Runs a callback once after a delay given in whole seconds, using an RxJava timer that emits a
 * single tick and then completes.
 */
package app.core;

import java.util.concurrent.TimeUnit;

import app.callback.TimerCallback;
import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class DelayUtil {
    public static void runAfterDelay(int seconds, TimerCallback timerCallback) {
        Observable.timer(seconds, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onComplete() {
                // The callback runs on completion, after the timer's one emission; RxJava's timer
                // without a scheduler runs on the computation scheduler, so this is not the UI
                // thread. A null callback lets the timer run with no effect.
                if (timerCallback != null) {
                    timerCallback.onFinish();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long num) {

            }
        });
    }
}
