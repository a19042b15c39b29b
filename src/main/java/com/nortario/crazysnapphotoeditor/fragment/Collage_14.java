/*
 * Shows one bitmap in the three image slots of the collage_14 layout: onCreateView inflates it,
 * then bindView resolves the slots and loads Utils.tempBitmap, after which setMirrorImageBitmap
 * can replace the picture.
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

public class Collage_14 extends Fragment {
    private ImageView iv_Image1, iv_Image2, iv_Image3;
    /**
     * Package-private root of the inflated layout; it is null until onCreateView sets it, and
     * bindView reads it.
     */
    View view;

    private void bindView() {
        iv_Image1 = view.findViewById(R.id.iv_Image1);
        iv_Image2 = view.findViewById(R.id.iv_Image2);
        iv_Image3 = view.findViewById(R.id.iv_Image3);
        setMirrorImageBitmap(Utils.tempBitmap);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.collage_14, container, false);
        bindView();
        return view;
    }

    public void setMirrorImageBitmap(Bitmap bitmap) {
        // Null leaves the three slots unchanged.
        if (bitmap != null) {
            iv_Image1.setImageBitmap(bitmap);
            iv_Image2.setImageBitmap(bitmap);
            iv_Image3.setImageBitmap(bitmap);

        }
    }
}
