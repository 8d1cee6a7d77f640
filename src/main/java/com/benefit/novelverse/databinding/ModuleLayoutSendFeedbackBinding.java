/*
 * Holds the views of the send-feedback form, rooted in a LinearLayout: a ProblemGroupView for
 * choosing the problem type, text inputs for the problem and an email, and a submit button.
 * inflate builds module_layout_send_feedback and hands the root to bind, which casts it; the
 * constructor then resolves each of the four children by id once.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;
import com.jalriza.support.feedback.ProblemGroupView;

/** View binding for layout module_layout_send_feedback.xml, written by hand as the view-binding generator would write it. */
public final class ModuleLayoutSendFeedbackBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProblemGroupView problemGroup;

    @NonNull
    public final EditText problemInput;

    @NonNull
    public final EditText emailInput;

    @NonNull
    public final TextView submitButton;

    /**
     * Each child is found once by id under the root; the inputs are EditText fields read at submit
     * time.
     */
    private ModuleLayoutSendFeedbackBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        problemGroup = rootView.findViewById(R.id.problem_group);
        problemInput = rootView.findViewById(R.id.problem_input);
        emailInput = rootView.findViewById(R.id.email_input);
        submitButton = rootView.findViewById(R.id.submit_button);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleLayoutSendFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleLayoutSendFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.module_layout_send_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleLayoutSendFeedbackBinding bind(@NonNull View rootView) {
        return new ModuleLayoutSendFeedbackBinding((LinearLayout) rootView);
    }
}
