package ir.calsato.salavat.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

/**
 * Calls onShake when linear acceleration exceeds 4 on more than 2 readings within 500 ms of the
 * first such reading, and at most once per 500 ms.
 */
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

  long startTime = 0L;
  int moveCount = 0;
  long lastShake;
  long different = 0L;

  public void onSensorChanged(SensorEvent event) {
    setCurrentAcceleration(event);

    // This is a signed maximum, so acceleration that is strong only in the negative direction on
    // every axis never passes the threshold.
    if (getMaxCurrentLinearAcceleration() > 4.0F) {
      long now = System.currentTimeMillis();
      if (this.startTime == 0L) {
        this.startTime = now;
      }
      long elapsedTime = now - this.startTime;
      Log.e("shake", "now : " + now + " | startTime : " + this.startTime + " | elapsedTime : " + elapsedTime);

      // The reading that expires the window is not counted. With startTime back at 0, the next
      // strong reading opens a new window.
      if (elapsedTime > 500L) {
        resetShakeDetection();
        return;
      }

      this.moveCount += 1;
      if (this.moveCount > 2) {
        this.different = (now - this.lastShake);

        // lastShake starts at 0, so the first shake always passes. Within 500 ms of the last
        // shake, moveCount keeps growing until the window expires.
        if ((this.different > 500L) || (this.different == 0L)) {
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
    this.mGravity[0] = (0.8F * this.mGravity[0] + 0.19999999F * event.values[0]);
    this.mGravity[1] = (0.8F * this.mGravity[1] + 0.19999999F * event.values[1]);
    this.mGravity[2] = (0.8F * this.mGravity[2] + 0.19999999F * event.values[2]);

    this.mLinearAcceleration[0] = (event.values[0] - this.mGravity[0]);
    this.mLinearAcceleration[1] = (event.values[1] - this.mGravity[1]);
    this.mLinearAcceleration[2] = (event.values[2] - this.mGravity[2]);
  }

  private float getMaxCurrentLinearAcceleration()
  {
    float maxLinearAcceleration = this.mLinearAcceleration[0];

    if (this.mLinearAcceleration[1] > maxLinearAcceleration) {
      maxLinearAcceleration = this.mLinearAcceleration[1];
    }

    if (this.mLinearAcceleration[2] > maxLinearAcceleration) {
      maxLinearAcceleration = this.mLinearAcceleration[2];
    }

    return maxLinearAcceleration;
  }

  private void resetShakeDetection()
  {
    this.startTime = 0L;
    this.moveCount = 0;
  }

  public static abstract interface OnShakeListener
  {
    public abstract void onShake();
  }
}
