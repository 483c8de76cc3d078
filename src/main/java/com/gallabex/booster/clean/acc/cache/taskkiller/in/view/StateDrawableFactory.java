/*
 * Builds a two-state button background whose rectangles are filled by the gradient shader
 * factories, both sized from the given view's height.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.view;

import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

public class StateDrawableFactory {

    public static StateListDrawable createButtonDrawable(View view){

        StateListDrawable drawable = new StateListDrawable();

        BlueGradientShaderFactory blueFactory = new BlueGradientShaderFactory(view);
        PaintDrawable blueDrawable = new PaintDrawable();
        blueDrawable.setShape(new RectShape());
        blueDrawable.setShaderFactory(blueFactory);
        drawable.addState(new int[] {
                android.R.attr.state_pressed
        }, blueDrawable);


        CyanGradientShaderFactory factory = new CyanGradientShaderFactory(view);
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(factory);
        // The empty state set matches any state, and StateListDrawable picks the first matching
        // entry, so this default must be added after the pressed entry.
        drawable.addState(new int[] {}, paintDrawable);


        return drawable;
    }
}
