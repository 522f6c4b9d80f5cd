/*
 * Collects the text and two picked images for a mock post and opens InstaLayoutActivity with them.
 * When a network is available, it first shows an interstitial ad. Tapping either image opens a
 * PickImageDialog; pick_target records which image was tapped, and onPickResult saves the chosen
 * file path in Global's preferences and shows it in that view. The save button copies every
 * EditText into the s_ string fields. It then either loads a Facebook interstitial, falling back
 * to a Google one on error, or, offline, starts the next screen at once. Every path to
 * InstaLayoutActivity sends the same extras, with both image paths read back from Global rather
 * than from this activity.
 */
package com.example.socialappforinsta;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;

/**
 * Implements IPickResult so that the PickImageDialog shown from this activity delivers its outcome
 * to onPickResult.
 */
public class CreateUserActivity extends AppCompatActivity implements IPickResult {

    ImageView main_post_img, profile_image;
    EditText profile_name, write_caption, like_count, comment_count, liked_person, comment_person1, comment_text1
            , comment_person2, comment_text2, comment_person3, comment_text3, comment_person4, comment_text4, post_time;
    Button btn_save_post;
    /**
     * Holds the file last picked for either image, and is used only to build the URI shown in the
     * tapped view.
     */
    File single_file;
    /**
     * Snapshots of the EditText contents taken on save; the ad callbacks run later and read these
     * fields, not the views, so they send what was typed at the moment of the tap.
     */
    String s_profile_name, s_write_caption, s_like_count, s_comment_count, s_liked_person, s_comment_person1;
    String s_comment_text1, s_comment_person2, s_comment_text2, s_comment_person3, s_comment_text3, s_comment_person4;
    String s_comment_text4, s_post_time,s_location, img_bit_map;


    /**
     * Set to 1 on save and written to preferences through Global.set_First_layout_ID.
     */
    public int First_layout = 0;
    /**
     * The Facebook interstitial from the latest save tap; it is destroyed before a new one
     * replaces it, and again in onDestroy.
     */
    InterstitialAd interstitialAd;
    // 1 = picking the main post image, 2 = picking the profile image
    int pick_target;

