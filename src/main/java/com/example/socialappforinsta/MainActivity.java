/*
 * Launch screen that loads ad configuration from a remote endpoint into public static strings,
 * reports a download once per install, starts OneSignal notifications, and sends the start button
 * to CreateUserActivity. With a network, a non-cancelable progress dialog is shown and getAds
 * posts the package name through Global's Volley queue. Its success callback fills the static
 * fields and initialises the StartApp and Mobile Ads SDKs. Without a network, the fields are set
 * to a single space so they are not null. The download report runs in an AsyncTask with Apache
 * HttpClient, guarded by a SharedPreferences flag.
 */
package com.example.socialappforinsta;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    ImageView start;
    ImageView privacy_policy;

    /**
     * Static so they outlive this screen; each stays null until either the offline branch or a
     * successful response assigns it, and a failed request leaves all but str_extra untouched.
     */
    public static String str_fb_banner, str_fb_interstitial, str_google_banner, str_google_interstitial, str_google_native,
            str_startapp_id, str_fb_native, str_startapp_source, str_rating, str_status,
            str_fb_interstitial_two,str_fb_interstitial_three,str_fb_native_two,str_fb_native_three;

    /**
     * Gets "visible_extra" from a successful response, a single space when offline, and "1" when
     * the request fails.
     */
    public static String str_extra;
    /**
     * Last response body from the download report, written on the AsyncTask's background thread.
     */
    String result = "";
    /**
     * Boolean key in the preferences file named after the package; true once the first launch has
     * been recorded.
     */
    private static String INSTALL_PREF = "install_pref_infius";

    private String pckgname;
    /**
     * Created only when a network is available; both getAds callbacks dismiss it, so getAds must
     * run after it exists.
     */
    private ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);


        start = findViewById(R.id.start);
        privacy_policy = findViewById(R.id.privacy_policy);



            if (Global.isNetworkAvailable()){
                pckgname = getApplicationContext().getPackageName();
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Please Wait");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();

                getAds();

            }else {

                // Offline fallback: all ad strings become a single space, so code reading them
                // gets a non-null value.
                str_fb_banner = " ";
                str_fb_interstitial = " ";
                str_google_banner = " ";
                str_google_interstitial = " ";
                str_google_native = " ";
                str_startapp_id = " ";
                str_fb_native = " ";

                str_startapp_source = " ";

                str_rating = " ";
                str_status = " ";
                str_fb_interstitial_two = " ";
                str_fb_interstitial_three = " ";
                str_fb_native_two = " ";
                str_fb_native_three = " ";
                str_extra = " ";


            }


                // checkNewInstall returns the flag as it was before this call, so the report runs
                // on the first launch (flag absent, read as false) and is skipped on later ones
                // once the flag has been stored.
                if (!checkNewInstall()) {
                    new UpdateDownloadCounter().execute();
                }

        // Notifications arriving while the app is in front are shown as system notifications, and
        // the device is unsubscribed when the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();




        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent(MainActivity.this,CreateUserActivity.class);
                startActivity(intent);

            }
        });


        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // ACTION_VIEW with the page URI lets the system choose a browser to show the
                // privacy policy.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://privacy.example/"));
                startActivity(intent);

            }
        });
    }




    public void getAds() {
        String tag_json_obj = "sharedpreference";

        final String url = "http://api.example/app/api/ads";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Dismissed before parsing, so the dialog closes even if the JSON below is
                // malformed.
                pDialog.dismiss();

                Log.e("Response Fans", " : " + response);

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String aStatus = jsonObj.getString("status");
                    // Fields are filled only when status is "success", ignoring case; a missing
                    // key throws JSONException, and fields assigned before it keep their new
                    // values while later ones and the SDK setup are skipped.
                    if (aStatus.equalsIgnoreCase("success")) {
                        JSONObject dataFromJsonObject = jsonObj.getJSONObject("data");
                        str_fb_banner = dataFromJsonObject.getString("fb_banner");
                        str_fb_interstitial = dataFromJsonObject.getString("fb_interstitial");
                        str_google_banner = dataFromJsonObject.getString("google_banner");
                        str_google_interstitial = dataFromJsonObject.getString("google_interstitial");
                        str_google_native = dataFromJsonObject.getString("google_native");
                        str_startapp_id = dataFromJsonObject.getString("startapp_id");
                        str_fb_native = dataFromJsonObject.getString("fb_native");
                        str_startapp_source = dataFromJsonObject.getString("startapp_source");
                        str_rating = dataFromJsonObject.getString("rating");
                        str_fb_interstitial_two = dataFromJsonObject.getString("fb_interstitial_two");
                        str_fb_interstitial_three = dataFromJsonObject.getString("fb_interstitial_three");
                        str_fb_native_two = dataFromJsonObject.getString("fb_native_two");
                        str_fb_native_three = dataFromJsonObject.getString("fb_native_three");

                        str_extra = dataFromJsonObject.getString("visible_extra");

                        str_status = dataFromJsonObject.getString("app_status");


                        // The SDKs are initialised only after every key has been read without
                        // error.
                        StartAppSDK.init(MainActivity.this, str_startapp_id, true);

                        MobileAds.initialize(MainActivity.this, str_fb_banner);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pDialog.dismiss();
                // On failure only str_extra is set, to "1"; all other ad strings keep their
                // previous values.
                str_extra = "1";
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params to ads url
                Map<String, String> params = new HashMap<String, String>();
                // Volley form-encodes this map as the POST body, so the server identifies the app
                // by its package name.
                params.put("package_name", pckgname);
                System.out.println("pkg" + pckgname);
                return params;
            }

        };

        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The retry policy set just above gives each attempt a 20000 ms timeout and uses Volley's
        // default retry count and backoff multiplier.
        Global.getInstance().addToRequestQueue(strReq, tag_json_obj);

    }



///////// user list

    private class UpdateDownloadCounter extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        /**
         * The blocking HTTP post runs here, off the main thread, because Android rejects network
         * calls made on the UI thread.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            updateDownloadCounter();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    private boolean checkNewInstall() {

        String packageName = this.getPackageName();
        // A private preferences file named after the package holds the install flag.
        SharedPreferences sharedPreferences = this.getSharedPreferences(packageName, MODE_PRIVATE);
        boolean isNew = sharedPreferences.getBoolean(INSTALL_PREF, false);
        if(!isNew) {
            // commit writes the flag synchronously, so it is on disk before the report starts; the
            // report is never retried, even if it fails.
            sharedPreferences.edit().putBoolean(INSTALL_PREF, true).commit();
        }
        return isNew;
    }

    /**
     * Posts the package name as a form field; protocol and I/O errors are swallowed, so a failed
     * report leaves result unchanged and is lost.
     */
    private void updateDownloadCounter() {
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost("http://api.example/app/api/userlist/download");
        try {
            List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
            nameValuePairList.add(new BasicNameValuePair("package_name", this.getPackageName()));
            post.setEntity(new UrlEncodedFormEntity(nameValuePairList));
            HttpResponse httpResponse = client.execute(post);
            result = EntityUtils.toString(httpResponse.getEntity());
            Log.i("Response : ", "" + result);
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
    }
    


}
