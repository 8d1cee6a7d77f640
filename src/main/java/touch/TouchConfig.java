package touch;

/** Whether a tap on the scroll reader may turn the page (off while a panel covers the lower screen). */
public final class TouchConfig {
    /**
     * Starts true. Whoever sets it false must set it back to true.
     */
    public static boolean pageTurnEnabled = true;

    private TouchConfig() {
    }
}
