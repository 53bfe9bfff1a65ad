/*
 * Inflates the help layout and wires its OK button to finish(), so the activity closes without
 * returning a result or touching preferences.
 */
package ir.calsato.salavat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/** Usage help, shown on the first launch; OK returns to the counter. */
public class Help extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
