/*
 * Robolectric test that builds and sets up the about-us screen and reads its text view: it must
 * contain the expected sentence and no literal <p> tag, so the HTML text is shown rendered rather
 * than as markup.
 */
package com.zalvozo.mahavedh.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalvozo.mahavedh.android.activities.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTheAboutTextRendered() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        String text = ((TextView) activity.findViewById(R.id.about_us_text)).getText().toString();
        assertTrue(text.contains("Zalvozo is India's largest"));
        assertFalse(text.contains("<p>"));
    }
}
