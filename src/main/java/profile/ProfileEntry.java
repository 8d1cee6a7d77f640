package profile;

/** An empty class. */
public class ProfileEntry {
}
