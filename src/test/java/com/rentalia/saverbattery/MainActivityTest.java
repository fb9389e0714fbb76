/*
 * Drives MainActivity under Robolectric. Battery state comes from sticky ACTION_BATTERY_CHANGED
 * broadcasts, and device state is set through Robolectric's shadows of Wi-Fi, Bluetooth, sync,
 * audio and system settings. battery and start are package-visible, and BatteryServiceTest and
 * StoreActivityTest reuse them. The tests check the battery text and the image for each level
 * range, the toggle buttons and the state held in their tags, and the brightness dialog. They also
 * check the save button: its first press stores the current state in "SAVE" and switches features
 * off by the "MODE" choices, and its second press restores that state.
 */
package com.rentalia.saverbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Only the "level" extra and the status extra are set. Idling delivers the broadcast to
	 * receivers that are already registered before this returns.
	 */
	static void battery(int level, int status) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
				.putExtra(BatteryManager.EXTRA_STATUS, status);
		RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MainActivity start() {
		// setup runs the activity through create, start, post-create, resume and becoming visible.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static int image(MainActivity activity) {
		// The test compares the resource id the drawable was created from with R.drawable ids, not
		// with pixels.
		return shadowOf(((ImageView) activity.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsLevelChargingAndImageForTheLevelsRange() {
		// At 42 and charging, the text is "Charging\n42%" and the image is the 30-to-60 one.
		battery(42, BatteryManager.BATTERY_STATUS_CHARGING);
		MainActivity activity = start();
		TextView text = (TextView) activity.findViewById(R.id.progressbattery);
		assertEquals("Charging\n42%", text.getText().toString());
		assertEquals(R.drawable.widget_status30to60_classic, image(activity));
		// Discharging drops the "Charging" line. 29 falls in the 15-to-30 image while 30 falls in
		// the 30-to-60 one, so each range includes its lower bound.
		battery(29, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals("29%", text.getText().toString());
		assertEquals(R.drawable.widget_status15to30_classic, image(activity));
		battery(30, BatteryManager.BATTERY_STATUS_FULL);
		assertEquals(R.drawable.widget_status30to60_classic, image(activity));
		battery(90, BatteryManager.BATTERY_STATUS_FULL);
		assertEquals(R.drawable.widget_status90to100_classic, image(activity));
	}

	@Test
	public void togglesSwitchTheDeviceAndTheIconsFollow() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		BluetoothAdapter.getDefaultAdapter().enable();
		// Sync starts off, so clicking its button must turn it on.
		ContentResolver.setMasterSyncAutomatically(false);
		MainActivity activity = start();

		activity.findViewById(R.id.btnWifi).performClick();
		assertFalse(wifi.isWifiEnabled());
		// The broadcast carries no extras, yet the tag must end up false after it.
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// The tag holds the Boolean state that the icon shows.
		assertEquals(false, activity.findViewById(R.id.btnWifi).getTag());

		activity.findViewById(R.id.btnBluetooth).performClick();
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(false, activity.findViewById(R.id.btnBluetooth).getTag());

		// Auto-sync's icon follows through the repeating refresh, which must let the looper idle.
		activity.findViewById(R.id.btnAutosync).performClick();
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		// Two seconds of virtual time lets the repeating refresh run at least once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(true, activity.findViewById(R.id.btnAutosync).getTag());

		// Mobile data goes through a hidden API that this SDK lacks: the click must still run.
		activity.findViewById(R.id.btnMobiledata).performClick();
		// The click must not throw, and the tag is expected to read false afterwards.
		assertEquals(false, activity.findViewById(R.id.btnMobiledata).getTag());
	}

	@Test
	public void brightnessDialogSetsTheScreenBrightness() throws Exception {
		MainActivity activity = start();
		activity.findViewById(R.id.btnLight).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(activity.getString(R.string.messega_changebright), dialog.getTitle());
		SeekBar seekBar = (SeekBar) ((LinearLayout) dialog.getView()).getChildAt(0);
		// Setting the progress is enough, with no button press. 50 gives 50 * 255 / 100 = 127 in
		// integer arithmetic.
		seekBar.setProgress(50);
		assertEquals(127, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
	}

	@Test
	public void saverModeSnapshotsSwitchesOffAndRestores() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		wifi.setWifiEnabled(true);
		BluetoothAdapter.getDefaultAdapter().enable();
		ContentResolver.setMasterSyncAutomatically(true);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// Brightness starts at 200 so that the saved value and the restored value can be told
		// apart from the 127 the mode sets.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
		SharedPreferences mode = app.getSharedPreferences("MODE", Context.MODE_PRIVATE);
		// "wifi" true leaves Wi-Fi on, "slient" true silences the ringer, and brightness 50 gives
		// 127. "lower" and "timer" are set so that the restore can be seen to clear them.
		mode.edit().putBoolean("wifi", true).putBoolean("slient", true).putInt("brightness", 50)
				.putBoolean("lower", true).putBoolean("timer", true).commit();
		MainActivity activity = start();

		activity.findViewById(R.id.btnSave).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences save = app.getSharedPreferences("SAVE", Context.MODE_PRIVATE);
		// The first press saves the state before switching anything off: Bluetooth was on and the
		// brightness was 200.
		assertTrue(save.getBoolean("bluetooth", false));
		assertEquals(200, save.getInt("brightness", 0));
		assertTrue(mode.getBoolean("mode", false));
		assertTrue(wifi.isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(127, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(activity.getString(R.string.toaston), ShadowToast.getTextOfLatestToast());

		// The second press restores the saved state, turns the mode off, clears "lower" and
		// "timer", and shows the toastoff text.
		activity.findViewById(R.id.btnSave).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(mode.getBoolean("mode", true));
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertFalse(mode.getBoolean("lower", true));
		assertFalse(mode.getBoolean("timer", true));
		assertEquals(activity.getString(R.string.toastoff), ShadowToast.getTextOfLatestToast());
	}
}
