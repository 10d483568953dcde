/*
 * Hosts the shared frame for screens with a toolbar and navigation drawer. It sets up AdMob with a
 * banner and an interstitial, and builds the side menu through MySliderMenu. The banner follows
 * the activity lifecycle in onResume, onPause and onDestroy. The interstitial is reloaded with a
 * fresh request each time it is closed, so an ad can be ready for the next back press. That back
 * press first closes an open drawer; otherwise it shows the ad if one is loaded, followed by an
 * exit confirmation.
 */
package am.gtest.phone.manager.activities;

import am.gtest.phone.manager.R;
import am.gtest.phone.manager.support.MySliderMenu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Silences lint's check that every Activity subclass is declared in the manifest.
 */
@SuppressLint("Registered")
public class BaseDrawerActivity extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;
    private AdView adView;
    private AdRequest adRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_drawer);

        // Set toolbar as ActionBar
        setSupportActionBar(findViewById(R.id.toolbar));


        // Advertisement
        MobileAds.initialize(this.getApplicationContext(), getString(R.string.ads_app_id));
        // This must run before both loadAd calls below, because they read the adRequest field it
        // fills.
        requestNewAds();

        // Visual Banner
        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);


        // Interstitial Banner
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ads_inter_apps));
        mInterstitialAd.loadAd(adRequest);
        // On close, a new request is built and the interstitial is reloaded, because a shown
        // interstitial must load again before isLoaded returns true.
        mInterstitialAd.setAdListener(new AdListener() {
                                           @Override
                                           public void onAdClosed() {
                                               // Reload adRequest and interstitialAd objects
                                               requestNewAds();
                                               mInterstitialAd.loadAd(adRequest);
                                           }
                                     }
        );


        // Side Menu (Navigation Drawer)
        MySliderMenu mySliderMenu = new MySliderMenu(this);
        mySliderMenu.mySliderMenu();
    }

    // AdMob
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    //AdMob
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    //AdMob
    @Override
    public void onDestroy() {
        // The banner is paused and destroyed before the super call, and resumed after it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    // Create new request to reload later interstitialAd Object
    private void requestNewAds() {
        adRequest = new AdRequest.Builder()
                .build();
    }


    @Override
    public void onBackPressed() {
        // If Navigation drawer open
        DrawerLayout navigationDrawer = findViewById(R.id.drawer_layout); // access the drawer layout
        // The drawer takes the first back press: an open start-side drawer is closed and nothing
        // else happens.
        if ( navigationDrawer != null && navigationDrawer.isDrawerOpen(GravityCompat.START) ) {
            navigationDrawer.closeDrawer(GravityCompat.START); // close the drawer
            return;
        }else {
            // The interstitial is shown only when it has finished loading; the exit dialog below
            // is built either way.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

                // Yes calls finishAffinity, which finishes this activity and those below it in the
                // task that share its affinity; No only dismisses the dialog.
                new AlertDialog.Builder(BaseDrawerActivity.this)
                    .setMessage(R.string.about_to_exit)
                    .setPositiveButton(R.string.yes, (dialog, which) -> finishAffinity())
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }


}
