/*
 * Interface implemented by three finishers that each read an activity token from a Message.
 */
package app.activity;

import android.os.Message;

public interface ActivityMessageHandler {
    void finishFromObj(Message message);

    void finishFromObjAlt(Message message);

    void finishFromToken(Message message);

    void finishFromObjAlt2(Message message);
}
