/*
 * Builds the default-state fill for StateDrawableFactory in the same way as the pressed-state
 * factory: five colours at stops 0, 0.3, 0.6, 0.9 and 1 in a repeating vertical gradient. Its
 * length is taken from the view's current height rather than from resize's arguments.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.view;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

class CyanGradientShaderFactory extends ShapeDrawable.ShaderFactory{

    private final View view;

    CyanGradientShaderFactory(View view){
        this.view = view;
    }

    @Override
    public Shader resize(int width, int height) {
        LinearGradient vgradient = new LinearGradient(0, 0, 0, view.getHeight(),
                    new int[] {Color.parseColor("#04D6EC"),Color.parseColor("#04AEEC"),Color.parseColor("#047DEC"),
                        Color.parseColor("#0441EC"),Color.parseColor("#040AEC"), },
                    new float[] { 0, 0.3f,0.6f,0.9f, 1 }, Shader.TileMode.REPEAT);
        return vgradient;
    }
}
