/*
 * Counts each break of a configured stone, deepslate or obsidian material, whether or not it
 * raises anything. Once the base tier is at least 1, size climbs one stage at a time: stone
 * unlocks size 1, deepslate size 2, obsidian size 3. Flight is raised to match whenever size
 * rises.
 */
package games.dmg.spigotbase;

import static games.dmg.spigotbase.BaseProgressionService.matches;

import org.bukkit.Material;

/** Counts stone, deepslate and obsidian toward the size and flight tiers. */
public record SecondaryProgressionService(PluginSettingsProvider settings) {
    /** Returns the state after a broken block. */
    public PlayerState onBlockBroken(PlayerState state, Material material) {
        var current = settings.current();
        var thresholds = current.sizeThresholds();
        long stone = state.stoneBroken() + (matches(current.stone(), material) ? 1 : 0);
        long deepslate = state.deepslateBroken() + (matches(current.deepslate(), material) ? 1 : 0);
        long obsidian = state.obsidianBroken() + (matches(current.obsidian(), material) ? 1 : 0);
        int size = state.sizeLevel();
        if (state.baseLevel() >= 1) {
            size = size == 0 && stone >= thresholds.get(0) ? 1 : size;
            size = size == 1 && deepslate >= thresholds.get(1) ? 2 : size;
            size = size == 2 && obsidian >= thresholds.get(2) ? 3 : size;
        }
        var updated = state.withSizeProgress(stone, deepslate, obsidian, size);
        // Flight is raised only on a break that raised size. Math.max keeps a higher flight tier,
        // and the enabled flag passes through unchanged.
        return size > state.sizeLevel()
                ? updated.withFlightLevel(Math.max(size, state.flightLevel()), state.flightEnabled()) : updated;
    }
}
