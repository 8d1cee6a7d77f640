/*
 * Inflates the shared base layout and holds its title bar, content container and loading view,
 * which BaseActivity fills and shows or hides.
 */
package com.baidu.baselibrary.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.baselibrary.widget.TitleBar;
import com.jalriza.romanfic.R;

/** Binding of the base layout every {@link BaseActivity} page sits in: title bar, content and loading views. */
public final class BaseLayoutBinding {
    public final View root;
    public final TitleBar titleBar;
    public final ViewGroup content;
    public final View loading;

    private BaseLayoutBinding(View root) {
        this.root = root;
        // Each field is whatever findViewById finds for its id, or null if the layout lacks that
        // id.
        this.titleBar = root.findViewById(R.id.titleBar);
        this.content = root.findViewById(R.id.base_content);
        this.loading = root.findViewById(R.id.base_loading);
    }

    public static BaseLayoutBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root is not attached here; BaseActivity sets it as the
        // content view later.
        return new BaseLayoutBinding(inflater.inflate(R.layout.base_activity, null, false));
    }

    public View getRoot() {
        return root;
    }
}
