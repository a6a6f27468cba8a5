/*
 * Feeds block breaks and placements through the grass-and-dirt, stone-deepslate-obsidian and
 * in-base teleport services in turn. It stores the result only when the state changed, and
 * announces each tier that rose. Separately, a move onto another block updates a per-player boss
 * bar showing the horizontal distance to the base. The bars live in a UUID-keyed map. A bar is
 * dropped on quit, when the player disables it, when the player is in another world, and all at
 * once through removeAllBossBars.
 */
package games.dmg.spigotbase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

/** Counts block progress and shows the boss-bar distance to the base. */
public final class BaseProgressListener implements Listener {
    /**
     * Index i names the same tier as index i of the was and now lists built in progress, so the
     * three must keep one order.
     */
    private static final List<String> TRACKS = List.of("Base", "Size", "Flight", "Warm-up", "Cooldown");
    private final Plugin plugin;
    private final BaseStateManager stateManager;
    private final BaseProgressionService progression;
    private final SecondaryProgressionService secondaryProgression;
    private final TeleportProgressionService teleportProgression;
    private final BaseBoundsService baseBounds;
    /**
     * One bar per player, created on the first qualifying move and kept until removeBossBar takes
     * it out.
     */
    private final Map<UUID, BossBar> bossBars = new HashMap<>();

    public BaseProgressListener(Plugin plugin, BaseStateManager stateManager, BaseProgressionService progression,
                                SecondaryProgressionService secondaryProgression,
                                TeleportProgressionService teleportProgression, BaseBoundsService baseBounds,
                                PluginSettingsProvider settingsProvider) {
        this.plugin = plugin;
        this.stateManager = stateManager;
        this.progression = progression;
        this.secondaryProgression = secondaryProgression;
        this.teleportProgression = teleportProgression;
        this.baseBounds = baseBounds;
    }

    /** Counts a broken block. */
    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        progress(event.getPlayer(), event.getBlock(), false);
    }

    /** Counts a placed block. */
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        progress(event.getPlayer(), event.getBlock(), true);
    }

    /** Shows or hides the boss bar on a move to another block. */
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        var from = event.getFrom();
        var to = event.getTo();
        // Moves within one block, such as turning the head, change no block coordinate and so
        // cannot change the shown distance.
        if (from.getBlockX() == to.getBlockX() && from.getBlockY() == to.getBlockY()
                && from.getBlockZ() == to.getBlockZ()) {
            return;
        }
        var state = stateManager.get(event.getPlayer());
        // An empty result means there is nothing to show, either because the bar is switched off
        // or because the player's world differs from the base world.
        var base = state.base().filter(b -> state.bossBarEnabled() && b.world().equals(to.getWorld().getName()));
        if (base.isEmpty()) {
            removeBossBar(state.playerId());
            return;
        }
        // Block coordinates are used and Y is ignored, so moving from 20.5 to 20.9 on X still
        // reads 20 blocks.
        double distance = Math.hypot(to.getBlockX() - base.get().x(), to.getBlockZ() - base.get().z());
        double radius = baseBounds.radius(state);
        var bar = bossBars.get(state.playerId());
        if (bar == null) {
            bar = plugin.getServer().createBossBar("", BarColor.GREEN, BarStyle.SOLID);
            bar.addPlayer(event.getPlayer());
            bossBars.put(state.playerId(), bar);
        }
        bar.setTitle("Base: " + Math.round(distance) + " blocks");
        // At or inside the radius the bar is full. Outside it, distance exceeds radius, so radius
        // / distance lies strictly between 0 and 1; with radius 8, 20 blocks gives 0.4. Division
        // by zero cannot occur, because a zero distance always takes the first branch.
        bar.setProgress(distance <= radius ? 1 : radius / distance);
    }

    /** Removes the leaving player's boss bar. */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        removeBossBar(event.getPlayer().getUniqueId());
    }

    /** Removes every boss bar. */
    public void removeAllBossBars() {
        // The keys are copied first because removeBossBar removes entries while the loop runs over
        // them.
        List.copyOf(bossBars.keySet()).forEach(this::removeBossBar);
    }

    private void removeBossBar(UUID playerId) {
        var bar = bossBars.remove(playerId);
        if (bar != null) {
            // Detaching every viewer is what makes the removed bar disappear from the player's
            // screen.
            bar.removeAll();
        }
    }

    private void progress(Player player, Block block, boolean placed) {
        var before = stateManager.get(player);
        // Placements skip both break services. For a break, the base step runs first because the
        // secondary step needs Base I, which that same break may have just reached.
        var after = placed ? before : secondaryProgression.onBlockBroken(progression.onBlockBroken(before,
                block.getType()), block.getType());
        // Uses the already updated state, so the base bounds reflect any size tier gained on this
        // block.
        after = baseBounds.contains(after, block.getLocation()) ? teleportProgression.count(after, placed) : after;
        // Record equality compares every component, so a block that counts toward nothing leaves
        // the stored state and its dirty flag untouched.
        if (after.equals(before)) {
            return;
        }
        stateManager.put(after);
        var was = List.of(before.baseLevel(), before.sizeLevel(), before.flightLevel(), before.warmupLevel(),
                before.cooldownLevel());
        var now = List.of(after.baseLevel(), after.sizeLevel(), after.flightLevel(), after.warmupLevel(),
                after.cooldownLevel());
        // One block can raise several tracks at once, such as Size and Flight together, and each
        // rise gets its own message.
        for (int i = 0; i < TRACKS.size(); i++) {
            if (now.get(i) > was.get(i)) {
                player.sendMessage(TRACKS.get(i) + " tier " + now.get(i) + " reached!");
            }
        }
    }
}
