/*
 * Shows the finished edit held in Utils.finalEditedImage and offers buttons that send the file at
 * Utils.urlForShareImage to another app. onCreate finds the views, then styles the toolbar and
 * shows the image, then wires the listeners, in that order because init and addListner use the
 * fields that bindView sets. Every share button goes through the one onClick, which builds a
 * single ACTION_SEND intent and then, by view id, either pins it to one app package or opens the
 * system chooser. Both back paths shown, the hardware button and the toolbar arrow, open
 * MyCreationActivity and finish this screen.
 */
package com.nortario.crazysnapphotoeditor.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortario.crazysnapphotoeditor.R;
import com.nortario.crazysnapphotoeditor.utils.Utils;

import java.io.File;

public class ShareImageActivity extends AppCompatActivity implements View.OnClickListener
{
    private Toolbar toolbar;
    private ImageView imgFinalImg;
    private ImageView ivWhatsapp, ivFacebook, ivTwitter, ivInstagram, ivShareMore;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        bindView();
        init();
        addListner();
    }

    private void bindView()
    {
        toolbar = findViewById(R.id.toolbar);
        imgFinalImg = findViewById(R.id.imgFinalImg);

        ivWhatsapp = findViewById(R.id.ivWhatsapp);
        ivFacebook = findViewById(R.id.ivFacebook);
        ivTwitter = findViewById(R.id.ivTwitter);
        ivInstagram = findViewById(R.id.ivInstagram);
        ivShareMore = findViewById(R.id.ivShareMore);
    }


    /**
     * Title, colour and back icon are set before setSupportActionBar hands the toolbar to the
     * activity.
     */
    private void init()
    {
        imgFinalImg.setImageBitmap(Utils.finalEditedImage);
        toolbar.setTitle(getResources().getString(R.string.share_image));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back));
        // Runs after setTitle, which is when Toolbar adds its title TextView, so that view is
        // among the children scanned; a new Typeface is created from the asset for each TextView
        // found.
        for (int i = 0; i < toolbar.getChildCount(); i++)
        {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView)
            {
                TextView textView = (TextView) view;
                Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/Arvin_Regular.ttf");
                textView.setTypeface(myCustomFont);
            }
        }

        setSupportActionBar(toolbar);
    }

    /**
     * on back button click
     */
    @Override public void onBackPressed()
    {
        // Opens MyCreationActivity in place of the default back behaviour, then finishes so this
        // screen leaves the back stack.
        startActivity(new Intent(getApplicationContext(), MyCreationActivity.class));
        finish();
    }

    private void addListner()
    {
        ivWhatsapp.setOnClickListener(this);
        ivFacebook.setOnClickListener(this);
        ivTwitter.setOnClickListener(this);
        ivInstagram.setOnClickListener(this);
        ivShareMore.setOnClickListener(this);


        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Same effect as onBackPressed with the calls in the other order; startActivity
                // still runs after finish, because finish only marks the activity to close.
                ShareImageActivity.this.finish();
                startActivity(new Intent(getApplicationContext(), MyCreationActivity.class));
            }
        });
    }

    /**
     * The file Uri and the intent are built the same way for every button; only the target package
     * differs per case.
     */
    @Override public void onClick(View view)
    {
        Uri bmpUri;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        File file = new File(Utils.urlForShareImage);
        // On API 19 and below the raw file Uri is used; on newer versions the Uri comes from a
        // FileProvider with the authority package name plus ".provider", which must be registered
        // under that authority and cover the file's path, or getUriForFile throws.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
        {
            bmpUri = Uri.fromFile(file);
        }
        else
        {
            bmpUri = FileProvider.getUriForFile(ShareImageActivity.this, getPackageName() + ".provider", file);
        }
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        // The extra text is the app name followed by the store page address built from this
        // package name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Try it Now : " + "https://play.google.com/store/apps/details?id=" + getPackageName());
        switch (view.getId())
        {
            case R.id.ivWhatsapp:
                try
                {
                    // setPackage limits the intent to that one app; if it is not installed,
                    // startActivity throws ActivityNotFoundException, and the catch turns it into
                    // a toast. The next three cases work the same way.
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                }
                catch (Exception ex)
                {
                    Toast.makeText(this, R.string.whatsapp_doesnt_installed, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivFacebook:
                try
                {
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                }
                catch (Exception ex)
                {
                    Toast.makeText(this, R.string.facebook_doesnt_installed, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ivTwitter:
                try
                {
                    shareIntent.setPackage("com.twitter.android");
                    startActivity(shareIntent);
                }
                catch (Exception ex)
                {
                    Toast.makeText(this, R.string.twitter_doesnt_installed, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ivInstagram:
                try
                {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                }
                catch (Exception ex)
                {
                    Toast.makeText(this, R.string.instagram_doesnt_installed, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ivShareMore:
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;


            default:
                break;

        }
    }
}
