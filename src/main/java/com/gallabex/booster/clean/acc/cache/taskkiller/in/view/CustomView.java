/*
 * Before measuring, this RelativeLayout sets its second child's top margin from the value PrefUtil
 * holds under name_height and aligns that child to the parent's right. The height spec it passes
 * on is 20 * density larger than the width spec.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;

public class CustomView extends RelativeLayout {

    float density = 0.0f;
    RelativeLayout.LayoutParams layoutParams;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int MeasuredHeight = 0;
        density = this.getResources().getDisplayMetrics().density;

        // The height spec is derived from the width spec plus a fixed offset
        heightMeasureSpec = widthMeasureSpec + (int) (20f * density);

        MeasuredHeight = getMeasuredHeight();

        // Runs only once a nonzero measured height exists and no value is stored. Example: density
        // 2 and height 300 give 2.6 + 60 = 62.6, truncated to 62.
        if (MeasuredHeight != 0 && !PrefUtil.contains(getContext(), "name_height")) {
            PrefUtil.putInt(getContext(), "name_height",
                    (int) (1.3d * density + MeasuredHeight * 20 / 100));
        }

        // Needs at least two children, with the second using RelativeLayout.LayoutParams.
        layoutParams = (RelativeLayout.LayoutParams) getChildAt(1).getLayoutParams();

        if (PrefUtil.contains(getContext(), "name_height"))
            layoutParams.topMargin = PrefUtil.getInt(getContext(), "name_height", 0);

        layoutParams.addRule(ALIGN_PARENT_RIGHT);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
