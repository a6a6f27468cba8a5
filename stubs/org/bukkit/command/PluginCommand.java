// Stand-in for the Bukkit server API.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {
    private final String usage;
    private final String permission;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String usage, String permission) {
        this.usage = usage;
        this.permission = permission;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        if (executor == null) {
            sender.sendMessage("Unknown command /" + label + ": its plug-in is disabled.");
        } else if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage("You do not have permission to use /" + label + ".");
        } else if (!executor.onCommand(sender, this, label, args)) {
            // Bukkit replaces <command> in the usage; this stub doesn't.
            sender.sendMessage("Usage: " + usage);
        }
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // Throws without a completer; Bukkit falls back to player names.
        return completer.onTabComplete(sender, this, alias, args);
    }
}
