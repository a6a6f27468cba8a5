// Stand-in for the Bukkit server API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long tick;

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new BukkitTask(task, tick + Math.max(1, delay), period));
        return tasks.get(tasks.size() - 1);
    }

    public void tick() {
        tick++;
        for (var task : List.copyOf(tasks)) {
            if (task.next == tick) {
                // Bukkit treats period 0 as every tick; this stub runs such a task only once.
                task.next = task.period > 0 ? tick + task.period : Long.MAX_VALUE;
                task.task.run();
            }
        }
        tasks.removeIf(task -> task.next == Long.MAX_VALUE);
    }
}
