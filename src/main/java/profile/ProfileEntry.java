package profile;

/** Filler kept by account.ProfileClassesKeeper: has no fields or methods. */
public class ProfileEntry {
}
