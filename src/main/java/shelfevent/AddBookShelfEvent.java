package shelfevent;

/** A book was added to the shelf: screens showing it refresh their shelf state. */
public class AddBookShelfEvent {
}
