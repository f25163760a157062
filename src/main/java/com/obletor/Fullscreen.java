/*
 * Shows one news item full screen from the extras of the launching intent (heading, description,
 * time and a large image URL), logs a screen view and a "Read" event to the analytics tracker, and
 * loads the large image into the view with Picasso. When that load succeeds, saveimage writes the
 * shown bitmap as a JPEG to external storage, keeps its file Uri in uri, and the share button is
 * revealed. Tapping share logs a "Share" event and sends the link, a trimmed description and uri
 * as the stream. Because the button stays hidden until the load succeeds, a tap normally comes
 * after saveimage has tried to set uri.
 */
package com.obletor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Fullscreen extends AppCompatActivity {

    /**
     * Filled in onCreate from intent extras, except shareMsg, set on each share tap, and filename,
     * set in saveimage.
     */
    String img, imgBig, title, description,webLink, filename, time, shareMsg;
    /**
     * Set only by a successful saveimage; null before that.
     */
    Uri uri;
    ImageView image;

    TextView  timeView, heading, story;
    private final String TAG = "Details page";
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker(); // shared analytics tracker
        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        assert fab != null;
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Details news")
                        .setAction("Share")
                        .setLabel(title)
                        .build());

                // Descriptions over 100 characters are cut to their first 95 and " ..." is
                // appended, so a 120-character one becomes 99 characters; those of 100 or fewer
                // are shared whole.
                if (description.length() > 100) {
                    shareMsg = description.substring(0, 95);
                    shareMsg = shareMsg.concat(" ...");
                } else {
                    shareMsg = description;
                }

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The link comes first, then the message on the next line.
                shareIntent.putExtra(Intent.EXTRA_TEXT, webLink+"\n"+shareMsg);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
        });
        // shown only once the full image has loaded
        fab.setVisibility(View.INVISIBLE);


        timeView = (TextView) findViewById(R.id.time_id);
        heading = (TextView) findViewById(R.id.heading_full_id);
        story = (TextView) findViewById(R.id.story_id);
        image = (ImageView) findViewById(R.id.img_full);

        Intent intent = getIntent();
        // These keys must match the ones the launching code puts into the intent; a missing extra
        // yields null.
        title = intent.getStringExtra("heading");
        description = intent.getStringExtra("description");
        imgBig = intent.getStringExtra("imgBig");
        img = intent.getStringExtra("img");
        webLink = intent.getStringExtra("link");
        time = intent.getStringExtra("time");

        heading.setText(title);
        story.setText(description);
        timeView.setText(time);

        mTracker.setScreenName("Screen~" + TAG);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Detail news")
                .setAction("Read")
                .setLabel(title)
                .build());

        // Picasso loads in the background and calls back on the main thread once the image is set
        // in the view.
        Picasso.with(Fullscreen.this)
                .load(imgBig)
                .into(image, new com.squareup.picasso.Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                        // Runs here because saveimage reads the bitmap from the ImageView, which
                        // holds it only after a successful load.
                        saveimage();
                        fab.setVisibility(View.VISIBLE);
                    }

                    // On failure the button stays invisible and uri is not set.
                    @Override
                    public void onError()
                    {

                    }
                });

    }

    /**
     * Takes the ImageView's drawable as a BitmapDrawable, writes it at JPEG quality 100 to
     * obletor/Image-share.jpg under the external storage root, and stores that file's Uri in uri.
     * The fixed name means each save replaces the previous one.
     */
    public void saveimage() {

        BitmapDrawable draw = (BitmapDrawable) image.getDrawable();
        Bitmap image_send = draw.getBitmap();

        FileOutputStream out = null;
        filename = "Image-share.jpg";
        String folder_main = "obletor";

        File f = new File(Environment.getExternalStorageDirectory(), folder_main);

        if (!f.exists()) {
            // The result of mkdirs is not checked; if the folder cannot be made, opening the
            // stream throws an IOException, which is caught below.
            f.mkdirs();
        }

        File file = new File(f,filename);

        if (file.exists()){
            file.delete();}
        try {
            out = new FileOutputStream(file);
            image_send.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // Reached only after the whole write, so after an IOException uri keeps its earlier
            // value.
            uri = Uri.fromFile(file);

        } catch (IOException exc) {
            exc.printStackTrace();
        } finally {
            // Releases the stream when compress or flush throws; after a normal close, closing
            // again does nothing.
            try { if (out != null) out.close(); } catch (IOException exc) { exc.printStackTrace(); }
        }

    }//save image to external storage
}
