/*
 * Drives MainActivity's chapter list and night switch under Robolectric, then checks the intents
 * they start and the static flag they set. The night-mode test leaves MainActivity.isNightMode
 * true; ViewerTest resets it before each of its own tests.
 */
package com.qualetia.phy12eng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tapOpensChapterLongPressItsAnswers() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView chapters = main.findViewById(R.id.chapters);
        // Fifteen chapters, so positions run from 0 to 14.
        assertEquals(15, chapters.getCount());

        shadowOf(chapters).performItemClick(2);
        Intent chapter = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), chapter.getComponent().getClassName());
        // The extra comes back boxed, so assertEquals compares it as an Integer with a boxed 2.
        assertEquals(2, chapter.getSerializableExtra("selectedId"));

        // The long-click listener is called directly, with a null view and the last position, 14.
        chapters.getOnItemLongClickListener().onItemLongClick(chapters, null, 14, 14);
        Intent answers = shadowOf(main).getNextStartedActivity();
        assertEquals(Answers.class.getName(), answers.getComponent().getClassName());
        assertEquals(14, answers.getSerializableExtra("selectedId"));
    }

    @Test
    public void nightModeSwitchReachesThePdfView() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The click toggles the switch, which assumes the flag was false when MainActivity read it
        // in onCreate.
        main.findViewById(R.id.nightMode).performClick();
        assertTrue(MainActivity.isNightMode);

        SecondActivity chapter = ViewerTest.open(SecondActivity.class, 0).get();
        // PDFView's private nightMode field is read by reflection to see the value the chapter
        // screen applied.
        Field nightMode = PDFView.class.getDeclaredField("nightMode");
        nightMode.setAccessible(true);
        assertTrue((Boolean) nightMode.get(chapter.findViewById(R.id.pdfBook)));
    }
}
