/*
 * Builds the pressed-state fill for StateDrawableFactory: a vertical linear gradient through five
 * colours at stops 0, 0.3, 0.6, 0.9 and 1, repeating beyond its ends. The gradient's length comes
 * from the view's current height, not from the height passed to resize.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.view;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

class BlueGradientShaderFactory extends ShapeDrawable.ShaderFactory{

    private final View view;

    BlueGradientShaderFactory(View view){
        this.view = view;
    }

    @Override
    public Shader resize(int width, int height) {
        LinearGradient vgradient = new LinearGradient(0, 0, 0, view.getHeight(),
                new int[] {Color.parseColor("#45aaf6"),Color.parseColor("#085bb9"),Color.parseColor("#0751a6"),
                        Color.parseColor("#0744a6"),Color.parseColor("#0736b9"), },
                new float[] { 0, 0.3f,0.6f,0.9f, 1 }, Shader.TileMode.REPEAT);
        return vgradient;
    }
}
