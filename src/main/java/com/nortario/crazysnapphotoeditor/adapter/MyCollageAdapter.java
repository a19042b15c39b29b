/*
 * Shows collage frame thumbnails from a list of CollageFrame and highlights the one at
 * selected_position. A tap first calls the listener set through setOnItemClickListener, then moves
 * the highlight by refreshing only the old and the new row. The list passed to the constructor is
 * held as is, so addItem and deleteItem change the caller's list as well.
 */
package com.nortario.crazysnapphotoeditor.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortario.crazysnapphotoeditor.R;
import com.nortario.crazysnapphotoeditor.view.CollageFrame;

import java.util.ArrayList;

public class MyCollageAdapter extends RecyclerView.Adapter<MyCollageAdapter.DataObjectHolder> {
    /**
     * Starts on the first frame; deleteItem shifts it down when an earlier row is removed, so it
     * keeps pointing at the same frame.
     */
    private int selected_position = 0;
    /**
     * Each adapter keeps its own listener, so a closed screen is not held past its adapter. It must
     * be set before any item is clicked.
     */
    private MyClickListener myClickListener;
    private ArrayList<CollageFrame> ImageList;
    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView imgFrame;
        ImageView imgchecked;
        public DataObjectHolder(View itemView) {
            super(itemView);
            imgFrame = itemView.findViewById(R.id.imageitem);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            myClickListener.onItemClick(getPosition(), v);

            // NO_POSITION means the row is no longer bound to an adapter position, for example
            // while it is being removed; then the highlight is left where it is.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Move the highlight from the old selection to this item
                notifyItemChanged(selected_position);
                selected_position = getAdapterPosition();
                notifyItemChanged(selected_position);

            }


        }
    }
    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }
    public MyCollageAdapter(ArrayList<CollageFrame> myDataset) {
        ImageList = myDataset;
    }
    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_item, parent, false);
        return new DataObjectHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        // getImage supplies the drawable resource id shown as the thumbnail.
        holder.imgFrame.setImageResource(ImageList.get(position).getImage());
        if (selected_position == position){
            // Here i am just highlighting the background
            holder.itemView.setBackgroundResource(R.drawable.out_line);
        }else{
            holder.itemView.setBackgroundResource(R.drawable.color_thumb);
        }


    }

    /**
     * The item is appended at the end whatever index is given; the index is only what is reported
     * to notifyItemInserted. For example, with 5 items, passing 5 matches the new row.
     */
    public void addItem(CollageFrame dataObj, int index) {
        ImageList.add(dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        ImageList.remove(index);
        // Example: with selection at 4, removing index 2 moves that frame to 3, so the selection
        // becomes 3; removing index 6 leaves it at 4.
        if (index < selected_position) selected_position--;
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return ImageList.size();
    }
}
