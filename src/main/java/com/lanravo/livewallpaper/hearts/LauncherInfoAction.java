/*
 * Pending actions for AppLauncherInfo; Stay, the starting value, triggers nothing in
 * executeAction.
 */
package com.lanravo.livewallpaper.hearts;

enum LauncherInfoAction
{
	Stay,
	Preview,
	Setting,
	Exit
}
