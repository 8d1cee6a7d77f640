/*
 * Binds a LinearLayout with a cover image, title and chapter texts, and close and read controls,
 * each stored in a final field. inflate creates the tree and passes it through bind to the private
 * constructor, which resolves all five views once. getRoot then hands the LinearLayout to whatever
 * container shows it.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;

/** View binding for layout layout_last_read_popup.xml, written by hand as the view-binding generator would write it. */
public final class LayoutLastReadPopupBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView chapterText;

    /**
     * Both controls are typed as TextView, so callers use TextView and View APIs on them.
     */
    @NonNull
    public final TextView closeButton;

    @NonNull
    public final TextView readButton;

    private LayoutLastReadPopupBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        coverImage = rootView.findViewById(R.id.cover_image);
        titleText = rootView.findViewById(R.id.title_text);
        chapterText = rootView.findViewById(R.id.chapter_text);
        closeButton = rootView.findViewById(R.id.close_button);
        readButton = rootView.findViewById(R.id.read_button);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLastReadPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated detached and its layout attributes produce no
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLastReadPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_last_read_popup, parent, false);
        // Reached only when attachToParent is true, which requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLastReadPopupBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if rootView is not a LinearLayout.
        return new LayoutLastReadPopupBinding((LinearLayout) rootView);
    }
}
