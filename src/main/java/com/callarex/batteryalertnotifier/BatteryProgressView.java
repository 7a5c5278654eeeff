/*
 * Draws a battery icon whose inner bar grows with the stored percentage. Setting the value
 * triggers a redraw, and onDraw sizes every shape from the view's current width and height.
 */
package com.callarex.batteryalertnotifier;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery shape filled to the charge percentage, with the percentage as text.
 */
public class BatteryProgressView extends View {

    public int progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BatteryProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The right twentieth of the width is the terminal nub. For example, width 200 gives cap
        // 10 and body 190.
        float w = getWidth(), h = getHeight(), cap = w / 20, body = w - cap;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(body, h / 3, w, h * 2 / 3, paint);
        canvas.drawRect(0, 0, body, h, paint);
        // Green above 20%, red at or under it.
        paint.setColor(progress > 20 ? Color.rgb(46, 125, 50) : Color.rgb(198, 40, 40));
        // The bar is inset 8 pixels on each side. At 50% with body 190, it ends at 8 + 174 * 0.5 =
        // 95.
        canvas.drawRect(8, 8, 8 + (body - 16) * progress / 100f, h - 8, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 3);
        paint.setTextAlign(Paint.Align.CENTER);
        // Subtracting half of descent plus ascent centres the text vertically on h / 2.
        canvas.drawText(progress + "%", body / 2, h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }

}
