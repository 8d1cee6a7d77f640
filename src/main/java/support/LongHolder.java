/*
 * Holds a long counter that reset sets to 1.
 */
package support;

public class LongHolder {
    private long counter;
    public void reset() {
        counter = 1L;
    }
}
