/*
 * Builds a two-column grid from the files in the app's save folder and lets the user open one for
 * sharing or delete several. init styles the toolbar, empties the static selected_pos_list and
 * calls loadImages, which rebuilds imageList from the folder and installs a new
 * OpenMyCreationAdapter each time. Positions in selected_pos_list index imageList, so delete
 * removes those files while the old list still stands, then reloads, clears the selection and
 * hides the delete item. openNewActivity hands the chosen image to the share screen through static
 * Utils fields. openNewActivity, itemLongPress and manageDeselect are public and are not called
 * inside this class.
 */
package com.nortario.crazysnapphotoeditor.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.nortario.crazysnapphotoeditor.R;
import com.nortario.crazysnapphotoeditor.adapter.OpenMyCreationAdapter;
import com.nortario.crazysnapphotoeditor.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Gallery of the images saved in the app folder, newest first. A long press starts selection
 * mode, in which the toolbar's delete removes the selected files.
 */
public class MyCreationActivity extends AppCompatActivity
{
    /**
     * Static, so it outlives any one instance of this screen; it is emptied in init and after each
     * delete so no old positions carry over.
     */
    public static ArrayList<Integer> selected_pos_list = new ArrayList<>();
    private Toolbar toolbar;
    private RecyclerView rvMyCreation;
    /**
     * Set in onCreateOptionsMenu; itemLongPress and manageDeselect only toggle its visibility.
     */
    private MenuItem itemDelete;
    /**
     * Absolute paths in display order; the adapter gets this same list, so an adapter position is
     * an index here.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        bindView();
        init();
        addListner();
    }

    private void bindView()
    {
        toolbar = findViewById(R.id.toolbar);
        rvMyCreation = findViewById(R.id.rvMyCreation);
    }

    private void init()
    {
        toolbar.setTitle(getResources().getString(R.string.my_creation));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back));
        for (int i = 0; i < toolbar.getChildCount(); i++)
        {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView)
            {
                ((TextView) view).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Arvin_Regular.ttf"));
            }
        }
        setSupportActionBar(toolbar);

        selected_pos_list.clear();
        rvMyCreation.setLayoutManager(new GridLayoutManager(this, 2));
        loadImages();
    }

    private void addListner()
    {
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * Lists the folder SaveImage writes to, newest first, into a new adapter.
     */
    private void loadImages()
    {
        imageList.clear();
        // listFiles returns null when the folder does not exist or is not a directory; the list
        // then stays empty and the grid shows nothing.
        File[] files = new File(Utils.appFolder + getResources().getString(R.string.app_name)).listFiles();
        if (files != null)
        {
            Arrays.sort(files, new Comparator<File>()
            {
                @Override public int compare(File f1, File f2)
                {
                    // Arguments are swapped to give newest first: f1 at 2000 ms and f2 at 5000 ms
                    // compare as positive, so f2 comes first.
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });
            for (File file : files)
            {
                imageList.add(file.getAbsolutePath());
            }
        }
        // A fresh adapter on every load makes the grid show the current contents of imageList.
        rvMyCreation.setAdapter(new OpenMyCreationAdapter(this, imageList));
    }

    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_my_creation, menu);
        // Kept so the delete item can be shown or hidden later without the menu.
        itemDelete = menu.findItem(R.id.action_delete);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_delete)
        {
            // Positions refer to imageList as it was when they were selected, which is why the
            // reload comes after this loop. A file that could not be deleted is listed again by
            // the reload.
            for (int position : selected_pos_list)
            {
                new File(imageList.get(position)).delete();
            }
            selected_pos_list.clear();
            // Reloads from disk rather than removing entries, so the grid matches what is actually
            // left in the folder.
            loadImages();
            manageDeselect();
        }
        return true;
    }

    /**
     * Shows the creation at position on the share screen, which comes back to a new gallery.
     */
    public void openNewActivity(int position)
    {
        // The image is decoded from the file at full size for the share screen, which also gets
        // the path; this screen then finishes so it is not left on the back stack.
        Utils.finalEditedImage = BitmapFactory.decodeFile(imageList.get(position));
        Utils.urlForShareImage = imageList.get(position);
        startActivity(new Intent(getApplicationContext(), ShareImageActivity.class));
        finish();
    }

    public void itemLongPress(int position)
    {
        // Only reveals the delete item; which items are selected is held in selected_pos_list.
        itemDelete.setVisible(true);
    }

    public void manageDeselect()
    {
        itemDelete.setVisible(false);
    }
}
