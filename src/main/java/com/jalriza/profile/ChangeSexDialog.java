/*
 * A dialog with two choices, male (1) and female (2). newInstance stores the current value in the
 * arguments. initListener reads that value back, colours the matching choice and wires clicks on
 * both choices; each click dismisses the dialog.
 */
package com.jalriza.profile;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.baselibrary.base.fragment.BaseDialogFragment;
import com.jalriza.romanfic.R;

/** Lets the user pick a sex (1 male, 2 female); the current one is shown highlighted. */
public class ChangeSexDialog extends BaseDialogFragment<Object, Object> {
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;
    private static final String KEY_SEX = "sex";

    private OnSexSelectedListener onSexSelectedListener;

    public interface OnSexSelectedListener {
        void onSexSelected(int sex);
    }

    /**
     * Create the dialog through this method: initListener calls requireArguments, which throws
     * when no arguments were set.
     */
    public static ChangeSexDialog newInstance(int sex) {
        ChangeSexDialog dialog = new ChangeSexDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_SEX, sex);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnSexSelectedListener(OnSexSelectedListener listener) {
        this.onSexSelectedListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screens_dialog_change_sex;
    }

    @Override
    protected void initListener() {
        // getInt returns 0 when the key is absent. 0 matches neither choice, so nothing is
        // highlighted and either click reports its value.
        int sex = requireArguments().getInt(KEY_SEX);
        bindChoice(R.id.screens_sex_male, SEX_MALE, sex);
        bindChoice(R.id.screens_sex_female, SEX_FEMALE, sex);
    }

    private void bindChoice(int id, int value, int current) {
        // requireView throws if the fragment's view has not been created yet.
        TextView choice = requireView().findViewById(id);
        if (value == current) {
            // Only the current choice is recoloured; the other keeps the colour its layout gives
            // it.
            choice.setTextColor(Color.parseColor("#FF2B64"));
        }
        choice.setOnClickListener(v -> {
            // Picking the value that is already current only dismisses. The dialog dismisses after
            // any click, whether or not a listener is set.
            if (onSexSelectedListener != null && value != current) {
                onSexSelectedListener.onSexSelected(value);
            }
            dismiss();
        });
    }
}
