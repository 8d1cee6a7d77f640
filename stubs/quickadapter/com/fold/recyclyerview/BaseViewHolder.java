// Stand-in for the quick adapter's view holder repackaged as com.fold.recyclyerview (see BaseQuickAdapter), with the
// member names the app calls: d = getView, g = setText, h = setTextColor, f = setBackgroundColor.
package com.fold.recyclyerview;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T d(int viewId) {
        return (T) itemView.findViewById(viewId);
    }

    public View getView(int viewId) {
        return d(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) d(viewId)).setText(text);
        return this;
    }

    public BaseViewHolder g(int viewId, CharSequence text) {
        return setText(viewId, text);
    }

    public BaseViewHolder h(int viewId, int color) {
        ((TextView) d(viewId)).setTextColor(color);
        return this;
    }

    public BaseViewHolder f(int viewId, int color) {
        d(viewId).setBackgroundColor(color);
        return this;
    }
}
