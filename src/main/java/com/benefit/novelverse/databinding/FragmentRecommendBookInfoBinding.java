/*
 * Wraps one inflated LinearLayout tree and exposes its child views as typed fields, so callers
 * reach them without repeated lookups. Either inflate overload creates the tree and passes it to
 * bind, which casts the root and runs the private constructor. bind can also be called directly on
 * a view inflated elsewhere. All lookups run once in the constructor, so the fields reflect the
 * tree as it was at binding time.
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
import com.meta.ui.widget.VerticalScrollView;

/** View binding for layout fragment_recommend_book_info.xml, written by hand as the view-binding generator would write it. */
public final class FragmentRecommendBookInfoBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvBookName;

    @NonNull
    public final TextView ivClose;

    @NonNull
    public final VerticalScrollView svContent;

    @NonNull
    public final TextView tvChapterTitle;

    @NonNull
    public final TextView tvChapterContent;

    /**
     * Each findViewById searches the root and its descendants and returns the first view with a
     * matching id. The generic method casts the result to the field's declared type.
     */
    private FragmentRecommendBookInfoBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        tvBookName = rootView.findViewById(R.id.tv_book_name);
        ivClose = rootView.findViewById(R.id.iv_close);
        svContent = rootView.findViewById(R.id.sv_content);
        tvChapterTitle = rootView.findViewById(R.id.tv_chapter_title);
        tvChapterContent = rootView.findViewById(R.id.tv_chapter_content);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecommendBookInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the inflated root is not attached and gets no layout params
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecommendBookInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return the inflated root. With true
        // it would return the parent instead, and bind would then cast the wrong view. A given
        // parent still supplies layout params for the root.
        View root = inflater.inflate(R.layout.fragment_recommend_book_info, parent, false);
        // When attachToParent is true the parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecommendBookInfoBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout makes this cast throw ClassCastException.
        return new FragmentRecommendBookInfoBinding((LinearLayout) rootView);
    }
}
