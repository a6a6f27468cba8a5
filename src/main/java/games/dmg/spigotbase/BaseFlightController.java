package games.dmg.spigotbase;

import org.bukkit.Server;
import org.bukkit.entity.Player;

/** Base flight; its rules are not written yet. */
public final class BaseFlightController implements Runnable {
    public BaseFlightController(Server server, BaseStateManager stateManager,
                                SecondaryProgressionService secondaryProgression, BaseBoundsService baseBounds,
                                PluginSettingsProvider settingsProvider) {
    }

    /** Updates every online player's flight: nothing yet. */
    @Override
    public void run() {
    }

    /** Grants or takes back the player's flight: nothing yet. */
    public void update(Player player) {
    }

    /** Takes back all granted flight: none is granted yet. */
    public void removeAllGrantedFlight() {
    }
}
