package config;

/** Pay settings shared by the screens: the marketing campaign a top-up runs under, and restricted mode (0 = off). */
public class PayConfig {
    /**
     * This starts empty rather than null, so it is never null unless a screen sets it so.
     */
    public static String marketId = "";
    /**
     * Restricted mode starts at 0, which is off.
     */
    public static int restrictedMode;
}
