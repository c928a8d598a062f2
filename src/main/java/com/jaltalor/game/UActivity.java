/*
 * Hosts the game engine's player view full screen without a title bar and reports each lifecycle
 * step to AppManager. Start and stop mark foreground and background. Resume and pause bracket the
 * time the activity is in front, and resume also calls resumeServices.
 */
package com.jaltalor.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.jaltalor.emulator.AppManager;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity base in the engine's style: it owns the player view and tells AppManager of
 * each step of its lifecycle.
 */
public class UActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppManager.setCurrentActivity(this);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppManager.onForeground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering again here, and not only in onCreate, makes this activity current again when
        // it returns to the front after another activity.
        AppManager.setCurrentActivity(this);
        AppManager.onResume();
        AppManager.resumeServices();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppManager.onBackground();
    }
}
