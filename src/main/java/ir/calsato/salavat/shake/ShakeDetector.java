/*
 * Turns accelerometer readings into shake callbacks. Each reading updates a low-pass gravity
 * estimate, and the remainder is taken as linear acceleration. A reading counts as a movement when
 * its largest axis component exceeds 4. Three counted movements within 500 ms of the first call
 * onShake and reset the window, provided the previous shake was more than 500 ms earlier.
 * startTime, moveCount and lastShake carry this state between onSensorChanged calls.
 */
package ir.calsato.salavat.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

public class ShakeDetector
  implements SensorEventListener
{
  private static final int X = 0;
  private static final int Y = 1;
  private static final int Z = 2;
  private static final int MIN_SHAKE_ACCELERATION = 4;
  private static final int MIN_MOVEMENTS = 2;
  private static final int MAX_SHAKE_DURATION = 500;
  private OnShakeListener mShakeListener;
  private float[] mGravity;

  private float[] mLinearAcceleration = { 0.0F, 0.0F, 0.0F };

  public ShakeDetector(final OnShakeListener shakeListener)
  {
    this.mShakeListener = shakeListener;
  }

  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
  }

  /**
   * startTime is 0 while no window is open; moveCount counts strong readings in the open window;
   * lastShake stays 0 until the first shake, which makes the first gap huge and lets it fire.
   */
  long startTime = 0L;
  int moveCount = 0;
  long lastShake;
  long different = 0L;

  public void onSensorChanged(SensorEvent event) {
    setCurrentAcceleration(event);

    if (getMaxCurrentLinearAcceleration() > MIN_SHAKE_ACCELERATION) {
      long now = System.currentTimeMillis();
      if (this.startTime == 0L) {
        this.startTime = now;
      }
      long elapsedTime = now - this.startTime;
      Log.e("shake", "now : " + now + " | startTime : " + this.startTime + " | elapsedTime : " + elapsedTime);

      // A strong reading more than 500 ms after the window's first reading closes the window
      // without being counted; the next strong reading opens a new one.
      if (elapsedTime > MAX_SHAKE_DURATION) {
        resetShakeDetection();
        return;
      }

      this.moveCount += 1;
      // With strong readings at 0, 120 and 240 ms, the third makes moveCount 3 and fires. If the
      // last shake was under 500 ms earlier, nothing fires and the window stays open, so each
      // further strong reading checks again.
      if (this.moveCount > MIN_MOVEMENTS) {
        this.different = (now - this.lastShake);

        if ((this.different > MAX_SHAKE_DURATION) || (this.different == 0L)) {
          Log.e("shake", "different : " + this.different);

          this.lastShake = now;

          this.mShakeListener.onShake();
          resetShakeDetection();
        }
      }
    }
  }

  // Low-pass filter isolates gravity; the rest is linear acceleration
  private void setCurrentAcceleration(SensorEvent event)
  {
    // Gravity starts at the first reading, so a device lying still reads no linear acceleration,
    // and then moves 20% toward each reading.
    if (this.mGravity == null) {
      this.mGravity = event.values.clone();
    }
    // With gravity Z at 9.8 and a reading of 14.8, the filter gives 0.8·9.8 + 0.2·14.8 = 10.8,
    // leaving a linear acceleration of 4.0, which is not above the threshold of 4.
    this.mGravity[X] = (0.8F * this.mGravity[X] + (1 - 0.8F) * event.values[X]);
    this.mGravity[Y] = (0.8F * this.mGravity[Y] + (1 - 0.8F) * event.values[Y]);
    this.mGravity[Z] = (0.8F * this.mGravity[Z] + (1 - 0.8F) * event.values[Z]);

    this.mLinearAcceleration[X] = (event.values[X] - this.mGravity[X]);
    this.mLinearAcceleration[Y] = (event.values[Y] - this.mGravity[Y]);
    this.mLinearAcceleration[Z] = (event.values[Z] - this.mGravity[Z]);
  }

  private float getMaxCurrentLinearAcceleration()
  {
    // Compares signed values, so only a positive component can pass the threshold; a strong push
    // along a negative axis alone does not count.
    float maxLinearAcceleration = this.mLinearAcceleration[X];

    if (this.mLinearAcceleration[Y] > maxLinearAcceleration) {
      maxLinearAcceleration = this.mLinearAcceleration[Y];
    }

    if (this.mLinearAcceleration[Z] > maxLinearAcceleration) {
      maxLinearAcceleration = this.mLinearAcceleration[Z];
    }

    return maxLinearAcceleration;
  }

  private void resetShakeDetection()
  {
    this.startTime = 0L;
    this.moveCount = 0;
  }

  public interface OnShakeListener
  {
    void onShake();
  }
}
