package theme;

/**
 * The app's theme switch: when set, the ranking tabs draw rounded coloured backgrounds from
 * their colours instead of the fixed tab drawables. The x3.ThemeFlags callers read this flag.
 */
public class ThemeConfig {
    public static boolean useThemeColors;
}
