/*
 * Finishes an activity by reflection through ActivityManagerNative.getDefault, calling the
 * finishActivity overload whose last parameter is a boolean. Three interface methods treat
 * message.obj itself as the IBinder token. finishFromToken instead reads a field named token
 * declared on obj's class. All exceptions are caught and printed, so callers never see a failure.
 */
package app.activity;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通过ActivityManagerNative销毁Activity
 */
public class NativeActivityFinisher implements ActivityMessageHandler {
    @Override
    public void finishFromObj(Message message) {
        try {
            // A non-IBinder obj throws ClassCastException into the catch. A null obj casts without
            // error and reaches finishActivityNative as a null token.
            IBinder token = (IBinder) message.obj;
            finishActivityNative(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishFromObjAlt(Message message) {
        try {
            IBinder token = (IBinder) message.obj;
            finishActivityNative(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishFromObjAlt2(Message message) {
        try {
            IBinder token = (IBinder) message.obj;
            finishActivityNative(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishFromToken(Message message) {
        try {
            Object obj = message.obj;
            Field token = obj.getClass().getDeclaredField("token");
            token.setAccessible(true);
            IBinder iBinder = (IBinder) token.get(obj);
            finishActivityNative(iBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishActivityNative(IBinder destroyActivityToken) {
        try {
            Class<?> mActivityManagerClass = Class.forName("android.app.ActivityManagerNative");
            Method getDefaultMethod = mActivityManagerClass
                    .getDeclaredMethod("getDefault");

            Object result= getDefaultMethod.invoke(null);
            // Called with result code 0, no result Intent and false for the trailing boolean. A
            // missing overload raises NoSuchMethodException, which is caught below.
            Method finishActivity = result.getClass().getDeclaredMethod("finishActivity",
                    IBinder.class, int.class, Intent.class, boolean.class);
            finishActivity.invoke(result,destroyActivityToken, 0, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
