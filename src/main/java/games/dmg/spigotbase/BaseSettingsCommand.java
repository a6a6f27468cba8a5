/*
 * Handles /basesettings for players only. With no arguments it prints every tier, grass-and-dirt
 * progress toward the next base threshold, and the five toggles. With an option and on or off, it
 * replaces the state through the matching with-method, stores it, then has the flight controller
 * re-evaluate the player. A refused change arrives as IllegalArgumentException, and its message is
 * shown instead.
 */
package games.dmg.spigotbase;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/** Runs /basesettings. */
public record BaseSettingsCommand(BaseStateManager stateManager, PluginSettingsProvider settings,
                                  BaseFlightController flightController) implements CommandExecutor, TabCompleter {
    /**
     * Both argument checking and tab completion use this list, so a new option must also get a
     * case in the switch.
     */
    private static final List<String> OPTIONS = List.of("navigation", "flight", "bossbar", "visitors", "border");

    /** Shows the status or changes an option. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }
        var state = stateManager.get(player);
        if (args.length == 0) {
            // The next threshold is shown only below tier 4, since baseThresholds holds exactly
            // four entries (indices 0 to 3). Base 2 with 128 broken prints 128/512.
            player.sendMessage("Base " + state.baseLevel() + ", size " + state.sizeLevel() + ", flight "
                    + state.flightLevel() + ", warm-up " + state.warmupLevel() + ", cooldown " + state.cooldownLevel()
                    + "; grass and dirt " + state.grassAndDirtBroken() + (state.baseLevel() < 4 ? "/"
                    + settings.current().baseThresholds().get(state.baseLevel()) : "") + "; navigation "
                    + onOff(state.navigationEnabled()) + ", flight " + onOff(state.flightEnabled()) + ", bossbar "
                    + onOff(state.bossBarEnabled()) + ", visitors " + onOff(state.visitorsEnabled()) + ", border "
                    + onOff(state.borderEnabled()));
            return true;
        }
        // Checking the length first keeps the args[1] and args[0] reads in bounds. Returning false
        // makes Bukkit print the command's usage.
        if (args.length != 2 || !List.of("on", "off").contains(args[1]) || !OPTIONS.contains(args[0])) {
            return false;
        }
        var on = args[1].equals("on");
        try {
            stateManager.put(switch (args[0]) {
                case "navigation" -> state.withNavigationEnabled(on);
                case "flight" -> state.withFlightEnabled(on);
                case "bossbar" -> state.withBossBarEnabled(on);
                case "visitors" -> state.withVisitorsEnabled(on);
                // Only "border" can reach the default, because the option was already checked
                // against OPTIONS.
                default -> state.withBorderEnabled(on);
            });
            // Runs after every toggle, not only flight, since other settings also feed into the
            // player's state.
            flightController.update(player);
            player.sendMessage(args[0] + " " + args[1] + ".");
        } catch (IllegalArgumentException e) {
            player.sendMessage(e.getMessage());
        }
        return true;
    }

    /** Completes the option, then on or off. */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only the first two arguments have choices, filtered by prefix, so "b" yields bossbar and
        // border.
        return (args.length == 1 ? OPTIONS : args.length == 2 ? List.of("on", "off") : List.<String>of()).stream()
                .filter(choice -> choice.startsWith(args[args.length - 1])).toList();
    }

    private static String onOff(boolean enabled) {
        return enabled ? "on" : "off";
    }
}
