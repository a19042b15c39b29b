/*
 * Displays one bitmap in six slots of the collage_5 layout: onCreateView inflates the layout,
 * bindView looks up the slots and loads Utils.tempBitmap, and setMirrorImageBitmap can later
 * replace the picture once those lookups have happened.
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

public class Collage_5 extends Fragment {
    private ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5, iv_Image6;
    private View view;

    private void bindView() {
        iv_Image1 = view.findViewById(R.id.iv_Image1);
        iv_Image2 = view.findViewById(R.id.iv_Image2);
        iv_Image3 = view.findViewById(R.id.iv_Image3);
        iv_Image4 = view.findViewById(R.id.iv_Image4);
        iv_Image5 = view.findViewById(R.id.iv_Image5);
        iv_Image6 = view.findViewById(R.id.iv_Image6);
        // This runs only after all six lookups, so every slot reference is set; if
        // Utils.tempBitmap is null at this moment, the slots keep the layout's content.
        setMirrorImageBitmap(Utils.tempBitmap);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.collage_5, container, false);
        bindView();
        return view;
    }

    public void setMirrorImageBitmap(Bitmap bitmap) {
        // The same Bitmap reference is passed to all six views.
        if (bitmap != null) {
            iv_Image1.setImageBitmap(bitmap);
            iv_Image2.setImageBitmap(bitmap);
            iv_Image3.setImageBitmap(bitmap);
            iv_Image4.setImageBitmap(bitmap);
            iv_Image5.setImageBitmap(bitmap);
            iv_Image6.setImageBitmap(bitmap);
        }
    }
}
