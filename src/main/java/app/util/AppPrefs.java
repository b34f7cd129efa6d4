/*
 * Wraps the app's default SharedPreferences and holds the key names used with it; setNewAppUpdate
 * stores the update flag under "PRE_newappupdate".
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPrefs {
    public String idKey = "id";

    public String statusKey = "status";

    public String urlKey = "url";

    public String versionCodeKey = "version_code";

    public String newAppUpdateKey = "PRE_newappupdate";

    public String message1Key = "message1";

    public String apiTrueKey = "api_truee";

    public SharedPreferences preferences;

    public AppPrefs(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    public void setNewAppUpdate(boolean newAppUpdate) {
        // commit() writes synchronously on the calling thread, and its success result is
        // discarded.
        this.preferences.edit().putBoolean(this.newAppUpdateKey, newAppUpdate).commit();
    }



}
