/*
 * Runs a tap counter: each tap on the counter area, volume-key release or detected shake goes
 * through Click, which raises conter, shows it in txtCaption and buzzes briefly. At exactly 100,
 * Click offers a dialog to keep going or restart. State lives in the public conter field and in
 * G.preferences, which holds the flags SKIP_HELP and SKIP_ADD and the saved count
 * SALAVAT_CONTOR_VAL. The first launch opens Help and sets SKIP_HELP; later launches ask instead
 * whether to resume the saved count. The count is written only when the user confirms leaving
 * through the back-button dialog.
 */
package ir.calsato.salavat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.adad.AdListener;
import ir.adad.Adad;
import ir.calsato.salavat.image_downloader.ImageLoader;
import ir.calsato.salavat.shake.ShakeDetector;

public class ActivityMain extends Activity {
	public Vibrator v;
	/**
	 * Running count, starting at 0, so the resume dialog falls back to 0 when nothing was saved.
	 */
	public int conter;
	public TextView txtCaption;
	private ShakeDetector mShakeDetector;
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	
	// image urls
	String image_url_1 = "http://up.ashiyane.org/images/dwk58jc2mx3z0teg1n.gif";
	// loader class
	private ImageLoader imgLoader;
		
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Started before super.onCreate on every creation of the activity, including a recreation
		// after a configuration change.
		startService(new Intent(this, UpdateService.class));
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		txtCaption = findViewById(R.id.txtCaption);
		LinearLayout LyotConter = findViewById(R.id.LyotConter);
		ImageView btnRestart = findViewById(R.id.btnRestart);

		Toast.makeText(ActivityMain.this, "**به نام خدا**", Toast.LENGTH_SHORT).show();

		// Initial run Help
		 boolean skipHelp = G.preferences.getBoolean("SKIP_HELP", false);
		 // The help screen and the resume dialog exclude each other: the first run shows Help and
		 // sets SKIP_HELP, so the saved-count prompt appears only from the next creation on.
		 if (skipHelp==false) {
			 Intent iHelp = new Intent(this.getApplicationContext(),
		 Help.class);
		 		startActivity(iHelp);
		 		SharedPreferences.Editor editor = G.preferences.edit();
		 		editor.putBoolean("SKIP_HELP", true);
		 		editor.commit();
		 } else {
			 FirstAlarmDialog();
		 }
		 
		 		
		 // ADs
		 boolean skipAds = G.preferences.getBoolean("SKIP_ADD", false);
		 // Once an ad click has stored SKIP_ADD, every later launch disables ads here.
		 if (skipAds == true) {Adad.setDisabled(true);}
		 // Ads - a click on an ad disables ads for good
		  Adad.setAdListener(new AdListener()
		  {
		      public void onReceiveAd() { }
		      public void onFailedToReceiveAd() { }
		      // One ad click turns ads off now and, through the stored SKIP_ADD flag, on later
		      // launches too.
		      public void onClick() {
		    	  	SharedPreferences.Editor editor = G.preferences.edit();
			 		editor.putBoolean("SKIP_ADD", true);
			 		editor.commit();
			 		Adad.setDisabled(true);
			 		
		    	  	Toast.makeText(ActivityMain.this, "برای هیمشه از شر تبلیغ خلاص شدید", Toast.LENGTH_LONG).show(); 
		    	  	}
		      public void onAdRequest() { }
		  });


		// Set font.ttf
		Typeface tf = Typeface.createFromAsset(getAssets(), "font.ttf");
		txtCaption.setTypeface(tf);

