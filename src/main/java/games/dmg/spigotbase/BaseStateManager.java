/*
 * Keeps every known player's state in memory, keyed by UUID and filled from the repository when
 * constructed. get creates or renames a state and stores it through put. put marks the whole set
 * dirty, and saveIfDirty writes all states in one call.
 */
package games.dmg.spigotbase;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

/** Holds every player's state and saves it when changed. */
public final class BaseStateManager {
    private final YamlBaseStateRepository repository;
    private final Logger logger;
    /**
     * Insertion order is kept, so states reach the repository in load-then-arrival order.
     */
    private final Map<UUID, PlayerState> states = new LinkedHashMap<>();
    /**
     * Set by every put and cleared only after a save that succeeds.
     */
    private boolean dirty;

    public BaseStateManager(YamlBaseStateRepository repository, Logger logger) throws IOException {
        this.repository = repository;
        this.logger = logger;
        // A failed load surfaces from the constructor as IOException.
        repository.load().forEach(state -> states.put(state.playerId(), state));
    }

    /** Returns the player's state, new or renamed as needed. */
    public PlayerState get(Player player) {
        var state = states.get(player.getUniqueId());
        // A name change is written back so the stored name follows the player's current one.
        if (state == null || !state.latestName().equals(player.getName())) {
            state = state == null ? PlayerState.newPlayer(player.getUniqueId(), player.getName())
                    : state.withLatestName(player.getName());
            put(state);
        }
        return state;
    }

    /** Stores a changed state, to be saved. */
    public void put(PlayerState state) {
        states.put(state.playerId(), state);
        dirty = true;
    }

    /** Saves when changed, logging a failure. */
    public void saveIfDirty() {
        try {
            if (dirty) {
                repository.save(states.values());
                // Not reached when save throws, so dirty stays set and the next call tries again.
                dirty = false;
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save base state", e);
        }
    }
}
