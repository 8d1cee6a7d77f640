/*
 * Declares no members of its own; ShuchengHolderKeeper.keep only constructs one and discards it.
 */
package com.jalriza.romanfic.shucheng;

public class EmptyHolder {
}
