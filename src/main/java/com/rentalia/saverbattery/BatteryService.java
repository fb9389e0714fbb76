/*
 * Runs in the background to watch the battery level and switch the saver mode on or off through
 * manager, using settings kept in the "MODE" preferences. A receiver for battery-change broadcasts
 * keeps levelBattery current and posts a notification when the level is under 25. The modeCheck
 * task is started in onCreate and reposts itself on the handler; it reads the stored flags and
 * thresholds to decide whether to call turnonMode or turnoffMode. onDestroy unregisters the
 * receiver and removes any pending check, so neither runs after the service stops.
 */
package com.rentalia.saverbattery;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import java.util.Calendar;

public class BatteryService extends Service {
	SharedPreferences pre;
	/**
	 * Last battery percentage seen, written by onCreate and the receiver and read by modeCheck; it
	 * stays 0 until a broadcast supplies a level.
	 */
	int levelBattery;
	manager managerMode;
	Handler handler;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		handler = new Handler();
		pre=getSharedPreferences("MODE", Context.MODE_PRIVATE);
		managerMode=new manager(getApplicationContext());
		// ACTION_BATTERY_CHANGED is a sticky broadcast: registerReceiver returns the current one at
		// once, while the receiver gets it later on the main looper, after the first check below.
		Intent battery = registerReceiver(myBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery != null) {
			levelBattery = battery.getIntExtra("level", 0);
		}
		handler.post(modeCheck);

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(myBatteryReceiver);
		handler.removeCallbacks(modeCheck);
		super.onDestroy();
	}

	private BroadcastReceiver myBatteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			int NOTIFY_ME_ID=1337;
			NotificationManager mgr=(NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			Notification note=new Notification(R.drawable.ic_launcher,
					"Baterry Notify !",
					System.currentTimeMillis());
			PendingIntent i=PendingIntent.getActivity(getApplicationContext(), 0,
					new Intent(getApplicationContext(), MainActivity.class),
					0);
			note.setLatestEventInfo(getApplicationContext(), getApplicationContext().getResources().getString(R.string.notifyTitle),
					getApplicationContext().getResources().getString(R.string.notifyMss), i);
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				// A missing extra reads as 0.
				levelBattery=intent.getIntExtra("level", 0);
				// Any level under 25, for example 20 or 5, notifies here under the fixed id 1337,
				// so each new broadcast replaces the same notification instead of adding another.
				if(levelBattery<25){
					mgr.notify(NOTIFY_ME_ID, note);
				}else if(levelBattery<15){
					mgr.notify(NOTIFY_ME_ID, note);
				}else if(levelBattery<7){
					mgr.notify(NOTIFY_ME_ID, note);
				}
			}
		}
	};
	Runnable modeCheck=new Runnable() {

		@Override
		public void run() {
			// When mode is on, either rule may turn it off: the level rising above the stored
			// threshold (default 14), or the clock minute matching the stored end time. When mode
			// is off, the start-time rule is checked only if the level rule is disabled.
			if(pre.getBoolean("mode", false)){
				if(pre.getBoolean("lower", false)){
					if(levelBattery>pre.getInt("levelbattery", 14)){
						managerMode.turnoffMode();
					}
				}
				if(pre.getBoolean("timer", false)){
					if(checkTime(pre.getInt("hoursto", 0), pre.getInt("minutesto", 0))){
						managerMode.turnoffMode();
					}
				}
			}else{
				if(pre.getBoolean("lower", false)){
					if(levelBattery<=pre.getInt("levelbattery", 14)){
						managerMode.turnonMode();
					}
				}else if(pre.getBoolean("timer", false)){
					if(checkTime(pre.getInt("hoursfrom", 0), pre.getInt("minutesfrom", 0))){
						managerMode.turnonMode();
					}
				}
			}
			// Reposts itself on the handler created in onCreate, so the checks repeat every 10 s
			// on the main looper, several times within each minute that checkTime compares.
			handler.postDelayed(modeCheck, 10000);
		}
	};
	/**
	 * True only when the current hour (0–23) and minute equal the arguments; for example, 22 and
	 * 30 match from 22:30:00 through 22:30:59, because seconds are ignored.
	 */
	private Boolean checkTime(int hour,int minute){
		Calendar time=Calendar.getInstance();
		if(time.getTime().getHours()==hour && time.getTime().getMinutes()==minute){
			return true;
		}else{
			return false;
		}
	}
}
