/*
 * Builds a vertical column of ProblemView rows from a problem list, clearing and rebuilding it
 * each time problems are set. The first row starts highlighted. A tap highlights only the tapped
 * row and then passes its problem to the listener, if one is set.
 */
package com.jalriza.support.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.github.bean.app.ProblemBean;

import java.util.List;

/** The feedback form's problem types: one ProblemView each, exactly one highlighted (the first at start). */
public class ProblemGroupView extends LinearLayout {
    public interface ProblemGroupListener {
        void onProblemSelected(ProblemBean problem);
    }

    private ProblemGroupListener listener;

    public ProblemGroupView(Context context) {
        this(context, null);
    }

    public ProblemGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setProblems(List<? extends ProblemBean> problems) {
        removeAllViews();
        for (ProblemBean problem : problems) {
            ProblemView view = new ProblemView(getContext());
            view.setData(problem);
            // getChildCount() is still 0 only for the first row, because addView comes after, so
            // only that row starts highlighted and no listener call is made for it.
            view.setHighlighted(getChildCount() == 0);
            view.setOnClickListener(v -> {
                // Walks every current child, clearing the earlier choice so that exactly one row
                // stays highlighted.
                for (int i = 0; i < getChildCount(); i++) {
                    ((ProblemView) getChildAt(i)).setHighlighted(getChildAt(i) == v);
                }
                if (listener != null) {
                    listener.onProblemSelected(problem);
                }
            });
            addView(view);
        }
    }

    public void setProblemGroupListener(ProblemGroupListener listener) {
        this.listener = listener;
    }
}
