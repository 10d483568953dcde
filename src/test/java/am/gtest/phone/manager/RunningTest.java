/*
 * Checks the running-services and running-processes screens against entries fed to the shadow
 * ActivityManager. Setup installs two apps with a uid and process name each. Services are matched
 * to an app by package and processes by uid. Any entry with no matching app is labelled "no name".
 * Each test sets its entries before open(), because the rows are asserted straight after setup.
 */
package am.gtest.phone.manager;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import am.gtest.phone.manager.activities.ProcessesActivity;
import am.gtest.phone.manager.activities.ServicesActivity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunningTest {
    private ShadowActivityManager activityManager;
    /**
     * open() assigns this, so it must run before any shown call.
     */
    private RecyclerView rows;

    @Before
    public void installApps() {
        // These uids are the ones the process entries below carry, linking them to Zoom and apple.
        install("Zoom", "com.zoom", 10050);
        install("apple", "org.apple", 10060);
        activityManager = shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE));
    }

    private static void install(String label, String packageName, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.processName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static ActivityManager.RunningServiceInfo service(String packageName, String className, int pid) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(packageName, className);
        info.pid = pid;
        return info;
    }

    private static ActivityManager.RunningAppProcessInfo process(String name, int pid, int uid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, pid, null);
        info.uid = uid;
        return info;
    }

    private AppCompatActivity open(Class<? extends AppCompatActivity> screen) {
        AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
        rows = activity.findViewById(R.id.rvMainContent);
        return activity;
    }

    private List<String> shown(int id) {
        return Screens.shown(rows, id);
    }

    @Test
    public void servicesAreListedByPackageWithTheirAppsNamesAndSearchable() {
        activityManager.setServices(asList(
                service("org.apple", "org.apple.SyncService", 31),
                service("net.unknown", "net.unknown.work.Job", 0),
                service("com.zoom", "com.zoom.PushService", 42)));
        AppCompatActivity activity = open(ServicesActivity.class);
        assertEquals("Running services (3)", activity.getSupportActionBar().getTitle());
        assertEquals(asList("1", "2", "3"), shown(R.id.tvNumber));
        // Rows follow package order: com.zoom, net.unknown, org.apple. The unmatched net.unknown
        // gets "no name".
        assertEquals(asList("Zoom", "no name", "apple"), shown(R.id.tvAppName));
        assertEquals(asList("com.zoom", "net.unknown", "org.apple"), shown(R.id.tvPackageName));
        // The class name is shown with its package prefix cut off: "net.unknown.work.Job" becomes
        // ".work.Job".
        assertEquals(asList(".PushService", ".work.Job", ".SyncService"), shown(R.id.tvServiceName));
        assertEquals(asList("pid: 42", "pid: 0", "pid: 31"), shown(R.id.tvPid));

        // Search covers the "no name" label too, trimmed and ignoring case.
        Screens.search(activity, rows, " NO NAME ");
        assertEquals(asList("no name"), shown(R.id.tvAppName));
        Screens.search(activity, rows, "");
        assertEquals(3, shown(R.id.tvAppName).size());
    }

    @Test
    public void processesAreNamedByTheAppWithTheirUidAndSearchable() {
        activityManager.setProcesses(asList(
                process("org.apple:remote", 7, 10060),
                process("system_server", 3, 1000),
                process("com.zoom", 9, 10050)));
        AppCompatActivity activity = open(ProcessesActivity.class);
        assertEquals("Running processes (3)", activity.getSupportActionBar().getTitle());
        // The row order lines up with ascending uid: 1000, 10050, 10060. uid 1000 matches no
        // installed app.
        assertEquals(asList("no name", "Zoom", "apple"), shown(R.id.tvAppName));
        assertEquals(asList("system_server", "com.zoom", "org.apple:remote"), shown(R.id.tvServiceName));
        assertEquals(asList("pid: 3", "pid: 9", "pid: 7"), shown(R.id.tvPid));

        // "Remote" matches the process name org.apple:remote ignoring case. That row is named
        // apple through uid 10060 even though its process name is not a package name.
        Screens.search(activity, rows, "Remote");
        assertEquals(asList("apple"), shown(R.id.tvAppName));
        Screens.search(activity, rows, "");
        assertEquals(3, shown(R.id.tvAppName).size());
    }
}
