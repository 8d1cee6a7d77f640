package config;

/** The bookstore host's pages: MAIN is the index of its main (featured) page. */
public class PageConstants {
    public static final int MAIN = 0;
}
