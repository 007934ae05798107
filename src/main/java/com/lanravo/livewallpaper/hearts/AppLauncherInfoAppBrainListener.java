/*
 * Connects back to AppLauncherInfo: its a(boolean) runs the stored action through executeAction,
 * and b() and a() are empty.
 */
package com.lanravo.livewallpaper.hearts;

class AppLauncherInfoAppBrainListener implements com.appbrain.l
{
	final AppLauncherInfo info;


	AppLauncherInfoAppBrainListener(AppLauncherInfo info)
	{
		this.info = info;
	}

	
	@Override
    public void b()
    {
    }
    

	@Override
	public void a(boolean clickedAd)
	{
		info.executeAction();
	}


	@Override
	public void a()
	{
	}
}
