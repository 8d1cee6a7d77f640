package app.core;

import java.util.concurrent.TimeUnit;

import app.callback.TimerCallback;
import app.rx.ObserverCallback;
import app.rx.RxTimer;
import app.rx.handle.TaskHandle;

public class DelayUtil {
    /**
     * The callback runs only on normal completion. An error is swallowed, and the callback is
     * never called.
     */
    public static void runAfterDelay(int seconds, TimerCallback timerCallback) {
        RxTimer.timer(seconds, TimeUnit.SECONDS).subscribe(new ObserverCallback<Long>() {
            @Override
            public void onComplete() {
                if (timerCallback != null) {
                    timerCallback.onFinish();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSubscribe(TaskHandle d) {

            }

            @Override
            public void onNext(Long num) {

            }
        });
    }
}
