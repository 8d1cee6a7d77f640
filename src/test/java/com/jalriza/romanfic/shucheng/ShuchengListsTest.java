/*
 * Covers three list pieces of the shucheng package one by one. The two diff callbacks are run
 * through DiffUtil, and updates turns the dispatched changes into strings, so one changed field
 * must give exactly one change at that book's index. A ViewPager with FragmentListPagerAdapter
 * must attach its first fragment once it is measured and pending transactions have run.
 * GenresAdapter in tag mode is scrolled until rows are rebound, and no later row may keep the
 * first row's top margin. The static AppConfig.isTagMode flag is reset in finally, so later tests
 * see the default.
 */
package com.jalriza.romanfic.shucheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.bean.database.table.BookInfo;
import com.github.bean.model.BookStore;
import com.github.bean.model.CategoryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import config.AppConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lists of the discover and library pages: their diffs, the fragment pager and the genres in tag mode. */
@RunWith(RobolectricTestRunner.class)
public class ShuchengListsTest {

    @Test
    public void theShelfAndStoreDiffsRebindOnlyTheBookThatChanged() {
        List<BookInfo> shelf = Arrays.asList(shelfBook("1", "Salt"), shelfBook("2", "Starlight"));
        List<BookInfo> renamed = Arrays.asList(shelfBook("1", "Salt and Starlight"), shelfBook("2", "Starlight"));
        // Only the title of id "1" differs, so the items match by id but their contents compare
        // unequal at index 0: the result is "changed 0+1", with no insert, remove or move.
        assertEquals(Arrays.asList("changed 0+1"), updates(new ShelfBookDiffCallback(shelf, renamed)));

        List<BookStore.DataBean> store = Arrays.asList(storeBook("1", 10), storeBook("2", 20));
        List<BookStore.DataBean> read = Arrays.asList(storeBook("1", 10), storeBook("2", 21));
        // Here only the second book's views_count goes from 20 to 21; the expected "changed 1+1"
        // relies on views_count being part of the content comparison.
        assertEquals(Arrays.asList("changed 1+1"), updates(new StoreBookDiffCallback(store, read)));
    }

    @Test
    public void theFragmentPagerShowsItsFirstPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // FragmentPagerAdapter adds page fragments into the container by its id, so the pager
        // needs one; a generated id does not clash with other views.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        Fragment first = new Fragment();
        pager.setAdapter(new FragmentListPagerAdapter(activity.getSupportFragmentManager(), Arrays.asList(first, new Fragment())));
        // ViewPager populates its pages during measure, which queues the fragment transactions
        // that executePendingTransactions then commits; without both steps, first would not be
        // added.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(first.isAdded());
    }

    @Test
    public void inTagModeOnlyTheFirstGenreRowHasATopMargin() {
        AppConfig.isTagMode = true;
        try {
            List<CategoryItem> genres = new ArrayList<>();
            // Sixty rows are far more than fit in 1920 pixels, so scrolling has to reuse holders.
            for (int i = 0; i < 60; i++) {
                CategoryItem genre = new CategoryItem();
                genre.name = "Genre " + i;
                genres.add(genre);
            }
            GenresAdapter adapter = new GenresAdapter();
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
            activity.setContentView(list);
            adapter.setNewData(genres);
            layout(list);
            // the rows scroll by, and the view of the first row is bound again for a later one
            for (int step = 0; step < 30; step++) {
                // Thirty steps of 100 pixels move the list 3000 pixels down, pushing row 0 off
                // screen so its view is recycled for a later position.
                list.scrollBy(0, 100);
                layout(list);
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Every row still on screen must be past position 0. A view that once showed row 0
                // and was rebound here must have had its top margin put back to 0.
                assertTrue(list.getChildAdapterPosition(row) > 0);
                assertEquals(0, ((ViewGroup.MarginLayoutParams) row.getLayoutParams()).topMargin);
            }
        } finally {
            AppConfig.isTagMode = false;
        }
    }

    private static BookInfo shelfBook(String id, String title) {
        BookInfo book = new BookInfo();
        book.book_id = id;
        book.title = title;
        return book;
    }

    private static BookStore.DataBean storeBook(String id, int views) {
        BookStore.DataBean book = new BookStore.DataBean();
        book.book_id = id;
        book.views_count = views;
        return book;
    }

    /** The list updates that the diff hands on, as "kind position+count". */
    private static List<String> updates(DiffUtil.Callback diff) {
        // dispatchUpdatesTo batches adjacent updates of the same kind, so a run of changes shows
        // as one entry whose count is above 1.
        List<String> seen = new ArrayList<>();
        DiffUtil.calculateDiff(diff).dispatchUpdatesTo(new ListUpdateCallback() {
            public void onInserted(int position, int count) { seen.add("inserted " + position + "+" + count); }
            public void onRemoved(int position, int count) { seen.add("removed " + position + "+" + count); }
            public void onMoved(int from, int to) { seen.add("moved " + from + ">" + to); }
            public void onChanged(int position, int count, Object payload) { seen.add("changed " + position + "+" + count); }
        });
        return seen;
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
