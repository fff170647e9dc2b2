// Stand-in for an SDK's settings store (not served): boolean flags kept in shared preferences.
package settings;

import android.content.SharedPreferences;

public final class FlagStore {
    private final SharedPreferences preferences;

    public FlagStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
