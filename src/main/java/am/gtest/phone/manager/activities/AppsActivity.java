/*
 * Shows installed apps in a RecyclerView with search and a four-way sort dialog. onCreate inflates
 * the content and starts an AppsData task; the rows come from the static AppsData.APPS_LIST, which
 * this class reorders in place but never fills. Each search text change goes to the adapter's
 * filter, and the sort menu item opens a dialog whose radio buttons call back into onClick. The
 * chosen option stays in whichRadioButtonIsChecked so the dialog reopens with it checked, and
 * every sort ends with notifyDataSetChanged so the rows redraw.
 */
package am.gtest.phone.manager.activities;

import am.gtest.phone.manager.R;
import am.gtest.phone.manager.adapters.AppsRecyclerViewAdapter;
import am.gtest.phone.manager.data.AppsData;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import java.util.Collections;

public class AppsActivity extends BaseCoordinatorActivity implements View.OnClickListener{

    private RecyclerView rvApps;
    /**
     * Written only by onClick and read only by showSortingDialog to pre-check the matching button.
     */
    private int whichRadioButtonIsChecked = 1 ; //   1 - by "name"  2 - by package;  3 - by enabled;    4 - canBeLaunched
    /**
     * Replaced on each showSortingDialog call; onClick can dismiss it without a null check because
     * the radio buttons that reach onClick exist only inside that dialog.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout flBaseContainer = findViewById(R.id.flBaseContainer);
        // attachToRoot is true, so the content joins the container at once and the findViewById
        // below can find rvApps; swapping the two lines would leave rvApps null.
        getLayoutInflater().inflate(R.layout.content_apps, flBaseContainer, true);
        rvApps = findViewById(R.id.rvApps);

        // Load the installed apps in the background
        new AppsData(this).execute();
    }

    // to add menu to toolbar from this Activity only
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_sort, menu);
        MenuItem item =  menu.findItem(R.id.itemSearch);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already ran on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // No adapter is set in this class, so until one is attached, typing is ignored
                // rather than throwing.
                if (rvApps.getAdapter() != null){
                    ((AppsRecyclerViewAdapter)rvApps.getAdapter()).getFilter().filter(newText);
                }
                return true;
            }
        });

        return true;
    }

    @Override
    public void onClick(View v) {
        // Every case keeps the same order: store the choice, close the dialog, reorder
        // AppsData.APPS_LIST in place, then notify the adapter so rows show the new order;
        // clicking the already-checked button still runs its case.
        switch (v.getId()){
            case R.id.rbAppName:      // 1

                                // Names are lowercased on both sides, so 'apps' sorts before
                                // 'Browser' and 'camera' ties with 'Camera'.
                                whichRadioButtonIsChecked = 1;

                                alertDialog.dismiss();

                                // Sort by name
                                Collections.sort(AppsData.APPS_LIST,
                                        (a, b) -> a.getAppName().toLowerCase().compareTo( b.getAppName().toLowerCase() )  );

                                //Update Adapter
                                if (rvApps.getAdapter() != null){
                                    rvApps.getAdapter().notifyDataSetChanged();
                                }

                                break;

            case R.id.rbPackageName:      //  2

                                whichRadioButtonIsChecked = 2;
                                alertDialog.dismiss();

                                // Sort by packageName
                                Collections.sort(AppsData.APPS_LIST,
                                        (a, b) -> a.getAppPackageName().toLowerCase().compareTo( b.getAppPackageName().toLowerCase() )  );

                                //Update Adapter
                                if (rvApps.getAdapter() != null){
                                    rvApps.getAdapter().notifyDataSetChanged();
                                }

                                break;

            case R.id.rbEnabledDisabled:       //  3

                                // Two passes rely on Collections.sort being stable: the enabled
                                // sort keeps the alphabetical order inside each group, and
                                // Boolean.compare(b, a) puts true first, so enabled 'Clock' and
                                // 'Maps' precede disabled 'Browser'.
                                whichRadioButtonIsChecked = 3;

                                alertDialog.dismiss();

                                // Sort by name
                                Collections.sort(AppsData.APPS_LIST,
                                        (a, b) -> a.getAppName().toLowerCase().compareTo( b.getAppName().toLowerCase() )  );

                                // Sort by enabled/disabled
                                Collections.sort(AppsData.APPS_LIST,
                                        (a, b) -> Boolean.compare(b.isAppEnabled(), a.isAppEnabled())  );

                                //Update Adapter
                                if (rvApps.getAdapter() != null){
                                    rvApps.getAdapter().notifyDataSetChanged();
                                }

                                break;

            case R.id.rbCanBeLaunched:        //  4

                                // Same two-pass pattern as case 3, with launchable apps first and
                                // names alphabetical within each group.
                                whichRadioButtonIsChecked = 4;
                                alertDialog.dismiss();

                                // Sort by name
                                Collections.sort(AppsData.APPS_LIST,
                                        (a, b) -> a.getAppName().toLowerCase().compareTo( b.getAppName().toLowerCase() )  );

                                // Sort by canBeLaunched
                                Collections.sort(AppsData.APPS_LIST,
                                        (a, b) -> Boolean.compare(b.canBeLaunched(), a.canBeLaunched())  );

                                //Update Adapter
                                if (rvApps.getAdapter() != null){
                                    rvApps.getAdapter().notifyDataSetChanged();
                                }

                                break;

        }
    }

    //  Handle item click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.itemSort:
                showSortingDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void showSortingDialog() {
        // A null parent is used because the dialog supplies its own container; each call builds a
        // fresh view and fresh buttons.
        View view = getLayoutInflater().inflate(R.layout.dialog_sort_app, null);
        RadioButton rbAppName = view.findViewById(R.id.rbAppName);
        RadioButton rbPackageName = view.findViewById(R.id.rbPackageName);
        RadioButton rbEnabledDisabled = view.findViewById(R.id.rbEnabledDisabled);
        RadioButton rbCanBeLaunched = view.findViewById(R.id.rbCanBeLaunched);

        // First initialize radioButton
        switch (whichRadioButtonIsChecked){
            // Only values 1 to 4 are ever stored, so exactly one button starts checked.
            case 1:
                rbAppName.setChecked(true);
                break;
            case 2:
                rbPackageName.setChecked(true);
                break;
            case 3:
                rbEnabledDisabled.setChecked(true);
                break;
            case 4:
                rbCanBeLaunched.setChecked(true);
                break;
        }

        // All four buttons share this activity as listener, and onClick tells them apart by view
        // id.
        rbAppName.setOnClickListener(this);
        rbPackageName.setOnClickListener(this);
        rbEnabledDisabled.setOnClickListener(this);
        rbCanBeLaunched.setOnClickListener(this);

        alertDialog = new AlertDialog.Builder(AppsActivity.this).setView(view)
                .show();
    }




}
