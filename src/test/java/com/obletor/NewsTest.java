/*
 * Robolectric tests that drive the app end to end. MainActivity is built over the shipped news
 * data, a row is clicked, and the captured intent is fed to Fullscreen, whose views, saved share
 * picture, share intent and logged analytics hits are checked. The helper tap returns the intent a
 * click starts, open builds Fullscreen and waits for its share button, and tracked reads the stub
 * tracker's log lines in order. Pictures load asynchronously, so tests poll while advancing the
 * paused main looper.
 */
package com.obletor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Full story of the first item; tests compare it whole, flattened to one line, and cut to 95
     * characters.
     */
    private static final String STORY = "The harbour bridge opened to traffic again this morning after six weeks of repairs.\n"
            + "Buses return to their usual routes from Monday, and the ferry timetable goes back to normal.";

    /**
     * Each call builds a new MainActivity; the row index serves as both position and id of the
     * click.
     */
    private static Intent tap(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.list)).performItemClick(null, row, row);
        // Gives null if the click started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 80 times, sleeping 25 ms of real time for background work and then advancing
        // the main looper by 250 ms so posted callbacks run; on timeout it returns quietly and the
        // caller's asserts decide.
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    private static Fullscreen open(Intent intent) throws InterruptedException {
        Fullscreen activity = Robolectric.buildActivity(Fullscreen.class, intent).setup().get();
        // A visible share button marks a finished picture load; when the load fails the test
        // expects it to stay hidden, so the wait runs all 80 rounds.
        waitFor(() -> activity.findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * hit counts from zero in log order: the screen view, then the Read event, then Share.
     */
    private static String tracked(int hit) {
        return ShadowLog.getLogsForTag("Tracker").get(hit).msg;
    }

    @Test
    public void listsTheShippedNewsAndOpensTheTappedItem() throws InterruptedException {
        ListView list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.list);
        // Runs pending layout so getChildAt returns row views.
        shadowOf(getMainLooper()).idle();
        View first = list.getChildAt(0);
        assertEquals("Harbour bridge reopens after repairs", text(first, R.id.heading_id));
        assertEquals("12 Dec 2026 08:15", text(first, R.id.date_id));
        ImageView picture = first.findViewById(R.id.image_id);
        // The 32-pixel width identifies the small row image, against 160 for the big one in
        // Fullscreen.
        waitFor(() -> picture.getDrawable() != null);
        assertEquals(32, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        // The row shows the story with its newline turned into a space, cut to 95 characters plus
        // " ..."; the second item is shorter and appears whole.
        assertEquals(STORY.replace('\n', ' ').substring(0, 95) + " ...", text(first, R.id.discription_id));
        assertEquals("Forty stalls open today and stay until the new year.", text(list.getChildAt(1), R.id.discription_id));

        Intent intent = tap(1);
        assertEquals(Fullscreen.class.getName(), intent.getComponent().getClassName());
        assertEquals("Winter market opens in the square", intent.getStringExtra("heading"));
        assertEquals("file:///android_asset/market.png", intent.getStringExtra("img"));
    }

    @Test
    public void showsTheItemAndRecordsTheRead() throws InterruptedException {
        Fullscreen activity = open(tap(0));
        assertEquals("Harbour bridge reopens after repairs", activity.heading.getText().toString());
        assertEquals(STORY, activity.story.getText().toString());
        assertEquals("12 Dec 2026 08:15", activity.timeView.getText().toString());
        assertEquals(160, ((BitmapDrawable) activity.image.getDrawable()).getBitmap().getWidth());
        // The stub logs the screen name and then the hit map; a screen view's map is empty, hence
        // {}.
        assertEquals("Screen~Details page {}", tracked(0));
        assertEquals("Screen~Details page {category=Detail news, action=Read, label=Harbour bridge reopens after repairs}", tracked(1));
    }

    @Test
    public void savesTheLoadedPictureThenShowsTheShareButton() throws InterruptedException {
        Fullscreen activity = open(tap(0));
        File saved = new File(Environment.getExternalStorageDirectory(), "obletor/Image-share.jpg");
        // Decoding the saved file back checks it holds the 160-pixel big image.
        assertEquals(160, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void keepsTheShareButtonHiddenWhenThePictureFails() throws InterruptedException {
        // Only a missing asset as imgBig is given, so the load fails and no other extras exist.
        Fullscreen activity = open(new Intent().putExtra("imgBig", "file:///android_asset/missing.png"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void sharesTheLinkAndTheCutStory() throws InterruptedException {
        Fullscreen activity = open(tap(0));
        activity.findViewById(R.id.fab).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Unlike the row, the shared cut keeps the story's newline at index 83, which falls within
        // the first 95 characters.
        assertEquals("https://news.example.com/harbour-bridge\n" + STORY.substring(0, 95) + " ...",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // Third line, after the screen view and Read hits logged when the screen opened.
        assertEquals("Screen~Details page {category=Details news, action=Share, label=Harbour bridge reopens after repairs}", tracked(2));
    }

    @Test
    public void keepsThePushMessagePermissionName() {
        assertEquals("com.obletor.permission.C2D_MESSAGE", Manifest.permission.C2D_MESSAGE);
    }
}
