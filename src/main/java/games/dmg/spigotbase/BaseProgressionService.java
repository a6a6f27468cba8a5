/*
 * Counts each break of a configured grass or dirt material and sets the base tier to the number of
 * thresholds that count has reached, never lowering it. The static helpers are shared with the
 * other progression services.
 */
package games.dmg.spigotbase;

import java.util.List;

import org.bukkit.Material;

/** Counts grass and dirt toward the base tiers. */
public record BaseProgressionService(PluginSettingsProvider settings) {
    /** Returns the state after a broken block. */
    public PlayerState onBlockBroken(PlayerState state, Material material) {
        var current = settings.current();
        long count = state.grassAndDirtBroken() + 1;
        return !matches(current.grassAndDirt(), material) ? state : state.withGrassAndDirtProgress(count,
                Math.max(state.baseLevel(), reached(current.baseThresholds(), count)));
    }

    static boolean matches(List<String> names, Material material) {
        return names.stream().anyMatch(name -> Material.matchMaterial(name) == material);
    }

    static int reached(List<Integer> thresholds, long count) {
        // Counts the thresholds at or below the count: with 32, 128, 512 and 2048, a count of 128
        // gives 2.
        return (int) thresholds.stream().filter(threshold -> count >= threshold).count();
    }
}
