package com.benefit.novelverse.databinding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;

/** Holds a layout's ViewStub until it is inflated, then the view it became (as data binding's proxy does). */
public final class ViewStubProxy {
    @Nullable
    private ViewStub viewStub;
    @Nullable
    private View root;

    public ViewStubProxy(ViewStub viewStub) {
        this.viewStub = viewStub;
        viewStub.setOnInflateListener((stub, inflated) -> {
            root = inflated;
            this.viewStub = null;
        });
    }

    @Nullable
    public ViewStub getViewStub() {
        return viewStub;
    }

    @Nullable
    public View getRoot() {
        return root;
    }

    public boolean isInflated() {
        return root != null;
    }
}
