/*
 * Builds its screen in code with a title, an empty-state text and a list. onResume reloads the
 * history from DataBaseManager into histories and puts each book's title into the adapter in the
 * same order, so a row's position is also its index in histories.
 */
package com.jalriza.accuracySeparateVocabularyParent.medicalAccidentalTechnician.possiblyBarrelTerrificRadar;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.bean.database.DataBaseManager;
import com.github.bean.database.table.ReadHistory;
import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence;
import com.jalriza.romanfic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading history: the current user's read books, the latest first; a tap opens the book in the
 * reader where it was left. Refreshed each time the screen shows.
 */
public class Beggar extends AppCompatActivity {
    /**
     * Kept parallel to the adapter's rows, because the click handler depends on that order.
     */
    private final List<ReadHistory> histories = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.tabs_history);
        TextView empty = new TextView(this);
        empty.setText(R.string.tabs_history_empty);
        ListView list = new ListView(this);
        // While the adapter has no rows, the list hides itself and shows this text instead.
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                MemorialInsufficientAbsence.startWithBook(this, histories.get(position).getBookInfo()));
        content.addView(title);
        content.addView(empty);
        content.addView(list);
        setContentView(content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are cleared first, so entries do not pile up each time the screen returns.
        histories.clear();
        histories.addAll(DataBaseManager.getInstance().getReadHistory());
        adapter.clear();
        for (ReadHistory history : histories) {
            adapter.add(history.getBookInfo().title);
        }
    }
}
