/*
 * Hosts the game screen by inflating an overlay layout in onCreate, registering it with AppManager
 * and adding it to the player held in mUnityPlayer. The lifecycle hooks keep that overlay in step
 * with the activity: onStop marks it for reattachment and the next onResume removes and re-adds
 * it. The privacy dialog is shown on each resume, hidden on pause and destroyed with the activity.
 */
package com.jaltalor.game;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.StringDecoder;
import com.jaltalor.codec.Logger;
import com.jaltalor.emulator.AppManager;
import com.jaltalor.emulator.DeviceInfo;
import com.jaltalor.startup.MiAccountManager;
import com.jaltalor.startup.PrivacyDialog;

import app.resources.AppResources;

public class AActivity extends UActivity {
	private final PrivacyDialog privacyDialog = new PrivacyDialog();
	/**
	 * Set only in onStop and cleared in onResume, so the overlay is reattached after a full stop,
	 * not after a plain pause.
	 */
	protected boolean needsReattach = false;
	protected View gameView;
	
	@Override
	public void setRequestedOrientation(int orientation) {
		Logger.log(StringDecoder.decode(new byte[]{}, "") + orientation);
		super.setRequestedOrientation(orientation);
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		addGameView();
	}
	
	private void addGameView() {
		LayoutInflater inflater = LayoutInflater.from(App.getContext());
		// Inflated with a null parent because the player becomes its parent in addViewToPlayer.
		gameView = inflater.inflate(AppResources.LayoutIds.gameOverlay, null);
		AppManager.setCurrentView(gameView);
		mUnityPlayer.addViewToPlayer(gameView, false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.log(StringDecoder.decode(new byte[]{}, ""));
		if (needsReattach) {
			// Removing before re-adding keeps the same view from being added to the player twice.
			mUnityPlayer.removeViewFromPlayer(gameView);
			mUnityPlayer.addViewToPlayer(gameView, false);
			needsReattach = false;
		}
		privacyDialog.show();
	}
	
	@Override
	protected void onPause() {
		Logger.log(StringDecoder.decode(new byte[]{}, ""));
		super.onPause();
		privacyDialog.hide();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Logger.log(StringDecoder.decode(new byte[]{}, ""));
		needsReattach = true;
	}
	
	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy, so AppManager keeps no view from a destroyed activity.
		AppManager.clearCurrentView();
		privacyDialog.destroy();
		super.onDestroy();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the Back key-down is handled, and it is always consumed; the exit call runs only in
		// second or third mode, while the key-up still goes to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (DeviceInfo.isThirdMode || DeviceInfo.isSecondMode) MiAccountManager.exit(this);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
