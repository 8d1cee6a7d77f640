package profile;

/** Filler kept by account.Inhabit: has no fields or methods. */
public class ProfileEntry {
}
