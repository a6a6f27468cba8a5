package games.dmg.spigotbase;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/** Runs /base; not written yet. */
public record BaseCommand(BaseTeleportManager teleportManager) implements CommandExecutor {
    /** Tells that the command is not available yet. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        sender.sendMessage("/base is not available yet.");
        return true;
    }
}
