/*
 * Draws a ring, a progress arc over it that starts at the top and sweeps clockwise, and the
 * percentage as centred text, all scaled by the display density. Either setProgress stores values
 * and invalidates; onDraw then reads progress for the arc and chooses between integer and float
 * text.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.util.DisplayUtil;

public class CircularProgressView extends View {

    Paint paint = new Paint();
    private int progress = 0;
    private float scale = 1.5f;
    private float radius = 35f;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scale = DisplayUtil.getDensity(context);
    }


    float progressValue=0;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Left and top are inset by 5 * scale, but right and bottom only by 5 px, with radius 35
        // scaled; at density 2 the oval spans 10 to 65.
        RectF oval = new RectF(scale * 5, scale * 5, radius * scale - 5, radius * scale - 5);


        paint.setAntiAlias(true);
        Paint.Cap strokeCap = paint.getStrokeCap();
        paint.setStrokeCap(strokeCap);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawArc(oval, 0, 360, false, paint);

        paint.setAntiAlias(true);
        paint.setStrokeWidth(3 * scale);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.royal_blue));
        // The sweep uses integer maths: progress 33 gives 11880 / 100 = 118 degrees.
        canvas.drawArc(oval, 270, (progress * 360) / 100, false, paint);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.royal_blue));
        paint.setAlpha(255);

        paint.setTextSize(12 * scale);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect r = new Rect();


        String status = progress + "%";
        paint.getTextBounds(status, 0, status.length(), r);

        // The text is centred at half the oval's right edge plus 6 px and shifted down by half the
        // text height.
        float x = oval.right/2 + 6;
        float y = oval.bottom/2 + (r.bottom - r.top)/2 ;
        // A progress of 0 or less shows progressValue in smaller text, printed as a float such as
        // 0.5%.
        if(progress > 0){
            canvas.drawText(progress+"%", x, y, paint);
        }else{
            paint.setTextSize(10 * scale);
            canvas.drawText(progressValue+"%", x, y, paint);
        }


    }

    public void setProgress(int progress) {
        Log.i("cprogressbar","Progress= " + progress);
        // The loop leaves progress and progressValue equal to the argument; invalidate only
        // schedules a redraw, so the values in between are not drawn one by one. A negative
        // argument leaves both unchanged.
        for(int i = 0; i <= progress; i++) {
            this.progress = i;
            progressValue = i;
            invalidate();
        }
    }

    public void setProgress(int progress , float value) {
        Log.i("cprogressbar","Progress with value= " + progress+" ," + value);
        // The first argument is only logged; progress is the truncated value, so 42.7 draws as
        // 42%, while 0.5 gives 0 and shows 0.5%.
        this.progress = (int) value;
        progressValue = value;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A negative height spec is replaced by the width spec.
        super.onMeasure(widthMeasureSpec,
                heightMeasureSpec < 0 ? widthMeasureSpec : heightMeasureSpec);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }


}
