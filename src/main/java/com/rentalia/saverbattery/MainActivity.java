/*
 * Shows the main screen: the battery level and icon, toggles for Wi-Fi, Bluetooth, mobile data,
 * auto-sync and brightness, the saver-mode switch, and banner and interstitial ads. Device state
 * is read and changed through a manager instance, while the saver settings live in the shared
 * "MODE" preferences that BatteryService also reads. onCreate sets up ads and views through init,
 * registers three receivers that redraw icons when the system reports changes, and starts
 * BatteryService while the "service" flag is unset. Icons with no receiver are refreshed by a 500
 * ms polling loop, and onResume redraws everything from the current state and stored settings.
 */
package com.rentalia.saverbattery;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.cengalabs.flatui.FlatUI;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import mobi.quavavo.ad.MobileAd;

public class MainActivity extends ActionBarActivity {
	SharedPreferences pre;
	Button btnMode;
	manager managerMode;
	ImageView battery;
	TextView progressBattery;
	ImageButton btnWifi;
	ImageButton btnBluetooth;
	ImageButton btnBrightness;
	ImageButton btnMobileData;
	ImageButton btnAutoSync;
	Handler iconHandler;
	Button btnSaver;
	TextView textLower;
	TextView textTime;
	ImageView imageLower;
	ImageView imageTimer;
	InterstitialAd mInterstitialAd;
	/**
	 * Sets the percentage text and picks one of seven images by range; for example, level 45 falls
	 * in 30–59 and shows the 30to60 image, while a level of 90 or more, or below 0, falls through
	 * to the last branch.
	 */
	private BroadcastReceiver myBatteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				int level=intent.getIntExtra("level", 0);
				progressBattery.setText(level+"%");
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
				if(status==BatteryManager.BATTERY_STATUS_CHARGING){
					// Prefixes the text already set, giving for example "Charging\n45%".
					progressBattery.setText( "Charging\n"+progressBattery.getText());
				}
				if (0 <= level && level < 5) {
					battery.setImageResource(R.drawable.widget_status0to5_classic);

				} else if (5 <= level && level < 15) {
					battery.setImageResource(R.drawable.widget_status5to15_classic);

				} else if (15 <= level && level < 30) {
					battery.setImageResource(R.drawable.widget_status15to30_classic);

				} else if (30 <= level && level < 60) {
					battery.setImageResource(R.drawable.widget_status30to60_classic);

				} else if (60 <= level && level < 80) {
					battery.setImageResource(R.drawable.widget_status60to80_classic);

				} else if (80 <= level && level < 90) {
					battery.setImageResource(R.drawable.widget_status80to90_classic);

				} else {
					battery.setImageResource(R.drawable.widget_status90to100_classic);

				}
			}
		}
	};
	/**
	 * Redraws the Wi-Fi button from manager's current reading rather than from the broadcast's
	 * extras; setImageViewMode also stores that state in the tag the click listener reads.
	 */
	private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				setImageViewMode(
						managerMode.isWifi(),btnWifi,
						R.drawable.wifi_on,R.drawable.wifi_off);
			}

		}
	};
	/**
	 * Same pattern as the Wi-Fi receiver, for Bluetooth state changes.
	 */
	private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent){
			if(intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
				setImageViewMode(
						managerMode.isBluetooth(),btnBluetooth,
						R.drawable.bluetooth_on,R.drawable.bluetooth_off);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		StartAppAd.showSplash(this, savedInstanceState);
		FlatUI.initDefaultValues(this);
		FlatUI.setDefaultTheme(R.array.deep);
		setContentView(R.layout.activity_main);
		MobileAd.showGift(this, 8);
		// Create an ad.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.full_screen_ad_unit_id));
		// Create ad listener.
		mInterstitialAd.setAdListener(new AdListener() {
			// Requests a new ad after each close or failed load, so another one is loading for the
			// next time.
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				requestNewInterstitial();
				super.onAdFailedToLoad(errorCode);
			}
		});
		requestNewInterstitial();
		getSupportActionBar().setBackgroundDrawable(
				FlatUI.getActionBarDrawable( this, R.array.deep, false ));
		// managerMode and the views bound in init must exist before the receivers are registered,
		// because the sticky battery broadcast is delivered soon afterward and its handler writes
		// to progressBattery and battery.
		managerMode=new manager(MainActivity.this);
		init();
		registerReceiver(myBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		registerReceiver(wifiStateReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		// The flag is committed before the start, so the service is started from here only while
		// the flag is unset; later launches skip this call.
		if(!pre.getBoolean("service", false)){
			SharedPreferences.Editor edit=pre.edit();
			edit.putBoolean("service", true);
			edit.commit();
			startService(new Intent(this, BatteryService.class));
		}
	}
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("YOUR_DEVICE_HASH")
				.build();
		mInterstitialAd.loadAd(adRequest);
	}
	/**
	 * Toggles the stored mode, calls the matching manager method and swaps the switch drawable.
	 * Turning it off also clears the lower and timer rules, so BatteryService will not turn the
	 * mode back on until one of them is set again.
	 */
	public void btnMode(View view) {
		SharedPreferences.Editor edit;
		edit=pre.edit();	
		if(!pre.getBoolean("mode", false)){
			managerMode.turnonMode();
			edit.putBoolean("mode", true);
			Drawable myIcon = getResources().getDrawable( R.drawable.switch_on );
			btnMode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, myIcon);
		}else{
			managerMode.turnoffMode();
			edit.putBoolean("mode", false);
			Drawable myIcon = getResources().getDrawable( R.drawable.switch_off );
			btnMode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, myIcon);
			edit.putBoolean("lower", false);
			edit.putBoolean("timer", false);
			imageLower.setImageResource(R.drawable.mode_off);
			imageTimer.setImageResource(R.drawable.timer_off);
		}
		edit.commit();
	}
	private void init() {
		pre=getSharedPreferences("MODE", Context.MODE_PRIVATE);
		// btnMode and btnSaver are bound to the same view id.
		btnMode=(Button)findViewById(R.id.btnSave);
		imageTimer=(ImageView)findViewById(R.id.imageView2);
		imageLower=(ImageView)findViewById(R.id.imageView3);
		battery=(ImageView)findViewById(R.id.imageView1);
		progressBattery=(TextView)findViewById(R.id.progressbattery);
		btnSaver=(Button)findViewById(R.id.btnSave);
		btnWifi=(ImageButton)findViewById(R.id.btnWifi);
		textLower=(TextView)findViewById(R.id.textView4);
		textTime=(TextView)findViewById(R.id.textView5);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		btnWifi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the Boolean tag that setImageViewMode last stored and asks manager for the
				// opposite state; the icon then follows when the Wi-Fi receiver fires.
				if ((Boolean)btnWifi.getTag()) {
					managerMode.setWifi(false);
				} else {
					managerMode.setWifi(true);	
				}
			}
		});
		btnBluetooth=(ImageButton)findViewById(R.id.btnBluetooth);
		btnBluetooth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((Boolean)btnBluetooth.getTag()) {
					managerMode.setBluetooth(false);
				} else {
					managerMode.setBluetooth(true);	
				}
			}
		});
		btnBrightness=(ImageButton)findViewById(R.id.btnLight);
		btnBrightness.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linear=new LinearLayout(MainActivity.this);
				linear.setOrientation(LinearLayout.VERTICAL);
				SeekBar seekbar=new SeekBar(MainActivity.this);
				seekbar.setPadding(10, 10, 10, 10);
				// Brightness from manager is divided by 2.55 into the bar's default 0–100 range,
				// so 128 becomes 50. Moving the bar multiplies back and truncates, so 50 gives
				// 127.
				seekbar.setProgress((int)(managerMode.getBrightness()/2.55));
				seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
					public void onStartTrackingTouch(SeekBar seekBar) {				
					}
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						managerMode.setBrightness((int)(progress*2.55));			
					}
				});
				linear.addView(seekbar);
				AlertDialog.Builder builder = new AlertDialog.Builder
						(MainActivity.this).setView(linear);
						AlertDialog alertDialog=builder.create();
						alertDialog.setTitle(getResources().getString(R.string.messega_changebright));
						alertDialog.show();
			}
		});
		btnMobileData=(ImageButton)findViewById(R.id.btnMobiledata);
		btnMobileData.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mobile data and auto-sync have no receiver here, so their icons update on the
				// next iconRefresh tick.
				if ((Boolean)btnMobileData.getTag()) {
					managerMode.setMobileData(false);
				} else {
					managerMode.setMobileData(true);	
				}

			}
		});
		btnAutoSync=(ImageButton)findViewById(R.id.btnAutosync);
		btnAutoSync.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((Boolean)btnAutoSync.getTag()) {
					managerMode.setAutoSync(false);
				} else {
					managerMode.setAutoSync(true);	
				}

			}
		});
		iconHandler=new Handler();
		// The first refresh happens after 500 ms, and each refresh posts the next 500 ms later.
		iconHandler.postDelayed(iconRefresh, 500);
	}
	/**
	 * Redraws the three polled icons and reposts itself every 500 ms. iconHandler was created on
	 * the main thread in init, so this already runs there. The loop stops only when onDestroy
	 * removes the pending callback.
	 */
	Runnable iconRefresh =new Runnable() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setImageViewMode(
							managerMode.isBrightness(),btnBrightness,
							R.drawable.brightness_on,R.drawable.brightness_off);
					setImageViewMode(
							managerMode.isMobileData(),btnMobileData,
							R.drawable.mobile_on,R.drawable.mobile_off);
					setImageViewMode(
							managerMode.isAutoSync(),btnAutoSync,
							R.drawable.autosync_on,R.drawable.autosync_off);
					iconHandler.postDelayed(iconRefresh, 500);
				}
			});
		}
	};
	@Override
	protected void onResume() {
		// Refreshes every indicator each time the screen comes back, reading the same keys and
		// defaults (14 for the level, 0 for the times) that BatteryService uses.
		if(!pre.getBoolean("mode", false)){
			Drawable myIcon = getResources().getDrawable( R.drawable.switch_off );
			btnMode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, myIcon);
		}else{
			Drawable myIcon = getResources().getDrawable( R.drawable.switch_on );
			btnMode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, myIcon);
		}
		setImageViewMode(managerMode.isWifi(), btnWifi,R.drawable.wifi_on, R.drawable.wifi_off);
		setImageViewMode(managerMode.isBluetooth(), btnBluetooth,R.drawable.bluetooth_on, R.drawable.bluetooth_off);
		setImageViewMode(managerMode.isBrightness(), btnBrightness,R.drawable.brightness_on,R.drawable.brightness_off);
		setImageViewMode(managerMode.isMobileData(), btnMobileData,R.drawable.mobile_on,R.drawable.mobile_off);
		setImageViewMode(managerMode.isAutoSync(), btnAutoSync,R.drawable.autosync_on,R.drawable.autosync_off);
		textLower.setText(getResources().getString(R.string.modesaver)+" "+pre.getInt("levelbattery", 14)+"%");
		String ssfrom= formatTime(pre.getInt("hoursfrom", 0), pre.getInt("minutesfrom", 0));
		String ssto=formatTime(pre.getInt("hoursto", 0), pre.getInt("minutesto", 0));
		textTime.setText(getResources().getString(R.string.timersaver)+" "+ssfrom+" "+getResources().getString(R.string.timersaverto)+" "+ssto);
		if(pre.getBoolean("lower", false)){
			imageLower.setImageResource(R.drawable.mode);
		}else{
			imageLower.setImageResource(R.drawable.mode_off);
		}
		if(pre.getBoolean("timer", false)){
			imageTimer.setImageResource(R.drawable.timer);
		}else{
			imageTimer.setImageResource(R.drawable.timer_off);
		}
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Unregisters the three receivers from onCreate and stops the refresh loop, which would
		// otherwise keep reposting after the activity is gone.
		unregisterReceiver(myBatteryReceiver);
		unregisterReceiver(wifiStateReceiver);
		unregisterReceiver(bluetoothReceiver);
		iconHandler.removeCallbacks(iconRefresh);
		super.onDestroy();
	}
	public void btnStore(View view){
		Intent i=new Intent(this, StoreActivity.class);
		startActivity(i);

	}
	/**
	 * Sets the tag in both branches so the click listeners can always cast it to Boolean once this
	 * has run.
	 */
	private void setImageViewMode(boolean isStatus,ImageButton btn,int drawableOn,int drawableOff){
		if(isStatus){
			btn.setImageResource(drawableOn);
			btn.setTag(true);
		}else{
			btn.setTag(false);
			btn.setImageResource(drawableOff);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
		case R.id.action_settings:
			// Opens TurnModeActivity, then still passes the item on to the superclass.
			Intent i=new Intent(this,TurnModeActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Pads each part to two digits with a "'" separator; for example, 7 and 5 give "07'05", and 14
	 * and 30 give "14'30".
	 */
	private String formatTime(int hours,int minutes){
		String ss="";
		if(hours<10){
			ss="0";
		}
		ss=ss+hours+"'";
		if(minutes<10){
			ss=ss+"0";
		}
		ss=ss+minutes;
		return ss;
	}
}
