package query;

/**
 * Something that goes into SQL text under a name: a column, table or function.
 */
public interface QueryProvider {
    /** The name as written into SQL. */
    String getQueryName();
}
