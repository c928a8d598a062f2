package com.jaltalor.game;

import android.app.Activity;

/**
 * The plain activity that the app opens when an ad fails.
 */
public class XActivity extends Activity {
}
