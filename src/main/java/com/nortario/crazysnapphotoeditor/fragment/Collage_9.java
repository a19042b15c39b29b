/*
 * Shows one bitmap in both image slots of the collage_9 layout: onCreateView inflates the layout,
 * bindView resolves the two slots and loads Utils.tempBitmap, and setMirrorImageBitmap can swap
 * the picture afterwards.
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

public class Collage_9 extends Fragment {
    private ImageView iv_Image1, iv_Image2;
    /**
     * Package-private inflated root; null until onCreateView sets it.
     */
    View view;

    private void bindView() {
        iv_Image1 = view.findViewById(R.id.iv_Image1);
        iv_Image2 = view.findViewById(R.id.iv_Image2);
        setMirrorImageBitmap(Utils.tempBitmap);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.collage_9, container, false);
        bindView();
        return view;
    }
    public void setMirrorImageBitmap(Bitmap bitmap) {
        // A null bitmap leaves both slots unchanged.
        if (bitmap != null) {
            iv_Image1.setImageBitmap(bitmap);
            iv_Image2.setImageBitmap(bitmap);
        }
    }
}
