/*
 * Runs once per start command: builds the widget's RemoteViews, attaches a click intent that
 * launches ActivityMain, pushes the same views to every Widget instance at once, then stops
 * itself. Widget starts it on each update, and nothing binds to it, so onBind returns null.
 */
package ir.calsato.salavat;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

/** Refreshes the home-screen widget: a picture that opens ActivityMain; then stops itself. */
public class UpdateService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget);
		Intent open = new Intent(this, ActivityMain.class);
		views.setOnClickPendingIntent(R.id.imgWidget,
				PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE));
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(this, Widget.class)), views);
		stopSelf();
		// Not sticky: the system does not restart the service if it is killed, since the work is
		// already done.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
