/*
 * Lists the running services reported by ActivityManager, each labelled with the icon and name of
 * the installed app whose package matches the service's package. The list is sorted by package
 * name and shown in a RecyclerView with a search box. Results go into a static full list and a
 * static copy, the copy is handed to the adapter, and each change of the search text runs the
 * adapter's filter. The screen content is inflated into flBaseContainer before the RecyclerView is
 * looked up.
 */
package am.gtest.phone.manager.activities;

import am.gtest.phone.manager.R;
import am.gtest.phone.manager.adapters.ServicesRecyclerViewAdapter;
import am.gtest.phone.manager.models.ServiceModel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServicesActivity extends BaseCoordinatorActivity {

    public static List<ServiceModel.NewList> SERVICES_LIST ;
    public static List<ServiceModel.NewList> SERVICES_LIST_FILTERED;

    private ServicesRecyclerViewAdapter servicesRecyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout flBaseContainer = findViewById(R.id.flBaseContainer);
        // Attaching the content layout must come before the findViewById of rvMainContent below,
        // which would otherwise find nothing.
        getLayoutInflater().inflate(R.layout.content_recycler_view, flBaseContainer, true);

        SERVICES_LIST = new ArrayList<>();

        List<ApplicationInfo> installedApps = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);


        if (mActivityManager != null) {
            // Integer.MAX_VALUE asks for every running service with no cap on the count.
            List<ActivityManager.RunningServiceInfo> runningServices = mActivityManager.getRunningServices(Integer.MAX_VALUE);

            for (int i = 0; i < runningServices.size(); i++) {

                ActivityManager.RunningServiceInfo serviceInfo = runningServices.get(i);

                // Set Parameters with default values
                Drawable icon = getResources().getDrawable(R.mipmap.ic_launcher);
                String appName = "no name";
                String packageName = serviceInfo.service.getPackageName();
                // The short class name drops the package prefix and keeps a leading dot when the
                // class lives in that package, for example ".SyncService".
                String className = serviceInfo.service.getShortClassName();
                int pid = serviceInfo.pid;

                // Search in installedApps for coincidence
                for (ApplicationInfo appInfo : installedApps) {
                    // Package names are unique among installed apps, so at most one entry matches;
                    // a service without a match keeps "no name" and the launcher icon.
                    if (appInfo.packageName.equals(packageName)) {
                        icon = appInfo.loadIcon(getPackageManager());
                        appName = appInfo.loadLabel(getPackageManager()).toString();
                    }
                }

                // The first argument i is the service's position before sorting; className fills
                // the slot that ProcessesActivity uses for the process name.
                SERVICES_LIST.add(ServiceModel.createItem(i, icon, appName, packageName, className, pid));


            }


            if (SERVICES_LIST != null && getSupportActionBar() != null){
                // This is the only place the title is set here, so it is set only when
                // ActivityManager is available. The count is taken before sorting, which does not
                // change it.
                getSupportActionBar().setTitle(getString(R.string.running_services)+" ("+SERVICES_LIST.size()+")");
            }


            // Orders by package name with String.compareTo; because Collections.sort is stable,
            // services of one app sit together in their original relative order.
            Collections.sort(SERVICES_LIST, (a, b) -> {
                String x = "";
                String y = "";
                try {
                    x = a.packageName;
                    y = b.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return x.compareTo(y);
            });


            SERVICES_LIST_FILTERED = new ArrayList<>();
            SERVICES_LIST_FILTERED.addAll(SERVICES_LIST);

            // RecyclerView
            RecyclerView rvMainContent = findViewById(R.id.rvMainContent);

            //RecyclerView Adapter
            servicesRecyclerViewAdapter = new ServicesRecyclerViewAdapter(SERVICES_LIST_FILTERED);

            // The adapter gets SERVICES_LIST_FILTERED, a separate list of the same entries, which
            // leaves SERVICES_LIST as the full sorted set.
            rvMainContent.setAdapter(servicesRecyclerViewAdapter);

        }

    } // End of onCreate()


    // to add menu to toolbar from this Activity only
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem item =  menu.findItem(R.id.itemSearch);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter is null when onCreate had no ActivityManager, in which case changes
                // to the search text are ignored.
                if (servicesRecyclerViewAdapter != null){
                    servicesRecyclerViewAdapter.getFilter().filter(newText);
                }
                return true;
            }
        });

        return true;
    }


}
