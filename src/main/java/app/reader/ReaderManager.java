package app.reader;

/** The reader's background work, run by the Signature job: the read time saved while reading is uploaded. */
public class ReaderManager {
    /**
     * Keeps no state of its own; each execute hands over to ReadTimeUploader.
     */
    private static final ReaderManager INSTANCE = new ReaderManager();

    public static ReaderManager getInstance() {
        return INSTANCE;
    }

    public void execute() {
        ReadTimeUploader.getInstance().uploadInBackground();
    }
}
