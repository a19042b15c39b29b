/*
 * Displays a single bitmap in five slots of the collage_3 layout. onCreateView inflates the layout
 * without attaching it to the container, then bindView looks up the slots and applies
 * Utils.tempBitmap. After that, setMirrorImageBitmap can be called again with a new bitmap.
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

public class Collage_3 extends Fragment {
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
        view = inflater.inflate(R.layout.collage_3, container, false);
        bindView();
        return view;
    }

    public void setMirrorImageBitmap(Bitmap bitmap) {
        // A null argument is skipped and the previous images stay; a non-null one is set as the
        // same object in every slot.
        if (bitmap != null) {
            iv_Image1.setImageBitmap(bitmap);
            iv_Image2.setImageBitmap(bitmap);
            iv_Image3.setImageBitmap(bitmap);
            iv_Image4.setImageBitmap(bitmap);
            iv_Image5.setImageBitmap(bitmap);
        }
    }
}
