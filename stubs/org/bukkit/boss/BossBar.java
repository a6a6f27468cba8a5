// Stand-in for the Bukkit server API.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
    private final List<Player> players = new ArrayList<>();
    private String title;

    public BossBar(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Bukkit rejects progress outside 0 to 1; this stub doesn't check, and messages each added
     * player.
     */
    public void setProgress(double progress) {
        players.forEach(player -> player.sendMessage("boss bar: " + title + " " + Math.round(progress * 100) + "%"));
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    public void removeAll() {
        players.forEach(player -> player.sendMessage("boss bar: hidden"));
        players.clear();
    }
}
