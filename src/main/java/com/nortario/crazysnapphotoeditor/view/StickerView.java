/*
 * Draws one bitmap through a Matrix and edits that matrix from touches: a drag on the bitmap
 * translates it, a drag on the bottom-right handle scales and rotates it about its centre, and a
 * press on the top-left handle asks the listener to delete it. setBitmap clears placement, and
 * placeBitmap fits and centres the bitmap once the view has a size; after that only touches change
 * the matrix. corners holds the bitmap's mapped corners and is refreshed before the edit border is
 * drawn and before each touch is tested. The listener is called without a null check, so it must
 * be set before the first touch.
 */
package com.nortario.crazysnapphotoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.nortario.crazysnapphotoeditor.R;

/**
 * One sticker, picture or text, drawn through its own matrix anywhere in the view. In edit mode it
 * shows a border, a delete handle on the top-left corner and a scale-and-rotate handle on the
 * bottom-right one.
 */
public class StickerView extends View {
    private Bitmap mBitmap, deleteBitmap, resizeBitmap;
    private Matrix matrix = new Matrix();
    /**
     * Four x,y pairs in view coordinates: top-left at 0 and 1, top-right at 2 and 3, bottom-right
     * at 4 and 5, bottom-left at 6 and 7.
     */
    private float[] corners = new float[8];
    private Paint borderPaint;
    /**
     * isPlaced keeps placeBitmap from undoing the user's moves; isDrag and isResize, set on a
     * press, choose what each move does until the finger lifts.
     */
    private boolean isPlaced, isInEdit, isDrag, isResize;
    /**
     * The previous touch point, updated after every event, so each move is measured from the one
     * before it.
     */
    private float lastX, lastY;
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        // Both handle images are decoded once per sticker and reused on every draw.
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_resize);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Clearing the flag lets the new bitmap be fitted and centred again.
        isPlaced = false;
        placeBitmap();
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first real size triggers placement; later size changes find isPlaced set and leave
        // the matrix alone.
        placeBitmap();
    }

    /**
     * Centres the bitmap at its own size, scaled down to fit when it is larger than the view. It
     * waits for the view to have a size.
     */
    private void placeBitmap() {
        if (isPlaced || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Never enlarges: in a 400 by 300 view a 800 by 400 bitmap gets min(1, 0.5, 0.75) = 0.5,
        // while a 100 by 50 one stays at 1.
        float scale = Math.min(1f, Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight()));
        matrix.setScale(scale, scale);
        // Centres the scaled size: the 800 by 400 bitmap at 0.5 becomes 400 by 200 and moves by
        // (0, 50).
        matrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
        isPlaced = true;
    }

    /**
     * Maps the bitmap's corners, top-left, top-right, bottom-right, bottom-left, to the view.
     */
    private void updateCorners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        // Source points are the bitmap's own corners in the same order corners uses, so rotation
        // and scale show up in the mapped result.
        matrix.mapPoints(corners, new float[]{0, 0, w, 0, w, h, 0, h});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, matrix, null);
        if (isInEdit) {
            updateCorners();
            for (int i = 0; i < 8; i += 2) {
                // The modulo joins the last corner back to the first: at i = 6 the line runs from
                // (6, 7) to (0, 1), closing the outline.
                canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], borderPaint);
            }
            // Half the handle's size is subtracted so the handle is centred on the corner instead
            // of hanging from it.
            canvas.drawBitmap(deleteBitmap, corners[0] - deleteBitmap.getWidth() / 2f, corners[1] - deleteBitmap.getHeight() / 2f, null);
            canvas.drawBitmap(resizeBitmap, corners[4] - resizeBitmap.getWidth() / 2f, corners[5] - resizeBitmap.getHeight() / 2f, null);
        }
    }

    private boolean isOnHandle(float x, float y, int corner, Bitmap handle) {
        // Hit test is a circle with radius half the handle's width, centred on the corner whose x
        // sits at index corner.
        return Math.hypot(x - corners[corner], y - corners[corner + 1]) <= handle.getWidth() / 2f;
    }

    private boolean isOnBitmap(float x, float y) {
        // Mapping the touch back through the inverse matrix puts it in the bitmap's own
        // coordinates, so the bounds test works for a rotated or scaled sticker.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth() && point[1] <= mBitmap.getHeight();
    }

    /**
     * A touch on neither the bitmap nor a handle of this sticker is left to the views under it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // onDraw refreshes corners only in edit mode, so they are refreshed here before the handle
        // tests read them.
        updateCorners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is tested first, so a press where it overlaps the bitmap
                // deletes rather than drags.
                if (isInEdit && isOnHandle(x, y, 0, deleteBitmap)) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (isInEdit && isOnHandle(x, y, 4, resizeBitmap)) {
                    isResize = true;
                } else if (isOnBitmap(x, y)) {
                    if (!isInEdit) {
                        operationListener.onEdit(this);
                    }
                    operationListener.onTop(this);
                    // bringToFront moves this view to the end of its parent's children, so it is
                    // drawn above the others and offered touches before them.
                    bringToFront();
                    isDrag = true;
                } else {
                    // Returning false for ACTION_DOWN means this view gets no more events of the
                    // gesture, so they go to the views beneath it.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isResize) {
                    // The handle's distance from the centre gives the scale, its turn the rotation.
                    float cx = (corners[0] + corners[4]) / 2, cy = (corners[1] + corners[5]) / 2;
                    // Ratio of the finger's distance from the centre now to before: moving from
                    // 100 px out to 150 px scales by 1.5, and the change in angle gives the
                    // rotation.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    float degrees = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    // Both transforms pivot on the centre, so the centre stays put while the
                    // corner follows the finger.
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate(degrees, cx, cy);
                } else if (isDrag) {
                    // Adds the finger's movement since the last event to the translation.
                    matrix.postTranslate(x - lastX, y - lastY);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDrag = false;
                isResize = false;
                break;
            default:
                break;
        }
        // Also stored on ACTION_DOWN, so the first move is measured from where the finger went
        // down.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Callbacks from touches: onDeleteClick on a press on the delete handle, onEdit on a press on
     * the body while not in edit mode, onTop on every press on the body.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
