/*
 * Provides a run method whose body is deliberately empty and changes nothing.
 */
package app.account;

public class NoopCallback {
    public void run() {
        // intentionally empty
    }
}
