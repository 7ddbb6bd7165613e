package com.qualetia.phy12eng;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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

    @Test
    public void googleBannerWhenIsGAdsIsTrue() throws Exception {
        database("{\"AdNetwork\": {\"ads\": {\"isGAds\": \"true\", \"gsdkID\": \"app\","
                + " \"gbannerID\": \"banner\", \"fbbannerID\": \"fb\"}}}");
        Activity chapter = ViewerTest.open(SecondActivity.class, 1).get();
        assertEquals(View.VISIBLE, chapter.findViewById(R.id.ad_View).getVisibility());
        assertEquals(1, banners(chapter, R.id.ad_View));
        assertEquals(0, banners(chapter, R.id.fb_banner));
        assertEquals(140, pdfBottomMargin(chapter, R.id.pdfBook));
    }

    @Test
    public void facebookBannerWithoutIsGAds() throws Exception {
        database("{\"AdNetwork\": {\"ads\": {\"gbannerID\": \"banner\", \"fbbannerID\": \"fb\"}}}");
        Activity hint = ViewerTest.open(Hint.class, 1).get();
        assertEquals(1, banners(hint, R.id.fb_banner));
        assertEquals(View.GONE, hint.findViewById(R.id.ad_View).getVisibility());
        assertEquals(140, pdfBottomMargin(hint, R.id.pdfHint));
    }

    @Test
    public void noBannerFromAnEmptyDatabase() throws Exception {
        database("{}");
        Activity answers = ViewerTest.open(Answers.class, 1).get();
        assertEquals(0, banners(answers, R.id.ad_View));
        assertEquals(0, banners(answers, R.id.fb_banner));
        assertEquals(0, pdfBottomMargin(answers, R.id.pdfHint));
    }
}
