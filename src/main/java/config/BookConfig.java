package config;

/** Book settings the server hands out with the common config (ConfigCallback). */
public class BookConfig {
    /** How many books a row of the shelf shows. */
    public static int userBooksViewMultiple;
}