    /**
     * Binds every view, then wires the two image taps to the picker and the save button to the
     * ad-then-navigate flow.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_create_user);

        main_post_img = findViewById(R.id.main_post_img);
        profile_image = findViewById(R.id.profile_image);
        profile_name = findViewById(R.id.profile_name);
        write_caption = findViewById(R.id.write_caption);
        like_count = findViewById(R.id.like_count);
        comment_count = findViewById(R.id.comment_count);
        liked_person = findViewById(R.id.liked_person);
        comment_person1 = findViewById(R.id.comment_person1);
        comment_text1 = findViewById(R.id.comment_text1);
        comment_person2 = findViewById(R.id.comment_person2);
        comment_text2 = findViewById(R.id.comment_text2);
        comment_person3 = findViewById(R.id.comment_person3);
        comment_text3 = findViewById(R.id.comment_text3);
        comment_person4 = findViewById(R.id.comment_person4);
        comment_text4 = findViewById(R.id.comment_text4);
        post_time = findViewById(R.id.post_time);
        btn_save_post = findViewById(R.id.btn_save_post);


        main_post_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the dialog opens so that onPickResult updates the main post image
                // rather than the profile image.
                pick_target = 1;
                PickImageDialog.build(new PickSetup()).show(CreateUserActivity.this);
            }
        });

        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Value 2 routes the next pick result to the profile image view and to the profile
                // path in preferences.
                pick_target = 2;

                PickImageDialog.build(new PickSetup()).show(CreateUserActivity.this);

            }
        });

        btn_save_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // After this first save, Global.get_First_layout_ID returns 1 instead of its
                // default of 0.
                First_layout=1;
                Global.set_First_layout_ID(First_layout);

                    // All fields are read here, before any ad loads, so later edits during the ad
                    // are not picked up.
                    s_profile_name = profile_name.getText().toString();
                    s_write_caption = write_caption.getText().toString();
                    s_like_count = like_count.getText().toString();
                    s_comment_count = comment_count.getText().toString();
                    s_liked_person = liked_person.getText().toString();
                    s_comment_person1 = comment_person1.getText().toString();
                    s_comment_text1 = comment_text1.getText().toString();
                    s_comment_person2 = comment_person2.getText().toString();
                    s_comment_text2 = comment_text2.getText().toString();
                    s_comment_person3 = comment_person3.getText().toString();
                    s_comment_text3 = comment_text3.getText().toString();
                    s_comment_person4 = comment_person4.getText().toString();
                    s_comment_text4 = comment_text4.getText().toString();
                    s_post_time = post_time.getText().toString();

                    // With a connection, navigation waits for an ad callback; without one, the
                    // else branch navigates immediately and shows no dialog.
                    if (Global.isNetworkAvailable())
                    {
                        // An indeterminate dialog covers the screen while the ad loads; every
                        // callback that navigates dismisses it first.
                        final ProgressDialog progress = ProgressDialog.show(CreateUserActivity.this,getString(R.string.app_name), getString(R.string.ads_loader),true);
                        AdSettings.addTestDevice(getString(R.string.fb_TestDevice));
                        // A repeated save tap replaces the earlier ad object, so the old one is
                        // destroyed before the field is overwritten.
                        if (interstitialAd != null) {
                            interstitialAd.destroy();
                        }
                        // The placement ID is read from a static field on MainActivity.
                        interstitialAd = new InterstitialAd(CreateUserActivity.this, MainActivity.str_fb_interstitial);
                        interstitialAd.loadAd();
                        interstitialAd.setAdListener(new InterstitialAdListener()
                        {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            // On the Facebook path, navigation happens only after the user closes
                            // the displayed ad.
                            @Override
                            public void onInterstitialDismissed(Ad ad)
                            {
                                progress.dismiss();
                                Intent in = new Intent(CreateUserActivity.this, InstaLayoutActivity.class);

                                // Both images travel as file path strings read from Global's
                                // preferences; the keys here must match those read by
                                // InstaLayoutActivity, and the same extras are repeated in all
                                // four navigation blocks.
                                in.putExtra("BitmapImage", Global.get_Main_img_Bitmap());
                                in.putExtra("BitProfileImage", Global.get_Profile_img_Bitmap());
                                in.putExtra("s_profile_name_",s_profile_name);
                                in.putExtra("s_write_caption_",s_write_caption);
                                in.putExtra("s_like_count_",s_like_count);
                                in.putExtra("s_comment_count_", s_comment_count);
                                in.putExtra("s_liked_person_",s_liked_person);
                                in.putExtra("s_comment_person1_",s_comment_person1);
                                in.putExtra("s_comment_text1_",s_comment_text1);
                                in.putExtra("s_comment_person2_", s_comment_person2);
                                in.putExtra("s_comment_text2_", s_comment_text2);
                                in.putExtra("s_comment_person3_", s_comment_person3);
                                in.putExtra("s_comment_text3_", s_comment_text3);
                                in.putExtra("s_comment_person4_", s_comment_person4);
                                in.putExtra("s_comment_text4_", s_comment_text4);
                                in.putExtra("s_post_time_",s_post_time);
                                startActivity(in);
                            }

                            // If the Facebook ad fails, a Google interstitial is tried instead;
                            // both its close and its load failure lead on to InstaLayoutActivity.
                            @Override
                            public void onError(Ad ad, AdError adError)
                            {
                                final com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
                                // set the ad unit ID
                                mInterstitialAd.setAdUnitId(MainActivity.str_google_interstitial);
                                AdRequest adRequest = new AdRequest.Builder()
                                        .addTestDevice("5BC57CCC99B94209364544900760293F")
                                        .build();
                                // Load ads into Interstitial Ads
                                mInterstitialAd.loadAd(adRequest);
                                // The listener is attached after loadAd; once the ad loads it is
                                // shown at once, and closing it continues to the next screen.
                                mInterstitialAd.setAdListener(new AdListener() {
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                        mInterstitialAd.show();
                                    }
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        progress.dismiss();
                                        Intent in = new Intent(CreateUserActivity.this, InstaLayoutActivity.class);

                                        in.putExtra("BitmapImage", Global.get_Main_img_Bitmap());
                                        in.putExtra("BitProfileImage", Global.get_Profile_img_Bitmap());
                                        in.putExtra("s_profile_name_",s_profile_name);
                                        in.putExtra("s_write_caption_",s_write_caption);
                                        in.putExtra("s_like_count_",s_like_count);
                                        in.putExtra("s_comment_count_", s_comment_count);
                                        in.putExtra("s_liked_person_",s_liked_person);
                                        in.putExtra("s_comment_person1_",s_comment_person1);
                                        in.putExtra("s_comment_text1_",s_comment_text1);
                                        in.putExtra("s_comment_person2_", s_comment_person2);
                                        in.putExtra("s_comment_text2_", s_comment_text2);
                                        in.putExtra("s_comment_person3_", s_comment_person3);
                                        in.putExtra("s_comment_text3_", s_comment_text3);
                                        in.putExtra("s_comment_person4_", s_comment_person4);
                                        in.putExtra("s_comment_text4_", s_comment_text4);
                                        in.putExtra("s_post_time_",s_post_time);
                                        startActivity(in);

                                    }
                                    // A failed Google load still dismisses the dialog and
                                    // navigates with the same extras, so the user always reaches
                                    // the next screen on this path.
                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                        super.onAdFailedToLoad(i);
                                        progress.dismiss();
                                        Intent in = new Intent(CreateUserActivity.this, InstaLayoutActivity.class);
                                        in.putExtra("BitmapImage", Global.get_Main_img_Bitmap());
                                        in.putExtra("BitProfileImage", Global.get_Profile_img_Bitmap());
                                        in.putExtra("s_profile_name_",s_profile_name);
                                        in.putExtra("s_write_caption_",s_write_caption);
                                        in.putExtra("s_like_count_",s_like_count);
                                        in.putExtra("s_comment_count_", s_comment_count);
                                        in.putExtra("s_liked_person_",s_liked_person);
                                        in.putExtra("s_comment_person1_",s_comment_person1);
                                        in.putExtra("s_comment_text1_",s_comment_text1);
                                        in.putExtra("s_comment_person2_", s_comment_person2);
                                        in.putExtra("s_comment_text2_", s_comment_text2);
                                        in.putExtra("s_comment_person3_", s_comment_person3);
                                        in.putExtra("s_comment_text3_", s_comment_text3);
                                        in.putExtra("s_comment_person4_", s_comment_person4);
                                        in.putExtra("s_comment_text4_", s_comment_text4);
                                        in.putExtra("s_post_time_",s_post_time);
                                        startActivity(in);
                                    }
                                });
                            }

                            // Shows the Facebook ad as soon as it has loaded; closing it then
                            // triggers onInterstitialDismissed.
                            @Override
                            public void onAdLoaded(Ad ad) {
                                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });
                    }
                    else {
                       // Offline path: the next screen opens at once with the same extras,
                       // skipping every ad.
                       Intent in = new Intent(CreateUserActivity.this, InstaLayoutActivity.class);
                        in.putExtra("BitmapImage", Global.get_Main_img_Bitmap());
                        in.putExtra("BitProfileImage", Global.get_Profile_img_Bitmap());
                        in.putExtra("s_profile_name_",s_profile_name);
                        in.putExtra("s_write_caption_",s_write_caption);
                        in.putExtra("s_like_count_",s_like_count);
                        in.putExtra("s_comment_count_", s_comment_count);
                        in.putExtra("s_liked_person_",s_liked_person);
                        in.putExtra("s_comment_person1_",s_comment_person1);
                        in.putExtra("s_comment_text1_",s_comment_text1);
                        in.putExtra("s_comment_person2_", s_comment_person2);
                        in.putExtra("s_comment_text2_", s_comment_text2);
                        in.putExtra("s_comment_person3_", s_comment_person3);
                        in.putExtra("s_comment_text3_", s_comment_text3);
                        in.putExtra("s_comment_person4_", s_comment_person4);
                        in.putExtra("s_comment_text4_", s_comment_text4);
                        in.putExtra("s_post_time_",s_post_time);
                        startActivity(in);
                    }
            }
        });
    }

    /**
     * Receives either an error or a file path from the picker; a path is both saved to Global and
     * shown in the view chosen by pick_target.
     */
    @Override
    public void onPickResult(PickResult pickResult) {

        if (pickResult.getError() == null) {

            // Any pick_target value other than 1 or 2, such as the initial 0, causes a successful
            // result to be ignored.
            if (pick_target == 1) {
                single_file = new File(pickResult.getPath());
                // Stored in preferences so that the save flow can read it back when building the
                // intent extras.
                Global.set_Main_img_Bitmap(pickResult.getPath());
                main_post_img.setImageURI(Uri.fromFile(single_file));

            } else if (pick_target == 2) {
                single_file = new File(pickResult.getPath());
                Global.set_Profile_img_Bitmap(pickResult.getPath());
                profile_image.setImageURI(Uri.fromFile(single_file));
            }
        } else {
            // On error, nothing is stored and the view keeps its previous image.
            Toast.makeText(this, pickResult.getError().getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the Facebook ad, if a save tap created one, before the activity goes away.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
