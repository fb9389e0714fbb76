/*
 * Saves, switches off and restores device settings for a battery-saving mode, using two
 * SharedPreferences files: "MODE" holds the user's chosen profile and an on/off "mode" flag, and
 * "SAVE" holds a snapshot of the device state. turnonMode first snapshots wifi, bluetooth, mobile
 * data, auto-sync, brightness and ringer mode through saveMode, then switches off whatever the
 * profile does not keep. turnoffMode writes the snapshot back. Mobile data is read and written by
 * reflection on ConnectivityManager internals, and failures there are swallowed.
 */
package com.rentalia.saverbattery;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class manager{
	Context context;
	/**
	 * pre is the "MODE" profile file plus the "mode" flag, and save is the "SAVE" snapshot that
	 * turnoffMode reads back.
	 */
	SharedPreferences pre,save;
	public manager(Context context){
		this.context = context;
		pre = context.getSharedPreferences("MODE",Context.MODE_PRIVATE);
		save = context.getSharedPreferences("SAVE",Context.MODE_PRIVATE);
	}
	
		
	/**
	 * Every value is read live from the system, and commit writes synchronously, so the snapshot
	 * is on disk before turnonMode starts changing settings.
	 */
	public void saveMode(){
		SharedPreferences.Editor edit = save.edit();
		edit.putBoolean("wifi", isWifi());
		edit.putBoolean("bluetooth", isBluetooth());
		edit.putBoolean("mobile", isMobileData());
		edit.putBoolean("sync", isAutoSync());
		edit.putInt("brightness", getBrightness());
		edit.putInt("audio", getAudio());
		edit.commit();
	}
	
	public void turnonMode(){
		// The snapshot must come before any change so that turnoffMode restores the values from
		// before the mode; calling this while the mode is already on replaces the snapshot with
		// the saver state.
		saveMode();
		SharedPreferences.Editor edit =  pre.edit();
		edit.putBoolean("mode",true);
		edit.commit();
		// Each profile flag means "keep this on": false or missing turns the feature off, and
		// nothing is ever turned on here.
		if(!pre.getBoolean("wifi",false))
			setWifi(false);
		if(!pre.getBoolean("bluetooth",false))
			setBluetooth(false);
		if(!pre.getBoolean("mobile",false))
			setMobileData(false);
		if(!pre.getBoolean("sync", false))
			setAutoSync(false);
		// The ringer is silenced only when this flag is true; otherwise it is left as it is.
		if(pre.getBoolean("slient",false))
			setAudio(AudioManager.RINGER_MODE_SILENT);
		// The stored brightness is a percent (14 when the user has chosen none); the setting
		// takes 0..255, converted as MainActivity does.
		setBrightness((int)(pre.getInt("brightness", 14)*2.55));

		// The toast is posted through a Handler on the calling thread's Looper; new Handler()
		// throws if that thread has no Looper.
		new Handler().post(new Runnable() {
			  public void run() {
				  Toast.makeText(context, context.getResources().getString(R.string.toaston),
						Toast.LENGTH_SHORT).show();
			  }
		});		
		
		
	}
	
	
	public void turnoffMode(){
		SharedPreferences.Editor edit =  pre.edit();
		edit.putBoolean("mode",false);
		edit.commit();
		// With no snapshot, the defaults turn every radio and sync on, set the ringer to silent
		// and set brightness to a raw 100 of 0..255. The saved brightness is already raw, so no
		// percent conversion is needed.
		setWifi(save.getBoolean("wifi",true));
		setBluetooth(save.getBoolean("bluetooth", true));
		setMobileData(save.getBoolean("mobile",true));
		setAutoSync(save.getBoolean("sync",true));
		setAudio(save.getInt("audio", AudioManager.RINGER_MODE_SILENT));
		setBrightness(save.getInt("brightness", 100));
		
		new Handler().post(new Runnable() {
			  public void run() {
				  Toast.makeText(context, context.getResources().getString(R.string.toastoff),
						Toast.LENGTH_SHORT).show();
			  }
		});		
		
	}
	
	
	/**
	 * Reports only whether wifi is enabled, not whether it is connected.
	 */
	public boolean isWifi() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            return true;
        } else {
            return false;
        }

		
	}	
	
	public boolean isBluetooth(){
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter .isEnabled()) {
		  return true;
		} else {
		 return false;
		}	
	}
	

	
	/**
	 * True when the raw system brightness is 25 or more; false below 25 or when the setting cannot
	 * be read.
	 */
	public boolean isBrightness(){
		boolean on = false;
		try {
			if (Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS) < 25) {
				on = false;
			} else {
				on = true;
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}		
		
		return on;
	}
	
	
	/**
	 * Calls the hidden getMobileDataEnabled method on the ConnectivityManager by reflection; any
	 * failure leaves false, so false means either disabled or unreadable.
	 */
	public boolean isMobileData() {
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            // Some problem accessible private API
        }
        return mobileDataEnabled;
	}
	
    /**
     * This is the device-wide master auto-sync switch, not a per-account setting.
     */
    public boolean isAutoSync() {
    	return  ContentResolver.getMasterSyncAutomatically();
	}	
	
    public void setWifi(boolean on) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(on);
    }
    
    public void setBluetooth(boolean on) {
    	BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    	if (!on)
    		mBluetoothAdapter.disable();
    	else
    		mBluetoothAdapter.enable();
    	
    }	
	
    public void setAutoSync(boolean on) {
    	ContentResolver.setMasterSyncAutomatically(on);
    }	
    
    /**
     * Reads the private mService field of ConnectivityManager and calls its
     * setMobileDataEnabled(boolean) by reflection; a failure is only printed, so the caller gets
     * no signal.
     */
    public void setMobileData(boolean on) {
        try {
            ConnectivityManager conman = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Class<?> conmanClass = Class.forName(conman.getClass().getName());
            Field iConnectivityManagerField = conmanClass
                    .getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);
            Object iConnectivityManager = iConnectivityManagerField
                    .get(conman);
            Class<?> iConnectivityManagerClass = Class
                    .forName(iConnectivityManager.getClass().getName());
            Method setMobileDataEnabledMethod = iConnectivityManagerClass
                    .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);

            setMobileDataEnabledMethod.invoke(iConnectivityManager, on);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Writes the raw value unchanged; callers convert a percent to 0..255 before calling.
     */
    public void setBrightness(int light){
    	 Settings.System.putInt(context.getContentResolver(),                  
    			 Settings.System.SCREEN_BRIGHTNESS,  
    			 light);                  
    }
    
    /**
     * Returns 0 when the setting cannot be read.
     */
    public int getBrightness(){
    	int light = 0;
		try {
			light = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
    	return light;
    }
    
	/**
	 * Returns an AudioManager ringer-mode constant, which setAudio accepts back unchanged.
	 */
	public int getAudio(){
        AudioManager audio_mngr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		return audio_mngr.getRingerMode();
	}
	 
	public void  setAudio(int audio){
        AudioManager audio_mngr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		audio_mngr.setRingerMode(audio);
	}
	
}
