/*
 * Builds a plain-text share intent with the app name as subject and the app's store link as text,
 * then opens it through a system chooser titled from resources; the Settings activity supplies
 * both the strings and the startActivity call.
 */
package com.lanravo.livewallpaper.hearts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.preference.Preference;

import cn.livewallpaper.hearts.R;

/**
 * Shares the app's store link from the Settings entry, as the launcher's Share app does.
 */
class ShareAppClickListener implements Preference.OnPreferenceClickListener
{
	final Settings settings;


	ShareAppClickListener(Settings settings)
	{
		this.settings = settings;
	}


	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		try
		{
			Intent shareApp = new Intent(Intent.ACTION_SEND);
			shareApp.setType("text/plain");
			shareApp.putExtra(Intent.EXTRA_SUBJECT, settings.getString(R.string.app_name));
			shareApp.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.livewallpaper.hearts");
			// The chooser lets the user pick a target, and if no activity can take it the
			// exception ends the attempt while the click is still reported as handled.
			settings.startActivity(Intent.createChooser(shareApp, settings.getString(R.string.share_app_title_label)));
		}
		catch (ActivityNotFoundException ex)
		{
		}
		return true;
	}
}
