/*
 * Shows the image held in Utils.imageHolder and lets the user lay movable bitmap stickers over it,
 * either asset images picked from a category grid or text styled in a full-screen dialog. Text is
 * styled on a preview TextView with color, font, tiled pattern, size and shadow sliders, then
 * copied from its drawing cache, trimmed of transparent edges and wrapped in a StickerView just
 * like an asset image. Every StickerView is added to flSticker and to mViews, and mCurrentView
 * marks the single one in edit mode. Saving clears edit mode, captures flMain as a bitmap on the
 * UI thread, writes it as a JPEG on a background thread and opens ShareImageActivity only when the
 * write succeeded.
 */
package com.nortario.crazysnapphotoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.method.KeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.nortario.crazysnapphotoeditor.R;
import com.nortario.crazysnapphotoeditor.adapter.FontPatternAdapter;
import com.nortario.crazysnapphotoeditor.adapter.FontStyleAdapter;
import com.nortario.crazysnapphotoeditor.adapter.StickerAdapter;
import com.nortario.crazysnapphotoeditor.utils.Utils;
import com.nortario.crazysnapphotoeditor.view.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The activity is its own click listener for the sticker and text buttons, for flMain and for the
 * six category images of the sticker dialog. The state of the text dialog lives in fields so that
 * the anonymous listeners and the public setPattern and setFontStyle can all reach the same
 * preview view.
 */
@SuppressLint("NewApi")
public class AddTextAndStickerActivity extends AppCompatActivity implements OnClickListener {

    /**
     * The text dialog that addText builds. Each call to addText replaces it, and imgBack, imgSave
     * and the back key dismiss it.
     */
    private Dialog mDialog;

    private Toolbar toolbar;
    private StickerAdapter stickerAdapter;
    private FrameLayout flMain;
    /**
     * The sticker currently in edit mode. It is null until the first sticker is added, and a tap
     * on flMain or on save only clears its edit mode without clearing the reference.
     */
    private StickerView mCurrentView;
    /**
     * Stickers in the order they were added. onTop reorders only this list; the children of
     * flSticker keep the order in which they were added.
     */
    private ArrayList<View> mViews;
    /**
     * Grid position last tapped in the sticker dialog, used as an index into stickerlist.
     */
    private int stickerId;
    private AppCompatTextView tvSave;
    private TextView tvSticker, tvText;
    /**
     * tf is the UI font loaded in init and is used for toolbar, menu and dialog labels; type is
     * the font last applied to the text preview by setFontStyle.
     */
    Typeface tf, type;
    private FrameLayout flSticker;

