/*
 * Binds the fragment_book_intro layout: inflate builds the tree, bind casts its root to
 * LinearLayout, and the constructor finds the two child views by id once.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;

/** View binding for layout fragment_book_intro.xml, written by hand as the view-binding generator would write it. */
public final class FragmentBookIntroBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as a TextView, so the view with id iv_close must be a TextView or a subclass, or
     * the implicit cast from findViewById throws ClassCastException.
     */
    @NonNull
    public final TextView ivClose;

    @NonNull
    public final TextView tvIntro;

    private FragmentBookIntroBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        ivClose = rootView.findViewById(R.id.iv_close);
        tvIntro = rootView.findViewById(R.id.tv_intro);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBookIntroBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater cannot build the root's LayoutParams, so its XML
        // layout_width and layout_height are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBookIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_book_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBookIntroBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout fails this cast before any lookup runs.
        return new FragmentBookIntroBinding((LinearLayout) rootView);
    }
}
