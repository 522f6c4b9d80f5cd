/*
 * Holds process-wide state as an Application subclass whose onCreate opens a private preferences
 * file and keeps static references to itself. It also creates a Volley request queue on first use.
 * Static setters store the first-layout flag and the two picked image paths in those preferences,
 * committing each write at once. isNetworkAvailable checks connectivity through the saved context.
 * Every static accessor depends on onCreate having run, since preferences, prefEditor and mContext
 * are null before it.
 */
package com.example.socialappforinsta;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

@SuppressLint("CommitPrefEdits")
public class Global extends Application {

    private static Global mInstance;
    public static final String TAG = "Global";
    private RequestQueue mRequestQueue;
    private static Context mContext;

    /**
     * Shared by every static accessor; the single editor is reused for all writes.
     */
    static SharedPreferences preferences;
    static SharedPreferences.Editor prefEditor;

    @Override
    public void onCreate() {
        super.onCreate();

        preferences = getSharedPreferences("news", Context.MODE_PRIVATE);
        prefEditor = preferences.edit();
        mInstance = this;
        mContext = this;
    }

    public static void set_First_layout_ID(int layoutId) {
        // Read back by get_First_layout_ID, which yields 0 when this was never called.
        prefEditor.putInt("First_layout_ID", layoutId).commit();
    }

    public static synchronized Context getContext(){
        return mContext;
    }

    public static synchronized Global getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so every queued request carries some tag.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        // Created on first use with the application context, then reused for every later request.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public static int get_First_layout_ID() {
        return preferences.getInt("First_layout_ID", 0);
    }

    public static void set_Main_img_Bitmap(String string) {
        prefEditor.putString("Main_img_Bitmap", string).commit();
    }

    /**
     * Returns an empty string when no main image has been picked yet.
     */
    public static String get_Main_img_Bitmap() {
        return preferences.getString("Main_img_Bitmap", "");
    }

    public static void set_Profile_img_Bitmap(String string) {
        prefEditor.putString("Profile_img_Bitmap", string).commit();
    }

    public static String get_Profile_img_Bitmap() {
        return preferences.getString("Profile_img_Bitmap", "");
    }


    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false both when there is no active network and when one exists but is not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
