/*
 * Binds the fragment_exit_read_recommend_book layout to a book list, two buttons and an icon, with
 * inflate, bind and the private constructor run in that order.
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
import androidx.recyclerview.widget.RecyclerView;
import com.jalriza.romanfic.R;

/** View binding for layout fragment_exit_read_recommend_book.xml, written by hand as the view-binding generator would write it. */
public final class FragmentExitReadRecommendBookBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvBooks;

    /**
     * btnRenew is typed as a LinearLayout; ivRenew is found by its own id, so changing the icon
     * needs no search through btnRenew.
     */
    @NonNull
    public final LinearLayout btnRenew;

    @NonNull
    public final ImageView ivRenew;

    @NonNull
    public final TextView btnQuit;

    /**
     * All four lookups search the tree from rootView down, rootView included, so an id can sit at
     * any depth.
     */
    private FragmentExitReadRecommendBookBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        rvBooks = rootView.findViewById(R.id.rv_books);
        btnRenew = rootView.findViewById(R.id.btn_renew);
        ivRenew = rootView.findViewById(R.id.iv_renew);
        btnQuit = rootView.findViewById(R.id.btn_quit);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentExitReadRecommendBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentExitReadRecommendBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_exit_read_recommend_book, parent, false);
        // Adds the detached root to parent when asked; a null parent with attachToParent true
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentExitReadRecommendBookBinding bind(@NonNull View rootView) {
        return new FragmentExitReadRecommendBookBinding((LinearLayout) rootView);
    }
}
