/*
 * Runs Robolectric tests on the welcome screen. It starts the activity through the package's
 * launch intent, as a launcher would, and reads the views by id. It checks the first page's text,
 * the page-indicator tabs, which of Dismiss, Next and Done are shown on each page, and that
 * Dismiss and Done finish the activity. launch and firstPageText are package-visible so that Start
 * can reuse them.
 */
package com.ixlarel;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own freshly launched
     * activity and views.
     */
    private final WelcomeActivity activity = launch();
    private final ViewPager pager = activity.findViewById(R.id.pager);
    private final TabLayout dots = activity.findViewById(R.id.tabDots);

    /** Starts the activity that the manifest's launcher entry names, as a launcher would. */
    static WelcomeActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixlarel");
        // Fails if the manifest's launcher entry names any class other than WelcomeActivity.
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so its views exist before
        // the fields below look them up.
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    static String firstPageText(WelcomeActivity activity, int line) {
        // Takes the pager's first child view as the first page.
        ViewGroup page = (ViewGroup)((ViewGroup)activity.findViewById(R.id.pager)).getChildAt(0);
        // Index 0 is the headline and index 1 is the body text, as the tests read them.
        return ((TextView)page.getChildAt(line)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Each argument is View.VISIBLE or View.GONE for the matching button.
     */
    private void assertButtons(int dismiss, int next, int done) {
        assertEquals(dismiss, activity.findViewById(R.id.buttonDismiss).getVisibility());
        assertEquals(next, activity.findViewById(R.id.buttonNext).getVisibility());
        assertEquals(done, activity.findViewById(R.id.buttonDone).getVisibility());
    }

    @Test
    public void opensOnTheFirstOfFourPages() {
        assertTrue(firstPageText(activity, 0).endsWith("recognizes the chords for you"));
        assertTrue(firstPageText(activity, 1).startsWith("Just tap the Folder icon"));
        assertEquals(4, dots.getTabCount());
        assertEquals(0, dots.getSelectedTabPosition());
        assertButtons(VISIBLE, VISIBLE, GONE);
    }

    @Test
    public void nextStepsToTheLastPageWhereDoneShows() {
        // Three Next clicks move the pager from 0 to 3, and Next and Dismiss stay shown until the
        // last page.
        for (int page = 1; page < 4; page++) {
            assertButtons(VISIBLE, VISIBLE, GONE);
            click(R.id.buttonNext);
            assertEquals(page, pager.getCurrentItem());
        }
        assertButtons(GONE, GONE, VISIBLE);
        assertEquals(3, dots.getSelectedTabPosition());
        // Clicking the hidden Next on the last page must not move past page 3.
        click(R.id.buttonNext);
        assertEquals(3, pager.getCurrentItem());
        // Paging back without a button click must restore Dismiss and Next, so visibility follows
        // the current page.
        pager.setCurrentItem(2);
        assertButtons(VISIBLE, VISIBLE, GONE);
    }

    @Test
    public void dismissCloses() {
        click(R.id.buttonDismiss);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneOnTheLastPageCloses() {
        // Jumps straight to the last page so Done is shown before it is clicked.
        pager.setCurrentItem(3);
        click(R.id.buttonDone);
        assertTrue(activity.isFinishing());
    }
}
