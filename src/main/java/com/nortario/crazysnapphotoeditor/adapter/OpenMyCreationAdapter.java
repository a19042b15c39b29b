/*
 * Shows saved creation images, loaded with Glide from the path strings in the list, and runs a
 * multi-select mode through the static MyCreationActivity.selected_pos_list, which this adapter
 * and the activity share. With nothing selected, a tap asks the activity to open the image. A long
 * press adds the row and calls itemLongPress, and while the list is non-empty, taps add rows. The
 * tick button removes a row and calls manageDeselect once the list is empty. The context passed in
 * must be a MyCreationActivity for these callbacks.
 */
package com.nortario.crazysnapphotoeditor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nortario.crazysnapphotoeditor.R;
import com.nortario.crazysnapphotoeditor.activity.MyCreationActivity;

import java.util.ArrayList;

@SuppressLint({"NewApi", "InflateParams"})
public class OpenMyCreationAdapter extends RecyclerView.Adapter<OpenMyCreationAdapter.MyViewHolder> {
    public ArrayList<String> selectImageList = new ArrayList<>();
    MyCreationActivity creation;
    int pos = 0;
    private Context context;
    private ArrayList<String> allImageList = new ArrayList<>();
    private LayoutInflater inflater;

    public OpenMyCreationAdapter(Context context, ArrayList<String> tempImageList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.allImageList = tempImageList;
        // Both fields now refer to the same list object the caller passed, so a change through
        // either name shows in the other.
        this.selectImageList = tempImageList;

        // The stable ids are the positions returned by getItemId.
        setHasStableIds(true);
    }


    @Override
    public int getItemCount() {
        return allImageList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String str_url = allImageList.get(position);
        Glide.with(context).load(str_url).into(holder.roundedImageView);


        holder.roundedImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Selection mode is on exactly when the shared list is non-empty; with an empty
                // list, a plain tap opens the image.
                if (MyCreationActivity.selected_pos_list.size() == 0) {
                    ((MyCreationActivity) context).openNewActivity(position);
                } else {
                    // The orange card and the visible tick mark a selected row; the contains check
                    // keeps each position in the list at most once.
                    holder.imgbtn_select.setVisibility(View.VISIBLE);
                    holder.cardView.setCardBackgroundColor(Color.parseColor("#F26C4F"));
                    if (!MyCreationActivity.selected_pos_list.contains(position)) {
                        MyCreationActivity.selected_pos_list.add(position);
                    }
                }

            }
        });

        holder.imgbtn_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Unmarking resets the card to its light colour and hides the tick before the
                // position is dropped from the shared list.
                holder.imgbtn_select.setVisibility(View.GONE);
                holder.cardView.setCardBackgroundColor(Color.parseColor("#FAF0EE"));

                // get(i) unboxes the Integer for the comparison, while remove(i) takes an int, so
                // it removes by index, not by value. Going backwards, a removal skips no entry.
                for (int i = MyCreationActivity.selected_pos_list.size() - 1; i >= 0; i--) {

                    if (position == MyCreationActivity.selected_pos_list.get(i)) {
                        MyCreationActivity.selected_pos_list.remove(i);
                    }

                }

                // Rebinds every row, then leaves selection mode through the activity once no
                // position remains.
                notifyDataSetChanged();
                if (MyCreationActivity.selected_pos_list.size() == 0) {
                    ((MyCreationActivity) context).manageDeselect();
                }
            }
        });

        holder.roundedImageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {

                // A long press both marks this row and notifies the activity; returning true
                // consumes the event, so no plain click follows it.
                if (!MyCreationActivity.selected_pos_list.contains(position)) {
                    MyCreationActivity.selected_pos_list.add(position);
                }
                holder.imgbtn_select.setVisibility(View.VISIBLE);
                holder.cardView.setCardBackgroundColor(Color.parseColor("#F26C4F"));
                ((MyCreationActivity) context).itemLongPress(position);
                return true;
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder is only reused for the same row.
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false applies its layout params without attaching the row;
        // RecyclerView attaches it itself.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.open_gallery_adapter, parent, false);
        return new MyViewHolder(row);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View v;
        public ImageView roundedImageView;
        public ImageButton imgbtn_select;
        public CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);
            v = itemView;

            roundedImageView = itemView.findViewById(R.id.gallery_image_preview_item);
            imgbtn_select = itemView.findViewById(R.id.imgbtn_select);
            cardView = itemView.findViewById(R.id.cardView);
        }

    }
}
