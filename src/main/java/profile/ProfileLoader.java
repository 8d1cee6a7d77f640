package profile;

/** Filler kept by account.ProfileClassesKeeper: apply records that it ran. */
public class ProfileLoader {
    private int state;

    public void apply() {
        state = 1;
    }
}
