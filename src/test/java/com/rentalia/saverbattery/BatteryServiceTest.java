/*
 * Tests BatteryService under Robolectric. Battery state is fed through MainActivityTest.battery,
 * and each test writes the service's settings to the "MODE" preferences before the service is
 * created. create builds and creates the service and then drains the main looper. tenSeconds
 * advances the virtual clock so that the service's later checks run. The tests cover the
 * low-battery notification threshold, the level rule and the clock rule that set the "mode" flag,
 * and MainActivity starting the service only on its first launch.
 */
package com.rentalia.saverbattery;

import static com.rentalia.saverbattery.MainActivityTest.battery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {
	/**
	 * The tests put the service's settings in this "MODE" file and read its "mode" flag back from
	 * the same file.
	 */
	private final SharedPreferences mode = RuntimeEnvironment.getApplication().getSharedPreferences("MODE", Context.MODE_PRIVATE);

	private static void create() {
		Robolectric.buildService(BatteryService.class).create();
		// Idling runs whatever onCreate posted, so an assertion made right after create sees the
		// service's first pass.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tenSeconds() {
		// Ten seconds of virtual time is what the tests allow for the service to check again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
	}

	@Test
	public void notifiesBelow25PercentOnly() {
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The threshold is strict: at 25 there is no notification with id 1337, and at 24 there is
		// one.
		battery(25, BatteryManager.BATTERY_STATUS_DISCHARGING);
		create();
		assertNull(shadowOf(notifications).getNotification(1337));
		battery(24, BatteryManager.BATTERY_STATUS_DISCHARGING);
		// battery() idles the looper, so the notification must follow the broadcast itself, with
		// no timer tick in between.
		assertEquals("Baterry Notify !", shadowOf(notifications).getNotification(1337).tickerText);
	}

	@Test
	public void lowerTurnsTheModeOnAtTheLevelAndOffAbove() {
		// levelbattery is 20: the mode stays off at 21 and turns on at 20, so the level that was
		// set still counts as low.
		mode.edit().putBoolean("lower", true).putInt("levelbattery", 20).commit();
		battery(21, BatteryManager.BATTERY_STATUS_DISCHARGING);
		create();
		assertFalse(mode.getBoolean("mode", false));
		battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING);
		tenSeconds();
		assertTrue(mode.getBoolean("mode", false));
		// The level and the charging status change together here, so the test does not tell which
		// one turns the mode off.
		battery(21, BatteryManager.BATTERY_STATUS_CHARGING);
		tenSeconds();
		assertFalse(mode.getBoolean("mode", true));
	}

	@Test
	public void timerTurnsTheModeOnAtFromAndOffAtTo() throws Exception {
		Calendar now = Calendar.getInstance();
		// Waiting past second 55 moves the clock into the next minute, so the minute read here is
		// still the current minute when the service is created.
		if (now.get(Calendar.SECOND) > 55) {
			Thread.sleep(6000);
			now = Calendar.getInstance();
		}
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		mode.edit().putBoolean("timer", true).putInt("hoursfrom", hour).putInt("minutesfrom", minute)
				.putInt("hoursto", hour).putInt("minutesto", (minute + 1) % 60).commit();
		battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		create();
		assertTrue(mode.getBoolean("mode", false));
		// With the end set to the current minute, the window is over, and the next check must turn
		// the mode off.
		mode.edit().putInt("minutesto", minute).commit();
		tenSeconds();
		assertFalse(mode.getBoolean("mode", true));
	}

	@Test
	public void firstLaunchStartsTheServiceAndLaterOnesDoNot() {
		// getNextStartedService takes the recorded start, so null after the second launch means
		// that launch started nothing.
		MainActivityTest.start();
		assertEquals(BatteryService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService().getComponent().getClassName());
		MainActivityTest.start();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}
