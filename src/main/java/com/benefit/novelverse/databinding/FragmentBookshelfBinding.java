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
    public final LinearLayout l;

    @NonNull
    public final TextView i;

    @NonNull
    public final TextView f;

    @NonNull
    public final TextView j;

    @NonNull
    public final TextView p;

    @NonNull
    public final LinearLayout e;

    @NonNull
    public final TextView g;

    @NonNull
    public final TextView r;

    @NonNull
    public final TextView t;

    @NonNull
    public final FrameLayout v;

    @NonNull
    public final BannerView d;

    @NonNull
    public final TextView q;

    @NonNull
    public final RecyclerView u;

    @NonNull
    public final StatusView o;

    @NonNull
    public final TextView x;

    @NonNull
    public final LinearLayout k;

    @NonNull
    public final TextView n;

    private FragmentBookshelfBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        l = rootView.findViewById(R.id.layout_top_bar);
        i = rootView.findViewById(R.id.lav_reward);
        f = rootView.findViewById(R.id.iv_history);
        j = rootView.findViewById(R.id.book_shelf_top_action_search);
        p = rootView.findViewById(R.id.book_shelf_top_action_edit);
        e = rootView.findViewById(R.id.layout_edit_bar);
        g = rootView.findViewById(R.id.tv_select_all);
        r = rootView.findViewById(R.id.book_shelf_edit_done);
        t = rootView.findViewById(R.id.tv_login_hint);
        v = rootView.findViewById(R.id.layout_banner);
        d = rootView.findViewById(R.id.banner_view);
        q = rootView.findViewById(R.id.tv_close);
        u = rootView.findViewById(R.id.rv_books);
        o = rootView.findViewById(R.id.empty_view);
        x = rootView.findViewById(R.id.error_layout);
        k = rootView.findViewById(R.id.layout_edit_bottom);
        n = rootView.findViewById(R.id.btn_delete);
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
        View root = inflater.inflate(R.layout.fragment_bookshelf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBookshelfBinding bind(@NonNull View rootView) {
        return new FragmentBookshelfBinding((LinearLayout) rootView);
    }
}
