/*
 * Shows one bitmap in all five image slots of the collage_1 layout. onCreateView inflates the
 * layout and runs bindView, which finds the slots and loads Utils.tempBitmap into them.
 * setMirrorImageBitmap may be called later to swap the picture, but only after onCreateView, since
 * the slot fields are null before it.
 */
package com.nortario.crazysnapphotoeditor.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortario.crazysnapphotoeditor.R;
import com.nortario.crazysnapphotoeditor.utils.Utils;

public class Collage_1 extends Fragment {
    private ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5;
    private View view;

    private void bindView() {
        iv_Image1 = view.findViewById(R.id.iv_Image1);
        iv_Image2 = view.findViewById(R.id.iv_Image2);
        iv_Image3 = view.findViewById(R.id.iv_Image3);
        iv_Image4 = view.findViewById(R.id.iv_Image4);
        iv_Image5 = view.findViewById(R.id.iv_Image5);
        setMirrorImageBitmap(Utils.tempBitmap);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.collage_1, container, false);
        bindView();
        return view;
    }

    public void setMirrorImageBitmap(Bitmap bitmap) {
        // Null is ignored, so the slots keep their current content; otherwise the same Bitmap
        // object goes to every slot.
        if (bitmap != null) {
            iv_Image1.setImageBitmap(bitmap);
            iv_Image2.setImageBitmap(bitmap);
            iv_Image3.setImageBitmap(bitmap);
            iv_Image4.setImageBitmap(bitmap);
            iv_Image5.setImageBitmap(bitmap);
        }
    }
}
