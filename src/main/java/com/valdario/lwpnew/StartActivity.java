/*
 * Shows a splash screen while ad consent is checked, then after a configured delay opens the main
 * screen and shows a start interstitial. onCreate builds a ConsentAds helper and asks it to check
 * consent; its consentUpdated callback starts the interstitial load and posts the delayed
 * hand-off. The hand-off is skipped if the user pressed back in the meantime.
 */
package com.valdario.lwpnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.valdario.lwpnew.helper.AdHelper;
import com.valdario.lwpnew.helper.ConsentAds;

public class StartActivity extends Activity implements ConsentAds.ConsentListener{

    /**
     * Set by onBackPressed so the delayed runnable does not open MainActivity after the user has
     * left the splash; it is reset each time loading starts.
     */
    boolean backPressed = false;
    ConsentAds consentAds;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, or requestFeature throws.
        getWindow().requestFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_start);
        consentAds = new ConsentAds(this);
        consentAds.checkConsentStatus();
	}

    private void loadStartInterstitial(){
        backPressed = false;
        AdHelper.getInstance(this).loadStartInterstitial();
        int splashDuration = getResources().getInteger(R.integer.splashDuration);
        // The interstitial loads while the splash waits R.integer.splashDuration milliseconds, and
        // it is shown only after MainActivity has been started and this activity's transition set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!backPressed) {
                    findViewById(R.id.progress).setVisibility(View.INVISIBLE);
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    AdHelper.getInstance(StartActivity.this).showStartInterstitial();
                    finish();
                }
            }
        }, splashDuration);
    }

	@Override
	protected void onDestroy() {
		// Releases the consent helper created in onCreate.
		consentAds.destroyConsent();
		super.onDestroy();
	}

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        backPressed = true;
    }

    @Override
    public void consentUpdated(){
        loadStartInterstitial();
    }

}
