package games.dmg.spigotbase;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * Durable per-player data.
 *
 * @param playerId Immutable Minecraft account identity.
 * @param latestName Last observed player name kept for operator display.
 * @param base Established base location, if the player has ever set one.
 * @param baseLevel Base progression tier from 0 through 4.
 * @param sizeLevel Size progression tier from 0 through 3.
 * @param flightLevel Highest unlocked flight tier of 0 through 3.
 * @param warmupLevel Teleport warm-up tier from 0 through 3.
 * @param cooldownLevel Teleport cooldown tier from 0 through 4.
 * @param grassAndDirtBroken Cumulative progress toward the next base tier.
 * @param stoneBroken Cumulative progress toward the first size tier.
 * @param deepslateBroken Cumulative progress toward the second size tier.
 * @param obsidianBroken Cumulative progress toward the third size tier.
 * @param blocksPlacedInBase Cumulative progress toward the first teleport tier.
 * @param blocksBrokenInBase Cumulative progress toward the second teleport tier.
 * @param navigationEnabled Whether assisted base guidance is enabled.
 * @param flightEnabled Whether unlocked base flight is enabled.
 * @param bossBarEnabled Whether the player shows the boss-bar distance indicator.
 * @param visitorsEnabled Whether other players may use this base.
 * @param lastBaseSet Latest successful base establishment time, if any.
 * @param lastBaseTeleport Latest successful outbound base teleport, if any.
 * @param visitorCooldownUntil Per-owner visitor cooldown availability times.
 * @param borderEnabled Whether the player displays their encompassing base border.
 */
