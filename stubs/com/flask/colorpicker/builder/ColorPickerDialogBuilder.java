// Stand-in for the com.flask.colorpicker library, which no registry here serves: only what the app calls.
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private int initialColor = Color.WHITE;
    private int density = 10;
    private OnColorSelectedListener listener;
    private String positiveText, negativeText;
    private ColorPickerClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerDialogBuilder(Context context, int theme) {
        builder = new AlertDialog.Builder(context, theme);
    }

    public static ColorPickerDialogBuilder with(Context context, int theme) {
        return new ColorPickerDialogBuilder(context, theme);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    /**
     * Every wheel type is drawn as the same ring-and-sector wheel.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        // The wheel type is ignored here, unlike the library, where FLOWER and CIRCLE pick two
        // different wheel renderers.
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener onClickListener) {
        positiveText = text;
        positiveListener = onClickListener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener onClickListener) {
        negativeText = text;
        negativeListener = onClickListener;
        return this;
    }

    public AlertDialog build() {
        final ColorPickerView colorPickerView = new ColorPickerView(builder.getContext(), initialColor, density);
        colorPickerView.setOnColorSelectedListener(listener);
        builder.setView(colorPickerView);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selectedColor = colorPickerView.getSelectedColor();
                positiveListener.onClick(dialog, selectedColor, new Integer[]{selectedColor});
            }
        });
        builder.setNegativeButton(negativeText, negativeListener);
        return builder.create();
    }
}
