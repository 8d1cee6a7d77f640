package store;

import java.util.ArrayList;
import java.util.List;

/** Data kept for the signed-in user; dropped on logout and when another user logs in. */
public class UserDataStore {
    private static final UserDataStore INSTANCE = new UserDataStore();
    private final List<Object> items = new ArrayList<>();

    public static UserDataStore getInstance() {
        return INSTANCE;
    }

    /**
     * This is the live list, not a copy: refresh's clear shows here, and callers' edits land in
     * it.
     */
    public List<Object> getItems() {
        return items;
    }

    /** A new login: the last user's items no longer apply. */
    public void refresh() {
        items.clear();
    }
}
