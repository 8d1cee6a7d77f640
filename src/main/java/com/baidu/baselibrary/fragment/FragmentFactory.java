package com.baidu.baselibrary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

/** Makes the pages a screen shows by hand: added to the screen without a container, view made at once. */
public final class FragmentFactory {
    private FragmentFactory() {
    }

    /**
     * A new page of {@code type} with {@code arguments}, its view laid out for {@code container}
     * (the caller puts it there) and started no further than STARTED until the caller resumes it.
     */
    public static CustomFragment create(FragmentActivity activity, Class<?> type, ViewGroup container, Bundle arguments) {
        CustomFragment fragment;
        try {
            // The type needs a public no-argument constructor. Reflection failures become
            // IllegalArgumentException, and a type that is not a CustomFragment throws
            // ClassCastException.
            fragment = (CustomFragment) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + type.getName(), e);
        }
        fragment.setArguments(arguments != null ? arguments : new Bundle());
        // The tag is the class name. Committing now means the fragment is attached, with a
        // context, before its view is made below.
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, type.getName())
                .setMaxLifecycle(fragment, Lifecycle.State.STARTED)
                .commitNowAllowingStateLoss();
        // The view is inflated with the activity's inflater; the caller adds it to the container.
        fragment.makeView(LayoutInflater.from(activity), container);
        return fragment;
    }
}
