package am.gtest.phone.manager.activities;

import am.gtest.phone.manager.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * This class serves as the base for the list screens, which inflate their content into
 * flBaseContainer. The lint warning about it not being registered in the manifest is suppressed.
 */
@SuppressLint("Registered")
public class BaseCoordinatorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_coordinator);

        // Set toolbar as ActionBar
        setSupportActionBar(findViewById(R.id.toolbar));
    }
}
