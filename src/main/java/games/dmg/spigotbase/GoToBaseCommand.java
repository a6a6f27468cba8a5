package games.dmg.spigotbase;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/** Runs /gotobase; not written yet. */
public record GoToBaseCommand(BaseStateManager stateManager, BaseTeleportManager teleportManager)
        implements CommandExecutor, TabCompleter {
    /** Tells that the command is not available yet. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        sender.sendMessage("/gotobase is not available yet.");
        return true;
    }

    /** Completes nothing yet. */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return List.of();
    }
}
