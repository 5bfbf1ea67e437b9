/*
 * Shows a swipeable introduction of four text pages built in code, and closes when the user
 * dismisses or finishes it. The pager adapter builds page i from entry i of the title and message
 * arrays. A page-change listener swaps the navigation buttons so that only Done appears on the
 * last page. A tab strip tied to the same pager shows one marker per page.
 */
package com.ixlarel;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WelcomeActivity extends AppCompatActivity {
    private static final String TAG = "WelcomeActivity";

    private ViewPager pager;
    private Button buttonDismiss;
    private Button buttonDone;
    private Button buttonNext;

    /**
     * These arrays are parallel and index i of each fills page i. getCount uses
     * pageMessages.length, so a shorter pageTitles array would make instantiateItem throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] pageTitles = {
            "Chord Pickout recognizes the chords for you",
            "Now you've got the chords",
            "Chord Pickout recognizes 7 out of 10 chords right",
            "Recognizing chords is a complex AI problem"
    };

    private String[] pageMessages = {
            "Just tap the Folder icon to open a song and get started!",
            "● Take your instrument and tap ► to watch the chords and play along with the song\n" +
            "● Swipe up/down to scroll the score\n" +
            "● Tap the blue sound wave anywhere to rewind",
            "● Just play along to sort out the chords that don't fit the song\n" +
            "● Some chords are missing? Many songs use repeating chords. Try finding them in the next " +
            "verse or chorus\n" +
            "● Need more tips? Just tap ⓘ and see the \"How To\" section",
            "We'd really wish we could get 10 out of 10 chords right. But some songs are really hard to recognize, " +
            "depending on their genre and instruments. If you've got no luck with a particular song, " +
            "give it another try with other songs, as they could be easier. " +
            "We'd love to hear which songs you tried and how we score! Just tap ⓘ to give us feedback anytime."
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        pager = findViewById(R.id.pager);
        buttonDismiss = findViewById(R.id.buttonDismiss);

        buttonDone = findViewById(R.id.buttonDone);
        // Done starts hidden because the pager opens on the first page. After that, onPageSelected
        // sets the visibility of all three buttons.
        buttonDone.setVisibility(View.GONE);

        buttonNext = findViewById(R.id.buttonNext);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, at index 2 of 4, next is 3, which is below 4, so the pager scrolls
                // smoothly to the last page. At index 3, next is 4 and the tap does nothing.
                int next = pager.getCurrentItem() + 1;
                if (next < pager.getAdapter().getCount())
                    pager.setCurrentItem(next, true);
            }
        });

        // Dismiss and Done share this listener, and both simply finish the activity without
        // setting a result.
        View.OnClickListener quitActivityOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        buttonDismiss.setOnClickListener(quitActivityOnClick);
        buttonDone.setOnClickListener(quitActivityOnClick);
        
        pager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a vertical LinearLayout built in code, so the page content lives
                // entirely in the two arrays.
                LinearLayout layout = new LinearLayout(WelcomeActivity.this);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setOrientation(LinearLayout.VERTICAL);

                TextView textViewTitle = new TextView(WelcomeActivity.this);
                TextView textViewMessage = new TextView(WelcomeActivity.this);
                textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Utils.dpToPx converts 24 dp to pixels for the current screen. The title gets no
                // bottom padding, so the message's top padding alone sets the gap between the two
                // texts.
                int padding = Utils.dpToPx(WelcomeActivity.this, 24);
                textViewTitle.setPadding(padding, padding, padding, 0);
                textViewMessage.setPadding(padding, padding, padding, padding);

                textViewTitle.setText(pageTitles[position]);
                textViewMessage.setText(pageMessages[position]);
                layout.addView(textViewTitle);
                layout.addView(textViewMessage);

                // The layout is added to the container before getLayoutParams is called, because a
                // new view has null layout params until a parent gives it some. Only after that
                // can width and height be set to fill the page.
                container.addView(layout);
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layout.setLayoutParams(layoutParams);
                // The returned view is itself the key object: isViewFromObject matches it by
                // identity, and destroyItem removes it from the container.
                return layout;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View)object);
            }

            @Override
            public int getCount() {
                return pageMessages.length;
            }

            @Override
            public boolean isViewFromObject(View v, Object o) {
                return v == o;
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With four messages, index 3 is the last page, so Done replaces Dismiss and Next
                // there. Swiping back to any earlier index restores Dismiss and Next and hides
                // Done.
                if (position == pageMessages.length - 1) {
                    buttonDone.setVisibility(View.VISIBLE);
                    buttonDismiss.setVisibility(View.GONE);
                    buttonNext.setVisibility(View.GONE);
                } else {
                    buttonDone.setVisibility(View.GONE);
                    buttonDismiss.setVisibility(View.VISIBLE);
                    buttonNext.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        TabLayout tabLayout = findViewById(R.id.tabDots);
        // The second argument makes the tabs rebuild when the adapter's data changes. The adapter
        // does not override getPageTitle, so the tabs carry no text.
        tabLayout.setupWithViewPager(pager, true);
    }
}
