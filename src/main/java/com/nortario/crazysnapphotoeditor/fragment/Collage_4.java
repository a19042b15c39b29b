/*
 * Displays one bitmap in six slots of the collage_4 layout. onCreateView inflates the layout and
 * calls bindView, which finds the slots and fills them from Utils.tempBitmap. Any later
 * setMirrorImageBitmap call relies on the slot fields set there, so it must come after
 * onCreateView.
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

public class Collage_4 extends Fragment {
    private ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5, iv_Image6;
    private View view;

    private void bindView() {
        iv_Image1 = view.findViewById(R.id.iv_Image1);
        iv_Image2 = view.findViewById(R.id.iv_Image2);
        iv_Image3 = view.findViewById(R.id.iv_Image3);
        iv_Image4 = view.findViewById(R.id.iv_Image4);
        iv_Image5 = view.findViewById(R.id.iv_Image5);
        iv_Image6 = view.findViewById(R.id.iv_Image6);
        setMirrorImageBitmap(Utils.tempBitmap);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The third argument is false because the fragment framework attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.collage_4, container, false);
        bindView();
        return view;
    }

    public void setMirrorImageBitmap(Bitmap bitmap) {

        // Null is ignored, so an absent bitmap leaves the six slots as they were.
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
