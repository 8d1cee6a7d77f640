package com.meta.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.jalriza.romanfic.R;

/**
 * The marketing tag on a book cover: "Free" for a free book (type 1), the discount for a discounted
 * one (type 2), nothing otherwise. Style 1 is the small tag on recommendation covers, 0 the list tag.
 */
public class BookTypeView extends AppCompatTextView {
    public static final int TYPE_FREE = 1;
    public static final int TYPE_DISCOUNT = 2;

    public BookTypeView(Context context) {
        this(context, null);
    }

    public BookTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(ContextCompat.getColor(context, R.color.white));
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        // The view stays hidden until bind finds a tag to show.
        setVisibility(GONE);
    }

    /** The bean's discount as a whole percentage; 0 is none. */
    public void bind(int marketingType, int discount, int style) {
        // 0 or less becomes null, so the view hides with no tag. For example, 30 shows "-30%".
        bind(marketingType, discount > 0 ? String.valueOf(discount) : null, style);
    }

    public void bind(int marketingType, String discount, int style) {
        // Style 1 gives 10sp; any other style gives 12sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, style == 1 ? 10 : 12);
        if (marketingType == TYPE_FREE) {
            setText("Free");
            setBackgroundResource(R.drawable.radius_accent_10dp);
        } else if (marketingType == TYPE_DISCOUNT && !TextUtils.isEmpty(discount)) {
            setText("-" + discount + "%");
            setBackgroundResource(R.drawable.right_bottom_radiu10_bg);
        } else {
            // Any other type, or a discount with no value, hides the view. This also clears a tag
            // left from an earlier bind.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
    }
}
