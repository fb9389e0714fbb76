/*
 * Shows a settings screen that stores which items a saving mode switches, plus a brightness
 * percentage, in the private SharedPreferences file "MODE". The activity only themes the action
 * bar and puts PrefenFragment in the content area, and the fragment does the rest. Values flow
 * from the file into the checkboxes in onResume. They flow back out in onPreferenceClick, one key
 * per click, while brightness is written on every slider move.
 */
package com.rentalia.saverbattery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.cengalabs.flatui.FlatUI;

public class SetModeActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// FlatUI defaults are set before the theme and the action bar drawable, which both use the
		// R.array.deep palette.
		FlatUI.initDefaultValues(this);
		FlatUI.setDefaultTheme(R.array.deep);
		getSupportActionBar().setBackgroundDrawable(FlatUI.getActionBarDrawable(this, R.array.deep, false));
		// The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Replacing android.R.id.content makes the fragment fill the whole screen, so no layout is
		// inflated.
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new PrefenFragment()).commit();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up acts like Back, and the item still goes on to the superclass afterwards.
			onBackPressed();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Keeps one field per preference so onResume and the click handler can use them without
	 * searching again; all are set in init, which must run before onResume.
	 */
	public static class PrefenFragment extends PreferenceFragment implements
	Preference.OnPreferenceClickListener{
		SharedPreferences pre;
		CheckBoxPreference wifi;
		CheckBoxPreference bluetooth;
		CheckBoxPreference mobile;
		CheckBoxPreference sync;
		CheckBoxPreference silent;
		
		Preference brightness;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.setmode_activity);
			init();
		}
		
		private void init(){
			// TurnModeActivity opens the same "MODE" file, so both screens share these keys.
			pre = getActivity().getSharedPreferences("MODE", Context.MODE_PRIVATE);
			wifi = (CheckBoxPreference)findPreference("wifi");
			wifi.setOnPreferenceClickListener(this);
			
			bluetooth = (CheckBoxPreference)findPreference("bluetooth");
			bluetooth.setOnPreferenceClickListener(this);
			
			mobile = (CheckBoxPreference)findPreference("mobile");
			mobile.setOnPreferenceClickListener(this);
			
			sync = (CheckBoxPreference)findPreference("sync");
			sync.setOnPreferenceClickListener(this);
			
			// The preference key and the stored key are both "slient", and onResume and
			// onPreferenceClick match that spelling; changing it in one place breaks the link with
			// the XML and with saved values.
			silent = (CheckBoxPreference)findPreference("slient");
			silent.setOnPreferenceClickListener(this);
			
			brightness = findPreference("brightness");
			brightness.setOnPreferenceClickListener(this);
		}
		
		@Override
		public void onResume() {
			// Stored values override whatever the checkboxes show, so the file stays the source of
			// truth; a missing key reads as false.
			wifi.setChecked(pre.getBoolean("wifi", false));
			bluetooth.setChecked(pre.getBoolean("bluetooth", false));
			mobile.setChecked(pre.getBoolean("mobile", false));
			sync.setChecked(pre.getBoolean("sync", false));
			silent.setChecked(pre.getBoolean("slient", false));
			// With no saved value the summary is the brightness string followed by " 14%".
			brightness.setSummary(getResources().getString(R.string.brightness)+" "+pre.getInt("brightness", 14)+"%");
			super.onResume();
		}
		
		@Override
		public boolean onPreferenceClick(final Preference preference) {
			// A new editor is made for each click, and the brightness listener below keeps using
			// it after this method returns.
			final SharedPreferences.Editor edit = pre.edit();
			// Each branch copies the checkbox state to the key of the same name; the box has
			// already toggled when this listener runs, so isChecked gives the new value.
			if("wifi".equals(preference.getKey())){
				edit.putBoolean("wifi", wifi.isChecked());
			}
			if("bluetooth".equals(preference.getKey())){
				edit.putBoolean("bluetooth", bluetooth.isChecked());
			}
			if("mobile".equals(preference.getKey())){
				edit.putBoolean("mobile", mobile.isChecked());
			}
			if("sync".equals(preference.getKey())){
				edit.putBoolean("sync", sync.isChecked());
			}
			if("slient".equals(preference.getKey())){
				edit.putBoolean("slient", silent.isChecked());
			}
			if("brightness".equals(preference.getKey())){
				// The dialog holds only a SeekBar with the default 0 to 100 range, started at the
				// saved value.
				LinearLayout linear = new LinearLayout(getActivity());
				linear.setOrientation(LinearLayout.VERTICAL);
				final SeekBar seekbar = new SeekBar(getActivity());
				seekbar.setPadding(10, 10, 10, 10);
				seekbar.setProgress(pre.getInt("brightness", 14));
				linear.addView(seekbar);
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
						getActivity()).setView(linear);
				final android.app.AlertDialog alertDialog = builder.create();
				// The title shows the starting value, and later changes come from the listener
				// attached after show().
				alertDialog.setTitle(getResources().getString(R.string.brightness)+" "+seekbar.getProgress()+"%");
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
						// Every move updates the summary and the dialog title and commits at once,
						// so there is no OK step; dragging from 14 to 30 leaves 30 stored.
						brightness.setSummary(getResources().getString(R.string.brightness)+" "+progress+"%");
						alertDialog.setTitle(getResources().getString(R.string.brightness)+" "+progress+"%");
						edit.putInt("brightness", progress);
						edit.commit();
					}
				});
			}
			// Commits the checkbox change; for brightness nothing has been put yet, because the
			// slider writes its own values.
			edit.commit();
			// Returning false lets the framework go on with its own click handling.
			return false;
		}
		
	}
}
