/*
 * Singleton that listens on the default EventBus for code-1 messages and passes the boolean
 * outcome to each registered observer.
 */
package login;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import event.EventMessage;

/**
 * Tells observers when a login finishes (bus message code 1 with true) or fails (code 1 with
 * false).
 */
public class LoginState {
    public interface Observer {
        void onChanged(boolean loggedIn);
    }

    private static final LoginState INSTANCE = new LoginState();
    private final List<Observer> observers = new ArrayList<>();

    private LoginState() {
        // Registers when the class loads, since INSTANCE is built in a static initializer.
        EventBus.getDefault().register(this);
    }

    public static LoginState getInstance() {
        return INSTANCE;
    }

    public void observe(Observer observer) {
        observers.add(observer);
    }

    /**
     * POSTING runs the observers on the thread that posted the message.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EventMessage<?> message) {
        if (message.code == 1) {
            // Null or non-Boolean data counts as a failed login.
            boolean loggedIn = Boolean.TRUE.equals(message.data);
            for (Observer observer : observers) {
                observer.onChanged(loggedIn);
            }
        }
    }
}
