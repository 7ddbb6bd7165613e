/*
 * Checks which ad banner the viewer screens show, driven by the ad settings that FirebaseDatabase
 * reads from a JSON file named by a system property. Each test first writes that file through
 * database(), then opens a screen with ViewerTest.open, which runs queued main-thread work, so the
 * database reply and the banner load have both arrived before the asserts. Under AdNetwork/ads, an
 * isGAds of "true" puts a Google banner in ad_View. Without isGAds, a Facebook banner goes in
 * fb_banner and ad_View is hidden. With either banner, the PDF view gets a bottom margin of 140.
 */
package com.qualetia.phy12eng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * TemporaryFolder makes a new folder for each test and deletes it afterwards. The system
     * property stays set, so a later test that writes no file reads an empty database. Calling
     * this twice in one test fails, because newFile throws when the name is already taken.
     */
    private void database(String json) throws Exception {
        File file = folder.newFile("database.json");
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.getPath());
    }

    private static int banners(Activity screen, int container) {
        return ((ViewGroup) screen.findViewById(container)).getChildCount();
    }

    private static int pdfBottomMargin(Activity screen, int pdf) {
        return ((ViewGroup.MarginLayoutParams) screen.findViewById(pdf).getLayoutParams()).bottomMargin;
    }

    /** Loads each screen's banner once more, as a refresh does, and counts the banners after. */
    private static void assertRefreshKeepsOneBanner(int container) {
        // Each screen kind is opened afresh, so it starts with the single banner from its first
        // load; the extra load below must not add a second one.
        for (Class<? extends Activity> screen : ViewerTest.VIEWERS) {
            Activity viewer = ViewerTest.open(screen, 1).get();
            View banner = ((ViewGroup) viewer.findViewById(container)).getChildAt(0);
            // The two banner classes have different loadAd signatures, so the child is cast to
            // whichever kind the screen added.
            if (banner instanceof com.google.android.gms.ads.AdView) {
                ((com.google.android.gms.ads.AdView) banner).loadAd(new AdRequest.Builder().build());
            } else {
                ((com.facebook.ads.AdView) banner).loadAd();
            }
            // Runs the load result that was posted to the main looper, together with whatever the
            // screen's listener does when it receives it.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen.getSimpleName(), 1, banners(viewer, container));
        }
    }

    @Test
    public void googleBannerWhenIsGAdsIsTrue() throws Exception {
        database("{\"AdNetwork\": {\"ads\": {\"isGAds\": \"true\", \"gsdkID\": \"app\","
                + " \"gbannerID\": \"banner\", \"fbbannerID\": \"fb\"}}}");
        Activity chapter = ViewerTest.open(SecondActivity.class, 1).get();
        assertEquals(View.VISIBLE, chapter.findViewById(R.id.ad_View).getVisibility());
        assertEquals(1, banners(chapter, R.id.ad_View));
        assertEquals(0, banners(chapter, R.id.fb_banner));
        assertEquals(140, pdfBottomMargin(chapter, R.id.pdfBook));
        assertRefreshKeepsOneBanner(R.id.ad_View);
    }

    @Test
    public void facebookBannerWithoutIsGAds() throws Exception {
        // Only the missing isGAds key selects Facebook here; both banner ids are present.
        database("{\"AdNetwork\": {\"ads\": {\"gbannerID\": \"banner\", \"fbbannerID\": \"fb\"}}}");
        Activity hint = ViewerTest.open(Hint.class, 1).get();
        assertEquals(1, banners(hint, R.id.fb_banner));
        assertEquals(View.GONE, hint.findViewById(R.id.ad_View).getVisibility());
        assertEquals(140, pdfBottomMargin(hint, R.id.pdfHint));
        assertRefreshKeepsOneBanner(R.id.fb_banner);
    }

    @Test
    public void aChapterClosedBeforeTheDatabaseAnswersGetsNoBanner() throws Exception {
        database("{\"AdNetwork\": {\"ads\": {\"isGAds\": \"true\", \"gsdkID\": \"app\","
                + " \"gbannerID\": \"banner\"}}}");
        // destroy() follows create() at once, before the idle below delivers the posted database
        // reply.
        ActivityController<SecondActivity> chapter = Robolectric.buildActivity(SecondActivity.class,
                new Intent().putExtra("selectedId", 1)).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banners(chapter.get(), R.id.ad_View));
    }

    @Test
    public void noBannerFromAnEmptyDatabase() throws Exception {
        database("{}");
        Activity answers = ViewerTest.open(Answers.class, 1).get();
        assertEquals(0, banners(answers, R.id.ad_View));
        assertEquals(0, banners(answers, R.id.fb_banner));
        // Answers shows its PDF in pdfHint, and with no ad settings the margin stays 0.
        assertEquals(0, pdfBottomMargin(answers, R.id.pdfHint));
    }
}
