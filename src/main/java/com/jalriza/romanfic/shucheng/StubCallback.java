/*
 * runOnce has an empty body, so calling it does nothing.
 */
package com.jalriza.romanfic.shucheng;

public class StubCallback {
    public void runOnce() {
    }
}