public record PlayerState(UUID playerId, String latestName, Optional<BaseLocation> base, int baseLevel, int sizeLevel,
                          int flightLevel, int warmupLevel, int cooldownLevel, long grassAndDirtBroken, long stoneBroken,
                          long deepslateBroken, long obsidianBroken, long blocksPlacedInBase,
                          long blocksBrokenInBase, boolean navigationEnabled, boolean flightEnabled,
                          boolean bossBarEnabled, boolean visitorsEnabled, Optional<Instant> lastBaseSet,
                          Optional<Instant> lastBaseTeleport, Map<UUID, Instant> visitorCooldownUntil,
                          boolean borderEnabled) {
    /**
     * Creates a player state with the border display disabled.
     */
    public PlayerState(UUID playerId, String latestName, Optional<BaseLocation> base, int baseLevel, int sizeLevel,
                       int flightLevel, int warmupLevel, int cooldownLevel, long grassAndDirtBroken, long stoneBroken,
                       long deepslateBroken, long obsidianBroken, long blocksPlacedInBase, long blocksBrokenInBase,
                       boolean navigationEnabled, boolean flightEnabled, boolean bossBarEnabled,
                       boolean visitorsEnabled, Optional<Instant> lastBaseSet, Optional<Instant> lastBaseTeleport,
                       Map<UUID, Instant> visitorCooldownUntil) {
        // Any caller of this shorter constructor gets the border display turned off. The compact
        // constructor's border rule is then trivially met, whatever the base or level.
        this(playerId, latestName, base, baseLevel, sizeLevel, flightLevel, warmupLevel, cooldownLevel,
                grassAndDirtBroken, stoneBroken, deepslateBroken, obsidianBroken, blocksPlacedInBase,
                blocksBrokenInBase, navigationEnabled, flightEnabled, bossBarEnabled, visitorsEnabled, lastBaseSet,
                lastBaseTeleport, visitorCooldownUntil, false);
    }

    /**
     * Validates a complete player state.
     *
     * @param playerId Immutable player account identity, not null.
     * @param latestName Last observed player name, not blank.
     * @param base Optional established base location.
     * @param baseLevel Base progression tier from 0 through 4.
     * @param sizeLevel Size progression tier from 0 through 3.
     * @param flightLevel Unlocked flight tier from 0 through 3.
     * @param warmupLevel Teleport warm-up tier from 0 through 3.
     * @param cooldownLevel Teleport cooldown tier from 0 through 4.
     * @param grassAndDirtBroken Non-negative cumulative base-upgrade progress.
     * @param stoneBroken Non-negative cumulative size progress.
     * @param deepslateBroken Non-negative cumulative deepslate progress.
     * @param obsidianBroken Non-negative cumulative obsidian progress.
     * @param blocksPlacedInBase Non-negative cumulative teleport-warm-up progress.
     * @param blocksBrokenInBase Non-negative cumulative teleport-cooldown progress.
     * @param navigationEnabled Whether navigation is opted in.
     * @param flightEnabled Whether unlocked flight is opted in.
     * @param bossBarEnabled Whether the boss-bar distance indicator is shown.
     * @param visitorsEnabled Whether this base is open to all other players.
     * @param lastBaseSet Latest base establishment time, if any.
     * @param lastBaseTeleport Latest outbound teleport time, if any.
     * @param visitorCooldownUntil Non-null immutable per-owner visitor cooldown map.
     * @param borderEnabled Whether the player displays their encompassing base border.
     */
    public PlayerState {
        // Only identity and name are rejected when null. The optional fields below are normalized
        // instead, so old or partial data still loads.
        if (playerId == null) {
            throw new IllegalArgumentException("player ID is required");
        }
        if (latestName == null || latestName.isBlank()) {
            throw new IllegalArgumentException("latest player name is required");
        }
        // Null optionals become empty, so accessors and cross-field checks never see a null
        // Optional.
        base = base == null ? Optional.empty() : base;
        lastBaseSet = lastBaseSet == null ? Optional.empty() : lastBaseSet;
        lastBaseTeleport = lastBaseTeleport == null ? Optional.empty() : lastBaseTeleport;
        // Copying keeps the record immutable even if the caller later changes its map. A null map
        // becomes an empty map. Map.copyOf throws NullPointerException on a null key or value.
        visitorCooldownUntil = visitorCooldownUntil == null ? Map.of() : Map.copyOf(visitorCooldownUntil);
        // Bounds are checked before the cross-field rules, so an out-of-range tier fails with a
        // range message rather than a prerequisite one.
        requireLevel(baseLevel, 0, 4, "base level");
        requireLevel(sizeLevel, 0, 3, "size level");
        requireLevel(flightLevel, 0, 3, "flight level");
        requireLevel(warmupLevel, 0, 3, "warm-up level");
        requireLevel(cooldownLevel, 0, 4, "cooldown level");
        requireNonNegative(grassAndDirtBroken, "grass and dirt broken");
        requireNonNegative(stoneBroken, "stone broken");
        requireNonNegative(deepslateBroken, "deepslate broken");
        requireNonNegative(obsidianBroken, "obsidian broken");
        requireNonNegative(blocksPlacedInBase, "blocks placed in base");
        requireNonNegative(blocksBrokenInBase, "blocks broken in base");
        // Each capability needs a minimum base tier. Size or flight needs Base I, navigation Base
        // II, teleport tiers Base III and visitors Base IV. Lowering baseLevel through a wither
        // without also resetting these throws.
        if (baseLevel == 0 && (sizeLevel > 0 || flightLevel > 0)) {
            throw new IllegalArgumentException("secondary progression requires Base I");
        }
        if (baseLevel < 2 && navigationEnabled) {
            throw new IllegalArgumentException("navigation requires Base II");
        }
        // An unlocked tier may stay disabled, but flight cannot be enabled while flightLevel is 0.
        if (flightLevel == 0 && flightEnabled) {
            throw new IllegalArgumentException("enabled flight requires an unlocked flight tier");
        }
        if (baseLevel < 3 && (warmupLevel > 0 || cooldownLevel > 0)) {
            throw new IllegalArgumentException("teleport upgrades require Base III");
        }
        if (baseLevel < 4 && visitorsEnabled) {
            throw new IllegalArgumentException("visitor access requires Base IV");
        }
        if (borderEnabled && (baseLevel < 1 || base.isEmpty())) {
            throw new IllegalArgumentException("border visualization requires an established Base I");
        }
        if (visitorCooldownUntil.entrySet().stream()
                .anyMatch(entry -> entry.getKey() == null || entry.getValue() == null)) {
            throw new IllegalArgumentException("visitor cooldowns must be complete");
        }
    }

    /**
     * Creates an unestablished player state.
     *
     * @param playerId Immutable player account identity.
     * @param latestName Last observed player name.
     * @return Empty level-zero state with boss-bar indication opted in.
     */
    public static PlayerState newPlayer(UUID playerId, String latestName) {
        // Everything starts at zero, empty or disabled, except the boss bar, which starts enabled.
        // The shorter constructor keeps the border off.
        return new PlayerState(playerId, latestName, Optional.empty(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, false,
                true, false, Optional.empty(), Optional.empty(), Map.of());
    }

    /** Returns this state with a replaced latest player name. */
    public PlayerState withLatestName(String name) {
        // Every wither rebuilds the record through the compact constructor, so each change is
        // fully revalidated. A blank name here throws.
        return new PlayerState(playerId, name, base, baseLevel, sizeLevel, flightLevel, warmupLevel, cooldownLevel,
                grassAndDirtBroken, stoneBroken, deepslateBroken, obsidianBroken, blocksPlacedInBase, blocksBrokenInBase,
                navigationEnabled, flightEnabled, bossBarEnabled, visitorsEnabled, lastBaseSet, lastBaseTeleport,
                visitorCooldownUntil, borderEnabled);
    }

    /** Returns this state with base-upgrade progress and level replaced. */
    public PlayerState withGrassAndDirtProgress(long count, int newBaseLevel) {
        // The new level is checked against the current dependent tiers and opt-ins. Dropping to 0
        // while size or flight is above 0 throws.
        return new PlayerState(playerId, latestName, base, newBaseLevel, sizeLevel, flightLevel, warmupLevel,
                cooldownLevel, count, stoneBroken, deepslateBroken, obsidianBroken, blocksPlacedInBase,
                blocksBrokenInBase, navigationEnabled, flightEnabled, bossBarEnabled, visitorsEnabled, lastBaseSet,
                lastBaseTeleport, visitorCooldownUntil, borderEnabled);
    }

    /** Returns this state with boss-bar indication enabled or disabled. */
    public PlayerState withBossBarEnabled(boolean enabled) {
        return new PlayerState(playerId, latestName, base, baseLevel, sizeLevel, flightLevel, warmupLevel,
                cooldownLevel, grassAndDirtBroken, stoneBroken, deepslateBroken, obsidianBroken, blocksPlacedInBase,
                blocksBrokenInBase, navigationEnabled, flightEnabled, enabled, visitorsEnabled, lastBaseSet,
                lastBaseTeleport, visitorCooldownUntil, borderEnabled);
    }

    /** Returns this state with assisted directional navigation enabled or disabled. */
    public PlayerState withNavigationEnabled(boolean enabled) {
        return new PlayerState(playerId, latestName, base, baseLevel, sizeLevel, flightLevel, warmupLevel,
                cooldownLevel, grassAndDirtBroken, stoneBroken, deepslateBroken, obsidianBroken, blocksPlacedInBase,
                blocksBrokenInBase, enabled, flightEnabled, bossBarEnabled, visitorsEnabled, lastBaseSet,
                lastBaseTeleport, visitorCooldownUntil, borderEnabled);
    }

    /** Returns this state with size progress and size tier replaced. */
    public PlayerState withSizeProgress(long stone, long deepslate, long obsidian, int level) {
        // The three counters and the tier change together. Only the tier is limited to 0 through
        // 3, and it needs baseLevel of at least 1 when above 0.
        return new PlayerState(playerId, latestName, base, baseLevel, level, flightLevel, warmupLevel, cooldownLevel,
                grassAndDirtBroken, stone, deepslate, obsidian, blocksPlacedInBase, blocksBrokenInBase,
                navigationEnabled, flightEnabled, bossBarEnabled, visitorsEnabled, lastBaseSet, lastBaseTeleport,
                visitorCooldownUntil, borderEnabled);
    }

    /** Returns this state with the unlocked flight tier and opt-in replaced. */
    public PlayerState withFlightLevel(int level, boolean enabled) {
        // Passing level 0 with enabled true throws.
        return new PlayerState(playerId, latestName, base, baseLevel, sizeLevel, level, warmupLevel, cooldownLevel,
                grassAndDirtBroken, stoneBroken, deepslateBroken, obsidianBroken, blocksPlacedInBase, blocksBrokenInBase,
                navigationEnabled, enabled, bossBarEnabled, visitorsEnabled, lastBaseSet, lastBaseTeleport,
                visitorCooldownUntil, borderEnabled);
    }

    /** Returns this state with enabled flight replaced without changing unlocked tier. */
    public PlayerState withFlightEnabled(boolean enabled) {
        return withFlightLevel(flightLevel, enabled);
    }

    /** Returns this state with teleport progress and upgrade tiers replaced. */
    public PlayerState withTeleportProgress(long placements, long breaks, int newWarmupLevel, int newCooldownLevel,
                                            int newBaseLevel) {
        // Base level is replaced in the same step, so teleport tiers above 0 can be set together
        // with reaching Base III.
        return new PlayerState(playerId, latestName, base, newBaseLevel, sizeLevel, flightLevel, newWarmupLevel,
                newCooldownLevel, grassAndDirtBroken, stoneBroken, deepslateBroken, obsidianBroken, placements, breaks,
                navigationEnabled, flightEnabled, bossBarEnabled, visitorsEnabled, lastBaseSet, lastBaseTeleport,
                visitorCooldownUntil, borderEnabled);
    }

    /** Returns this state with granted teleport upgrade tiers replaced while retaining progress counters. */
    public PlayerState withTeleportLevels(int newWarmupLevel, int newCooldownLevel) {
        // Counters and base level are passed through unchanged. Only the two tiers change, and
        // they still need Base III.
        return withTeleportProgress(blocksPlacedInBase, blocksBrokenInBase, newWarmupLevel, newCooldownLevel,
                baseLevel);
    }

    /** Returns this state with a newly used base teleport charged against personal cooldown. */
    public PlayerState withLastBaseTeleport(Instant usedAt) {
        // Optional.of rejects a null time with NullPointerException.
        return new PlayerState(playerId, latestName, base, baseLevel, sizeLevel, flightLevel, warmupLevel,
                cooldownLevel, grassAndDirtBroken, stoneBroken, deepslateBroken, obsidianBroken, blocksPlacedInBase,
                blocksBrokenInBase, navigationEnabled, flightEnabled, bossBarEnabled, visitorsEnabled, lastBaseSet,
                Optional.of(usedAt), visitorCooldownUntil, borderEnabled);
    }

    /** Returns this state with an exact configured base level. */
    public PlayerState withBaseLevel(int level) {
        // Unlike withAdministrativeLevels, this does not clear dependent opt-ins or the border. A
        // level below their prerequisite throws.
        return new PlayerState(playerId, latestName, base, level, sizeLevel, flightLevel, warmupLevel, cooldownLevel,
                grassAndDirtBroken, stoneBroken, deepslateBroken, obsidianBroken, blocksPlacedInBase, blocksBrokenInBase,
                navigationEnabled, flightEnabled, bossBarEnabled, visitorsEnabled, lastBaseSet, lastBaseTeleport,
                visitorCooldownUntil, borderEnabled);
    }

    /** Returns this state with all progress counters replaced. */
    public PlayerState withProgressCounters(long grassDirt, long stone, long deepslate, long obsidian, long placements,
                                            long baseBreaks) {
        // Levels are kept, so counters may be set to any non-negative values without matching
        // their tier.
        return new PlayerState(playerId, latestName, base, baseLevel, sizeLevel, flightLevel, warmupLevel,
                cooldownLevel, grassDirt, stone, deepslate, obsidian, placements, baseBreaks, navigationEnabled,
                flightEnabled, bossBarEnabled, visitorsEnabled, lastBaseSet, lastBaseTeleport, visitorCooldownUntil,
                borderEnabled);
    }

    /** Returns this state with administrator-set progression levels and capability opt-ins. */
    public PlayerState withAdministrativeLevels(int newBaseLevel, int newSizeLevel, int newFlightLevel,
                                                int newWarmupLevel, int newCooldownLevel, boolean newNavigationEnabled,
                                                boolean newFlightEnabled, boolean newVisitorsEnabled) {
        // The border flag is cleared instead of rejected when the new level or missing base no
        // longer allows it. Other opt-ins are taken as given and must fit the new levels.
        return new PlayerState(playerId, latestName, base, newBaseLevel, newSizeLevel, newFlightLevel, newWarmupLevel,
                newCooldownLevel, grassAndDirtBroken, stoneBroken, deepslateBroken, obsidianBroken, blocksPlacedInBase,
                blocksBrokenInBase, newNavigationEnabled, newFlightEnabled, bossBarEnabled, newVisitorsEnabled,
                lastBaseSet, lastBaseTeleport, visitorCooldownUntil,
                borderEnabled && newBaseLevel >= 1 && base.isPresent());
    }

    /** Returns this state with visitor access enabled or disabled. */
    public PlayerState withVisitorsEnabled(boolean enabled) {
        // Enabling needs Base IV. Disabling is always accepted.
        return new PlayerState(playerId, latestName, base, baseLevel, sizeLevel, flightLevel, warmupLevel,
                cooldownLevel, grassAndDirtBroken, stoneBroken, deepslateBroken, obsidianBroken, blocksPlacedInBase,
                blocksBrokenInBase, navigationEnabled, flightEnabled, bossBarEnabled, enabled, lastBaseSet,
                lastBaseTeleport, visitorCooldownUntil, borderEnabled);
    }

    /** Returns this state with the encompassing-border display enabled or disabled. */
    public PlayerState withBorderEnabled(boolean enabled) {
        return new PlayerState(playerId, latestName, base, baseLevel, sizeLevel, flightLevel, warmupLevel,
                cooldownLevel, grassAndDirtBroken, stoneBroken, deepslateBroken, obsidianBroken, blocksPlacedInBase,
                blocksBrokenInBase, navigationEnabled, flightEnabled, bossBarEnabled, visitorsEnabled, lastBaseSet,
                lastBaseTeleport, visitorCooldownUntil, enabled);
    }

    /** Returns this state with one owner-specific visitor cooldown applied. */
    public PlayerState withVisitorCooldown(UUID ownerId, Instant availableAt) {
        // The stored map is immutable, so a mutable copy is made. A second cooldown for the same
        // owner replaces the first.
        HashMap<UUID, Instant> cooldowns = new HashMap<>(visitorCooldownUntil);
        cooldowns.put(ownerId, availableAt);
        return new PlayerState(playerId, latestName, base, baseLevel, sizeLevel, flightLevel, warmupLevel,
                cooldownLevel, grassAndDirtBroken, stoneBroken, deepslateBroken, obsidianBroken, blocksPlacedInBase,
                blocksBrokenInBase, navigationEnabled, flightEnabled, bossBarEnabled, visitorsEnabled, lastBaseSet,
                lastBaseTeleport, cooldowns, borderEnabled);
    }

    /** Returns this state with the personal teleport cooldown cleared. */
    public PlayerState withoutPersonalCooldown() {
        // The personal cooldown here is held only as lastBaseTeleport, so emptying it clears the
        // cooldown.
        return new PlayerState(playerId, latestName, base, baseLevel, sizeLevel, flightLevel, warmupLevel,
                cooldownLevel, grassAndDirtBroken, stoneBroken, deepslateBroken, obsidianBroken, blocksPlacedInBase,
                blocksBrokenInBase, navigationEnabled, flightEnabled, bossBarEnabled, visitorsEnabled, lastBaseSet,
                Optional.empty(), visitorCooldownUntil, borderEnabled);
    }

    /** Returns this state with all visitor cooldowns cleared. */
    public PlayerState withoutVisitorCooldowns() {
        return new PlayerState(playerId, latestName, base, baseLevel, sizeLevel, flightLevel, warmupLevel,
                cooldownLevel, grassAndDirtBroken, stoneBroken, deepslateBroken, obsidianBroken, blocksPlacedInBase,
                blocksBrokenInBase, navigationEnabled, flightEnabled, bossBarEnabled, visitorsEnabled, lastBaseSet,
                lastBaseTeleport, Map.of(), borderEnabled);
    }

    /** Returns this state with a newly established base. */
    public PlayerState withBase(BaseLocation location, Instant setAt) {
        // Both arguments go through Optional.of, so null throws. Levels and progress are kept when
        // a base is moved.
        return new PlayerState(playerId, latestName, Optional.of(location), baseLevel, sizeLevel, flightLevel,
                warmupLevel, cooldownLevel, grassAndDirtBroken, stoneBroken, deepslateBroken, obsidianBroken,
                blocksPlacedInBase, blocksBrokenInBase, navigationEnabled, flightEnabled, bossBarEnabled,
                visitorsEnabled, Optional.of(setAt), lastBaseTeleport, visitorCooldownUntil, borderEnabled);
    }

    private static void requireLevel(int value, int minimum, int maximum, String name) {
        // Both bounds are inclusive. For example, requireLevel(4, 0, 4) passes and requireLevel(5,
        // 0, 4) throws.
        if (value < minimum || value > maximum) {
            throw new IllegalArgumentException(name + " must be between " + minimum + " and " + maximum);
        }
    }

    private static void requireNonNegative(long value, String name) {
        // Zero is allowed.
        if (value < 0) {
            throw new IllegalArgumentException(name + " must not be negative");
        }
    }
}
