// Stand-in for the Adad ad SDK's banner: a plain placeholder, hidden while ads are disabled.
package ir.adad;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("تبلیغ");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.YELLOW);
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (Adad.listener != null) {
					Adad.listener.onClick();
				}
			}
		});
		Adad.views.add(this);
		update();
	}

	void update() {
		setVisibility(Adad.disabled ? GONE : VISIBLE);
	}
}
