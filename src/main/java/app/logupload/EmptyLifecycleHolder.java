/*
 * Four public methods with empty bodies; calling any of them has no effect.
 */
package app.logupload;

public class EmptyLifecycleHolder {
    public void onCreateStub() {

    }

    public void onResumeStub() {

    }

    public void onPauseStub() {

    }

    public void onDestroyStub() {

    }
}
