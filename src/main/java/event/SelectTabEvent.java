package event;

/** Asks the main screen to show a tab (0 library, 1 discover). */
public class SelectTabEvent {
    /**
     * 0 is the library and 1 is discover. Other values are passed on unchecked.
     */
    public final int tab;

    public SelectTabEvent(int tab) {
        this.tab = tab;
    }
}
