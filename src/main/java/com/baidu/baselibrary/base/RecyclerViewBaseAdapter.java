/*
 * Lists items with one inflated layout each, keeping the list the caller passes in and changing it
 * in place. onCreateViewHolder finds the binding class from the layout's name. onBindViewHolder
 * wires a row click to the listener and then calls convert. Subclasses replace convert; without a
 * subclass, a nonzero variable id makes convert hand the item to the binding by reflection.
 */
package com.baidu.baselibrary.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One layout per item, bound through its view binding. Subclasses bind in convert. Adapters made
 * with a variable id and no subclass hand the item to the binding's {@code setVariable}.
 */
public class RecyclerViewBaseAdapter<T> extends RecyclerView.Adapter<RecyclerViewBaseAdapter.MyViewHolder> {
    protected final int layoutId;
    protected int variableId;
    protected Context context;
    protected List<T> items;
    protected OnItemClickListener<T> onItemClickListener;
    protected OnItemSelectListener itemSelectListener;

    public RecyclerViewBaseAdapter(int layoutId, Context context, List<T> items) {
        this.layoutId = layoutId;
        this.context = context;
        // A null list becomes an empty one, so getItemCount and addData never meet null; a list
        // that is given is kept itself, not copied.
        this.items = items == null ? new ArrayList<>() : items;
    }

    /**
     * Made without a context: the first onCreateViewHolder takes it from the parent.
     */
    public RecyclerViewBaseAdapter(int layoutId, int variableId, List<T> items) {
        this(layoutId, (Context) null, items);
        this.variableId = variableId;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // With a null class, bind looks the binding up by the layout's name, so the holder's
        // binding is null when no such class exists; convert checks for that.
        return new MyViewHolder(view, ViewBindings.bind(null, view, layoutId));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        T item = items.get(position);
        // The position is read when the click happens, so it follows later inserts, while the item
        // stays the one bound here.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, holder.getBindingAdapterPosition(), item));
        convert(holder, position, item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void convert(MyViewHolder holder, int position, T item) {
        // Zero means no variable id was given, so the reflective call is skipped; any reflective
        // failure leaves the row as inflated.
        if (variableId != 0 && holder.binding != null) {
            try {
                holder.binding.getClass().getMethod("setVariable", int.class, Object.class).invoke(holder.binding, variableId, item);
            } catch (ReflectiveOperationException ignored) {
                // a binding without variables shows the layout as it is
            }
        }
    }

    protected void onItemClick(MyViewHolder holder, int position, T item) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(holder, position, item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    public void setNewData(List<T> data) {
        // Replaces the whole list and redraws every row.
        items = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // Appends into the current list, which must accept addAll. With 10 items and 3 new ones,
        // start is 10 and rows 10 to 12 are announced as inserted, leaving the first ten rows as
        // they are.
        if (data != null && !data.isEmpty()) {
            int start = items.size();
            items.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    /** A selection made in an item, reported with its key. */
    public interface OnItemSelectListener {
        void onItemSelected(MyViewHolder holder, int position, String key);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final Object binding;

        public MyViewHolder(View itemView, Object binding) {
            super(itemView);
            this.binding = binding;
        }

        public Object getBinding() {
            return binding;
        }
    }
}
