/*
 * Lists pattern drawables as thumbnails and keeps the picked index in the "positionPref"
 * preferences under "position", so the outline is restored for a new adapter too. A tap tells the
 * hosting AddTextAndStickerActivity which index to apply, stores it, and rebinds the whole list so
 * the old outline clears.
 */
package com.nortario.crazysnapphotoeditor.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortario.crazysnapphotoeditor.R;
import com.nortario.crazysnapphotoeditor.activity.AddTextAndStickerActivity;

public class FontPatternAdapter extends RecyclerView.Adapter<FontPatternAdapter.MyViewHolder> {
    /**
     * Re-read from preferences on every bind, so the stored value, not this field, decides which
     * row is outlined.
     */
    public int row_index = 0;
    public SharedPreferences ePref;
    int pos = 0;
    private Context context;
    private int[] imgPattern;
    private LayoutInflater inflater;

    public FontPatternAdapter(Context context, int[] imgPattern) {
        this.context = context;

        this.imgPattern = imgPattern;
        inflater = LayoutInflater.from(context);

        ePref = context.getSharedPreferences("positionPref", Context.MODE_PRIVATE);


    }

    @Override
    public int getItemCount() {
        // Its length is the row count; the array must not be null.
        return imgPattern.length;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.ivPattern.setImageResource(imgPattern[position]);

        // Defaults to 0, so the first pattern is outlined before any tap.
        row_index = ePref.getInt("position", 0);
        if (row_index == position) {
            holder.ivPattern.setBackgroundResource(R.drawable.out_line);
        } else {
            holder.ivPattern.setBackgroundResource(R.drawable.color_thumb);
        }

        // The context given to the constructor must be an AddTextAndStickerActivity, or the cast
        // in this click throws ClassCastException.
        holder.ivPattern.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((AddTextAndStickerActivity) context).setPattern(position);
                row_index = position;

                SharedPreferences.Editor e = ePref.edit();
                e.putInt("position", row_index);
                // commit writes synchronously, so the value is stored before notifyDataSetChanged
                // rebinds the rows that read it.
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
        // Using the position as the view type gives every row its own type, so a holder is only
        // ever reused for the same position.
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.raw_font_pattern, null);
        return new MyViewHolder(row);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View v;
        public ImageView ivPattern;

        public MyViewHolder(View itemView) {
            super(itemView);
            v = itemView;

            ivPattern = itemView.findViewById(R.id.imgItem);

        }
    }

}
