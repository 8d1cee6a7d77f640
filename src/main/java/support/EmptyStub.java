/*
 * Declares an empty class with no fields or behavior.
 */
package support;

public class EmptyStub {
}
