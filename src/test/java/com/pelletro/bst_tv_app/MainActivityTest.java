/*
 * Launches MainActivity under Robolectric and reads back the adapter of the list it shows,
 * checking the count and the exact text of the first and last titles.
 */
package com.pelletro.bst_tv_app;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app: the launcher activity lists the sample titles. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startListsTheFiveSampleTitles() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // onCreate passes the ListView itself to setContentView, so it sits as the first child of
        // the android.R.id.content frame; wrapping it in a layout would break this cast.
        ListView listView = (ListView) content.getChildAt(0);
        assertEquals(5, listView.getAdapter().getCount());
        assertEquals("Благодатный огонь из Иерусалима привезли в Братск", listView.getAdapter().getItem(0));
        assertEquals("Больше 200 километров дорожной разметки обновят в Братске", listView.getAdapter().getItem(4));
    }
}
