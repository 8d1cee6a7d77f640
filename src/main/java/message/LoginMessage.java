package message;

import event.EventMessage;

/** Posted when a login has finished: the app's bus message code 1 with true. */
public class LoginMessage extends EventMessage<Boolean> {
    public LoginMessage() {
        // LoginState reads code 1 with true as "logged in".
        super(1, true);
    }
}
