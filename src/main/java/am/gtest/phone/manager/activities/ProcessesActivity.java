/*
 * Builds a list of the running app processes reported by ActivityManager and labels each with the
 * icon and name of an installed app that shares its uid. The list is sorted and shown in a
 * RecyclerView with a search box. The full list and a second list with the same entries live in
 * static fields, so each onCreate replaces what earlier instances stored. The adapter receives the
 * second list, and every change of the search text is passed to the adapter's filter. The content
 * layout is inflated into flBaseContainer before any lookup of its views.
 */
package am.gtest.phone.manager.activities;

import am.gtest.phone.manager.R;
import am.gtest.phone.manager.adapters.ProcessesRecyclerViewAdapter;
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

public class ProcessesActivity extends BaseCoordinatorActivity {

    /**
     * Static, so all instances share it and each onCreate replaces it; it holds every process in
     * sorted order.
     */
    public static List<ServiceModel.NewList> PROCESSES_LIST ;
    public static List<ServiceModel.NewList> PROCESSES_LIST_FILTERED;

    private ProcessesRecyclerViewAdapter processesRecyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets a plain title first; it is replaced by the title with the count once the list is
        // built, which happens only when ActivityManager is available.
        if ( getSupportActionBar() != null ){
            getSupportActionBar().setTitle(R.string.running_processes);
        }

        FrameLayout flBaseContainer = findViewById(R.id.flBaseContainer);
        getLayoutInflater().inflate(R.layout.content_recycler_view, flBaseContainer, true); // must do before findViewById of recyclerView

        PROCESSES_LIST = new ArrayList<>();

        // Fetched once before the loop, so every process is matched against the same snapshot of
        // installed apps.
        List<ApplicationInfo> installedApps = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = mActivityManager.getRunningAppProcesses();

            for (int i = 0; i < runningProcesses.size(); i++) {

                ActivityManager.RunningAppProcessInfo processInfo = runningProcesses.get(i);

                // Set Parameters with default values
                Drawable icon = getResources().getDrawable(R.mipmap.ic_launcher);
                String appName = "no name";
                String processName = processInfo.processName;
                String appProcessName = "";
                // The loop index i, passed as the first createItem argument below, is the position
                // in the running-process list before sorting. After sorting, items are no longer
                // in order of it: for example, processes 0, 1, 2 may end up as 2, 0, 1.
                int pid = processInfo.pid;


                // Search in installedApps for coincidence
                for (ApplicationInfo appInfo : installedApps) {
                    // Matching is by uid, and several packages can share one uid. The loop never
                    // breaks, so the last match wins. Unmatched processes keep "no name", the
                    // launcher icon and an empty appProcessName.
                    if (appInfo.uid == processInfo.uid) {
                        icon = appInfo.loadIcon(getPackageManager());
                        appName = appInfo.loadLabel(getPackageManager()).toString();
                        appProcessName = appInfo.processName;
                    }
                }

                // appProcessName fills the package-name slot of createItem, so the sort below orders
                // by the ApplicationInfo process name. Unmatched entries hold "" and sort first.
                PROCESSES_LIST.add(ServiceModel.createItem(i, icon, appName, appProcessName, processName, pid));

            }

            if (PROCESSES_LIST != null && getSupportActionBar() != null){
                getSupportActionBar().setTitle(getString(R.string.running_processes)+" ("+PROCESSES_LIST.size()+")");
            }


            // The try covers only the two field reads. String.compareTo compares UTF-16 code
            // units, so uppercase names sort before lowercase ones, for example "Zeta" before
            // "alpha". Collections.sort is stable, so equal names keep their original relative
            // order.
            Collections.sort(PROCESSES_LIST, (a, b) -> {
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


            PROCESSES_LIST_FILTERED = new ArrayList<>();
            // The adapter gets a second list with the same entries, so the full sorted list stays
            // separate from the list the adapter holds.
            PROCESSES_LIST_FILTERED.addAll(PROCESSES_LIST);

            // RecyclerView
            RecyclerView rvMainContent = findViewById(R.id.rvMainContent);

            //RecyclerView Adapter
            processesRecyclerViewAdapter = new ProcessesRecyclerViewAdapter(PROCESSES_LIST_FILTERED);

            rvMainContent.setAdapter(processesRecyclerViewAdapter);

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
                // Returning false leaves the submit to the SearchView's default handling;
                // filtering already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter exists only when onCreate got an ActivityManager; without it, typing
                // in the search box does nothing.
                if (processesRecyclerViewAdapter != null){
                    processesRecyclerViewAdapter.getFilter().filter(newText);
                }
                return true;
            }
        });

        return true;
    }


}
