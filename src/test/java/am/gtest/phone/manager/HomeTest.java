package am.gtest.phone.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import am.gtest.phone.manager.activities.MainActivity;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeScreenStarts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Phone Manager", activity.getSupportActionBar().getTitle());
        assertTrue(activity.findViewById(R.id.btn_show_installed_apps).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_show_running_services).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_show_running_processes).getVisibility());
    }
}
