/*
 * Robolectric tests of MainActivity, YTPlayerActivity and Helper, run against a local HTTP server
 * that answers with a video count and a random id from a fixed list. Before each test the server
 * starts on a free port and the JDK HTTP proxy properties point at it. After each test it stops.
 * Results that arrive asynchronously are awaited with waitFor, which runs queued main-thread work
 * between polls. Helper's static fields carry state between the activities, so the tests set and
 * read them directly.
 */
package zendebex.randomvideoclip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import mediasite.VideoServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    HttpServer server;

    @Before
    public void pointAtServer() throws Exception {
        server = VideoServer.start(List.of("a1", "b2", "c3"));
        // Sending plain-HTTP URL connections through localhost as a proxy delivers their requests
        // to the test server, whatever host they name.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Polls up to 30 times with a 100 ms sleep, idling the main looper each time so posted
     * callbacks run. It returns silently after about 3 seconds even if done never becomes true.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void startSetsTitle() {
        assertEquals("Random Video Clip", Robolectric.setupActivity(MainActivity.class).getTitle().toString());
    }

    @Test
    public void autoPlayBoxIsSavedAndRestored() {
        ((CheckBox) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.chkAutoPlay)).setChecked(true);
        // Clearing the static first means the assertion passes only if the second activity
        // restores the saved checked state into both the box and Helper.isAutoPlay.
        Helper.isAutoPlay = false;
        CheckBox box = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.chkAutoPlay);
        assertTrue(box.isChecked() && Helper.isAutoPlay);
    }

    @Test
    public void startShowsVideoCount() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView count = activity.findViewById(R.id.txtVideoCount);
        waitFor(() -> count.length() > 0);
        // The server holds three ids, so the count reads 3.
        assertEquals("3 videos and counting!", count.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void unreachableServerLeavesProgressBar() throws Exception {
        server.stop(0);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Waits the full 3 seconds so that a failed request has time to show its effect.
        waitFor(() -> false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(0, ((TextView) activity.findViewById(R.id.txtVideoCount)).length());
    }

    @Test
    public void playOpensRandomVideoAutoPlayingAsBoxSays() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (boolean autoPlay : new boolean[] {true, false}) {
            ((CheckBox) activity.findViewById(R.id.chkAutoPlay)).setChecked(autoPlay);
            activity.findViewById(R.id.btnPlay).performClick();
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            // Taking the intent removes it, so the second pass waits for a newly started activity.
            var intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(YTPlayerActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(List.of("a1", "b2", "c3").contains(Helper.videoID));
            // YTPlayerActivity sets its WebView as the whole content view, so the WebView is the
            // first child of android.R.id.content.
            ViewGroup content = Robolectric.buildActivity(YTPlayerActivity.class, intent).setup().get()
                    .findViewById(android.R.id.content);
            assertEquals("https://www.youtube.com/embed/" + Helper.videoID + "?autoplay=" + (autoPlay ? 1 : 0),
                    shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        }
    }

    @Test
    public void isNumericTakesWhatParseDoubleTakes() {
        // The cases cover a sign, an exponent and surrounding spaces, all of which
        // Double.parseDouble accepts.
        assertTrue(Helper.isNumeric("42") && Helper.isNumeric("-1.5e3") && Helper.isNumeric(" 7 "));
        assertFalse(Helper.isNumeric("abc") || Helper.isNumeric(""));
    }
}
