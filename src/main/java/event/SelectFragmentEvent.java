package event;

/** Posted when the bookstore host shows one of its pages, named by its page code. */
public class SelectFragmentEvent {
    /**
     * A page code, not a position.
     */
    public final String pageCode;

    public SelectFragmentEvent(String pageCode) {
        this.pageCode = pageCode;
    }
}
