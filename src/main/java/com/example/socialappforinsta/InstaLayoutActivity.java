/*
 * Shows a post preview screen filled from the launching Intent's extras, but only when
 * Global.get_First_layout_ID() returns 1; otherwise the inflated layout is left as declared. Glide
 * loads the post and profile images from string paths. Text views get small HTML fragments
 * rendered by Html.fromHtml. Like and comment counts get thousands separators when they parse as
 * whole numbers. Comment rows whose author extra is empty are hidden. A button that opens
 * CreateUserActivity is wired up whichever layout id is set.
 */
package com.example.socialappforinsta;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;

public class InstaLayoutActivity extends AppCompatActivity
{

    ImageView main_post_img,profile_image,create_user,comment_image;
    TextView profile_name,write_caption,like_count,comment_count,
    liked_person,comment_person1,comment_text1,comment_person2,comment_text2,comment_person3,comment_text3,comment_person4,comment_text4,
    post_time,location;
    /**
     * Containers for the four comment rows; setting one to GONE removes the whole row, author and
     * text, without leaving blank space.
     */
    LinearLayout cmt1,cmt2,cmt3,cmt4;

    /**
     * Raw extra values, kept so onCreate can build the display strings from them.
     */
    String s_profile_name,s_write_caption,s_like_count,s_comment_count,s_liked_person,s_comment_person1,s_comment_text1,s_comment_person2,
    s_comment_text2,s_comment_person3,s_comment_text3,s_comment_person4,s_comment_text4,s_post_time,s_location;

    /**
     * Window.setStatusBarColor only exists from API 21, so the method carries the Lollipop
     * requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
// Set status bar color
        Window window = getWindow();
        // The system bar background flag must be on and the translucent status flag off, or the
        // colour set on the next lines is not drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        setContentView(R.layout.activity_insta_layout);
        // Only the post layout shows below the white status bar.
        getSupportActionBar().hide();

        // Every view is bound before the layout check, so the click listener at the end has its
        // view even when the branch is skipped.
        main_post_img = findViewById(R.id.main_post_img);
        profile_image = findViewById(R.id.profile_image);
        create_user = findViewById(R.id.create_user);
        comment_image = findViewById(R.id.comment_image);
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
        cmt1 = findViewById(R.id.cmt1);
        cmt2 = findViewById(R.id.cmt2);
        cmt3 = findViewById(R.id.cmt3);
        cmt4 = findViewById(R.id.cmt4);
        post_time = findViewById(R.id.post_time);

// Main Layout is Selected

        if(Global.get_First_layout_ID() == 1)
        {

            // Both images arrive as string paths, not bitmaps, and Glide loads them
            // asynchronously; the profile picture is drawn twice, in the header and beside the
            // comment box.
            String mainImagePath = getIntent().getExtras().getString("BitmapImage");
            String profileImagePath = getIntent().getExtras().getString("BitProfileImage");
            Glide.with(this).load(mainImagePath).into(main_post_img);
            Glide.with(this).load(profileImagePath).into(profile_image);
            Glide.with(this).load(profileImagePath).into(comment_image);

            // Each extra key is the field name with a trailing underscore.
            s_profile_name = getIntent().getExtras().getString("s_profile_name_");
            s_write_caption = getIntent().getExtras().getString("s_write_caption_");
            s_like_count = getIntent().getExtras().getString("s_like_count_");
            s_comment_count = getIntent().getExtras().getString("s_comment_count_");
            s_liked_person = getIntent().getExtras().getString("s_liked_person_");
            s_comment_person1 = getIntent().getExtras().getString("s_comment_person1_");
            s_comment_text1 = getIntent().getExtras().getString("s_comment_text1_");
            s_comment_person2 = getIntent().getExtras().getString("s_comment_person2_");
            s_comment_text2 = getIntent().getExtras().getString("s_comment_text2_");
            s_comment_person3 = getIntent().getExtras().getString("s_comment_person3_");
            s_comment_text3 = getIntent().getExtras().getString("s_comment_text3_");
            s_comment_person4 = getIntent().getExtras().getString("s_comment_person4_");
            s_comment_text4 = getIntent().getExtras().getString("s_comment_text4_");
            s_post_time = getIntent().getExtras().getString("s_post_time_");

            profile_name.setText(s_profile_name);
            write_caption.setText(s_write_caption);

            // Only the author extra decides visibility, so a row with an author and empty text
            // still shows; the HTML for hidden rows is still built below but never seen.
            if(s_comment_person1.equals("")){ cmt1.setVisibility(View.GONE);}
            if(s_comment_person2.equals("")){ cmt2.setVisibility(View.GONE);}
            if(s_comment_person3.equals("")){ cmt3.setVisibility(View.GONE);}
            if(s_comment_person4.equals("")){ cmt4.setVisibility(View.GONE);}

            // The result reads "Liked by" in dark grey followed by the bold name; the count
            // follows in the separate like_count view.
            String liked_person_data = "<font color=#222222>Liked by </font><b>"+s_liked_person+"</b> ";
            liked_person.setText(Html.fromHtml(liked_person_data));


            // If the like count is not a whole number, it is shown as typed.
            String formattedLikeCount = s_like_count;
            try {
                // "#,###" groups digits in threes with the locale's separator, e.g. "1234567"
                // becomes "1,234,567" in an English locale. An empty or null value or one outside
                // long range also throws NumberFormatException and is shown unchanged.
                DecimalFormat likeCountFormat = new DecimalFormat("#,###");
                formattedLikeCount = likeCountFormat.format(Long.parseLong(s_like_count));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // E.g. a like count of 2500 renders as " and 2,500 others" with the number and
            // "others" in bold.
            String like_count_data = "<font color=#222222> and </font><b>"+formattedLikeCount+"</b><b><font color=#222222> others</font></b>";
            like_count.setText(Html.fromHtml(like_count_data));


            // Each comment line is the bold author followed by the comment text, and the whole
            // line goes into the comment_personN view.
            String comment_data1 = "<b>"+s_comment_person1+"</b> <font color=#222222>"+s_comment_text1+" </font>";
            comment_person1.setText(Html.fromHtml(comment_data1));

            String comment_data2 = "<b>"+s_comment_person2+"</b> <font color=#222222>"+s_comment_text2+" </font>";
            comment_person2.setText(Html.fromHtml(comment_data2));

            String comment_data3 = "<b>"+s_comment_person3+"</b> <font color=#222222>"+s_comment_text3+" </font>";
            comment_person3.setText(Html.fromHtml(comment_data3));

            String comment_data4 = "<b>"+s_comment_person4+"</b> <font color=#222222>"+s_comment_text4+" </font>";
            comment_person4.setText(Html.fromHtml(comment_data4));

            // Same rule as the like count; a value like "1.2k" is shown as typed.
            String formattedCommentCount = s_comment_count;
            try {
                DecimalFormat commentCountFormat = new DecimalFormat("#,###");
                formattedCommentCount = commentCountFormat.format(Long.parseLong(s_comment_count));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // E.g. a comment count of 25000 produces "View all 25,000 comments" as plain text,
            // with no HTML.
            String comment_count_data = "View all "+ formattedCommentCount +" comments";
            comment_count.setText(comment_count_data);

            // The post time is displayed exactly as received, with no date parsing.
            post_time.setText(s_post_time);

        }




        // Registered outside the layout check, so this button works for any layout id.
        create_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(InstaLayoutActivity.this,CreateUserActivity.class);
                startActivity(intent);
            }
        });



    }
}
