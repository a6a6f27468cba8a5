package games.dmg.spigotbase;

/** Holds the current settings. */
public final class PluginSettingsProvider {
    private volatile PluginSettings current;

    public PluginSettingsProvider(PluginSettings settings) {
        current = settings;
    }

    /** Returns the settings in force now. */
    public PluginSettings current() {
        return current;
    }

    /** Puts new settings in force. */
    public void replace(PluginSettings settings) {
        current = settings;
    }
}
