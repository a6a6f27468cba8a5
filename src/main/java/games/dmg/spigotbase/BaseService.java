package games.dmg.spigotbase;

import java.time.Duration;
import java.time.Instant;

import org.bukkit.Location;

/** Sets bases, once per set-base cooldown. */
public record BaseService(PluginSettingsProvider settings) {
    /** Returns the state with its base at the location, or throws in the cooldown. */
    public PlayerState setBase(PlayerState state, Location location, Instant now) {
        var cooldown = Duration.ofMinutes(settings.current().setBaseCooldownMinutes());
        var left = state.lastBaseSet().map(set -> Duration.between(now, set.plus(cooldown))).orElse(Duration.ZERO);
        if (left.compareTo(Duration.ZERO) > 0) {
            throw new IllegalArgumentException("You can set your base again in " + left.toMinutes() + "m "
                    + left.toSecondsPart() + "s.");
        }
        return state.withBase(new BaseLocation(location.getWorld().getName(), location.getBlockX(),
                location.getBlockY(), location.getBlockZ()), now);
    }
}
