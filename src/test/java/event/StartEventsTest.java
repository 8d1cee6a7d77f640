/*
 * Two Robolectric checks of start-time events. A code-4 post to EventCenter, with a handler and an
 * interceptor registered, must reach the EventDispatcher listener as code and value. The
 * LoginState observer must receive true for a LoginMessage and false for a code-1 message carrying
 * false. A code-4 message must add nothing.
 */
package event;

import static org.junit.Assert.assertEquals;

import com.baidu.baselibrary.util.EventBusUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dispatch.EventDispatcher;
import handler.EventHandler;
import handler.EventInterceptor;
import login.LoginState;
import message.LoginMessage;

/** The events AppStartup wires at start: the DNS switch (code 4) and the login observer. */
@RunWith(RobolectricTestRunner.class)
public class StartEventsTest {

    @Test
    public void aDnsSwitchPostedToTheCenterReachesTheStartListener() {
        List<Object> heard = new ArrayList<>();
        // A handler and an interceptor are both registered before posting. The listener appends
        // code and then value, so the expected list is [4, url].
        EventCenter.getInstance().register(new EventHandler.Builder().build());
        EventCenter.getInstance().registerInterceptor(new EventInterceptor());
        EventDispatcher.getInstance().setListener((code, value) -> heard.addAll(Arrays.asList(code, value)));

        EventCenter.getInstance().post(4, "http://127.0.0.1:8080/");

        assertEquals(Arrays.asList(4, "http://127.0.0.1:8080/"), heard);
    }

    @Test
    public void theLoginObserverHearsEachFinishedLoginOnly() {
        List<Boolean> seen = new ArrayList<>();
        LoginState.getInstance().observe(seen::add);

        EventBusUtils.post(new LoginMessage());
        // This code-4 message must not reach the observer; only the LoginMessage and the code-1
        // message produce entries.
        EventBusUtils.post(new EventMessage<>(4, "http://127.0.0.1:8080/"));
        EventBusUtils.post(new EventMessage<>(1, false));

        assertEquals(Arrays.asList(true, false), seen);
    }
}
