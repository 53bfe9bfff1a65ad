// Stand-in for the Adad ad SDK (served by no registry): no network, it only switches the banners.
package ir.adad;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class Adad {
	static boolean disabled;
	static AdListener listener;
	static final Set<AdView> views = Collections.newSetFromMap(new WeakHashMap<AdView, Boolean>());

	public static void setDisabled(boolean disabled) {
		Adad.disabled = disabled;
		for (AdView view : views) {
			view.update();
		}
	}

	public static void setAdListener(AdListener listener) {
		Adad.listener = listener;
	}
}
