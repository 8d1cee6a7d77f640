/*
 * Declares two public methods whose bodies are empty, so calling either changes nothing.
 */
package com.jalriza.romanfic.shucheng;

public class EmptyActions {
    public void runPrimary() {
    }

    public void runSecondary() {
    }
}
