/*
 * Checks the plug-in end to end. Each script, starting with "join Alice", runs through StandInHost
 * inside the temporary folder while System.out is captured, and only output lines containing a
 * given substring are kept. Since folder is shared within a test, later runs see the config and
 * state left by earlier runs.
 */
package games.dmg.spigotbase;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.bukkit.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs scripts through the plug-in in the stand-in host, with the shipped config.yml. */
class SpigotBasePluginTest {
    @TempDir
    Path folder;

    /**
     * Each call starts the host again in the same folder, so it also acts as a restart.
     */
    private List<String> run(String script, String... kept) throws Exception {
        var out = new ByteArrayOutputStream();
        var console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            StandInHost.run(folder, new BufferedReader(new StringReader("join Alice\n" + script)));
        } finally {
            // Restoring stdout in finally keeps a failing run from swallowing later output.
            System.setOut(console);
        }
        // A line is kept when it contains any of the given substrings, in the order printed.
        return out.toString().lines().filter(line -> List.of(kept).stream().anyMatch(line::contains)).toList();
    }

    @Test
    void stateSurvivesRestart() throws Exception {
        var owner = UUID.randomUUID();
        // Pairs a fresh state with one whose every component is set, so each toYaml and fromYaml
        // branch round-trips. Set comparison ignores order.
        var states = Set.of(PlayerState.newPlayer(owner, "Bob"), new PlayerState(UUID.randomUUID(), "Al",
                Optional.of(new BaseLocation("world", 1, 64, -2)), 4, 3, 2, 1, 4, 5, 6, 7, 8, 9, 10, true, true, false,
                true, Optional.of(Instant.EPOCH), Optional.of(Instant.MAX), Map.of(owner, Instant.EPOCH), true));
        var repository = new YamlBaseStateRepository(folder.resolve("state.yml"));
        repository.save(states);
        assertEquals(states, Set.copyOf(repository.load()));
        // The console is refused, the first /setbase succeeds and the second falls inside the
        // cooldown.
        assertEquals(List.of("[console] Only players can use this command.", "[Alice] Base set at world 0 64 0.",
                "[Alice] You can set your base again in 59m 59s."),
                run("console /setbase\nAlice /setbase\nAlice /setbase\n", "[console]", "[Alice]"));
        // The cooldown survives the saved state and the restart, so a new run is refused again.
        assertEquals(1, run("Alice /setbase\n", "again in 59m").size());
    }

    @Test
    void invalidConfigIsLoggedAndDisablesThePlugin() throws Exception {
        var config = folder.resolve("config.yml");
        // The first run creates config.yml in the folder, which is then edited.
        assertEquals(List.of("[log] INFO Spigot Base enabled."), run("", "[log]"));
        var shipped = Files.readString(config);
        // Four thresholds shrink to two, which fails the size check and disables the plug-in;
        // /setbase then prints nothing.
        Files.writeString(config, shipped.replace("[32, 128, 512, 2048]", "[1, 2]"));
        assertEquals(List.of("[log] SEVERE Could not initialize Spigot Base: base-thresholds must be a list of 4 whole "
                + "numbers, none negative"), run("Alice /setbase\n", "[log]", "Base set"));
        Files.writeString(config, shipped.replace("[STONE]", "[MARBLE]"));
        assertEquals(List.of("[log] SEVERE Could not initialize Spigot Base: unknown material MARBLE"),
                run("", "[log]"));
    }

    @Test
    void blocksRaiseEachTierOnceAtItsThreshold() throws Exception {
        // Breaks at 50 63 50 are outside the base; each refused /setbase marks how far the tiers had come.
        var marker = "Alice /setbase\n";
        var script = marker + breaks("STONE", 128) + breaks("DIRT", 31) + marker + breaks("DIRT", 1)
                + breaks("GRASS_BLOCK", 480) + breaks("DEEPSLATE", 127) + marker + breaks("DEEPSLATE", 1)
                + breaks("OBSIDIAN", 32) + "Alice place DIRT 1 64 1\n".repeat(63) + "Alice place DIRT 50 64 50\n"
                + marker + "Alice place DIRT 1 64 1\n" + "Alice break DIRT 8 64 8\n".repeat(63) + marker
                + "Alice break DIRT 8 64 8\n";
        assertEquals(List.of("again", "Base tier 1", "Size tier 1", "Flight tier 1", "Base tier 2", "Base tier 3",
                "again", "Size tier 2", "Flight tier 2", "Size tier 3", "Flight tier 3", "again",
                "Warm-up tier 1", "again", "Cooldown tier 1"), run(script, "again", "tier").stream()
                .map(line -> line.replaceAll("\\[Alice] (.*? tier \\d) reached!|.*(again).*", "$1$2")).toList());
    }

    private static String breaks(String material, int count) {
        return ("Alice break " + material + " 50 63 50\n").repeat(count);
    }

    @Test
    void bossBarShowsTheDistanceOnAnotherBlock() throws Exception {
        // 10.9 64 0.1 is in the same block as 10.5 64 0.5, so it shows nothing. At the base the
        // bar is full, and quitting hides it.
        assertEquals(List.of("[Alice] boss bar: Base: 20 blocks 40%", "[Alice] boss bar: Base: 10 blocks 80%",
                "[Alice] boss bar: Base: 0 blocks 100%", "[Alice] boss bar: hidden"), run("Alice /setbase\n"
                + "Alice move 20.5 64 0.5\nAlice move 10.5 64 0.5\nAlice move 10.9 64 0.1\nAlice move 0.5 64 0.5\n"
                + "quit Alice\n", "boss bar"));
    }

    @Test
    void baseSettingsShowAndChangeTheOptions() throws Exception {
        // Navigation is refused until 128 dirt reaches Base II. Turning bossbar off hides the bar
        // on the next move. The status line, then completion of "b", end the script.
        assertEquals(List.of("[console] Only players can use this command.", "[Alice] navigation requires Base II",
                "[Alice] navigation on.", "[Alice] boss bar: hidden",
                "[Alice] Base 2, size 0, flight 0, warm-up 0, cooldown 0; grass and dirt 128/512; navigation on, "
                + "flight off, bossbar off, visitors off, border off", "[Alice] tab: bossbar, border"),
                run("console /basesettings\nAlice /basesettings navigation on\n" + breaks("DIRT", 128)
                + "Alice /basesettings navigation on\nAlice /setbase\nAlice move 9 64 0\nAlice /basesettings bossbar "
                + "off\nAlice move 0 64 0\nAlice /basesettings\nAlice tab /basesettings b\n", "[console]",
                "navigation", "hidden", "tab:"));
    }
}
