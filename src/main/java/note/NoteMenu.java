package note;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.bean.reader.UserNote;
import com.jalriza.paintComment.extinction.MyNoteAdapter;

import java.util.ArrayList;
import java.util.List;

/** The popup listing the notes on a tapped span of the reader page; a note can be removed from it. */
public class NoteMenu extends PopupWindow {

    private NoteMenu(View content, int width) {
        // The fourth argument makes the popup focusable, so it takes touches and the back key
        // while shown; the height follows the list.
        super(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that, with outside touch on, a tap outside the popup
        // dismisses it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    /** Shows the notes at (x, y) of the anchor, opening downwards or upwards from that point. */
    public static NoteMenu show(View anchor, int x, int y, List<UserNote> notes, boolean isDown) {
        RecyclerView list = new RecyclerView(anchor.getContext());
        list.setLayoutManager(new LinearLayoutManager(anchor.getContext()));
        MyNoteAdapter adapter = new MyNoteAdapter();
        // The notes are copied, so removing a row in the menu leaves the caller's list unchanged.
        adapter.setNewData(new ArrayList<>(notes));
        adapter.setListener((position, item) -> {
            adapter.getData().remove(position);
            adapter.notifyItemRemoved(position);
        });
        list.setAdapter(adapter);
        // A width of 312 dp in pixels, e.g. density 2.0 gives 624 px.
        int width = (int) (312 * anchor.getResources().getDisplayMetrics().density);
        NoteMenu menu = new NoteMenu(list, width);
        // The open animation differs by whether the menu opens downwards or upwards.
        menu.setAnimationStyle(isDown ? android.R.style.Animation_Dialog : android.R.style.Animation_Toast);
        menu.showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y);
        return menu;
    }
}
