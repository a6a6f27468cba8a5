/*
 * Handles /setbase for players only. BaseService applies the set-base cooldown against the
 * injected clock. On success the new state is stored and the base's world and block coordinates
 * are echoed. A cooldown refusal arrives as IllegalArgumentException, and only its message is
 * shown.
 */
package games.dmg.spigotbase;

import java.time.Clock;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** Runs /setbase. */
public record SetBaseCommand(BaseStateManager stateManager, BaseService baseService, Clock clock)
        implements CommandExecutor {
    /** Sets the base where the player stands. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }
        try {
            // The clock is passed in rather than read directly, so the time the cooldown is
            // measured from can be controlled.
            var state = baseService.setBase(stateManager.get(player), player.getLocation(), clock.instant());
            stateManager.put(state);
            var base = state.base().orElseThrow();
            player.sendMessage("Base set at " + base.world() + " " + base.x() + " " + base.y() + " " + base.z() + ".");
        } catch (IllegalArgumentException e) {
            // The state is left as it was, and the player sees the remaining wait, such as "You
            // can set your base again in 59m 59s."
            player.sendMessage(e.getMessage());
        }
        return true;
    }
}
