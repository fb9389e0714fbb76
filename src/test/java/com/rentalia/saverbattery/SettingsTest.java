/*
 * Walks the app's two preference screens: TurnModeActivity, reached from MainActivity's settings
 * menu item, and SetModeActivity, reached from the "setmode" preference. open takes the next
 * started intent, checks its target class and builds that activity from the intent. click finds a
 * preference in the PreferenceFragment held in android.R.id.content and clicks it. seek and
 * pickTime then work the latest dialog. The tests check the keys written to "MODE", the preference
 * summaries, the texts MainActivity shows after it resumes, and that both screens rebuild their
 * fragment when recreated.
 */
package com.rentalia.saverbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final SharedPreferences mode = RuntimeEnvironment.getApplication().getSharedPreferences("MODE", Context.MODE_PRIVATE);

	private static <T extends Activity> T open(Activity from, Class<T> type) {
		// The recorded start is taken here, so each call consumes one start, and the call fails
		// when nothing was started.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The activity is built from the started intent itself, so any extras it carries reach the
		// activity.
		T activity = Robolectric.buildActivity(type, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static Preference click(Activity activity, String key) {
		PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
				.findFragmentById(android.R.id.content);
		Preference preference = fragment.findPreference(key);
		// The preference is clicked together with its screen, the way a tap in the list does it,
		// and idling lets the dialog the click opens show.
		preference.performClick(fragment.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
		return preference;
	}

	private static void seek(int progress) {
		// The latest dialog must be an AlertDialog whose custom view is a LinearLayout with the
		// SeekBar as its first child. The value is checked right after setProgress, with no button
		// pressed.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((SeekBar) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).setProgress(progress);
	}

	private static void pickTime(String title, int hour, int minute) {
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		// updateTime followed by the positive button sets the time. Idling lets the "To" dialog
		// appear after "From" is set.
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void autoModeSettingsStoreTheirKeysAndShowThem() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(main.get()).clickMenuItem(R.id.action_settings);
		TurnModeActivity settings = open(main.get(), TurnModeActivity.class);

		click(settings, "checkAuto");
		assertTrue(mode.getBoolean("lower", false));

		Preference level = click(settings, "setlevel");
		// A progress of 20 stores "levelbattery" as 20 and gives the summary "Saver mode at 20%".
		seek(20);
		assertEquals(20, mode.getInt("levelbattery", 0));
		assertEquals("Saver mode at 20%", level.getSummary());

		Preference time = click(settings, "setime");
		// 7:05 and 22:30 give "07'05 to 22'30", so hours and minutes are padded to two digits.
		pickTime("From", 7, 5);
		pickTime("To", 22, 30);
		assertEquals(7, mode.getInt("hoursfrom", 0));
		assertEquals(30, mode.getInt("minutesto", 0));
		assertEquals("Saver mode from 07'05 to 22'30", time.getSummary());

		// Opening SetModeActivity only checks that "setmode" starts that screen.
		click(settings, "setmode");
		open(settings, SetModeActivity.class);

		// Pausing and resuming MainActivity must show both summaries in textView4 and textView5.
		main.pause().resume();
		assertEquals("Saver mode at 20%", ((TextView) main.get().findViewById(R.id.textView4)).getText().toString());
		assertEquals("Saver mode from 07'05 to 22'30",
				((TextView) main.get().findViewById(R.id.textView5)).getText().toString());
	}

	@Test
	public void saverModeContentsStartUnsilencedAndStoreTheirKeys() {
		SetModeActivity activity = Robolectric.buildActivity(SetModeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
				.findFragmentById(android.R.id.content);
		// Nothing has been stored yet, so "slient" is expected to start unchecked.
		assertFalse(((CheckBoxPreference) fragment.findPreference("slient")).isChecked());

		click(activity, "wifi");
		assertTrue(mode.getBoolean("wifi", false));
		click(activity, "slient");
		assertTrue(mode.getBoolean("slient", false));

		Preference brightness = click(activity, "brightness");
		// A progress of 60 stores "brightness" as 60 and gives the summary "Brightness 60%".
		seek(60);
		assertEquals(60, mode.getInt("brightness", 0));
		assertEquals("Brightness 60%", brightness.getSummary());
	}

	@Test
	public void bothSettingsScreensComeBackAfterRotation() {
		for (Class<? extends Activity> type : List.of(TurnModeActivity.class, SetModeActivity.class)) {
			// recreate destroys the activity and builds it again. Finding "wifi" on
			// SetModeActivity or "setmode" on TurnModeActivity shows that the fragment came back
			// with its preferences.
			Activity activity = Robolectric.buildActivity(type).setup().recreate().get();
			shadowOf(Looper.getMainLooper()).idle();
			PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
					.findFragmentById(android.R.id.content);
			assertNotNull(fragment.findPreference(type == SetModeActivity.class ? "wifi" : "setmode"));
		}
	}
}
