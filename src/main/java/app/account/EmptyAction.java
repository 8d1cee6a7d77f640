/*
 * Holds a single run method whose body is empty, so calling it has no effect on any state.
 */
package app.account;

/**
 * 空操作，什么都不做
 */
public class EmptyAction {
    public void run() {
    }
}
