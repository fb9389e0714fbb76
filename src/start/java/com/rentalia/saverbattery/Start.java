/*
 * Runs MainActivity under Robolectric from a plain main method and reports what it shows. main
 * passes its arguments on as system properties because JUnitCore builds the test class itself, and
 * the test reads them back. Battery state is sent as a sticky broadcast before the activity is
 * built, so the activity already has a level when it starts. The main looper then runs for one
 * second, every visible non-empty text is printed depth-first, and the decor view is drawn into a
 * PNG file.
 */
package com.rentalia.saverbattery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host here: the device's battery broadcast first (level and
 * "charging" from the command line), then MainActivity as Android launches it. Prints the texts
 * on the screen and writes a screenshot. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	public static void main(String[] args) {
		// With no arguments the level is 42 and the PNG goes to target/screen.png.
		System.setProperty("start.level", args.length > 0 ? args[0] : "42");
		// Only the exact word "charging" as the second argument gives "true"; any other word, or
		// none, gives "false".
		System.setProperty("start.charging", String.valueOf(args.length > 1 && args[1].equals("charging")));
		System.setProperty("start.png", args.length > 2 ? args[2] : "target/screen.png");
		// Failures are printed as stack traces to stderr, and the exit code is 0 on success and 1
		// otherwise.
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		// A level that is not a number makes parseInt throw, which fails the test and so gives
		// exit code 1.
		battery.putExtra("level", Integer.parseInt(System.getProperty("start.level")));
		battery.putExtra(BatteryManager.EXTRA_STATUS, Boolean.getBoolean("start.charging")
				? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING);
		// A sticky broadcast is kept, so a receiver registered later by the activity still
		// receives this intent when it registers.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Advancing the virtual clock one second runs the posted tasks and the delayed tasks that
		// fall due within that second.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		View screen = activity.getWindow().getDecorView();
		printTexts(screen);
		// The size comes from the laid-out decor view, and createBitmap throws if the width or
		// height is 0.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(System.getProperty("start.png"))) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + System.getProperty("start.png"));
	}

	private static void printTexts(View view) {
		// Returning here skips the whole subtree, so the texts of children of an invisible or gone
		// view are not printed either.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Text views whose text is empty print nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