		// onClickLis on LayoutConter
		LyotConter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Click();
			}
		});

		// onClickLis on Reset Button
		btnRestart.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Resets to 0 and dims the caption to half opacity; the next Click restores full
				// opacity, so a dim number marks a fresh reset.
				conter = 0;
				txtCaption.setText(conter + "");
				v.vibrate(500);
				Toast.makeText(ActivityMain.this, "شمارنده صفر شد", Toast.LENGTH_SHORT).show();
				txtCaption.setAlpha(0.5F);

			}
		});

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		// The detector only receives readings between the registration in onResume and the
		// unregistration in onPause.
		mShakeDetector = new ShakeDetector(new ShakeDetector.OnShakeListener() {

			public void onShake() {
				// Click() already handles reaching 100
				Click();
			}
		});
		
		
		
        // loader class is created
        imgLoader = new ImageLoader(this); 
        // link of ImageView 1
        ImageView iv_1 = findViewById(R.id.imageView1);
        // load Image with loader
        imgLoader.DisplayImage(image_url_1, iv_1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Register the shake listener onResume
		mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);

	}

	@Override
	protected void onPause() {
		// Unregister the shake listener onPause
		mSensorManager.unregisterListener(mShakeDetector);
		super.onPause();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Volume keys are consumed by returning true for both press and release, so the system
		// volume does not change; counting only on ACTION_UP makes one press add exactly one.
		boolean result = true;

		final int action = event.getAction();
		final int key = event.getKeyCode();

		if (key == KeyEvent.KEYCODE_VOLUME_UP) {
			if (action == KeyEvent.ACTION_UP) {
				Click();
			}

		} else if (key == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (action == KeyEvent.ACTION_UP) {
				Click();
			}

		} else
			result = super.dispatchKeyEvent(event);

		return result;
	}

	/**
	 * Shown by Click at 100. Yes keeps the count, so counting goes on to 101 and beyond with no
	 * further prompt; Restart sets it back to 0, so the prompt returns at the next 100.
	 */
	public void ShowAlertDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Title
		alertDialog.setTitle(R.string.dialog_title);

		// Setting Dialog Message
		alertDialog.setMessage(R.string.dialog);

		// On pressing Yes button
		alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				Toast.makeText(ActivityMain.this.getApplicationContext(), "به یاد ما هم باش", Toast.LENGTH_SHORT).show();
			}
		});

		// On pressing Restart button
		alertDialog.setNegativeButton(R.string.Restart, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				Toast.makeText(ActivityMain.this.getApplicationContext(), "شروع از نو", Toast.LENGTH_SHORT).show();
				conter = 0;
				txtCaption.setText(conter + "");
				v.vibrate(200);
			}
		});

		// Showing Alert Message
		alertDialog.show();

	}

	/**
	 * Shared handler for every input source. The dialog fires only on equality: 99 to 100 prompts,
	 * while 100 to 101 does not, and a count restored above 100 never prompts.
	 */
	public void Click() {
		conter++;
		txtCaption.setText(conter + "");
		v.vibrate(30);
		txtCaption.setAlpha(1F);
		if (conter == 100) {
			v.vibrate(1000);
			ShowAlertDialog();
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so Back never closes the activity directly; leaving
		// happens only through the dialog's yes button.
		backButtonHandler();
		return;
	}

	public void FirstAlarmDialog() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setTitle("مقدار قبلی");
		alertDialog.setMessage("مایل به شمردن ادامه ی آخرین مقدار هستید؟");
		// On pressing Yes button
		alertDialog.setPositiveButton(" بله ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				SharedPreferences.Editor editor = G.preferences.edit();
				// Reads the count saved at the last confirmed exit, falling back to the current
				// conter when none exists.
				int oldConter = G.preferences.getInt("SALAVAT_CONTOR_VAL", conter);
				editor.commit();
				conter = oldConter;
				txtCaption.setText(conter + "");

			}
		});

		// on pressing No button
		alertDialog.setNegativeButton("نه از نو ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();
				// Starting over leaves the saved value in preferences untouched, so it stays
				// available until the next confirmed exit overwrites it.
				conter = 0;
				txtCaption.setText(conter + "");
			}

		});
		// Showing Alert Message
		alertDialog.show();

	}
	
    public void backButtonHandler() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("خروج از برنامه");
        alertDialog.setMessage("دوست داری از برنامه خارج بشی؟");
        alertDialog.setPositiveButton(" آره خب! ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
        		SharedPreferences.Editor editor = G.preferences.edit();
        		editor.putInt("SALAVAT_CONTOR_VAL", conter);
        		// commit writes synchronously, so the count is stored before System.exit ends the
        		// process.
        		editor.commit();
        	    Toast.makeText(ActivityMain.this.getApplicationContext(),
					"...التماس دعا...", Toast.LENGTH_SHORT).show();
            	 // Ends the whole process rather than only finishing the activity.
            	 System.exit(0);
            }
        });
 
        alertDialog.setNegativeButton("نه ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
 
        alertDialog.show();
    }

}
