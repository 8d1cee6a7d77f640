package x3;

/**
 * Theme switches of the build. With useDrawableBackground the ranking tabs draw their rounded
 * backgrounds from colour resources instead of the fixed drawables.
 */
public class ThemeFlags {
    /**
     * False by default, so the fixed drawables are used unless the build sets it.
     */
    public static boolean useDrawableBackground;
}
