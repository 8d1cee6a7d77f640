package search;

/** Set-up of the search page before its fragment runs; the fragment loads all it shows itself, so there is none. */
public class SearchInitializer {
    /**
     * Empty: calling it has no effect; the search fragment loads its own data.
     */
    public void init() {
    }
}
