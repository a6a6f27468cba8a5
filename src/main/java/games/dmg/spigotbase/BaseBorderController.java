package games.dmg.spigotbase;

import org.bukkit.Server;

/** The base border in particles; not written yet. */
public record BaseBorderController(Server server, BaseStateManager stateManager, BaseBoundsService baseBounds)
        implements Runnable {
    /** Shows every player's border: nothing yet. */
    @Override
    public void run() {
    }
}
