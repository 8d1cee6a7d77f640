package listener;

/** Answer of a local data lookup: the data found, or that there is none. */
public interface DataListener {
    /**
     * Called with what was found. onEmpty is called when nothing is there.
     */
    void onData(Object data);

    void onEmpty();
}
