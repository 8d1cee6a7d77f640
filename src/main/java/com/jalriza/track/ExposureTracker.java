/*
 * Keeps a map from adapter position to the elapsed-realtime moment the item came into view, and
 * reports changes by comparing the map with the visible range. bind must run first: it sets the
 * listener and hooks scroll, resume and pause events, and update does nothing while the listener
 * is null. Each check reads the range from a LinearLayoutManager and passes it to update. update
 * first reports the items that left the range and then the items that entered it.
 */
package com.jalriza.track;

import android.os.SystemClock;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Follows which items of a list are on screen: an item that comes into view is reported visible,
 * one that leaves it (or the whole list, when its screen is paused) invisible with the time it
 * was shown. The list is looked at after each scroll and on {@link #check()}.
 */
public class ExposureTracker {
    public interface OnExposureListener {
        void onItemVisible(int position);

        void onItemInvisible(int position, long showTime);
    }

    private final RecyclerView recyclerView;
    /**
     * Position to the elapsedRealtime when it became visible; an entry lasts until the position
     * leaves the range.
     */
    private final Map<Integer, Long> shownSince = new HashMap<>();
    private OnExposureListener listener;

    public ExposureTracker(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void bind(Lifecycle lifecycle, OnExposureListener listener) {
        this.listener = listener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                check();
            }
        });
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner owner) {
                check();
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                // The range -1..-1 means nothing is visible: every tracked item is reported
                // invisible and none is added, so a resume starts new show times.
                update(-1, -1);
            }
        });
    }

    public void check() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Other layout managers and a list that is not shown are skipped, and the map stays as it
        // is.
        if (manager instanceof LinearLayoutManager && recyclerView.isShown()) {
            LinearLayoutManager linear = (LinearLayoutManager) manager;
            // An empty list gives RecyclerView.NO_POSITION (-1) as the first position, which
            // update treats like a pause.
            update(linear.findFirstVisibleItemPosition(), linear.findLastVisibleItemPosition());
        }
    }

    private void update(int first, int last) {
        if (listener == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        for (Iterator<Map.Entry<Integer, Long>> it = shownSince.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Long> entry = it.next();
            // A negative first removes everything. Example: tracked 3..8, new range 5..10; 3 and 4
            // are removed and reported with now minus their start time.
            if (first < 0 || entry.getKey() < first || entry.getKey() > last) {
                it.remove();
                listener.onItemInvisible(entry.getKey(), now - entry.getValue());
            }
        }
        // first >= 0 stops the loop when nothing is visible. Positions already tracked keep their
        // first time, so in the example only 9 and 10 are added, and the reported time covers the
        // item's whole stay on screen.
        for (int i = Math.max(first, 0); first >= 0 && i <= last; i++) {
            if (!shownSince.containsKey(i)) {
                shownSince.put(i, now);
                listener.onItemVisible(i);
            }
        }
    }
}
