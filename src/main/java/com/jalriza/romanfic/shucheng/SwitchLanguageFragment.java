/*
 * Builds the language list in code. A tap switches the app's language when it differs from the
 * current one, and the picker then closes.
 */
package com.jalriza.romanfic.shucheng;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.baselibrary.base.fragment.BaseDialogFragment;
import com.baidu.baselibrary.util.EventBusUtils;
import com.github.bean.app.LanguageItemBean;
import com.jalriza.romanfic.R;

import common.LanguageUtil;
import event.LanguageChangeEvent;
import helper.PrefsHelper;

/**
 * The settings screen's language picker: one row per language the app offers, the current one in
 * bold. A choice is kept and applied, and a LanguageChangeEvent tells the screens to rebuild.
 */
public class SwitchLanguageFragment extends BaseDialogFragment<Object, Object> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_switch_language;
    }

    @Override
    protected void initView() {
        LinearLayout list = requireView().findViewById(R.id.language_list);
        // 16 dp converted to pixels for this screen, which is 32 px at density 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (LanguageItemBean language : PrefsHelper.getLanguageList()) {
            TextView row = new TextView(requireContext());
            row.setText(language.name);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(ContextCompat.getColor(requireContext(), R.color.pp_color_333333));
            row.setPadding(pad, pad, pad, pad);
            // A null code is never bold. If the current language is not in the list, no row is
            // bold.
            if (language.code != null && language.code.equals(LanguageUtil.getLanguage())) {
                row.setTypeface(Typeface.DEFAULT_BOLD);
            }
            row.setOnClickListener(v -> choose(language.code));
            list.addView(row);
        }
    }

    private void choose(String code) {
        // A null code, or the language already in use, just closes the picker and posts no event.
        if (code != null && !code.equals(LanguageUtil.getLanguage())) {
            LanguageUtil.setLanguage(code);
            // The code is saved first, then applied on the application context, and only then is
            // the event posted, so it goes out after the switch.
            LanguageUtil.init(requireContext().getApplicationContext());
            EventBusUtils.post(new LanguageChangeEvent());
        }
        dismiss();
    }
}
