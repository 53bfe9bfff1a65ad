/*
 * Loads the default SharedPreferences once in onCreate into a static field that activities and
 * tests read and write; it stays null until then.
 */
package ir.calsato.salavat;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The application: holds the app's SharedPreferences before any activity runs. */
public class G extends Application {
	public static SharedPreferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	}
}
