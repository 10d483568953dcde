/*
 * Wires an activity's navigation drawer. The constructor casts the context to an Activity and
 * finds the toolbar. mySliderMenu then finds the drawer, attaches a toggle tied to that toolbar,
 * writes a version label into the navigation header and installs a menu listener. Each menu choice
 * closes the drawer first, then opens a store page, sends a share intent or shows a URL in a
 * custom tab through showWebsite. The views are looked up by ID, so both calls need the activity's
 * layout to be set already.
 */
package am.gtest.phone.manager.support;

import am.gtest.phone.manager.R;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.TextView;

public class MySliderMenu {
    private DrawerLayout drawer;
    private final Toolbar toolbar;
    private final Context ctx;
    private final Activity activity;

    /**
     * ctx must be an Activity, or the cast throws ClassCastException.
     */
    public MySliderMenu(Context ctx) {
        this.ctx = ctx;
        activity = (Activity) ctx;
        toolbar = activity.findViewById(R.id.toolbar);
    }

    public void mySliderMenu() {
        // Sets the field that closeDrawer reads; until this runs, closeDrawer does nothing.
        drawer = activity.findViewById(R.id.drawer_layout);
        // The toggle is built even when no drawer is found, but it is only attached as a listener
        // when one exists.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(activity, drawer, toolbar, R.string.open_drawer, R.string.close_drawer);
        if (drawer != null) {
            drawer.addDrawerListener(actionBarDrawerToggle);
        }
        // A failing syncState only prints a stack trace, so the header and menu setup below still
        // run.
        try {
            actionBarDrawerToggle.syncState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        if (navigationView != null) {
            // Takes the first header view. The label is the localized prefix followed by a fixed
            // literal.
            TextView tvAppVersion = navigationView.getHeaderView(0).findViewById(R.id.tvAppVersion);
            tvAppVersion.setText(ctx.getString(R.string.version_with_colon) + " 1.11.1");
            
            // Every branch and the fall-through return true, so any item ID, known or not, is
            // reported as handled.
            navigationView.setNavigationItemSelectedListener(menuItem -> {
                closeDrawer();
                switch (menuItem.getItemId()) {
                case R.id.nav_more_apps:
                    // The market: URI targets a store app. If startActivity throws, for example
                    // because nothing handles that scheme, the same search opens as an https web
                    // page.
                    try {
                        Intent in = new Intent(Intent.ACTION_VIEW);
                        in.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
                        ctx.startActivity(in);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent in = new Intent(Intent.ACTION_VIEW);
                        in.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                        ctx.startActivity(in);
                    }
                    return true;

                case R.id.nav_privacy:
                    showWebsite(Uri.parse(ctx.getString(R.string.privacy_url)));
                    return true;

                case R.id.nav_rate_us:
                    try {
                        Intent in = new Intent(Intent.ACTION_VIEW);
                        in.setData(Uri.parse("market://details?id=" + ctx.getPackageName()));
                        ctx.startActivity(in);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent in = new Intent(Intent.ACTION_VIEW);
                        in.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + ctx.getPackageName()));
                        ctx.startActivity(in);
                    }
                    return true;

                case R.id.nav_share:
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.app_name) + " Android App");
                    // The package name follows the intro text directly, with no separator added
                    // here.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, ctx.getString(R.string.share_intro_text) + ctx.getPackageName());
                    ctx.startActivity(shareIntent);
                    return true;

                case R.id.nav_terms:
                    showWebsite(Uri.parse(ctx.getString(R.string.terms_url)));
                    return true;
                }
                return true;
            });
        }
    }

    private void closeDrawer()
    {
        if (drawer != null) {
            // START follows layout direction, so the drawer on the leading edge closes in both
            // left-to-right and right-to-left layouts.
            drawer.closeDrawer(Gravity.START);
        }
    }

    private void showWebsite(Uri webPage)
    {
        // The builder is shared, and each build hands back the builder's own intent.
        CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
        // The colour is resolved through ContextCompat so that it works on every API level.
        customTabsIntentBuilder.setToolbarColor(ContextCompat.getColor(ctx, R.color.colorPrimaryDark));
        customTabsIntentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_arrow_back_white_24dp));
        // Prefer Chrome; on failure open with whatever handles custom tabs
        try {
            CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();

            customTabsIntent.intent.setPackage("com.android.chrome");
            // If that package is absent, this throws ActivityNotFoundException and control moves
            // to the first catch.
            customTabsIntent.launchUrl(ctx, webPage);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // The Chrome package set above stays on that intent: it is cleared, so any handler
            // can open the page.
            CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();
            customTabsIntent.intent.setPackage(null);
            customTabsIntent.launchUrl(ctx, webPage);
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure falls back the same way, with no package restriction.
            CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();
            customTabsIntent.intent.setPackage(null);
            customTabsIntent.launchUrl(ctx, webPage);
        }
    }
}
