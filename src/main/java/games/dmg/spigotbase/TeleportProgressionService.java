package games.dmg.spigotbase;

import static games.dmg.spigotbase.BaseProgressionService.reached;

/** Counts blocks placed and broken in one's base toward the teleport tiers. */
public record TeleportProgressionService(PluginSettingsProvider settings) {
    /** Returns the state after a block was placed (or else broken) in the player's base; tiers rise from Base III. */
    public PlayerState count(PlayerState state, boolean placed) {
        long placements = state.blocksPlacedInBase() + (placed ? 1 : 0);
        long breaks = state.blocksBrokenInBase() + (placed ? 0 : 1);
        var current = settings.current();
        boolean unlocked = state.baseLevel() >= 3;
        return state.withTeleportProgress(placements, breaks,
                unlocked ? Math.max(state.warmupLevel(), reached(current.warmupThresholds(), placements))
                        : state.warmupLevel(),
                unlocked ? Math.max(state.cooldownLevel(), reached(current.cooldownThresholds(), breaks))
                        : state.cooldownLevel(), state.baseLevel());
    }
}
