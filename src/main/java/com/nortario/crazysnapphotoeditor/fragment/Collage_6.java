/*
 * Shows one bitmap in ten image slots of the collage_6 layout, with the fifth slot tinted blue.
 * onCreateView inflates the layout and calls bindView, which resolves the slots, sets the tint on
 * iv_Image5, then loads Utils.tempBitmap. setMirrorImageBitmap can later swap the picture in all
 * ten slots, but it depends on the fields bindView set, so it must follow onCreateView.
 */
package com.nortario.crazysnapphotoeditor.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortario.crazysnapphotoeditor.R;
import com.nortario.crazysnapphotoeditor.utils.Utils;

public class Collage_6 extends Fragment {
    private ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5, iv_Image6, iv_Image7, iv_Image8, iv_Image9, iv_Image10;
    /**
     * Package-private root of the inflated layout, null until onCreateView assigns it.
     */
    View view;

    private void bindView() {
        iv_Image1 = view.findViewById(R.id.iv_Image1);
        iv_Image2 = view.findViewById(R.id.iv_Image2);
        iv_Image3 = view.findViewById(R.id.iv_Image3);
        iv_Image4 = view.findViewById(R.id.iv_Image4);
        iv_Image5 = view.findViewById(R.id.iv_Image5);
        iv_Image6 = view.findViewById(R.id.iv_Image6);
        iv_Image7 = view.findViewById(R.id.iv_Image7);
        iv_Image8 = view.findViewById(R.id.iv_Image8);
        iv_Image9 = view.findViewById(R.id.iv_Image9);
        iv_Image10 = view.findViewById(R.id.iv_Image10);
        // Tints the middle image by raising its blue channel by 90
        iv_Image5.setColorFilter(new ColorMatrixColorFilter(new float[]{
                1.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f, 90.0f,
                0.0f, 0.0f, 0.0f, 1.0f, 0.0f
        }));
        // The tint is set on the view, not the bitmap, so this bitmap and any later one are shown
        // tinted. With the +90 offset, a blue value of 100 shows as 190, while 200 would reach 290
        // and is clamped to 255.
        setMirrorImageBitmap(Utils.tempBitmap);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.collage_6, container, false);
        bindView();
        return view;
    }

    public void setMirrorImageBitmap(Bitmap bitmap) {
        // Null leaves all ten slots unchanged.
        if (bitmap != null) {
            iv_Image1.setImageBitmap(bitmap);
            iv_Image2.setImageBitmap(bitmap);
            iv_Image3.setImageBitmap(bitmap);
            iv_Image4.setImageBitmap(bitmap);
            iv_Image5.setImageBitmap(bitmap);
            iv_Image6.setImageBitmap(bitmap);
            iv_Image7.setImageBitmap(bitmap);
            iv_Image8.setImageBitmap(bitmap);
            iv_Image9.setImageBitmap(bitmap);
            iv_Image10.setImageBitmap(bitmap);
        }
    }
}
