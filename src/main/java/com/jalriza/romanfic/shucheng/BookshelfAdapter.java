/*
 * Binds shelf books to grid cells and layers a selection mode over the adapter's list. The shared
 * state is two fields: the editing flag and a sorted set of adapter positions. startEdit,
 * exitEdit, selectAll and taps change them, then ask for a redraw so convert repaints each
 * checkbox from them. The listener, when set, hears mode changes, the running count and plain book
 * taps, and every call checks it for null.
 */
package com.jalriza.romanfic.shucheng;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.bean.database.table.BookInfo;
import com.jalriza.romanfic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import image.ImageLoader;

/**
 * The bookshelf grid. A tap opens a book; a long press enters edit mode with that book selected,
 * where taps toggle books and the count is reported. The trailing placeholder entry (book id
 * {@link #placeholderId()}) is the "add books" tile: it leads to the bookstore and is never selected.
 */
public class BookshelfAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {
    private static final String PLACEHOLDER_ID = "shelf_add_placeholder";

    /**
     * Holds selected books by adapter position, not by book. As a TreeSet it keeps them ascending,
     * which is why selectedPositions comes out in list order.
     */
    private final TreeSet<Integer> selected = new TreeSet<>();
    private boolean editing;
    private EditListener editListener;

    public interface EditListener {
        void onEditStart();

        void onEditFinish();

        void onEditCancel();

        void onSelectCountChanged(int count);

        void onBookClick(BookInfo book);
    }

    public BookshelfAdapter(List<BookInfo> books) {
        super(R.layout.screens_item_shelf_book);
        setNewData(books);
    }

    public static String placeholderId() {
        return PLACEHOLDER_ID;
    }

    public void setEditListener(EditListener listener) {
        this.editListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        boolean placeholder = isPlaceholder(item);
        ImageView cover = helper.getView(R.id.screens_shelf_cover);
        if (placeholder) {
            cover.setImageDrawable(null);
            helper.setText(R.id.screens_shelf_title, mContext.getString(R.string.screens_shelf_add));
        } else {
            ImageLoader.load(cover, item.cover);
            helper.setText(R.id.screens_shelf_title, item.title);
        }
        CheckBox check = helper.getView(R.id.screens_shelf_check);
        check.setVisibility(editing && !placeholder ? View.VISIBLE : View.GONE);
        // Set from the selection on every bind, so a reused cell shows this row's state rather
        // than the one it last held.
        check.setChecked(selected.contains(helper.getAdapterPosition()));
        // The position is read at tap time, not bind time, so the tap acts on the row's current
        // place.
        helper.itemView.setOnClickListener(v -> onItemTap(helper.getAdapterPosition()));
        helper.itemView.setOnLongClickListener(v -> {
            // Returning false leaves the long press unconsumed, so there is no second edit start
            // while editing and the add tile never starts edit mode.
            if (editing || placeholder) {
                return false;
            }
            startEdit(item);
            return true;
        });
    }

    private void onItemTap(int position) {
        BookInfo item = getItem(position);
        if (item == null) {
            return;
        }
        // In edit mode the add tile does nothing; outside it the tap goes to onEditCancel.
        if (isPlaceholder(item)) {
            if (!editing && editListener != null) {
                editListener.onEditCancel();
            }
        } else if (editing) {
            // remove returns false when the position was not selected, so this one branch toggles
            // both ways.
            if (!selected.remove(position)) {
                selected.add(position);
            }
            notifyItemChanged(position);
            countChanged();
        } else if (editListener != null) {
            editListener.onBookClick(item);
        }
    }

    /** Enters edit mode; the given book (if on the shelf) starts selected. */
    public void startEdit(BookInfo book) {
        editing = true;
        selected.clear();
        // indexOf compares by BookInfo equality. A null book, or one not on the shelf, gives -1,
        // so edit mode starts empty with a count of 0.
        int position = book == null ? -1 : getData().indexOf(book);
        if (position >= 0) {
            selected.add(position);
        }
        notifyDataSetChanged();
        if (editListener != null) {
            editListener.onEditStart();
        }
        countChanged();
    }

    /**
     * Only onEditFinish is called here; no count is reported, though the selection is emptied.
     */
    public void exitEdit() {
        editing = false;
        selected.clear();
        notifyDataSetChanged();
        if (editListener != null) {
            editListener.onEditFinish();
        }
    }

    /**
     * Adds every book but the add tile, so five books plus the tile report a count of 5. It does
     * not check the editing flag.
     */
    public void selectAll() {
        List<BookInfo> books = getData();
        for (int i = 0; i < books.size(); i++) {
            if (!isPlaceholder(books.get(i))) {
                selected.add(i);
            }
        }
        notifyDataSetChanged();
        countChanged();
    }

    /** Positions of the selected books, in list order. */
    public List<Integer> selectedPositions() {
        return new ArrayList<>(selected);
    }

    private void countChanged() {
        if (editListener != null) {
            editListener.onSelectCountChanged(selected.size());
        }
    }

    private static boolean isPlaceholder(BookInfo book) {
        // Treating null as the placeholder keeps convert and selectAll from reading fields of a
        // null book.
        return book == null || PLACEHOLDER_ID.equals(book.book_id);
    }
}
