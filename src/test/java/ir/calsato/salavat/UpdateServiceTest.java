/*
 * Checks the widget path end to end. Creating a widget makes the provider start UpdateService. The
 * service, run by hand because Robolectric only records starts, stops itself. Clicking the picture
 * in the refreshed widget view then starts ActivityMain.
 */
package ir.calsato.salavat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
	@Test
	public void widgetUpdateRunsUpdateServiceWhosePictureOpensTheApp() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// The layout given here is only the initial view; the service replaces it with
		// R.layout.widget, which is why imgWidget can be found afterwards.
		int id = widgets.createWidget(Widget.class, android.R.layout.simple_list_item_1);
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		UpdateService service = Robolectric.buildService(UpdateService.class).create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
		widgets.getViewFor(id).findViewById(R.id.imgWidget).performClick();
		assertEquals(ActivityMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
