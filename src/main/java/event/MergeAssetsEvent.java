package event;

/** The user chose to merge the visitor's assets into the account being logged in. */
public class MergeAssetsEvent {
}
