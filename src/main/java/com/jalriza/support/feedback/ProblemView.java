/*
 * Renders one selectable problem category chip. It inflates its layout into itself, shows the
 * category's typename, and switches between an accent style and a grey style when highlighted.
 */
package com.jalriza.support.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalriza.romanfic.R;
import com.github.bean.app.ProblemBean;

public class ProblemView extends FrameLayout {
    private TextView textView;

    public ProblemView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.feedback_problem_view, this);
        // The text view is looked up once after inflation and reused by both setters.
        textView = findViewById(R.id.problem_view_text);
    }

    public void setHighlighted(boolean highlighted) {
        // Highlighted uses the accent background with white text; otherwise a grey background with
        // dark text.
        if (highlighted) {
            textView.setBackgroundResource(R.drawable.radius_accent_10dp);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.radius_787878_10dp);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.pp_color_333333));
        }
    }

    public void setData(ProblemBean problemBean) {
        textView.setText(problemBean.typename);
    }
}
