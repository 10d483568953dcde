/*
 * Home screen that adds three buttons to the base drawer layout and starts the services, processes
 * or installed-apps screen for the button clicked.
 */
package am.gtest.phone.manager.activities;

import am.gtest.phone.manager.R;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class MainActivity extends BaseDrawerActivity implements View.OnClickListener{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout flBaseContainer = findViewById(R.id.flBaseContainer);
        // The content goes into flBaseContainer from the base layout, so this must follow
        // super.onCreate, which sets that layout.
        getLayoutInflater().inflate(R.layout.content_main, flBaseContainer, true);

        Button btnRunningServices = findViewById(R.id.btn_show_running_services);
        Button btnRunningProcess = findViewById(R.id.btn_show_running_processes);
        Button btnInstalledApps = findViewById(R.id.btn_show_installed_apps);


        // On API 26 and above only the installed-apps button stays visible; the hidden buttons
        // keep their listeners but cannot be clicked while GONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // For API 26 and above
            btnRunningServices.setVisibility(View.GONE);
            btnRunningProcess.setVisibility(View.GONE);
        }

        btnRunningServices.setOnClickListener(this);
        btnRunningProcess.setOnClickListener(this);
        btnInstalledApps.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Dispatch on view id; each case opens a new screen on top of this one.
        switch (v.getId()){

            case R.id.btn_show_running_services:
                startActivity(new Intent(this, ServicesActivity.class));
                break;

            case R.id.btn_show_running_processes:
                startActivity(new Intent(this, ProcessesActivity.class));
                break;

            case R.id.btn_show_installed_apps:
                startActivity(new Intent(this, AppsActivity.class));
                break;
        }

    }


}
