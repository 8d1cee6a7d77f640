/*
 * Declares a class with no fields or methods of its own.
 */
package ui;

public class EmptyHolder {
}
