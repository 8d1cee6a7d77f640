/*
 * Exercises BookshelfAdapter's edit mode in a three-column grid. A long press enters it, taps then
 * toggle selection, selectAll and exitEdit change it in bulk, and outside edit mode a tap opens a
 * book or reaches the add tile. The listener records each callback into events (the cancel
 * callback writes "store") and keeps the opened book, so the whole sequence is checked in order.
 * Positions 0 to 2 are books, and position 3 carries BookshelfAdapter.placeholderId().
 */
package com.jalriza.romanfic.shucheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.bean.database.table.BookInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bookshelf's edit mode: which books a delete acts on, and where taps go. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfEditTest {

    /**
     * Written by the listener and read by the assertions; JUnit builds a new instance for each
     * test method, so it starts empty.
     */
    private final List<String> events = new ArrayList<>();
    private BookInfo opened;

    @Test
    public void longPressSelectsTapsToggleAndTheAddTileIsNeverSelected() {
        List<BookInfo> books = new ArrayList<>();
        for (String id : new String[]{"a", "b", "c", BookshelfAdapter.placeholderId()}) {
            BookInfo book = new BookInfo();
            book.book_id = id;
            book.title = id;
            books.add(book);
        }
        BookshelfAdapter adapter = new BookshelfAdapter(books);
        adapter.setEditListener(new BookshelfAdapter.EditListener() {
            public void onEditStart() { events.add("start"); }
            public void onEditFinish() { events.add("finish"); }
            public void onEditCancel() { events.add("store"); }
            public void onSelectCountChanged(int count) { events.add("count" + count); }
            public void onBookClick(BookInfo book) { opened = book; }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);

        // The long press on position 1 enters edit mode and selects that book (start, count1). The
        // layout after it rebinds the rows, so the taps that follow reach holders in edit state.
        item(list, 1).performLongClick();
        layout(list);
        item(list, 0).performClick();
        // Tapping position 3, the placeholder tile, adds no selection and no count event, so the
        // selection stays at 0 and 1.
        item(list, 3).performClick();
        assertEquals(Arrays.asList(0, 1), adapter.selectedPositions());
        item(list, 1).performClick();
        assertEquals(Arrays.asList(0), adapter.selectedPositions());

        // selectAll picks the three books only, giving count3; the placeholder stays out again.
        adapter.selectAll();
        assertEquals(Arrays.asList(0, 1, 2), adapter.selectedPositions());
        adapter.exitEdit();
        layout(list);
        // count1 comes from the long press, count2 from tapping 0, count1 from deselecting 1,
        // count3 from selectAll, and finish from exitEdit.
        assertEquals(Arrays.asList("start", "count1", "count2", "count1", "count3", "finish"), events);
        assertEquals(0, adapter.selectedPositions().size());

        item(list, 2).performClick();
        assertSame(books.get(2), opened);
        item(list, 3).performClick();
        assertEquals("store", events.get(events.size() - 1));
    }

    /**
     * findViewHolderForAdapterPosition yields null for a position that is not laid out, and
     * .itemView would then throw, so the test lays the grid out before each round of taps.
     */
    private static View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
