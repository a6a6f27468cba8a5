package games.dmg.spigotbase;

import org.bukkit.Location;

/** The square that a base covers. */
public record BaseBoundsService(PluginSettingsProvider settings) {
    /** Returns the half-width of the player's base. */
    public int radius(PlayerState state) {
        return settings.current().baseRadius().get(state.sizeLevel());
    }

    /** Tells whether the location is in the base. */
    public boolean contains(PlayerState state, Location location) {
        return state.base().filter(base -> base.world().equals(location.getWorld().getName())
                && Math.abs(location.getBlockX() - base.x()) <= radius(state)
                && Math.abs(location.getBlockZ() - base.z()) <= radius(state)).isPresent();
    }
}
