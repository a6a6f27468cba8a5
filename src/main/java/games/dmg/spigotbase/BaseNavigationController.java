package games.dmg.spigotbase;

import org.bukkit.Server;

/** Action-bar navigation to the base; not written yet. */
public record BaseNavigationController(Server server, BaseStateManager stateManager, PluginSettingsProvider settings)
        implements Runnable {
    /** Updates every player's action bar: nothing yet. */
    @Override
    public void run() {
    }
}
