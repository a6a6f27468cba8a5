/*
 * Answers every /baseadmin call with a fixed notice and returns true, so Bukkit prints no usage
 * text. Tab completion returns an empty list for any input. The record's components are not read
 * by either method.
 */
package games.dmg.spigotbase;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.Plugin;

/** Runs /baseadmin; not written yet. */
public record BaseAdminCommand(Plugin plugin, BaseStateManager stateManager, AdminProgressionService adminProgression,
                               PluginSettingsProvider settings) implements CommandExecutor, TabCompleter {
    /** Tells that the command is not available yet. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        sender.sendMessage("/baseadmin is not available yet.");
        return true;
    }

    /** Completes nothing yet. */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return List.of();
    }
}
