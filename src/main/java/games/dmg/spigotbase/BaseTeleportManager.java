package games.dmg.spigotbase;

import java.time.Clock;

import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

/** Base teleports; not written yet. */
public final class BaseTeleportManager implements Listener {
    public BaseTeleportManager(Plugin plugin, BaseStateManager stateManager, TeleportPolicy teleportPolicy,
                               VisitorPolicy visitorPolicy, SafeBaseDestination destination, Clock clock) {
    }

    /** Cancels every pending teleport: none is pending yet. */
    public void cancelAll() {
    }
}
