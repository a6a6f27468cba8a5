// Stand-in for the Bukkit server API: the host that runs the plug-in on a script.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Runs the plug-in of plugin.yml in a one-world server, driven by the script lines of the README. */
public final class StandInHost {
    /** Runs the script on standard input; the data folder is the first argument, else plugins/NAME. */
    public static void main(String[] args) throws Exception {
        run(args.length > 0 ? Path.of(args[0]) : null, new BufferedReader(new InputStreamReader(System.in)));
    }

    /** Enables the plug-in, runs each script line, then disables the plug-in. */
    @SuppressWarnings("unchecked")
    public static void run(Path dataFolder, BufferedReader script) throws Exception {
        Map<String, Object> description = new Yaml().load(StandInHost.class.getResourceAsStream("/plugin.yml"));
        var commands = new HashMap<String, PluginCommand>();
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((name, meta) ->
                commands.put(name, new PluginCommand(meta.get("usage"), meta.get("permission"))));
        var server = new Server();
        var events = server.getPluginManager();
        var plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(server, dataFolder != null ? dataFolder : Path.of("plugins", (String) description.get("name")),
                commands);
        plugin.setEnabled(true);
        var console = new CommandSender("console");
        console.setOp(true);
        for (String line; (line = script.readLine()) != null; ) {
            var words = line.strip().split("\\s+");
            var name = List.of("join", "quit").contains(words[0]) ? words[1] : words[0];
            var player = server.players.values().stream().filter(p -> p.getName().equals(name)).findAny().orElse(null);
            var sender = name.equals("console") ? console : player;
            try {
                if (words[0].equals("join")) {
                    // No PlayerJoinEvent is fired here, though a real server fires one on join.
                    player = new Player(name, new Location(server.world, 0.5, 64, 0.5));
                    server.players.put(player.getUniqueId(), player);
                } else if (words[0].equals("quit")) {
                    events.callEvent(new PlayerQuitEvent(player));
                    server.players.remove(player.getUniqueId());
                } else if (words[0].equals("tick")) {
                    for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
                        // One scheduler tick per count; a real server ticks 20 times a second on
                        // its own.
                        server.getScheduler().tick();
                    }
                } else if (words.length > 2 && words[1].equals("tab")) {
                    var label = words[2].substring(1);
                    sender.sendMessage("tab: " + String.join(", ", commands.get(label).tabComplete(sender, label,
                            List.of(words).subList(3, words.length).toArray(String[]::new))));
                } else if (words.length > 1 && words[1].startsWith("/")) {
                    var label = words[1].substring(1);
                    commands.get(label).execute(sender, label, List.of(words).subList(2, words.length)
                            .toArray(String[]::new));
                } else if (words.length > 1 && words[1].equals("move")) {
                    var to = new Location(server.world, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                            Double.parseDouble(words[4]), words.length > 5 ? Float.parseFloat(words[5])
                            : player.getLocation().getYaw());
                    // Bukkit lets listeners cancel or change the move; here the player always
                    // moves to the scripted location.
                    events.callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
                    player.moveTo(to);
                } else if (words.length > 1 && List.of("break", "place").contains(words[1])) {
                    var block = server.world.getBlockAt(Integer.parseInt(words[3]), Integer.parseInt(words[4]),
                            Integer.parseInt(words[5]));
                    block.setType(Material.valueOf(words[2]));
                    events.callEvent(words[1].equals("break") ? new BlockBreakEvent(block, player)
                            : new BlockPlaceEvent(block, player));
                    // Events here can't be cancelled, so a break always ends with air, whatever
                    // the listeners did.
                    block.setType(words[1].equals("break") ? Material.AIR : block.getType());
                }
            } catch (Exception e) {
                System.out.println("[host] " + line + ": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        plugin.setEnabled(false);
    }
}
