package com.ixlarel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start in its host (`mvn test -Dtest=Start`): opens the launcher activity, prints its page. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        WelcomeActivity activity = WelcomeActivityTest.launch();
        System.out.println(WelcomeActivityTest.firstPageText(activity, 0) + "\n\n"
                + WelcomeActivityTest.firstPageText(activity, 1));
    }
}
