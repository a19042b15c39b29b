package com.nortario.crazysnapphotoeditor.utils;

import android.graphics.Bitmap;
import android.os.Environment;

public class Utils {
    //application folder
    public static String appFolder = Environment.getExternalStorageDirectory() + "/";
    public static String DEV_ACC_NAME = "Sample Developer";//developer account name

    //privacy policy url
    public static String privacy_policy = "https://privacy.example/policy";

    /**
     * Shared bitmaps stay referenced until overwritten or nulled.
     */
    public static Bitmap imageHolder;
    public static Bitmap tempBitmap;
    public static Bitmap finalEditedImage;

    //used for share image
    public static String urlForShareImage;
}
