package layout;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Layout choices a screen declares on its class; needPaddingTop false lets content run under the status bar. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LayoutOptions {
    /**
     * Runtime retention lets the value be read from the class by reflection. It applies to types
     * only.
     */
    boolean needPaddingTop() default true;
}
