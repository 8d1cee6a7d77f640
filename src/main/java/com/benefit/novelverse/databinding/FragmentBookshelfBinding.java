/*
 * Binds the fragment_bookshelf layout to seventeen view fields plus its LinearLayout root. inflate
 * builds the tree and passes it to bind, and the constructor then finds each child by id in one
 * pass. The top bar, edit bar and edit bottom fields are all looked up at once, and the
 * constructor does not look at visibility, so every set is available together.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.jalriza.romanfic.R;
import com.meta.ui.widget.BannerView;
import com.meta.ui.widget.StatusView;

/** View binding for layout fragment_bookshelf.xml, written by hand as the view-binding generator would write it. */
public final class FragmentBookshelfBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutTopBar;

    /**
     * Declared as TextView, so the view with id lav_reward must be a TextView or subclass for the
     * implicit cast to succeed. The same holds for errorLayout below.
     */
    @NonNull
    public final TextView lavReward;

    @NonNull
    public final TextView ivHistory;

    @NonNull
    public final TextView bookShelfTopActionSearch;

    @NonNull
    public final TextView bookShelfTopActionEdit;

    @NonNull
    public final LinearLayout layoutEditBar;

    @NonNull
    public final TextView tvSelectAll;

    @NonNull
    public final TextView bookShelfEditDone;

    @NonNull
    public final TextView tvLoginHint;

    @NonNull
    public final FrameLayout layoutBanner;

    @NonNull
    public final BannerView bannerView;

    @NonNull
    public final TextView tvClose;

    @NonNull
    public final RecyclerView rvBooks;

    @NonNull
    public final StatusView emptyView;

    @NonNull
    public final TextView errorLayout;

    @NonNull
    public final LinearLayout layoutEditBottom;

    @NonNull
    public final TextView btnDelete;

    /**
     * Lookups follow the field order but do not depend on it. Each findViewById searches the whole
     * tree under rootView on its own, and a missing id leaves that field null.
     */
    private FragmentBookshelfBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        layoutTopBar = rootView.findViewById(R.id.layout_top_bar);
        lavReward = rootView.findViewById(R.id.lav_reward);
        ivHistory = rootView.findViewById(R.id.iv_history);
        bookShelfTopActionSearch = rootView.findViewById(R.id.book_shelf_top_action_search);
        bookShelfTopActionEdit = rootView.findViewById(R.id.book_shelf_top_action_edit);
        layoutEditBar = rootView.findViewById(R.id.layout_edit_bar);
        tvSelectAll = rootView.findViewById(R.id.tv_select_all);
        bookShelfEditDone = rootView.findViewById(R.id.book_shelf_edit_done);
        tvLoginHint = rootView.findViewById(R.id.tv_login_hint);
        layoutBanner = rootView.findViewById(R.id.layout_banner);
        // bannerView and layoutBanner come from separate lookups; the constructor does not check
        // that one contains the other.
        bannerView = rootView.findViewById(R.id.banner_view);
        tvClose = rootView.findViewById(R.id.tv_close);
        rvBooks = rootView.findViewById(R.id.rv_books);
        emptyView = rootView.findViewById(R.id.empty_view);
        errorLayout = rootView.findViewById(R.id.error_layout);
        layoutEditBottom = rootView.findViewById(R.id.layout_edit_bottom);
        btnDelete = rootView.findViewById(R.id.btn_delete);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBookshelfBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBookshelfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the same path serves both the attached and detached cases
        // and the returned view is the layout root.
        View root = inflater.inflate(R.layout.fragment_bookshelf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBookshelfBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout makes this cast throw ClassCastException before any
        // lookup.
        return new FragmentBookshelfBinding((LinearLayout) rootView);
    }
}
