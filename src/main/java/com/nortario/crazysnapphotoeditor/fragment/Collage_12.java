/*
 * Shows one bitmap in all six image slots of the collage_12 layout. onCreateView inflates the
 * layout into the view field, then bindView finds the slots and loads Utils.tempBitmap into them.
 * Because the slots are found only there, setMirrorImageBitmap must not be called before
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

public class Collage_12 extends Fragment {
    private ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5, iv_Image6;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.collage_12, container, false);
        bindView();
        return view;
    }

    private void bindView() {
        iv_Image1 = view.findViewById(R.id.iv_Image1);
        iv_Image2 = view.findViewById(R.id.iv_Image2);
        iv_Image3 = view.findViewById(R.id.iv_Image3);
        iv_Image4 = view.findViewById(R.id.iv_Image4);
        iv_Image5 = view.findViewById(R.id.iv_Image5);
        iv_Image6 = view.findViewById(R.id.iv_Image6);

        setMirrorImageBitmap(Utils.tempBitmap);
    }

    public void setMirrorImageBitmap(Bitmap bitmap) {
        // A null bitmap changes nothing and leaves whatever the slots showed; a non-null one is
        // shared by all six views.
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
