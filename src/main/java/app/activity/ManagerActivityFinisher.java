/*
 * Finishes an activity by reflection: reads an IBinder token from message.obj and passes it to
 * finishActivity on the object that ActivityManagerNative.getDefault returns. finishFromToken
 * reads the token from a field named token, and the other three interface methods share
 * finishActivityFromArg1, which reads a field named arg1. Every failure is caught and printed, so
 * no call throws to its caller.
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
public class ManagerActivityFinisher implements ActivityMessageHandler {
    @Override
    public void finishFromObj(Message message) {
        finishActivityFromArg1(message);
    }

    @Override
    public void finishFromObjAlt(Message message) {
        finishActivityFromArg1(message);
    }

    @Override
    public void finishFromObjAlt2(Message message) {
        finishActivityFromArg1(message);
    }

    /**
     * getDeclaredField sees only fields declared on obj's exact class, so a null obj, a missing
     * field or a non-IBinder value ends in the Throwable catch.
     */
    private void finishActivityFromArg1(Message message) {
        try {
            Object obj = message.obj;
            Field token = obj.getClass().getDeclaredField("arg1");
            token.setAccessible(true);
            IBinder iBinder = (IBinder) token.get(obj);
            finishActivityManager(iBinder);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void finishFromToken(Message message) {
        try {
            Object obj = message.obj;
            Field token = obj.getClass().getDeclaredField("token");
            token.setAccessible(true);
            IBinder iBinder = (IBinder) token.get(obj);
            finishActivityManager(iBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishActivityManager(IBinder destroyActivityToken) {
        try {
            Class<?> mActivityManagerClass = Class
                    .forName("android.app.ActivityManagerNative");
            Method getDefaultMethod = mActivityManagerClass
                    .getDeclaredMethod("getDefault");
            //method is static ,so param obj set null
            Object result = getDefaultMethod.invoke(null);
            // Looks up the overload whose last parameter is an int on the returned object's
            // runtime class, then calls it with result code 0, no result Intent and 0.
            Method finishActivity = result.getClass().getDeclaredMethod("finishActivity",
                    IBinder.class, int.class, Intent.class, int.class);
            finishActivity.invoke(result, destroyActivityToken, 0, null, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
