package mvp;

/** Sets up the view state a page shows; made fresh each time and holding no views itself. */
public class ViewHelper {
    /**
     * Does nothing here; subclasses set up their own state.
     */
    public void init() {
    }
}
