// Replacement for the DiscreetAppRate library (not served on Maven Central): a plain dialog asking to rate the app.
package fr.nicolaspomepuy.discreetapprate;

import android.app.Activity;
import android.app.AlertDialog;

public class AppRate {
	private final Activity activity;

	private AppRate(Activity activity) {
		this.activity = activity;
	}

	public static AppRate with(Activity activity) {
		return new AppRate(activity);
	}

	/**
	 * Shows on every call, without the library's launch-count checks.
	 */
	public void checkAndShow() {
		new AlertDialog.Builder(activity)
				.setMessage("Enjoying the app? Please take a moment to rate it.")
				.setPositiveButton("Close", null)
				.show();
	}
}
