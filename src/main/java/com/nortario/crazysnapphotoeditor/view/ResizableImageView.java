/*
 * ImageView with just the XML-inflation constructor; it adds no behaviour of its own.
 */
package com.nortario.crazysnapphotoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
