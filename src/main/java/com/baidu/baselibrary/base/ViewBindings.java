package com.baidu.baselibrary.base;

import android.view.View;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Works with any view binding class (static {@code bind(View)}, {@code getRoot()}), found from a
 * base class's type argument or, like the generated mapper does, from the layout's name.
 */
public final class ViewBindings {
    /**
     * Binding classes are looked up in this package when the caller gives no class.
     */
    private static final String BINDING_PACKAGE = "com.benefit.novelverse.databinding.";

    private ViewBindings() {
    }

    /**
     * The class given as type argument {@code index} of {@code base}, read from the nearest
     * parameterized superclass between {@code cls} and {@code base} (the bases in between keep
     * base's type parameters in the same places); null when none gives a class.
     */
    public static Class<?> typeArgument(Class<?> cls, Class<?> base, int index) {
        // Walks up from cls and stops at base itself. With class A extends BaseFragment<ABinding,
        // P>, index 0 gives ABinding.
        for (Class<?> c = cls; c != null && c != base; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            // A superclass with fewer type arguments than index + 1 is skipped, not an error.
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getActualTypeArguments().length > index) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
                // A generic argument such as List<X> gives its raw class List. A type variable is
                // no Class, so the search goes one level up.
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
        }
        return null;
    }

    /** Binds {@code root} with the binding class of {@code layoutId}; null when there is none. */
    @SuppressWarnings("unchecked")
    public static <B> B bind(Class<?> bindingClass, View root, int layoutId) {
        try {
            Method bind = bindMethod(bindingClass);
            // Falls back to the layout's resource name: common_list_layout maps to
            // CommonListLayoutBinding.
            if (bind == null) {
                bind = bindMethod(Class.forName(BINDING_PACKAGE + className(root.getResources().getResourceEntryName(layoutId))));
            }
            return bind == null ? null : (B) bind.invoke(null, root);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            // When bind itself threw, e.getCause() is that exception.
            throw new IllegalStateException("cannot bind layout " + layoutId, e.getCause());
        }
    }

    private static Method bindMethod(Class<?> bindingClass) {
        try {
            // A class without a public static bind(View) counts as no class, so the name lookup is
            // tried.
            return bindingClass == null ? null : bindingClass.getMethod("bind", View.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** The root view of a binding. */
    public static View root(Object binding) {
        try {
            // binding must not be null; a class without getRoot() ends in IllegalStateException.
            return (View) binding.getClass().getMethod("getRoot").invoke(binding);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Empty parts from doubled, leading or trailing underscores are skipped, and only first
     * letters change: item__row2 gives ItemRow2Binding.
     */
    private static String className(String layoutName) {
        StringBuilder name = new StringBuilder();
        for (String part : layoutName.split("_")) {
            if (!part.isEmpty()) {
                name.append(part.substring(0, 1).toUpperCase(Locale.ROOT)).append(part.substring(1));
            }
        }
        return name.append("Binding").toString();
    }
}
