// Stand-in for the com.flask.colorpicker library, which no registry here serves: only what the app calls.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel of density rings by density sectors: the sector gives the hue, starting at the
 * initial colour's, the ring the saturation. A tap selects the colour under it.
 */
public class ColorPickerView extends View {
    public enum WHEEL_TYPE {FLOWER, CIRCLE}

    private final int density;
    private final float startHue;
    private int selectedColor;
    private OnColorSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context, int initialColor, int density) {
        super(context);
        this.density = density;
        this.selectedColor = initialColor;
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        startHue = hsv[0];
        setMinimumHeight((int) (240 * getResources().getDisplayMetrics().density));
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    private int colorAt(int ring, int sector) {
        return Color.HSVToColor(new float[]{(startHue + sector * 360f / density) % 360, (ring + 1f) / density, 1f});
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, step = radius() / density;
        for (int ring = density - 1; ring >= 0; ring--) {
            float r = step * (ring + 1);
            RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
            for (int sector = 0; sector < density; sector++) {
                paint.setColor(colorAt(ring, sector));
                canvas.drawArc(oval, sector * 360f / density, 360f / density, true, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        double distance = Math.hypot(dx, dy);
        if (distance > radius()) {
            return false;
        }
        // The colour is chosen only when the finger lifts, and moves between press and lift are
        // ignored; the library's wheel also moves its selection along with the finger while it is
        // dragged.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            double degrees = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
            int ring = Math.min(density - 1, (int) (distance / radius() * density));
            selectedColor = colorAt(ring, (int) (degrees / (360f / density)) % density);
            if (listener != null) {
                listener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}
