/*
 * Drives MainActivity: the home screen's buttons, the navigation drawer and the intents its menu
 * items start, and the back-button flow. The first store and share checks run with Robolectric's
 * default of recording started intents whether or not anything can handle them. The fallback test
 * turns on activity checking and registers only an https browser, so the links that need a store
 * or Chrome must switch to plain web addresses. settleDrawer lets the drawer's slide finish before
 * its open state is asserted.
 */
package am.gtest.phone.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import am.gtest.phone.manager.activities.AppsActivity;
import am.gtest.phone.manager.activities.MainActivity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity activity;
    private DrawerLayout drawer;

    @Before
    public void startHome() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = activity.findViewById(R.id.drawer_layout);
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here as frames would. */
    private void settleDrawer() {
        // Sixty 16 ms steps advance the clock by 960 ms, and computeScroll after each step moves
        // the drawer's scroller on. The assertions that follow expect the slide to be finished by
        // then.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void homeScreenStartsAndOpensInstalledApps() {
        assertEquals("Phone Manager", activity.getSupportActionBar().getTitle());
        assertTrue(activity.findViewById(R.id.adView).isShown());
        // Running services and processes have no buttons on the home screen; only installed apps
        // is offered.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_show_running_services).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_show_running_processes).getVisibility());
        View installedApps = activity.findViewById(R.id.btn_show_installed_apps);
        assertTrue(installedApps.isShown());
        installedApps.performClick();
        assertEquals(AppsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerOpensFromToolbarAndItemsStartTheirIntents() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button is reached as its ImageButton child, and clicking it
        // opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        settleDrawer();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView nav = activity.findViewById(R.id.nav_view);
        TextView version = nav.getHeaderView(0).findViewById(R.id.tvAppVersion);
        assertEquals("Version: 1.11.1", version.getText().toString());

        ShadowActivity shadow = shadowOf(activity);
        // A more-apps item gives a market search for the publisher, and picking any item is
        // expected to close the drawer.
        nav.getMenu().performIdentifierAction(R.id.nav_more_apps, 0);
        assertEquals("market://search?q=pub:Sample+Studio", shadow.getNextStartedActivity().getDataString());
        settleDrawer();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        nav.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        assertEquals("market://details?id=am.gtest.phone.manager", shadow.getNextStartedActivity().getDataString());

        nav.getMenu().performIdentifierAction(R.id.nav_privacy, 0);
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(activity.getString(R.string.privacy_url), privacy.getDataString());
        // The privacy link is aimed at the Chrome package specifically.
        assertEquals("com.android.chrome", privacy.getPackage());

        nav.getMenu().performIdentifierAction(R.id.nav_terms, 0);
        assertEquals(activity.getString(R.string.terms_url), shadow.getNextStartedActivity().getDataString());

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text ends with the app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("am.gtest.phone.manager"));
    }

    @Test
    public void withoutStoreOrChromeTheLinksFallBackToAnyBrowser() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checking on, startActivity throws ActivityNotFoundException when no activity
        // matches. That leaves the registered https browser as the only handler.
        shadowOf(activity.getApplication()).checkActivities(true);

        NavigationView nav = activity.findViewById(R.id.nav_view);
        ShadowActivity shadow = shadowOf(activity);
        nav.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        // With no store app, rate-us and more-apps open the matching https Play Store addresses.
        assertEquals("https://play.google.com/store/apps/details?id=am.gtest.phone.manager",
                shadow.getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_more_apps, 0);
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio",
                shadow.getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_terms, 0);
        Intent terms = shadow.getNextStartedActivity();
        assertEquals(activity.getString(R.string.terms_url), terms.getDataString());
        // Without Chrome the terms link has no package set, so any browser can open it.
        assertNull(terms.getPackage());
    }

    @Test
    public void backClosesAnOpenDrawerFirstThenAsksBeforeExit() {
        // Opening without animation makes the drawer open at once, so the first back press meets
        // an open drawer.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        settleDrawer();
        // That back press only closes the drawer; no exit dialog appears.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.about_to_exit),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button dismisses the dialog and leaves the activity running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
