/*
 * Entry screen whose two buttons share one onClick that switches on the view id. Start sends an
 * ACTION_GET_CONTENT request for any image type under the request code PICK_IMAGE.
 * onActivityResult decodes the returned content URI into the static Utils.tempBitmap, and only
 * after that starts CollageActivity, which reads the field. My Creation opens MyCreationActivity
 * directly, with nothing passed along.
 */
package com.nortario.crazysnapphotoeditor.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nortario.crazysnapphotoeditor.R;
import com.nortario.crazysnapphotoeditor.utils.Utils;

import java.io.FileNotFoundException;

/**
 * The launcher: Start picks a photo for the collage screen, My Creation opens the saved images.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Request code that ties the result back to Start's pick in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;
    private Toolbar toolbar;
    private Button btnStart, btnMyCreation;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindView();
        init();
        addListner();
    }

    private void bindView()
    {
        toolbar = findViewById(R.id.toolbar);
        btnStart = findViewById(R.id.btnStart);
        btnMyCreation = findViewById(R.id.btnMyCreation);
    }

    private void init()
    {
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // Loaded once and shared by every TextView child of the toolbar, the title among them.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Arvin_Regular.ttf");
        for (int i = 0; i < toolbar.getChildCount(); i++)
        {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView)
            {
                ((TextView) view).setTypeface(tf);
            }
        }
        setSupportActionBar(toolbar);
    }

    private void addListner()
    {
        btnStart.setOnClickListener(this);
        btnMyCreation.setOnClickListener(this);
    }

    @Override public void onClick(View v)
    {
        // Only the two button ids do anything; any other view falls through to the default branch.
        switch (v.getId())
        {
            case R.id.btnStart:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
                break;
            case R.id.btnMyCreation:
                startActivity(new Intent(getApplicationContext(), MyCreationActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The picked photo becomes Utils.tempBitmap, which every collage shows; a cancelled pick
     * leaves this screen as it was.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // All three must hold: a pick cancelled with back arrives as RESULT_CANCELED, and a result
        // without data has no URI to open.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null)
        {
            try
            {
                // tempBitmap is assigned before the collage screen starts, so that screen finds
                // the new photo. openInputStream throws FileNotFoundException when the URI cannot
                // be opened; the catch prints the trace and no screen is started.
                Utils.tempBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                startActivity(new Intent(getApplicationContext(), CollageActivity.class));
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
        }
    }
}
