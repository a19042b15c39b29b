/*
 * Shows one bitmap in all six image slots of the collage_13 layout and declares a one-method
 * callback type. onCreateView inflates the layout and calls bindView, which resolves the slots and
 * loads Utils.tempBitmap. setMirrorImageBitmap reuses those slot fields, so onCreateView must have
 * run first.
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

public class Collage_13 extends Fragment {
    private ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5, iv_Image6;
    private View view;

    private void bindView() {
        iv_Image1 = view.findViewById(R.id.iv_Image1);
        iv_Image2 = view.findViewById(R.id.iv_Image2);
        iv_Image3 = view.findViewById(R.id.iv_Image3);
        iv_Image4 = view.findViewById(R.id.iv_Image4);
        iv_Image5 = view.findViewById(R.id.iv_Image5);
        iv_Image6 = view.findViewById(R.id.iv_Image6);
        // If Utils.tempBitmap is null when the view is created, the slots keep the layout's own
        // content.
        setMirrorImageBitmap(Utils.tempBitmap);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.collage_13, container, false);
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
            iv_Image6.setImageBitmap(bitmap);
        }
    }

    /**
     * Nested callback contract: an implementer receives onFocusChange with a single boolean
     * argument.
     */
    public interface OnfocusChangedListener {
        void onFocusChange(boolean isBack);
    }

}
