package com.valdario.lwpnew.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.valdario.lwpnew.R;

/**
 * Asks once whether ads may be personalised and keeps the answer in the app's preferences. The
 * activity given must be a ConsentListener; it hears consentUpdated() once the answer is known.
 */
public class ConsentAds {

	/** Preference key of the kept answer: 1 personalised, 0 not. */
	private static final String PERSONALIZED_ADS = "personalizedAds";

	private Activity activity;
	private ConsentListener listener;
	private AlertDialog dialog;

	public interface ConsentListener {
		void consentUpdated();
	}

	public ConsentAds(Activity activity) {
		this.activity = activity;
		// The cast fails here, at construction, if the activity is not a ConsentListener, rather
		// than later when the answer comes.
		this.listener = (ConsentListener) activity;
	}

	/**
	 * The first time, shows the question; later the kept answer is used without asking. Either way
	 * UIApplication.PERSONALIZED_ADS is set before the listener hears of it.
	 */
	public void checkConsentStatus() {
		final SharedPreferences prefs = activity.getSharedPreferences(UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		// contains() is used rather than a default value, because 0 is itself a stored answer (not
		// personalised).
		if (prefs.contains(PERSONALIZED_ADS)) {
			UIApplication.PERSONALIZED_ADS = prefs.getInt(PERSONALIZED_ADS, 0);
			listener.consentUpdated();
			return;
		}

		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				// The dialog cannot be cancelled, so only the two buttons reach this point:
				// positive gives 1, negative gives 0.
				UIApplication.PERSONALIZED_ADS = (which == DialogInterface.BUTTON_POSITIVE) ? 1 : 0;
				// apply() writes later; the static field is already set, so the listener reads the
				// answer at once.
				prefs.edit().putInt(PERSONALIZED_ADS, UIApplication.PERSONALIZED_ADS).apply();
				listener.consentUpdated();
			}
		};
		// Not cancelable: the splash goes on only once there is an answer.
		dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.consent_title)
				.setMessage(R.string.consent_message)
				.setPositiveButton(R.string.consent_yes, answer)
				.setNegativeButton(R.string.consent_no, answer)
				.setCancelable(false)
				.show();
	}

	/**
	 * Dismisses a question that is still showing, as when the splash goes away before it is
	 * answered.
	 */
	public void destroyConsent() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}
