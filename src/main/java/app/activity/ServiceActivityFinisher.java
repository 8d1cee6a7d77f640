/*
 * Finishes an activity by passing an IBinder token to finishActivity on the object returned by the
 * static ActivityManager.getService method. Three interface methods read the token from a field
 * named arg1 on message.obj's class. finishFromToken reads it from a field named token. Both paths
 * feed finishActivityService, and errors in either stage are caught and printed.
 */
package app.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通过ActivityManager.getService销毁Activity
 */
public class ServiceActivityFinisher implements ActivityMessageHandler {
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
     * Catches Throwable rather than Exception, so Errors raised while reading the field also stop
     * here instead of reaching the caller.
     */
    private void finishActivityFromArg1(Message message) {
        try {
            Object obj = message.obj;
            Field token = obj.getClass().getDeclaredField("arg1");
            token.setAccessible(true);
            IBinder iBinder = (IBinder) token.get(obj);
            finishActivityService(iBinder);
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
            finishActivityService(iBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishActivityService(IBinder destroyActivityToken) {
        try {
            Class<?> mActivityManagerClass = ActivityManager.class;
            // getDeclaredMethod finds getService only if ActivityManager itself declares it.
            // Otherwise NoSuchMethodException goes to the catch and nothing is finished.
            Method getServiceMethod = mActivityManagerClass
                    .getDeclaredMethod("getService");
            //method is static ,so param obj set null
            Object result = getServiceMethod.invoke(null);
            Method finishActivity = result.getClass().getDeclaredMethod("finishActivity",
                    IBinder.class, int.class, Intent.class, int.class);
            // setAccessible(true) lifts Java access checks on the looked-up method before it is
            // invoked with result code 0, no result Intent and 0.
            finishActivity.setAccessible(true);
            finishActivity.invoke(result, destroyActivityToken, 0, null, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
