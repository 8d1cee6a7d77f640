/*
 * All four run methods have empty bodies and do nothing when called.
 */
package com.jalriza.romanfic.shucheng;

public class StubCallbacks {
    public void runSecond() {
    }

    public void runFirst() {
    }

    public void runThird() {
    }

    public void runFourth() {
    }
}
