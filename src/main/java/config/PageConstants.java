package config;

/** The bookstore host's pages by index: MAIN is its main (featured) page, then the ranking and the genres. */
public class PageConstants {
    /**
     * The indexes start at 0 and follow the host's page order.
     */
    public static final int MAIN = 0;
    public static final int RANKING = 1;
    public static final int GENRES = 2;
}
