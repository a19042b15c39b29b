/*
 * Backs an AdapterView with stickers named by asset paths, loading each one into its row with
 * Glide from an android_asset file Uri.
 */
package com.nortario.crazysnapphotoeditor.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nortario.crazysnapphotoeditor.R;
import com.nortario.crazysnapphotoeditor.view.ResizableImageView;

public class StickerAdapter extends BaseAdapter {
    Context context;
    ImageView img_editing;
    private String[] stickers;
    private LayoutInflater inflater;

    public StickerAdapter(Context context, String[] stickers) {
        this.context = context;
        this.stickers = stickers;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return stickers.length;
    }

    @Override
    public Object getItem(int i) {
        return stickers[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row view is reused when the list passes one, so only new rows are inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.raw_sticker_item, null);
        }

        // img_editing is a single field overwritten on every call, so it only refers to the row
        // bound last.
        img_editing = view.findViewById(R.id.imgEditing);

        Log.d("Size", stickers[i]);
        // The entry is appended to the asset Uri prefix, so each entry is a path relative to the
        // assets folder.
        Glide.with(context).load(Uri.parse("file:///android_asset/" + stickers[i])).into(img_editing);

        System.gc();
        return view;
    }


    public class ViewHolder {

        ResizableImageView img_gallery;


    }
}
