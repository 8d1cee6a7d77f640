// Stand-in for androidx.databinding.DataBindingUtil (no generator runs here, and the runtime needs its output):
// binds a layout through the hand-written binding class that the generator would have made for it.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalriza.romanfic.R;

import java.lang.reflect.InvocationTargetException;

public final class DataBindingUtil {
    private static final String BINDING_PACKAGE = "com.benefit.novelverse.databinding.";

    private DataBindingUtil() {
    }

    /** The binding class's name for a layout, as the generator names it: activity_main -> ActivityMainBinding. */
    static String bindingClassName(String layoutName) {
        StringBuilder name = new StringBuilder(BINDING_PACKAGE);
        for (String part : layoutName.split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return name.append("Binding").toString();
    }

    /** Binds a view inflated from the given layout with that layout's binding class's static bind(View). */
    @SuppressWarnings("unchecked")
    static <T> T bind(View root, int layoutId) {
        String layoutName = root.getContext().getResources().getResourceEntryName(layoutId);
        try {
            T binding = (T) Class.forName(bindingClassName(layoutName)).getMethod("bind", View.class).invoke(null, root);
            root.setTag(R.id.stubs_data_binding, binding);
            return binding;
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("binding " + layoutName, e.getCause());
        } catch (ReflectiveOperationException e) {
            // A layout with no binding class throws here; the library's DataBindingUtil returns
            // null instead.
            throw new IllegalArgumentException("no binding class for layout " + layoutName, e);
        }
    }

    public static <T> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        int childCount = parent == null ? 0 : parent.getChildCount();
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            // One new child is the layout's root; a <merge> layout's views are bound through the parent.
            view = parent.getChildCount() == childCount + 1 ? parent.getChildAt(childCount) : parent;
        }
        return bind(view, layoutId);
    }

    public static <T> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return bind(content.getChildAt(0), layoutId);
    }

    /** The binding that a view was bound with, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T getBinding(View view) {
        return (T) view.getTag(R.id.stubs_data_binding);
    }
}
