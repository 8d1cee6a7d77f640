/*
 * Shows HotTagBean items as rounded chips whose text and background colors follow each bean's
 * isSelected flag. A tap flips the flag on the bean itself and rebinds that row. It then scans
 * every item and tells the listener whether at least one tag is selected.
 */
package com.jalriza.romanfic.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.baselibrary.base.RecyclerViewBaseAdapter;
import com.github.bean.model.PreferenceTagBean;
import com.jalriza.romanfic.R;

import java.util.List;

import util.DrawableFactory;

/** The hot tags as chips: a tap toggles a tag's selection and tells whether any tag is selected. */
public class PreferenceTagAdapter extends RecyclerViewBaseAdapter<PreferenceTagBean.HotTagBean> {

    private SelectListener selectListener;

    public interface SelectListener {
        void onSelectChanged(boolean selected);
    }

    public PreferenceTagAdapter(int layoutId, Context context, List<PreferenceTagBean.HotTagBean> tags) {
        super(layoutId, context, tags);
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void convert(MyViewHolder holder, int position, PreferenceTagBean.HotTagBean item) {
        TextView name = holder.itemView.findViewById(R.id.tv_name);
        name.setText(item.tag_name);
        name.setSelected(item.isSelected);
        name.setTextColor(ContextCompat.getColor(context, item.isSelected ? R.color.white : R.color.pp_color_333333));
        // Selected chips get the accent background with white text; the others get the Cr_F6
        // background with dark text.
        name.setBackground(DrawableFactory.createRoundDrawable(context, 30, item.isSelected ? R.color.colorAccent : R.color.Cr_F6));
    }

    @Override
    protected void onItemClick(MyViewHolder holder, int position, PreferenceTagBean.HotTagBean item) {
        item.isSelected = !item.isSelected;
        // Rebinding just this row applies the new colors without redrawing the rest of the list.
        notifyItemChanged(position);
        if (selectListener != null) {
            boolean any = false;
            // The whole list is scanned after every tap. With two tags selected, deselecting one
            // still reports true, and deselecting the last one reports false.
            for (PreferenceTagBean.HotTagBean tag : items) {
                any |= tag.isSelected;
            }
            selectListener.onSelectChanged(any);
        }
        super.onItemClick(holder, position, item);
    }
}
