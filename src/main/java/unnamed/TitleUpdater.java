/*
 * Runnable that sets the screen's action-bar title to appName/versionName. Any Throwable is
 * swallowed, which leaves the title unchanged.
 */
package unnamed;

class TitleUpdater implements Runnable
{
    final TitleHost owner;

    TitleUpdater(TitleHost _owner)
    {
        owner = _owner;
    }

    public void run()
    {
        try
        {
            String appName = TitleScreen.getAppName(owner.screen);
            String versionS = TitleScreen.getVersionName(owner.screen);
            String title = appName + "/" + versionS;
            TitleScreen.getActionBar(owner.screen).setTitle(title);
        }
        catch (Throwable ignore)
        {
        }
    }

}
