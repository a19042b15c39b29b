/*
 * Lets the user choose one of twelve collage layouts for the picked photo and passes the rendered
 * result on. onCreate binds the views, builds a horizontal list with one CollageFrame per entry of
 * thumbs, and puts fragments[0] into flCollage. Tapping list item i replaces the fragment in
 * flCollage with fragments[i], so the two arrays must keep the same order and length. Next renders
 * flCollage into the static Utils.imageHolder before starting AddTextAndStickerActivity, which
 * reads the image from that field rather than from the intent.
 */
package com.nortario.crazysnapphotoeditor.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortario.crazysnapphotoeditor.R;
import com.nortario.crazysnapphotoeditor.adapter.MyCollageAdapter;
import com.nortario.crazysnapphotoeditor.fragment.Collage_1;
import com.nortario.crazysnapphotoeditor.fragment.Collage_12;
import com.nortario.crazysnapphotoeditor.fragment.Collage_13;
import com.nortario.crazysnapphotoeditor.fragment.Collage_14;
import com.nortario.crazysnapphotoeditor.fragment.Collage_2;
import com.nortario.crazysnapphotoeditor.fragment.Collage_3;
import com.nortario.crazysnapphotoeditor.fragment.Collage_4;
import com.nortario.crazysnapphotoeditor.fragment.Collage_5;
import com.nortario.crazysnapphotoeditor.fragment.Collage_6;
import com.nortario.crazysnapphotoeditor.fragment.Collage_7;
import com.nortario.crazysnapphotoeditor.fragment.Collage_8;
import com.nortario.crazysnapphotoeditor.fragment.Collage_9;
import com.nortario.crazysnapphotoeditor.utils.Utils;
import com.nortario.crazysnapphotoeditor.view.CollageFrame;

import java.util.ArrayList;

/**
 * Shows Utils.tempBitmap in the chosen collage; Next hands the drawn collage to the editor.
 */
public class CollageActivity extends AppCompatActivity
{
    private Toolbar toolbar;
    private FrameLayout flCollage;
    private RecyclerView rvCollage;
    /**
     * Kept as a field because init creates it and addListner attaches the click listener to it
     * afterwards.
     */
    private MyCollageAdapter myCollageAdapter;
    // fragments and thumbs are parallel: entry i of each is the same collage
    private Fragment[] fragments = {new Collage_1(), new Collage_2(), new Collage_3(), new Collage_4(), new Collage_5(), new Collage_6(),
            new Collage_7(), new Collage_8(), new Collage_9(), new Collage_12(), new Collage_13(), new Collage_14()};
    /**
     * The list shows these in this order, so its length sets the number of thumbnails and the
     * range of positions passed to showCollage.
     */
    private int[] thumbs = {R.drawable.collage_thumb_1, R.drawable.collage_thumb_2, R.drawable.collage_thumb_3, R.drawable.collage_thumb_4,
            R.drawable.collage_thumb_5, R.drawable.collage_thumb_6, R.drawable.collage_thumb_7, R.drawable.collage_thumb_8,
            R.drawable.collage_thumb_9, R.drawable.collage_thumb_12, R.drawable.collage_thumb_13, R.drawable.collage_thumb_14};

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        // Order matters: init reads the views bindView finds, and addListner needs the adapter
        // init creates.
        bindView();
        init();
        addListner();
    }

    private void bindView()
    {
        toolbar = findViewById(R.id.toolbar);
        flCollage = findViewById(R.id.flCollage);
        rvCollage = findViewById(R.id.rvCollage);
    }

    private void init()
    {
        toolbar.setTitle(getResources().getString(R.string.collage));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back));
        // The toolbar's title is one of its TextView children, so walking the children reaches the
        // title and sets its font.
        for (int i = 0; i < toolbar.getChildCount(); i++)
        {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView)
            {
                ((TextView) view).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Arvin_Regular.ttf"));
            }
        }
        // Installed as the action bar only after styling, so onCreateOptionsMenu inflates the Next
        // item into this toolbar.
        setSupportActionBar(toolbar);

        ArrayList<CollageFrame> collageFrames = new ArrayList<>();
        for (int thumb : thumbs)
        {
            collageFrames.add(new CollageFrame(thumb));
        }
        myCollageAdapter = new MyCollageAdapter(collageFrames);
        rvCollage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvCollage.setAdapter(myCollageAdapter);
        // The first layout is shown at start; commit is asynchronous, so the fragment is attached
        // on a later pass of the main looper.
        showCollage(0);
    }

    private void addListner()
    {
        myCollageAdapter.setOnItemClickListener(new MyCollageAdapter.MyClickListener()
        {
            @Override public void onItemClick(int position, View v)
            {
                // The adapter position doubles as the index into fragments, which holds because
                // both arrays have twelve entries.
                showCollage(position);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void showCollage(int position)
    {
        // replace removes whatever fragment flCollage holds; the instance comes from the array, so
        // choosing a layout again reuses the same Fragment object.
        getFragmentManager().beginTransaction().replace(R.id.flCollage, fragments[position]).commit();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_collage, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_next)
        {
            // The bitmap has flCollage's current width and height, as CollageTest checks, so it
            // captures exactly the collage on screen.
            Utils.imageHolder = AddTextAndStickerActivity.loadBitmapFromView(flCollage);
            startActivity(new Intent(getApplicationContext(), AddTextAndStickerActivity.class));
        }
        // Returns true for every item, so no menu item is passed on for further handling.
        return true;
    }
}
