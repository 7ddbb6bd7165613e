/*
 * Opens the three PDF screens as MainActivity does, then checks page ranges, titles, the hint
 * button, remembered pages and the Up button. Other test classes reuse open() and leaveAt().
 * open() runs AsyncTasks inline and idles the main looper, so the PDF is loaded when it returns.
 * leaveAt() jumps to a page, then takes the screen through pause, stop and destroy, so its closing
 * steps run. Titles count pages from 1, so leaving at index 4 reopens as "Page 5/31".
 */
package com.qualetia.phy12eng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    static final List<Class<? extends Activity>> VIEWERS =
            Arrays.asList(SecondActivity.class, Hint.class, Answers.class);

    /** Opens a screen the way the app does, with "selectedId", and lets the PDF load. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Integer id) {
        // Background tasks then run on the calling thread, so the document is loaded before setup
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // id is an Integer, so Java picks putExtra(String, Serializable) without unboxing, and the
        // extra is stored as a Serializable.
        Intent intent = new Intent().putExtra("selectedId", id);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static void leaveAt(ActivityController<?> controller, int pdfId, int page) {
        ((PDFView) controller.get().findViewById(pdfId)).jumpTo(page);
        controller.pause().stop().destroy();
    }

    @Before
    public void dayMode() {
        // isNightMode is static and MainActivityTest sets it, so each test here starts in day
        // mode.
        MainActivity.isNightMode = false;
    }

    @Test
    public void chapterShowsOnlyItsPageRange() {
        SecondActivity chapter = open(SecondActivity.class, 2).get();
        // Position 2 is titled Chapter_3 because names count from 1, and the view holds only that
        // chapter's 39 pages.
        assertEquals("Chapter_3, Page 1/39", chapter.getTitle().toString());
        assertEquals(39, ((PDFView) chapter.findViewById(R.id.pdfBook)).getPageCount());
    }

    @Test
    public void chapterReopensWhereItWasLeft() {
        leaveAt(open(SecondActivity.class, 4), R.id.pdfBook, 4);
        // The remembered page belongs to each chapter: chapter 5 returns to its fifth page, while
        // chapter 6 still opens at page 1.
        assertEquals("Chapter_5, Page 5/31", open(SecondActivity.class, 4).get().getTitle().toString());
        assertEquals("Chapter_6, Page 1/29", open(SecondActivity.class, 5).get().getTitle().toString());
    }

    @Test
    public void hintButtonOpensAnswersPdfThatReopensAtItsLastPage() {
        SecondActivity chapter = open(SecondActivity.class, 0).get();
        chapter.findViewById(R.id.hint).performClick();
        Intent started = shadowOf(chapter).getNextStartedActivity();
        assertEquals(Hint.class.getName(), started.getComponent().getClassName());

        ActivityController<Hint> hint = open(Hint.class, 0);
        assertEquals("Answers, Page 1/38", hint.get().getTitle().toString());
        leaveAt(hint, R.id.pdfHint, 2);
        // Hint keeps one last page for all chapters: id 0 was left at index 2, and opening with id
        // 7 still shows page 3 of 38.
        assertEquals("Answers, Page 3/38", open(Hint.class, 7).get().getTitle().toString());
    }

    @Test
    public void answersShowTheChapterRangeAndReopenPerChapter() {
        ActivityController<Answers> answers = open(Answers.class, 1);
        assertEquals("Answers, Page 1/8", answers.get().getTitle().toString());
        leaveAt(answers, R.id.pdfHint, 7);
        assertEquals("Answers, Page 8/8", open(Answers.class, 1).get().getTitle().toString());
        // Answers keeps a page for each chapter and shows only that chapter's range: 8 pages for
        // id 1 and 20 for id 0.
        assertEquals("Answers, Page 1/20", open(Answers.class, 0).get().getTitle().toString());
    }

    @Test
    public void upClosesEachViewer() {
        for (Class<? extends Activity> screen : VIEWERS) {
            Activity viewer = open(screen, 3).get();
            // android.R.id.home is the item id the action bar's Up button sends.
            shadowOf(viewer).clickMenuItem(android.R.id.home);
            assertTrue(screen.getSimpleName(), viewer.isFinishing());
        }
    }
}
