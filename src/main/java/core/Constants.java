package core;

/** Keys shared by several classes. */
public final class Constants {

    /** Preference keys. */
    public static final class Prefs {
        /** Whether the next install report is the first open after install. */
        public static final String FirstOpenRegisterKey = "first_open_register";
        /** Whether the next user-info report is the first one. */
        public static final String FirstUserInfoKey = "first_user_info";
    }
}
