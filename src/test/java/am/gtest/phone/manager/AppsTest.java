/*
 * Exercises the installed-apps screen under Robolectric. Setup registers three packages with the
 * shadow package manager and sends AsyncTask background work to a paused executor, so AppsActivity
 * opens with its load still pending until load() runs it. The app's own package is also listed, so
 * three installs give four rows. Each test then reads row texts through Screens.shown to check the
 * list contents, the count in the title, search, the sort dialog and tapping a row.
 */
package am.gtest.phone.manager;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import am.gtest.phone.manager.activities.AppsActivity;
import am.gtest.phone.manager.data.AppsData;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppsTest {
    /**
     * Holds every queued doInBackground until runAll is called, so a test controls exactly when a
     * load's background half happens.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private AppsActivity activity;
    private RecyclerView rvApps;

    @Before
    public void installAppsAndOpenTheScreen() {
        install("apple", "org.apple", true, false);
        install("Banana", "com.banana", false, false);
        install("Zoom", "com.zoom", true, true);
        // This must come before the activity is built: the load started during setup then waits in
        // background, which is why the progress bar is still visible at the start of the first
        // test.
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity = Robolectric.buildActivity(AppsActivity.class).setup().get();
        rvApps = activity.findViewById(R.id.rvApps);
    }

    /**
     * enabled becomes the ON/OFF text. launchable registers a .Main activity with a MAIN/LAUNCHER
     * filter so a launch intent can resolve for the package. The version is "v-" plus the label,
     * e.g. "v-apple".
     */
    private static void install(String label, String packageName, boolean enabled, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "v-" + label;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = enabled;
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(info);
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(pm).addActivityIfNotPresent(main);
            shadowOf(pm).addIntentFilterForActivity(main, launcher);
        }
    }

    /**
     * Background work first, then the main looper, so the finished result is posted and then
     * delivered; idling first would deliver nothing.
     */
    private void load() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> shown(int id) {
        return Screens.shown(rvApps, id);
    }

    private AlertDialog openSortDialog() {
        Screens.toolbarMenu(activity).performIdentifierAction(R.id.itemSort, 0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The dialog is expected to close itself on the choice; idling afterwards lets the reordered
     * rows be laid out before they are read.
     */
    private void sortBy(int radioButton) {
        AlertDialog dialog = openSortDialog();
        dialog.findViewById(radioButton).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsEveryAppSortedByNameAfterLoading() {
        View progressBar = activity.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        load();
        assertEquals(View.GONE, progressBar.getVisibility());
        assertEquals("Installed apps (4)", activity.getSupportActionBar().getTitle());
        // Names are ordered ignoring case: "apple" comes before "Banana" although plain String
        // order would put uppercase B first.
        assertEquals(asList("apple", "Banana", "Phone Manager", "Zoom"), shown(R.id.tvAppName));
        assertEquals(asList("1", "2", "3", "4"), shown(R.id.tvNumber));
        assertEquals(asList("org.apple", "com.banana", "am.gtest.phone.manager", "com.zoom"),
                shown(R.id.tvPackageName));
        // Only Banana was installed with enabled false; the app's own package shows ON.
        assertEquals(asList("ON", "OFF", "ON", "ON"), shown(R.id.tvOnOff));
        assertEquals("v-apple", shown(R.id.tvVersionNumber).get(0));
        TextView appleOnOff = rvApps.getChildAt(0).findViewById(R.id.tvOnOff);
        TextView bananaOnOff = rvApps.getChildAt(1).findViewById(R.id.tvOnOff);
        assertEquals(activity.getResources().getColor(R.color.green_008000), appleOnOff.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.red_a700), bananaOnOff.getCurrentTextColor());
        TextView appleVersion = rvApps.getChildAt(0).findViewById(R.id.tvVersionNumber);
        TextView zoomVersion = rvApps.getChildAt(3).findViewById(R.id.tvVersionNumber);
        // Index 2 is the right-hand compound drawable; only Zoom, the launchable install, carries
        // one.
        assertNull(appleVersion.getCompoundDrawables()[2]);
        assertNotNull(zoomVersion.getCompoundDrawables()[2]);
    }

    @Test
    public void loadingAgainKeepsTheShownListUntilTheNewOneIsReady() {
        load();
        install("Kiwi", "com.kiwi", true, false);
        // A second load starts while four rows are shown. After its background half runs the
        // adapter still holds four items, so the list is replaced only once the main looper
        // delivers the result.
        new AppsData(activity).execute();
        background.runAll();
        assertEquals(4, rvApps.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Installed apps (5)", activity.getSupportActionBar().getTitle());
        // Kiwi takes its name-ordered place between Banana and Phone Manager.
        assertEquals(asList("apple", "Banana", "Kiwi", "Phone Manager", "Zoom"), shown(R.id.tvAppName));
    }

    @Test
    public void searchFiltersByNameOrPackageIgnoringCaseAndSpaces() {
        load();
        // The query is trimmed and case-insensitive: " ZOO " matches "Zoom".
        Screens.search(activity, rvApps, " ZOO ");
        assertEquals(asList("Zoom"), shown(R.id.tvAppName));
        // "COM." matches the package names com.banana and com.zoom only, and numbering restarts at
        // 1 for the filtered rows.
        Screens.search(activity, rvApps, "COM.");
        assertEquals(asList("Banana", "Zoom"), shown(R.id.tvAppName));
        assertEquals(asList("1", "2"), shown(R.id.tvNumber));
        Screens.search(activity, rvApps, "");
        assertEquals(4, shown(R.id.tvAppName).size());
    }

    @Test
    public void sortDialogReordersTheListAndRemembersTheChoice() {
        load();
        AlertDialog dialog = openSortDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.rbAppName)).isChecked());
        dialog.dismiss();

        // Each grouping sort starts from the order before it, so only a name pass first keeps
        // names alphabetical within the groups.
        sortBy(R.id.rbPackageName);
        // Package order: am.gtest.phone.manager, com.banana, com.zoom, org.apple.
        assertEquals(asList("Phone Manager", "Banana", "Zoom", "apple"), shown(R.id.tvAppName));
        sortBy(R.id.rbCanBeLaunched);
        // Launchable apps (Phone Manager, Zoom) come first, then the rest.
        assertEquals(asList("Phone Manager", "Zoom", "apple", "Banana"), shown(R.id.tvAppName));
        sortBy(R.id.rbEnabledDisabled);
        // Enabled apps come first and the disabled Banana goes last.
        assertEquals(asList("apple", "Phone Manager", "Zoom", "Banana"), shown(R.id.tvAppName));

        // Reopening the dialog shows the last chosen sort as checked.
        assertTrue(((RadioButton) openSortDialog().findViewById(R.id.rbEnabledDisabled)).isChecked());
    }

    @Test
    public void tappingARowLaunchesTheAppOrShowsTheError() {
        load();
        // Row 3 is Zoom, which has a launcher activity. Row 0 is apple, which has none, so nothing
        // starts and an error dialog is shown instead.
        rvApps.getChildAt(3).performClick();
        assertEquals("com.zoom", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        rvApps.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(activity.getString(R.string.deleted_or_not_available_to_launch),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
    }
}
