/*
 * Holds the display data for one installed app: its name, package, version text, enabled and
 * launchable flags, and icon, each read and written through plain getters and setters. toString
 * renders every field as an indented JSON-shaped block.
 */
package am.gtest.phone.manager.models;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class AppModel {
    /**
     * Text fields start as empty strings rather than null, so a getter called before its setter
     * returns "". Setters store whatever they are given, null included.
     */
    private String appName = "";
    private String appPackageName = "";
    private String appVersionName = "";
    private boolean isAppEnabled;
    private boolean canBeLaunched;
    /**
     * The icon has no default and stays null until setAppLogo is called; toString then prints it
     * as "null" inside quotes.
     */
    private Drawable appLogo;

    @NonNull
    @Override
    public String toString()
    {
        // Each block starts with a newline, so a List of models prints as "[\n  {...}, \n
        // {...}]". Strings are quoted, booleans are bare, and the logo shows the Drawable's own
        // toString text.
        return ("\n" +
                "  {\n" +
                "    \"appName\": \"" + appName + "\",\n" +
                "    \"appPackageName\": \"" + appPackageName + "\",\n" +
                "    \"appVersionName\": \"" + appVersionName + "\",\n" +
                "    \"isAppEnabled\": " + isAppEnabled + ",\n" +
                "    \"canBeLaunched\": " + canBeLaunched + ",\n" +
                "    \"appLogo\": \"" + appLogo + "\"\n" +
                "  }");
    }

    public String getAppName()  {
        return appName;
    }

    public void setAppName(String appName)  {
        this.appName = appName;
    }

    public String getAppPackageName()  {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName)  {
        this.appPackageName = appPackageName;
    }

    public String getAppVersionName()  {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName)  {
        this.appVersionName = appVersionName;
    }

    public boolean isAppEnabled()  {
        return isAppEnabled;
    }

    public void setAppEnabled(boolean appEnabled)  {
        isAppEnabled = appEnabled;
    }

    public boolean canBeLaunched()  {
        return canBeLaunched;
    }

    public void setCanBeLaunched(boolean canBeLaunched)  {
        this.canBeLaunched = canBeLaunched;
    }

    public Drawable getAppLogo()  {
        return appLogo;
    }

    public void setAppLogo(Drawable appLogo)  {
        this.appLogo = appLogo;
    }
}
