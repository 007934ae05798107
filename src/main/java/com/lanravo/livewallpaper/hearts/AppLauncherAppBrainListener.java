/*
 * Hands control back to AppLauncher: when a(boolean) is called, the action last stored by
 * requestAction runs, while b() and a() do nothing.
 */
package com.lanravo.livewallpaper.hearts;

class AppLauncherAppBrainListener implements com.appbrain.l
{
	final AppLauncher launcher;


	AppLauncherAppBrainListener(AppLauncher launcher)
	{
		this.launcher = launcher;
	}

	
	@Override
    public void b()
    {
    }


	@Override
	public void a(boolean clickedAd)
	{
		launcher.executeAction();
	}

    
	@Override
	public void a()
	{
	}
}
