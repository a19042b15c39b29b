/*
 * Lists font choices, each row showing its text in the typeface loaded from the asset path at that
 * index. The picked index is stored as "posOfFontStyle" in the same "positionPref" preferences
 * file the pattern list uses, under a different key, and is read back on each bind to outline that
 * row. A tap tells AddTextAndStickerActivity the index, stores it and rebinds every row.
 */
package com.nortario.crazysnapphotoeditor.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortario.crazysnapphotoeditor.R;
import com.nortario.crazysnapphotoeditor.activity.AddTextAndStickerActivity;

public class FontStyleAdapter extends RecyclerView.Adapter<FontStyleAdapter.MyViewHolder> {
    public int indexOfFontStyle = 0;
    public SharedPreferences ePref;
    int pos = 0;
    private Context context;
    /**
     * Each entry is an asset path passed straight to Typeface.createFromAsset.
     */
    private String[] fontStyle;
    private LayoutInflater inflater;

    public FontStyleAdapter(Context context, String[] fontStyle) {
        this.context = context;

        this.fontStyle = fontStyle;
        inflater = LayoutInflater.from(context);

        ePref = context.getSharedPreferences("positionPref", Context.MODE_PRIVATE);


    }

    @Override
    public int getItemCount() {
        return fontStyle.length;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // A new Typeface is loaded from assets on each bind, including the rebinds of all rows
        // after every tap; createFromAsset throws if the path is not found.
        holder.type = Typeface.createFromAsset(context.getAssets(), fontStyle[position]);
        holder.tvFontStyle.setTypeface(holder.type);

        indexOfFontStyle = ePref.getInt("posOfFontStyle", 0);
        if (indexOfFontStyle == position) {
            holder.tvFontStyle.setBackgroundResource(R.drawable.out_line);
        } else {
            holder.tvFontStyle.setBackgroundResource(R.drawable.color_thumb);
        }

        // The context must be an AddTextAndStickerActivity, or the cast in this click throws
        // ClassCastException.
        holder.tvFontStyle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((AddTextAndStickerActivity) context).setFontStyle(position);
                indexOfFontStyle = position;

                SharedPreferences.Editor e = ePref.edit();
                e.putInt("posOfFontStyle", indexOfFontStyle);
                // commit is synchronous, so the rebinds below read the new index.
                e.commit();

                notifyDataSetChanged();
            }
        });


    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are never shared between rows.
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.raw_font_style, null);
        return new MyViewHolder(row);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View v;
        public TextView tvFontStyle;
        Typeface type;

        public MyViewHolder(View itemView) {
            super(itemView);
            v = itemView;
            tvFontStyle = itemView.findViewById(R.id.tvFont);

        }
    }

}
