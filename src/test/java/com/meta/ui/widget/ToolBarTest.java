/*
 * Checks with Robolectric that a ToolBar tab built under the app theme starts unchecked, and that
 * setChecked switches its first child's selected state and its title's colour between tab_selected
 * and tab_normal.
 */
package com.meta.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import org.robolectric.RuntimeEnvironment;

import com.jalriza.romanfic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolBarTest {
    @Test
    public void checkedTabShowsSelectedStateAndColour() {
        Context context = RuntimeEnvironment.getApplication();
        // The theme is set before the ToolBar is constructed, so the tab is built against the app
        // theme rather than the context's default.
        context.setTheme(R.style.AppTheme);
        ToolBar tab = new ToolBar(context);
        tab.setTitle("Library");
        tab.setImg(R.drawable.tab_library);
        // Child 1 is cast as the title, and child 0 is read below as the icon; the indices and the
        // cast depend on the order in which ToolBar adds its children.
        TextView title = (TextView) tab.getChildAt(1);
        int selected = ContextCompat.getColor(context, R.color.tab_selected);
        int normal = ContextCompat.getColor(context, R.color.tab_normal);

        assertFalse(tab.isChecked());
        assertEquals(normal, title.getCurrentTextColor());

        // Checking must do two things: mark child 0 selected and recolour the title. Unchecking
        // must undo both.
        tab.setChecked(true);
        assertTrue(tab.isChecked());
        assertTrue(tab.getChildAt(0).isSelected());
        assertEquals(selected, title.getCurrentTextColor());

        tab.setChecked(false);
        assertFalse(tab.getChildAt(0).isSelected());
        assertEquals(normal, title.getCurrentTextColor());
    }
}
