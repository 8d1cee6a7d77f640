package app.startup;

import java.util.HashSet;
import java.util.Set;

/**
 * These are mutable global state. The HashSet is not synchronized, so concurrent writers need
 * external locking.
 */
public class AppFlags {
    // Scalar primitives
    public static boolean enabled = true;

    // Complex reference type (JDK)
    public static Set<String> seenKeys = new HashSet<>();
}
