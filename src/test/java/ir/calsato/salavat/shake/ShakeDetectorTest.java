/*
 * Feeds synthetic accelerometer events straight to ShakeDetector's onSensorChanged and counts its
 * callbacks. The tests pin three rules: the third reading above the threshold makes a shake,
 * readings older than 500 ms expire, and shakes come at least 500 ms apart.
 */
package ir.calsato.salavat.shake;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {
	int shakes;
	ShakeDetector detector = new ShakeDetector(() -> shakes++);

	// Readings of x; after a first reading of 0 at rest, 100 stays far above the threshold for many
	// readings.
	void read(float x, int times) {
		for (int i = 0; i < times; i++) {
			detector.onSensorChanged(SensorEventBuilder.newBuilder()
					.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
					.setValues(new float[] { x, 0, 0 }).build());
		}
	}

	@Test
	public void shakesOnTheThirdReadingAboveFour() {
		read(0, 1);
		// A reading of 4 is not above the threshold: ten of them add nothing, so the shake needs
		// three readings of 100.
		read(4, 10);
		read(100, 2);
		assertEquals(0, shakes);
		read(100, 1);
		assertEquals(1, shakes);
	}

	@Test
	public void aDeviceLyingStillDoesNotShake() {
		// A constant 9.81 on one axis, about gravity, must give no shake however many readings
		// arrive.
		read(9.81f, 10);
		assertEquals(0, shakes);
	}

	@Test
	public void readingsOlderThan500msExpireWithTheReadingThatFindsThem() throws Exception {
		read(0, 1);
		read(100, 2);
		Thread.sleep(600);
		// The first fresh reading finds the two old ones and expires along with them, so four
		// readings after the sleep are needed, not one.
		read(100, 3);
		assertEquals(0, shakes);
		read(100, 1);
		assertEquals(1, shakes);
	}

	@Test
	public void atMostOneShakePer500ms() throws Exception {
		read(0, 1);
		read(100, 3);
		Thread.sleep(250);
		read(100, 3);
		assertEquals(1, shakes);
		// At 650 ms the second burst's readings are 400 ms old and still count, so a single new
		// reading makes the third and the second shake.
		Thread.sleep(400);
		read(100, 1);
		assertEquals(2, shakes);
	}
}
