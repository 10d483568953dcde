package am.gtest.phone.manager.data;

import am.gtest.phone.manager.R;
import am.gtest.phone.manager.adapters.AppsRecyclerViewAdapter;
import am.gtest.phone.manager.models.AppModel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads installed apps off the UI thread, then puts them into the shared APPS_LIST on the UI thread
 * and shows the count and list.
 * ctx must be an AppCompatActivity, because the UI-thread callbacks cast it.
 */
public class AppsData extends AsyncTask<String, Void, String> {
    @SuppressLint("StaticFieldLeak")
    private final Context ctx;
    @SuppressLint("StaticFieldLeak")
    private ProgressBar mProgressBar;
    /**
     * One list for all instances; the adapter receives this same list object, not a copy.
     */
    public static final List<AppModel> APPS_LIST = new ArrayList<>();
    /**
     * Filled off the UI thread while an adapter may still show APPS_LIST, and copied into it in
     * onPostExecute.
     */
    private List<AppModel> mLoadedApps;

    public AppsData(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    protected void onPreExecute()
    {
        // Runs on the UI thread before doInBackground; without a progress bar in the layout this
        // step is skipped.
        mProgressBar = ((AppCompatActivity) ctx).findViewById(R.id.progressBar);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String doInBackground(String... params)
    {
        List<ApplicationInfo> list = ctx.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        // mLoadedApps is only set when the query returns a list, so a null result keeps APPS_LIST's
        // previous contents.
        if (list != null) {
            mLoadedApps = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                AppModel item = new AppModel();
                ApplicationInfo info = list.get(i);
                // A failed version lookup is logged and versionName keeps its initial value; the
                // other fields are still filled.
                try {
                    item.setAppVersionName(ctx.getPackageManager().getPackageInfo(info.packageName, 0).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                item.setAppName(info.loadLabel(ctx.getPackageManager()).toString());                                // app name
                item.setAppPackageName(info.packageName);                                                           // app package name
                item.setAppEnabled(info.enabled);                                                                   // is app enabled?
                item.setCanBeLaunched(
                        ctx.getPackageManager().getLaunchIntentForPackage(info.packageName) != null);                // app can be launched?
                item.setAppLogo(info.loadIcon(ctx.getPackageManager()));                                            // app logo
                mLoadedApps.add(item);
            }
            // Case-insensitive by label: "apple" sorts before "Zoom", which plain compareTo would
            // reverse because uppercase sorts first.
            Collections.sort(mLoadedApps, (a1, a2)->{
                String s1 = a1.getAppName().toLowerCase();
                String s2 = a2.getAppName().toLowerCase();
                return s1.compareTo(s2);
            });
        }
        // The last element's "}" meets the list's "]" only in the list's text, so the bracket is
        // moved to its own line here.
        Log.e("myLogs: " + getClass().getSimpleName(), "---------------------- APPS_LIST: \n" + String.valueOf(mLoadedApps).replace("}]", "}\n  ]"));
        return "";
    }

    @Override
    protected void onPostExecute(String result)
    {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mLoadedApps != null) {
            APPS_LIST.clear();
            APPS_LIST.addAll(mLoadedApps);
        }
        ActionBar actBar = ((AppCompatActivity) ctx).getSupportActionBar();
        if (actBar != null) {
            // With 42 apps the title reads the installed_apps string followed by " (42)".
            actBar.setTitle(ctx.getString(R.string.installed_apps) + " (" + APPS_LIST.size() + ")");
        }
        RecyclerView rv = ((AppCompatActivity) ctx).findViewById(R.id.rvApps);
        if (rv != null) {
            // Each run installs a new adapter over the shared list.
            rv.setAdapter(new AppsRecyclerViewAdapter(APPS_LIST, ctx));
        }
    }
}
