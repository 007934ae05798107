/*
 * Pending actions for AppLauncher; executeAction does nothing for Stay, the starting value.
 */
package com.lanravo.livewallpaper.hearts;

enum LauncherAction
{
	Stay,
	Preview,
	Setting,
	Exit	
}
