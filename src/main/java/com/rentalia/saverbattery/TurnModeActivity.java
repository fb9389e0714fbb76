/*
 * Shows a screen that stores two on/off switches, a battery level percentage and a start and end
 * time in the private "MODE" file, and opens SetModeActivity. Like SetModeActivity, it hosts one
 * PreferenceFragment. onResume copies stored values into the checkboxes and summaries, and
 * onPreferenceClick writes back whatever the clicked item changed. The level comes from a slider
 * that saves on every move. The time window comes from two chained time pickers, start and then
 * end.
 */
package com.rentalia.saverbattery;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TimePicker;

import com.cengalabs.flatui.FlatUI;

public class TurnModeActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FlatUI.initDefaultValues(this);
		FlatUI.setDefaultTheme(R.array.deep);
		getSupportActionBar().setBackgroundDrawable(
				FlatUI.getActionBarDrawable(this, R.array.deep, false));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new PrefenFragment()).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up acts like Back, and the item still goes on to the superclass.
			onBackPressed();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * All fields are set in init, which runs from onCreate, before onResume reads them.
	 */
	public static class PrefenFragment extends PreferenceFragment implements
			android.preference.Preference.OnPreferenceClickListener {
		SharedPreferences pre;
		CheckBoxPreference checkauto;
		CheckBoxPreference checktimer;

		Preference setmode;
		Preference setlevel;
		Preference settime;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.turnmode_activity);
			init();
		}

		@Override
		public void onResume() {
			// Checkbox keys differ from the stored keys: checkAuto is saved as "lower" and
			// checkTimer as "timer"; both default to off.
			checkauto.setChecked(pre.getBoolean("lower", false));
			checktimer.setChecked(pre.getBoolean("timer", false));
			
			// With nothing saved, both ends format to 00'00 and the level shows 14%.
			String ssfrom = formatTime(pre.getInt("hoursfrom", 0), pre.getInt("minutesfrom", 0));
			String ssto = formatTime(pre.getInt("hoursto", 0), pre.getInt("minutesto", 0));
			settime.setSummary(getResources().getString(R.string.timersaver)+" "+ssfrom+" "+
							getResources().getString(R.string.timersaverto)+" "+ssto);
			setlevel.setSummary(getResources().getString(R.string.modesaver)+" "+pre.getInt("levelbattery", 14)+"%");
			super.onResume();
		}

		private void init() {
			// This is the same "MODE" file that SetModeActivity writes.
			pre = getActivity().getSharedPreferences("MODE", Context.MODE_PRIVATE);
			checkauto = (CheckBoxPreference) findPreference("checkAuto");
			checkauto.setOnPreferenceClickListener(this);

			checktimer = (CheckBoxPreference) findPreference("checkTimer");
			checktimer.setOnPreferenceClickListener(this);

			setmode = findPreference("setmode");
			setmode.setOnPreferenceClickListener(this);

			setlevel = findPreference("setlevel");
			setlevel.setOnPreferenceClickListener(this);

			// The preference key is "setime", and onPreferenceClick matches that spelling.
			settime = findPreference("setime");
			settime.setOnPreferenceClickListener(this);
		}

		@Override
		public boolean onPreferenceClick(final Preference preference) {
			// One editor is shared by the branches and by the slider and time-picker listeners,
			// which commit it later.
			final SharedPreferences.Editor editor = pre.edit();
			if ("setmode".equals(preference.getKey())) {
				// Only opens SetModeActivity; nothing is written for this item.
				Intent i = new Intent(getActivity(),
						SetModeActivity.class);
				startActivity(i);
			}
			// The box has already toggled when this listener runs, so its new state goes to
			// "lower".
			if ("checkAuto".equals(preference.getKey())) {
				editor.putBoolean("lower", checkauto.isChecked());
			}
			if ("checkTimer".equals(preference.getKey())) {
				editor.putBoolean("timer", checktimer.isChecked());
			}
			if ("setlevel".equals(preference.getKey())) {
				LinearLayout linear = new LinearLayout(getActivity());
				linear.setOrientation(LinearLayout.VERTICAL);
				// The default 0 to 100 range makes the level a percentage; it starts at the saved
				// value, or 14 if there is none.
				final SeekBar seekbar = new SeekBar(getActivity());
				seekbar.setPadding(10, 10, 10, 10);
				seekbar.setProgress(pre.getInt("levelbattery", 14));
				linear.addView(seekbar);
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
						getActivity()).setView(linear);
				final android.app.AlertDialog alertDialog = builder.create();
				alertDialog.setTitle(getResources().getString(R.string.messega_changelevel)+" "+seekbar.getProgress()+"%");
				alertDialog.show();
				seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Each move saves at once and updates both the summary and the dialog
						// title; there is no confirm step.
						setlevel.setSummary(getResources().getString(R.string.modesaver)+" "+progress+"%");
						alertDialog.setTitle(getResources().getString(R.string.messega_changelevel)+" "+progress+"%");
						editor.putInt("levelbattery", progress);
						editor.commit();
					}
				});
			}
			if ("setime".equals(preference.getKey())) {
				// Ask for the start time first, then the end time once the first dialog closes
				final TimePickerDialog time = new TimePickerDialog(
						getActivity(),
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								// Saved only when the user sets a time, so cancelling keeps the
								// old start; the picker uses 24-hour mode.
								editor.putInt("hoursfrom", hourOfDay);
								editor.putInt("minutesfrom", minute);
								editor.commit();
							}
						}, pre.getInt("hoursfrom", 0), pre.getInt(
								"minutesfrom", 0), true);
				time.setTitle("From");
				// The end picker opens whenever the first dialog closes, whether a time was set or
				// the dialog was cancelled.
				time.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						final TimePickerDialog time = new TimePickerDialog(
								getActivity(),
								new TimePickerDialog.OnTimeSetListener() {
									@Override
									public void onTimeSet(TimePicker view,
											int hourOfDay, int minute) {
										editor.putInt("hoursto", hourOfDay);
										editor.putInt("minutesto", minute);
										editor.commit();
									}
								}, pre.getInt("hoursto", 0), pre.getInt(
										"minutesto", 0), true);
						time.setTitle("To");
						time.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								// The summary is rebuilt from stored values once the end picker
								// closes, so both saved times show together.
								String ssfrom = formatTime(pre.getInt("hoursfrom", 0), pre.getInt("minutesfrom", 0));
								String ssto = formatTime(pre.getInt("hoursto", 0), pre.getInt("minutesto", 0));
								settime.setSummary(getResources().getString(R.string.timersaver)+" "+ssfrom+" "+
												getResources().getString(R.string.timersaverto)+" "+ssto);
							}
						});
						time.show();
					}
				});
				time.show();
			}
			// Commits the checkbox changes, while the dialog branches commit again from their own
			// listeners.
			editor.commit();
			// Returning false lets the framework go on with its own click handling.
			return false;
		}

		/**
		 * Pads each part to two digits and joins them with an apostrophe: (7, 5) gives 07'05 and
		 * (13, 45) gives 13'45.
		 */
		private String formatTime(int hours, int minutes) {
			String ss = "";
			if (hours < 10) {
				ss += "0";
			}
			ss += hours+"'";
			if (minutes < 10) {
				ss += "0";
			}
			ss += minutes;
			return ss;
		}
	}
}