    /**
     * c and b are static, so every call of loadBitmapFromView, from any instance, overwrites them
     * with the canvas and bitmap it last drew.
     */
    private static Canvas c;
    private ImageView btnSticker, btnText, imgEditStickerText;
    RecyclerView gvTextPattern, gvFontstyle;
    GridView gvStickerList;
    /**
     * Asset paths of the category shown last, each in the form folder/file, set by MySticker. It
     * is null when listing the folder failed.
     */
    private String stickerlist[];
    final Context context = this;
    private static Bitmap b;
    EditText edtText;
    FontPatternAdapter fontPatternAdapter;
    FontStyleAdapter fontStyleAdapter;
    /**
     * Opened by addText on the preference file positionPref. The keys read here are position and
     * posOfFontStyle, both with a default of 0.
     */
    public SharedPreferences ePref;
    /**
     * tvMainText is the live text preview inside the current text dialog. It is rebound on every
     * addText call, so setPattern and setFontStyle need addText to have run first.
     */
    TextView tvMainText, tvBtnTextDone, tvBtnBlurDone, tvBtnPatternDone;
    /**
     * Text last confirmed with the done button. Color, pattern and font changes pass it back to
     * addTextView so the preview keeps it.
     */
    private String text = "";
    /**
     * Size, stroke and shadow sliders of the text dialog. The stroke and shadow sliders both write
     * the one shadow layer of the preview, so the last slider moved wins.
     */
    SeekBar skbTextShadow, skbTextSize, skbTextStock;
    /**
     * dx, dy and radius are only read in the shown code, so every call to addTextView passes 0 for
     * each of them.
     */
    float dx = 0, dy = 0, radius = 0, angle = 0;
    /**
     * Buttons of the text dialog toolbar. Each one highlights itself and resets the other four
     * through background color, icon and label color.
     */
    LinearLayout llTextSize, llTextColor, llTextStyle, llTextBlur, llTextPattern, llSeekBar;
    /**
     * rlAddText is the input panel; the four others are option panels that the button listeners
     * keep to at most one visible at a time.
     */
    RelativeLayout rlAddText, rlAllDrawText, rlTextSize, rlTextBlur, rlTextStyle, rlTextPattern;
    private ImageView imgBtnAddTextDone, imgBack, imgSave, ivColorForStroke;
    /**
     * Static holder for the trimmed text snapshot that imgSave passes to addTextStickerView.
     */
    public static Bitmap txtBitmap;
    /**
     * Font files at the root of the assets, indexed by setFontStyle and passed to
     * FontStyleAdapter; the 19 entries give valid positions 0 to 18.
     */
    String[] fonts = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.TTF", "font5.ttf", "font6.TTF", "font7.ttf", "font8.ttf",
            "font9.ttf", "font10.TTF", "font11.ttf", "font12.ttf", "font14.TTF", "font16.TTF", "font17.ttf", "font18.ttf", "font19.ttf",
            "font20.ttf", "font21.ttf"};
    /**
     * Drawable ids of the text fills, indexed by setPattern and passed to FontPatternAdapter; the
     * 11 entries give valid positions 0 to 10, with 0 being the plain fill.
     */
    int[] pattern = {R.drawable.plain, R.drawable.pattern_01, R.drawable.pattern_02, R.drawable.pattern_03, R.drawable.pattern_04, R.drawable.pattern_05, R.drawable.pattern_06,
            R.drawable.pattern_07, R.drawable.pattern_08, R.drawable.pattern_09, R.drawable.pattern_10};
    int[] thumb_pattern = {R.drawable.ic_panel_none, R.drawable.thumb_pattern_01, R.drawable.thumb_pattern_02, R.drawable.thumb_pattern_03,
            R.drawable.thumb_pattern_04, R.drawable.thumb_pattern_05, R.drawable.thumb_pattern_06, R.drawable.thumb_pattern_07,
            R.drawable.thumb_pattern_08, R.drawable.thumb_pattern_09, R.drawable.thumb_pattern_10};

    /**
     * Color for the stroke and shadow sliders, set only by the stroke color picker. Its int
     * default 0 equals Color.TRANSPARENT, so a shadow drawn before any pick is invisible.
     */
    int strokeColor;
    /**
     * Used only as the shadow color in addTextView; the color chosen in the picker goes straight
     * to the preview and does not change this field.
     */
    private int textColor = Color.BLACK;
    /**
     * Last value of the size slider, progress plus 30.
     */
    private int textSize = 0;

    /**
     * bindView must run before init, which reads the views it found, and before addListner, which
     * attaches listeners to them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text_and_sticker);
        bindView();
        init();
        addListner();
    }

    /**
     * Looks up the views of the activity layout; every other setup step depends on these fields
     * being set.
     */
    private void bindView() {
        toolbar = findViewById(R.id.toolbar);
        imgEditStickerText = findViewById(R.id.imgEditStickerText);
        btnSticker = findViewById(R.id.btnSticker);
        btnText = findViewById(R.id.btnText);
        tvSticker = findViewById(R.id.tvSticker);
        tvText = findViewById(R.id.tvText);
        flSticker = findViewById(R.id.flSticker);
        flMain = findViewById(R.id.flMain);
    }

    /**
     * Shows the base image, loads the UI font and styles the toolbar before making it the action
     * bar.
     */
    private void init() {

        imgEditStickerText.setImageBitmap(Utils.imageHolder);
        mViews = new ArrayList<View>();
        tf = Typeface.createFromAsset(getAssets(), "fonts/Arvin_Regular.ttf");
        tvSticker.setTypeface(tf);
        tvText.setTypeface(tf);
        toolbar.setTitle(getResources().getString(R.string.add_text_sticker));
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_text_color));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back));

        // setTitle runs first, so the title TextView already exists among the toolbar's children
        // when this loop gives it the font.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTypeface(tf);
            }
        }
        // With the toolbar as the action bar, the menu and the navigation icon are delivered to
        // onCreateOptionsMenu and onOptionsItemSelected.
        setSupportActionBar(toolbar);
    }

    private void addListner() {
        btnSticker.setOnClickListener(this);
        btnText.setOnClickListener(this);
        flMain.setOnClickListener(this);
    }

    /**
     * Leaves the screen without saving anything.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The save item shows a styled TextView as its action view, so its clicks are handled by the
     * listener set here and not by onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_text_sticker, menu);

        tvSave = (AppCompatTextView) MenuItemCompat.getActionView(menu.findItem(R.id.action_save));
        tvSave.setText(getString(R.string.save));
        // Relies on init having already loaded tf during onCreate.
        tvSave.setTypeface(tf);
        tvSave.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tvSave.setGravity(Gravity.CENTER);
        tvSave.setPadding(0, 0, 50, 0);
        tvSave.setTextColor(ContextCompat.getColor(this, R.color.toolbar_text_color));

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Edit mode is cleared first so the capture in SaveImage.onPreExecute sees the
                // current sticker out of its edit state.
                if(mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                // An AsyncTask can be executed only once, so each click creates a new task.
                new SaveImage().execute();
            }
        });

        return true;
    }

    /**
     * The navigation icon arrives as android.R.id.home and leaves the screen; true is returned for
     * every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Dispatches clicks by view id. imgC1 to imgC6 live in the sticker dialog, and each one
     * reloads the grid with its own asset folder.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the frame takes the current sticker out of edit mode but keeps it as
            // mCurrentView.
            case R.id.flMain:
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                break;
            case R.id.btnSticker:
                showStickerDialog();
                break;
            case R.id.btnText:
                addText();
                break;
            case R.id.imgC1:
                MySticker("animalstickers");
                break;
            case R.id.imgC2:
                MySticker("monsterstickers");
                break;
            case R.id.imgC3:
                MySticker("lovestickers");
                break;
            case R.id.imgC4:
                MySticker("weddingstickers");
                break;
            case R.id.imgC5:
                MySticker("mixstickers");
                break;
            case R.id.imgC6:
                MySticker("partystickers");
                break;
            default:
                break;
        }
    }

    /**
     * Wraps a text bitmap in a new StickerView, adds it to flSticker and mViews, and makes it the
     * one in edit mode; addStickerView does the same for asset images.
     */
    private void addTextStickerView(Bitmap bitmap) {

        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The sticker is removed from both the list and the container; mCurrentView is not
                // changed here.
                mViews.remove(stickerView);
                flSticker.removeView(stickerView);
            }

            @Override public void onEdit(StickerView stickerView) {
                // mCurrentView is not null here, because adding any sticker sets it through
                // setCurrentEdit and deleting one does not clear it.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override public void onTop(StickerView stickerView) {
                // For [A, B, C] with A brought to the top, position is 0 and lastIndex is 2; after
                // the removal the list is [B, C], and add at 2 appends A, giving [B, C, A].
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                // the target index is taken before the removal
                int lastIndex = mViews.size() - 1;
                View stickerTemp = mViews.remove(position);
                mViews.add(lastIndex, stickerTemp);
            }
        });

        // MATCH_PARENT in both directions makes each sticker view cover the whole container.
        flSticker.addView(stickerView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps a single sticker in edit mode by turning off the previous one before marking the new
     * one.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Tiles the chosen pattern across the glyphs through a repeating BitmapShader. While a shader
     * is set on the paint it fills the text instead of the text color, until the color picker sets
     * the shader back to null.
     */
    public void setPattern(int pos) {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), pattern[pos]);
        BitmapShader fillBMPshader = new BitmapShader(bmp, TileMode.REPEAT, TileMode.REPEAT);
        tvMainText.getPaint().setShader(fillBMPshader);
        // Reapplies the saved text, which also resets the shadow layer set by the sliders.
        addTextView(text, radius, dx, dy);
    }

    /**
     * Loads fonts[pos] from the assets on every call and applies it to the preview, then reapplies
     * the text and resets the shadow the same way setPattern does.
     */
    public void setFontStyle(int pos) {
        type = Typeface.createFromAsset(getAssets(), fonts[pos]);
        tvMainText.setTypeface(type);
        addTextView(text, radius, dx, dy);
    }

    // add text
    protected void addText() {
        // Builds a new text dialog on each call, rebinds every dialog field to its views and wires
        // the input panel, the five option buttons, the three sliders and the save button.
        mDialog = new Dialog(this, R.style.AppTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // ADJUST_PAN moves the dialog window up when the keyboard opens instead of resizing its
        // layout.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mDialog.setContentView(R.layout.dialog_text);

        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the keyboard open at once so the user can type into edtText.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        final ImageView imgTextSizeBtn = mDialog.findViewById(R.id.imgTextSizeBtn);
        final ImageView imgColorBtn = mDialog.findViewById(R.id.imgColorBtn);
        final ImageView imgStyleBtn = mDialog.findViewById(R.id.imgStyleBtn);
        final ImageView imgPatternBtn = mDialog.findViewById(R.id.imgPatternBtn);
        final ImageView imgAlignmentBtn = mDialog.findViewById(R.id.imgAlignmentBtn);
        final TextView tvSize = mDialog.findViewById(R.id.tvSize);
        final TextView tvNavText = mDialog.findViewById(R.id.tvNavText);
        final TextView tvColor = mDialog.findViewById(R.id.tvColor);
        final TextView tvPattern = mDialog.findViewById(R.id.tvPattern);
        final TextView tvStroke = mDialog.findViewById(R.id.tvStroke);
        final TextView tvStyle = mDialog.findViewById(R.id.tvStyle);

        tvSize.setTypeface(tf);
        tvColor.setTypeface(tf);
        tvPattern.setTypeface(tf);
        tvStroke.setTypeface(tf);
        tvStyle.setTypeface(tf);
        tvNavText.setTypeface(tf);

        // The preview starts black in every new dialog.
        tvMainText = mDialog.findViewById(R.id.tvMainText);
        tvMainText.setTextColor(getResources().getColor(R.color.black));
        imgBtnAddTextDone = mDialog.findViewById(R.id.imgBtnAddTextDone);
        rlAllDrawText = mDialog.findViewById(R.id.rlAllDrawText);
        rlTextSize = mDialog.findViewById(R.id.rlTextSize);
        rlTextBlur = mDialog.findViewById(R.id.rlTextBlur);
        rlTextPattern = mDialog.findViewById(R.id.rlTextPattern);
        rlTextStyle = mDialog.findViewById(R.id.rlTextStyle);
        rlAddText = mDialog.findViewById(R.id.rlAddText);
        llTextSize = mDialog.findViewById(R.id.llTextSize);
        llTextColor = mDialog.findViewById(R.id.llTextColor);
        llTextPattern = mDialog.findViewById(R.id.llTextPattern);
        llTextStyle = mDialog.findViewById(R.id.llTextStyle);
        llTextBlur = mDialog.findViewById(R.id.llTextBlur);
        imgBack = mDialog.findViewById(R.id.imgBack);
        imgSave = mDialog.findViewById(R.id.imgSave);
        ivColorForStroke = mDialog.findViewById(R.id.ivColorForStroke);
        skbTextSize = mDialog.findViewById(R.id.skbTextSize);
        skbTextStock = mDialog.findViewById(R.id.skbTextStock);
        skbTextShadow = mDialog.findViewById(R.id.skbTextShadow);
        gvTextPattern = mDialog.findViewById(R.id.gvTextPattern);
        gvFontstyle = mDialog.findViewById(R.id.gvFontstyle);
        edtText = mDialog.findViewById(R.id.edtText);
        edtText.requestFocus();

        ePref = context.getSharedPreferences("positionPref", Context.MODE_PRIVATE);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The stored preferences are cleared only when a position is below -1, for example
                // -2; a value of -1, 0 or more leaves them. fontPatternAdapter and
                // fontStyleAdapter are created only when the pattern or style panel is opened.
                int posOfFontPattern = ePref.getInt("position", 0);
                int posOfFontStyle = ePref.getInt("posOfFontStyle", 0);
                if (posOfFontPattern < -1) {
                    fontPatternAdapter.ePref.edit().clear().commit();
                }

                if (posOfFontStyle < -1) {
                    fontStyleAdapter.ePref.edit().clear().commit();
                }
            }
        });

        // When the input panel starts hidden it is shown, edtText takes the preview text and every
        // option panel is hidden. startAnimation replaces the running animation, so of the two
        // calls only push_up_in plays.
        if (rlAddText.getVisibility() == View.GONE) {
            rlAddText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
            rlAddText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
            rlAddText.setVisibility(View.VISIBLE);
            edtText.setText(tvMainText.getText());
            rlTextBlur.setVisibility(View.GONE);
            rlTextSize.setVisibility(View.GONE);
            rlTextPattern.setVisibility(View.GONE);
            rlTextStyle.setVisibility(View.GONE);
        }

        // Touches on the preview go through this detector, and its result is returned so the
        // events it handles count as consumed.
        final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {

                return true;
            }

        });

        tvMainText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // Confirms the typed text. The keyboard is hidden twice, once after a 100 ms delay through
        // closeInput and once right away, and edtText is emptied in both branches.
        imgBtnAddTextDone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("tag1", "Done Click It...");
                closeInput(edtText);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (edtText.getText().toString().equals("")) {
                    Toast.makeText(context, "add text first", Toast.LENGTH_SHORT).show();
                } else {
                    // Storing the text and hiding rlAddText is what opens the option buttons,
                    // whose guards need a non-empty preview and a hidden input panel.
                    text = edtText.getText().toString();
                    addTextView(text, radius, dx, dy);
                    rlAddText.setVisibility(View.GONE);
                    // As above, the second animation replaces the first, so push_up_out is the one
                    // that plays.
                    rlAddText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    rlAddText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                }
                edtText.setText("");
            }
        });

        llTextSize.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guard shared by the option buttons: the preview must hold text and the input
                // panel must be hidden. Before done is pressed the preview is empty, so only the
                // toast is shown.
                if (tvMainText.getText().toString().equalsIgnoreCase("") || rlAddText.getVisibility() != View.GONE) {
                    Toast.makeText(context, R.string.please_add_text_first, Toast.LENGTH_SHORT).show();
                } else {
                    // Toggles this panel: a hidden panel is shown and highlighted, a shown one is
                    // hidden and unhighlighted. The lines after the toggle reset the other buttons
                    // and hide the other panels.
                    if (rlTextSize.getVisibility() == View.GONE) {
                        rlTextSize.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        rlTextSize.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        rlTextSize.setVisibility(View.VISIBLE);
                        llTextSize.setBackgroundColor(getResources().getColor(R.color.text_selector_color));
                        imgTextSizeBtn.setImageResource(R.drawable.icon_text_size_press);
                        tvSize.setTextColor(getResources().getColor(R.color.add_text_selecter_color));
                    } else {
                        llTextSize.setBackgroundColor(Color.TRANSPARENT);
                        imgTextSizeBtn.setImageResource(R.drawable.icon_text_size);
                        tvSize.setTextColor(getResources().getColor(R.color.text_color));
                        rlTextSize.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        rlTextSize.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        rlTextSize.setVisibility(View.GONE);
                    }

                    imgColorBtn.setImageResource(R.drawable.icon_text_color);
                    imgStyleBtn.setImageResource(R.drawable.icon_text_style);
                    imgPatternBtn.setImageResource(R.drawable.icon_text_pattern);
                    imgAlignmentBtn.setImageResource(R.drawable.icon_text_strok);
                    tvColor.setTextColor(getResources().getColor(R.color.text_color));
                    tvStyle.setTextColor(getResources().getColor(R.color.text_color));
                    tvPattern.setTextColor(getResources().getColor(R.color.text_color));
                    tvStroke.setTextColor(getResources().getColor(R.color.text_color));
                    llTextColor.setBackgroundColor(Color.TRANSPARENT);
                    llTextStyle.setBackgroundColor(Color.TRANSPARENT);
                    llTextPattern.setBackgroundColor(Color.TRANSPARENT);
                    llTextBlur.setBackgroundColor(Color.TRANSPARENT);
                    rlTextStyle.setVisibility(View.GONE);
                    rlTextPattern.setVisibility(View.GONE);
                    rlTextBlur.setVisibility(View.GONE);
                }
            }
        });

        llTextColor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tvMainText.getText().toString().equalsIgnoreCase("") || rlAddText.getVisibility() != View.GONE) {
                    Toast.makeText(context, R.string.please_add_text_first, Toast.LENGTH_SHORT).show();
                    llTextColor.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    llTextColor.setBackgroundColor(getResources().getColor(R.color.text_selector_color));
                    imgColorBtn.setImageResource(R.drawable.icon_text_color_press);
                    tvColor.setTextColor(getResources().getColor(R.color.add_text_selecter_color));
                    // The picker opens at the app's primary color. Its positive button clears the
                    // shader first so that the chosen color shows, which drops any pattern, and
                    // the negative button only removes the highlight.
                    ColorPickerDialogBuilder
                            .with(context,R.style.AppAlertDialog)
                            .setTitle("Choose color")
                            .initialColor(getResources().getColor(R.color.primary))
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .density(12)
                            .setOnColorSelectedListener(new OnColorSelectedListener() {
                                @Override
                                public void onColorSelected(int selectedColor) {
                                }
                            })
                            .setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    tvMainText.getPaint().setShader(null);
                                    tvMainText.setTextColor(selectedColor);
                                    // addTextView here also removes any stroke or shadow from the
                                    // sliders.
                                    addTextView(text, radius, dx, dy);
                                    llTextColor.setBackgroundColor(Color.TRANSPARENT);
                                    imgColorBtn.setImageResource(R.drawable.icon_text_color);
                                    tvColor.setTextColor(getResources().getColor(R.color.text_color));
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    llTextColor.setBackgroundColor(Color.TRANSPARENT);
                                    imgColorBtn.setImageResource(R.drawable.icon_text_color);
                                    tvColor.setTextColor(getResources().getColor(R.color.text_color));
                                }
                            })
                            .build()
                            .show();
                }
                // These resets run even when the guard failed, so pressing the color button always
                // closes the other panels.
                rlTextBlur.setVisibility(View.GONE);
                rlTextSize.setVisibility(View.GONE);
                rlTextStyle.setVisibility(View.GONE);
                rlTextPattern.setVisibility(View.GONE);
                imgTextSizeBtn.setImageResource(R.drawable.icon_text_size);
                imgStyleBtn.setImageResource(R.drawable.icon_text_style);
                imgPatternBtn.setImageResource(R.drawable.icon_text_pattern);
                imgAlignmentBtn.setImageResource(R.drawable.icon_text_strok);
                tvSize.setTextColor(getResources().getColor(R.color.text_color));
                tvStyle.setTextColor(getResources().getColor(R.color.text_color));
                tvPattern.setTextColor(getResources().getColor(R.color.text_color));
                tvStroke.setTextColor(getResources().getColor(R.color.text_color));
                llTextSize.setBackgroundColor(Color.TRANSPARENT);
                llTextStyle.setBackgroundColor(Color.TRANSPARENT);
                llTextPattern.setBackgroundColor(Color.TRANSPARENT);
                llTextBlur.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        // Opens the same color picker without highlighting any button. Only the positive button
        // has an effect, storing strokeColor for later slider moves.
        ivColorForStroke.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (tvMainText.getText().toString().equalsIgnoreCase("") || rlAddText.getVisibility() != View.GONE) {
                    Toast.makeText(context, R.string.please_add_text_first, Toast.LENGTH_SHORT).show();
                } else {
                    ColorPickerDialogBuilder.with(context,R.style.AppAlertDialog)
                            .setTitle("Choose color")
                            .initialColor(getResources().getColor(R.color.primary))
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .density(12)
                            .setOnColorSelectedListener(new OnColorSelectedListener() {
                                @Override
                                public void onColorSelected(int selectedColor) {
                                }
                            })
                            .setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    strokeColor = selectedColor;
                                    // The stroke or shadow on the text keeps its size and takes
                                    // the new color; the pattern stays.
                                    tvMainText.setShadowLayer(tvMainText.getShadowRadius(), tvMainText.getShadowDx(), tvMainText.getShadowDy(), strokeColor);
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .build()
                            .show();
                }
            }
        });

        // Besides the toggle, every successful click builds a new FontStyleAdapter over fonts and
        // shows it in a horizontal list.
        llTextStyle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvMainText.getText().toString().equalsIgnoreCase("") || rlAddText.getVisibility() != View.GONE) {
                    Toast.makeText(context, R.string.please_add_text_first, Toast.LENGTH_SHORT).show();
                } else {
                    if (rlTextStyle.getVisibility() == View.GONE) {
                        rlTextStyle.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        rlTextStyle.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        rlTextStyle.setVisibility(View.VISIBLE);
                        llTextStyle.setBackgroundColor(getResources().getColor(R.color.text_selector_color));
                        imgStyleBtn.setImageResource(R.drawable.icon_text_style_press);
                        tvStyle.setTextColor(getResources().getColor(R.color.add_text_selecter_color));
                    } else {
                        rlTextStyle.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        rlTextStyle.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        rlTextStyle.setVisibility(View.GONE);
                        llTextStyle.setBackgroundColor(Color.TRANSPARENT);
                        imgStyleBtn.setImageResource(R.drawable.icon_text_style);
                        tvStyle.setTextColor(getResources().getColor(R.color.text_color));
                    }
                    rlTextBlur.setVisibility(View.GONE);
                    rlTextSize.setVisibility(View.GONE);
                    rlTextPattern.setVisibility(View.GONE);
                    imgTextSizeBtn.setImageResource(R.drawable.icon_text_size);
                    imgColorBtn.setImageResource(R.drawable.icon_text_color);
                    imgPatternBtn.setImageResource(R.drawable.icon_text_pattern);
                    imgAlignmentBtn.setImageResource(R.drawable.icon_text_strok);
                    tvSize.setTextColor(getResources().getColor(R.color.text_color));
                    tvColor.setTextColor(getResources().getColor(R.color.text_color));
                    tvPattern.setTextColor(getResources().getColor(R.color.text_color));
                    tvStroke.setTextColor(getResources().getColor(R.color.text_color));
                    llTextSize.setBackgroundColor(Color.TRANSPARENT);
                    llTextColor.setBackgroundColor(Color.TRANSPARENT);
                    llTextPattern.setBackgroundColor(Color.TRANSPARENT);
                    llTextBlur.setBackgroundColor(Color.TRANSPARENT);
                    fontStyleAdapter = new FontStyleAdapter(AddTextAndStickerActivity.this, fonts);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(AddTextAndStickerActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    gvFontstyle.setLayoutManager(mLayoutManager);
                    gvFontstyle.setAdapter(fontStyleAdapter);
                }
            }
        });

        // Besides the toggle, every successful click builds a new FontPatternAdapter over pattern
        // and shows it in a horizontal list.
        llTextPattern.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvMainText.getText().toString().equalsIgnoreCase("") || rlAddText.getVisibility() != View.GONE) {
                    Toast.makeText(context, R.string.please_add_text_first, Toast.LENGTH_SHORT).show();
                } else {
                    if (rlTextPattern.getVisibility() == View.GONE) {
                        rlTextPattern.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        rlTextPattern.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        rlTextPattern.setVisibility(View.VISIBLE);
                        llTextPattern.setBackgroundColor(getResources().getColor(R.color.text_selector_color));
                        imgPatternBtn.setImageResource(R.drawable.icon_text_pattern_press);
                        tvPattern.setTextColor(getResources().getColor(R.color.add_text_selecter_color));
                    } else {
                        llTextPattern.setBackgroundColor(Color.TRANSPARENT);
                        imgPatternBtn.setImageResource(R.drawable.icon_text_pattern);
                        tvPattern.setTextColor(getResources().getColor(R.color.text_color));
                        rlTextPattern.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        rlTextPattern.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        rlTextPattern.setVisibility(View.GONE);
                    }
                    rlTextBlur.setVisibility(View.GONE);
                    rlTextSize.setVisibility(View.GONE);
                    rlTextStyle.setVisibility(View.GONE);
                    imgTextSizeBtn.setImageResource(R.drawable.icon_text_size);
                    imgColorBtn.setImageResource(R.drawable.icon_text_color);
                    imgStyleBtn.setImageResource(R.drawable.icon_text_style);
                    imgAlignmentBtn.setImageResource(R.drawable.icon_text_strok);
                    tvSize.setTextColor(getResources().getColor(R.color.text_color));
                    tvColor.setTextColor(getResources().getColor(R.color.text_color));
                    tvStyle.setTextColor(getResources().getColor(R.color.text_color));
                    tvStroke.setTextColor(getResources().getColor(R.color.text_color));
                    llTextSize.setBackgroundColor(Color.TRANSPARENT);
                    llTextColor.setBackgroundColor(Color.TRANSPARENT);
                    llTextStyle.setBackgroundColor(Color.TRANSPARENT);
                    llTextBlur.setBackgroundColor(Color.TRANSPARENT);

                    fontPatternAdapter = new FontPatternAdapter(AddTextAndStickerActivity.this, pattern);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    gvTextPattern.setLayoutManager(mLayoutManager);
                    gvTextPattern.setAdapter(fontPatternAdapter);
                }
            }
        });

        // Fourth option panel; its highlight uses imgAlignmentBtn and tvStroke, and it resets the
        // other four buttons like the rest.
        llTextBlur.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvMainText.getText().toString().equalsIgnoreCase("") || rlAddText.getVisibility() != View.GONE) {
                    Toast.makeText(context, R.string.please_add_text_first, Toast.LENGTH_SHORT).show();
                } else {
                    if (rlTextBlur.getVisibility() == View.GONE) {
                        rlTextBlur.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        rlTextBlur.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        rlTextBlur.setVisibility(View.VISIBLE);
                        llTextBlur.setBackgroundColor(getResources().getColor(R.color.text_selector_color));
                        imgAlignmentBtn.setImageResource(R.drawable.icon_text_strok_press);
                        tvStroke.setTextColor(getResources().getColor(R.color.add_text_selecter_color));
                    } else {
                        llTextBlur.setBackgroundColor(Color.TRANSPARENT);
                        imgAlignmentBtn.setImageResource(R.drawable.icon_text_strok);
                        tvStroke.setTextColor(getResources().getColor(R.color.text_color));
                        rlTextBlur.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        rlTextBlur.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        rlTextBlur.setVisibility(View.GONE);
                    }
                    rlTextSize.setVisibility(View.GONE);
                    rlTextPattern.setVisibility(View.GONE);
                    rlTextStyle.setVisibility(View.GONE);
                    imgTextSizeBtn.setImageResource(R.drawable.icon_text_size);
                    imgColorBtn.setImageResource(R.drawable.icon_text_color);
                    imgStyleBtn.setImageResource(R.drawable.icon_text_style);
                    imgPatternBtn.setImageResource(R.drawable.icon_text_pattern);
                    tvSize.setTextColor(getResources().getColor(R.color.text_color));
                    tvColor.setTextColor(getResources().getColor(R.color.text_color));
                    tvStyle.setTextColor(getResources().getColor(R.color.text_color));
                    tvPattern.setTextColor(getResources().getColor(R.color.text_color));
                    llTextSize.setBackgroundColor(Color.TRANSPARENT);
                    llTextColor.setBackgroundColor(Color.TRANSPARENT);
                    llTextStyle.setBackgroundColor(Color.TRANSPARENT);
                    llTextPattern.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        // The start value is set before the listener is attached, so it does not reach the
        // preview; the preview keeps its layout size until the slider moves.
        skbTextSize.setProgress(10);
        skbTextSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setTextSize with one argument uses sp, so progress 10 gives 40 sp and progress 0
                // gives 30 sp.
                textSize = progress + 30;
                tvMainText.setTextSize(textSize);
            }
        });

        skbTextStock.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d("tag111", "Progress of Stroke : " + progress);
                // Draws a glow of radius progress with no offset in strokeColor. Progress 0 gives
                // radius 0, which removes the shadow layer, and any move replaces the offset
                // shadow of the other slider.
                tvMainText.setShadowLayer(progress, 0, 0, strokeColor);
            }
        });

        // As with the size slider, this start value is set before the listener and does not change
        // the preview.
        skbTextShadow.setProgress(15);
        skbTextShadow.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Shifts the range so progress 10 means no offset: progress 15 gives an offset of
                // 5,5 down and right, and progress 0 gives -10,-10 up and left. The radius stays 2
                // and the glow from the stroke slider is replaced.
                int x=progress-10;
                tvMainText.setShadowLayer(2.0f,x,x, strokeColor);
            }
        });

        // The drawing cache must be enabled for buildDrawingCache in the save button to give a
        // bitmap of the preview.
        tvMainText.setDrawingCacheEnabled(true);

        imgSave.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("static-access")
            @Override
            public void onClick(View v) {

                if (tvMainText.getText().toString().equals("")) {
                    Toast.makeText(context, R.string.add_text_first_to_continue, Toast.LENGTH_SHORT).show();
                } else {

                    // The preview's drawing cache is put in a new ImageView that is never
                    // attached. Since its measured height is 0, loadBitmapFromView measures, lays
                    // out and draws it into a fresh bitmap, and CropBitmapTransparency trims the
                    // empty margins.
                    ImageView img = new ImageView(getApplicationContext());
                    tvMainText.buildDrawingCache();
                    img.setImageBitmap(tvMainText.getDrawingCache());
                    img.setVisibility(View.GONE);
                    txtBitmap = loadBitmapFromView(img);
                    txtBitmap = CropBitmapTransparency(txtBitmap);

                    // The sticker is added before the dialog is dismissed; the preference handling
                    // after it matches the back button.
                    addTextStickerView(txtBitmap);
                    mDialog.dismiss();
                    int posOfFontPattern = ePref.getInt("position", 0);
                    int posOfFontStyle = ePref.getInt("posOfFontStyle", 0);
                    if (posOfFontPattern < -1) {
                        fontPatternAdapter.ePref.edit().clear().commit();
                    }
                    if (posOfFontStyle < -1) {
                        fontStyleAdapter.ePref.edit().clear().commit();
                    }
                }
            }
        });

        mDialog.show();

        // Dismisses on the release of the back key unless the event was canceled, and returns true
        // so the key is consumed.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    mDialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Reset the key listener of the input before focusing it
        KeyListener originalKeyListener = edtText.getKeyListener();
        edtText.setKeyListener(null);
        edtText.setKeyListener(originalKeyListener);
        edtText.requestFocus();
    }

    /**
     * str becomes the preview text, and the other three arguments come from the radius, dx and dy
     * fields at every call site.
     */
    private void addTextView(String str, float radius, float dx, float dy) {

        tvMainText.setText(str);
        // A TextView keeps a single shadow layer, so this replaces whatever the stroke or shadow
        // sliders set. With a radius of 0 the layer is removed. Every color, pattern or font
        // change passes through here and so resets the slider effect.
        tvMainText.setShadowLayer(radius, dx, dy, textColor);
    }

    /**
     * Hides the keyboard for the caller's window 100 ms after the call. It is static and takes the
     * input service from the caller's own context.
     */
    public static void closeInput(final View caller) {
        caller.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) caller.getContext().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(caller.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    private void applyBlurMaskFilter(TextView tvMain, Blur style) {
        BlurMaskFilter filter = new BlurMaskFilter(tvMain.getTextSize() / 10.0f, style);
        tvMain.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tvMain.getPaint().setMaskFilter(filter);
    }

    /**
     * Finds the bounding box of all pixels with alpha above 0 and crops to it. For a 100 by 50
     * bitmap whose visible pixels span x 10 to 89 and y 5 to 44, the result is an 80 by 40 crop
     * starting at 10,5. It calls getPixel once for each of the width times height pixels.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1, maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // The alpha is the top byte of the ARGB int: shifting right by 24 and masking with
                // 255 turns 0x80FF0000 into 128.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) // pixel is not 100% transparent
                {
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }
        }
        // With no visible pixel, maxX stays -1 and minX stays at the width, so the method returns
        // null.
        if ((maxX < minX) || (maxY < minY)) return null; // Bitmap is entirely transparent
        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /* public static method:call this anywhere--- */
    public static Bitmap loadBitmapFromView(View v) {
        // A view that was never measured is measured, laid out at 0,0 and drawn into a new
        // ARGB_8888 bitmap of its measured size. Otherwise its current size and bounds are used.
        // Both branches store the result in the static b and c.
        if (v.getMeasuredHeight() <= 0) {
            v.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            AddTextAndStickerActivity.b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            c = new Canvas(AddTextAndStickerActivity.b);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);
            return AddTextAndStickerActivity.b;
        } else {
            AddTextAndStickerActivity.b = Bitmap
                    .createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            c = new Canvas(AddTextAndStickerActivity.b);
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            v.draw(c);
            return AddTextAndStickerActivity.b;
        }
    }

    /**
     * Copies the drawing cache of flMain, because turning the cache off afterwards discards the
     * cached bitmap. The copy is also kept in Utils.finalEditedImage.
     */
    @SuppressLint("NewApi")
    private Bitmap getMainFrameBitmap() {

        flMain.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(flMain.getDrawingCache());
        flMain.setDrawingCacheEnabled(false);
        Utils.finalEditedImage = bitmap;

        return bitmap;
    }

    /**
     * Builds a new sticker dialog on each call. gvStickerList must point to this dialog's grid
     * before MySticker runs, since MySticker sets the adapter on that field. The grid starts on
     * the animal folder, and a tap on an item adds that sticker and closes the dialog.
     */
    public void showStickerDialog() {
        final Dialog dial = new Dialog(this);
        dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dial.setContentView(R.layout.dialog_sticker);
        dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dial.setCanceledOnTouchOutside(true);

        ImageView imgC1 = dial.findViewById(R.id.imgC1);
        ImageView imgC2 = dial.findViewById(R.id.imgC2);
        ImageView imgC3 = dial.findViewById(R.id.imgC3);
        ImageView imgC4 = dial.findViewById(R.id.imgC4);
        ImageView imgC5 = dial.findViewById(R.id.imgC5);
        ImageView imgC6 = dial.findViewById(R.id.imgC6);

        gvStickerList = dial.findViewById(R.id.gvStickerList);
        MySticker("animalstickers");
        imgC1.setOnClickListener(this);
        imgC2.setOnClickListener(this);
        imgC3.setOnClickListener(this);
        imgC4.setOnClickListener(this);
        imgC5.setOnClickListener(this);
        imgC6.setOnClickListener(this);

        // Sets a second adapter over the same stickerlist that MySticker just loaded.
        stickerAdapter = new StickerAdapter(getApplicationContext(), stickerlist);
        gvStickerList.setAdapter(stickerAdapter);

        gvStickerList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                stickerId = position;
                addStickerView(stickerId);

                dial.dismiss();
            }
        });

        dial.show();
    }

    /**
     * Lists the asset folder and prefixes each entry with the folder name, so a file x.png in
     * animalstickers becomes animalstickers/x.png and can be opened with getAssets().open. If
     * listing throws, stickerlist stays null.
     */
    public void MySticker(String folderName) {

        stickerlist = null;
        try {
            stickerlist = this.getAssets().list(folderName);
            for (int i = 0; i < stickerlist.length; i++) {
                stickerlist[i] = folderName + '/' + stickerlist[i];
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        stickerAdapter = new StickerAdapter(getApplicationContext(), stickerlist);
        gvStickerList.setAdapter(stickerAdapter);
    }

    /**
     * Builds an asset sticker from stickerlist[i] and then follows the same steps as
     * addTextStickerView: the listener, the container, the list and edit mode.
     */
    private void addStickerView(int i) {

        Bitmap bit = null;
        InputStream inputStream;
        try {
            // i indexes the stickerlist of the category shown last. If opening or decoding
            // fails, bit stays null.
            inputStream = getAssets().open(stickerlist[i]);
            bit = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bit);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                flSticker.removeView(stickerView);
            }

            @Override public void onEdit(StickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override public void onTop(StickerView stickerView) {
                // The same reordering as for text stickers: for [A, B, C] with B on top, B is
                // removed from 1 and added back at 2, giving [A, C, B].
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                // the target index is taken before the removal
                int lastIndex = mViews.size() - 1;
                View stickerTemp = mViews.remove(position);
                mViews.add(lastIndex, stickerTemp);
            }
        });

        flSticker.addView(stickerView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Saving in three steps: onPreExecute captures the frame and shows a blocking progress dialog
     * on the UI thread, doInBackground writes the JPEG, and onPostExecute closes the dialog and
     * moves on only after a successful write.
     */
    public class SaveImage extends AsyncTask<Void, Void, Void> {

        private ProgressDialog mProgressDialog;
        private Bitmap image;
        /**
         * Written in doInBackground and read in onPostExecute; it stays false unless compress
         * reports success.
         */
        private boolean saved;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This captures the whole frame, including the base image and all stickers, on the UI
            // thread that draws it.
            image = getMainFrameBitmap();
            mProgressDialog = new ProgressDialog(AddTextAndStickerActivity.this, R.style.AppAlertDialog);
            mProgressDialog.setMessage("Saving image");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The folder path is Utils.appFolder followed directly by the app name, and it is
            // created together with any missing parents.
            File file = new File(Utils.appFolder + getResources().getString(R.string.app_name));
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name holds the date and the time down to the second, so two saves in the same
            // second get the same name and the earlier file is deleted first.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
            File newFile = new File(file, getResources().getString(R.string.app_name) + "_" + timeStamp + ".jpg");
            // The path is stored for later screens before the write and is set even when the write
            // fails.
            Utils.urlForShareImage = newFile.toString();
            String filePath = newFile.getAbsolutePath();
            if (newFile.exists())
                newFile.delete();
            try (FileOutputStream out = new FileOutputStream(newFile)) {
                // JPEG has no alpha channel, so any transparent area of the frame is flattened.
                // The quality is 80 out of 100. compress answers false when the data is not all
                // written, for example on a full storage.
                saved = image.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();

                // Registers the new file with the media scanner so gallery apps can list it; no
                // completion callback is given.
                MediaScannerConnection.scanFile(AddTextAndStickerActivity.this, new String[]{filePath},
                        new String[]{"image/jpeg"}, null);
            } catch (Exception e) {
                // A write error sets saved false, so onPostExecute keeps the editor open.
                saved = false;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Any exception raised while dismissing the progress dialog is only logged, and the
            // result below is still handled.
            try {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The share screen is started and this activity is finished only when the file was
            // written.
            if (saved) {
                // The share screen opens and this screen closes; on failure the user stays in the
                // editor with the stickers still in place.
                startActivity(new Intent(getApplicationContext(), ShareImageActivity.class));
                finish();
            } else {
                Toast.makeText(context, "Image not saved", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
