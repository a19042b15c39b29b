/*
 * Shows one bitmap in the five image slots of the collage_2 layout. onCreateView inflates the
 * layout into the view field and hands off to bindView, which resolves each slot and then loads
 * Utils.tempBitmap. setMirrorImageBitmap depends on those resolved fields, so calling it before
 * onCreateView would dereference null views.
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

public class Collage_2 extends Fragment {
    private ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5;
    private View view;

    private void bindView() {
        iv_Image1 = view.findViewById(R.id.iv_Image1);
        iv_Image2 = view.findViewById(R.id.iv_Image2);
        iv_Image3 = view.findViewById(R.id.iv_Image3);
        iv_Image4 = view.findViewById(R.id.iv_Image4);
        iv_Image5 = view.findViewById(R.id.iv_Image5);
        // Loading runs after all five lookups, so no slot is still null when setMirrorImageBitmap
        // uses it.
        setMirrorImageBitmap(Utils.tempBitmap);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.collage_2, container, false);
        bindView();
        return view;
    }
    public void setMirrorImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            iv_Image1.setImageBitmap(bitmap);
            iv_Image2.setImageBitmap(bitmap);
            iv_Image3.setImageBitmap(bitmap);
            iv_Image4.setImageBitmap(bitmap);
            iv_Image5.setImageBitmap(bitmap);
        }
    }
}
