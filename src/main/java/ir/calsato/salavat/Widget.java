/*
 * Ignores the given ids and starts UpdateService, which looks up and refreshes every Widget
 * instance itself.
 */
package ir.calsato.salavat;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/** The home-screen widget's provider: each update is left to UpdateService. */
public class Widget extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		context.startService(new Intent(context, UpdateService.class));
	}
}
