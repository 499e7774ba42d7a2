/*
 * Loads the preference layout, then opens Preference_6 and finishes itself at once, so this
 * activity only forwards to that settings screen.
 */
package com.dorrolia.earth_3D_live_wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class MyPreferencesActivity extends PreferenceActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.prefs);
		Intent intent = new Intent();
		intent.setClass(MyPreferencesActivity.this, Preference_6.class);
		startActivity(intent);
		finish();
	}
}
