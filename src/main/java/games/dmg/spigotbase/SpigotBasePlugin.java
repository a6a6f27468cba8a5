/*
 * Starts the plugin by turning the config into a validated settings provider and opening
 * YAML-backed player state. It then builds the progression, flight, teleport and command objects,
 * which all share that one state manager and settings provider. Listeners and command executors
 * are registered before the repeating tasks start. If settings or state cannot be loaded, it logs,
 * disables itself and returns early, which is why onDisable and settings() check for null fields.
 */
package games.dmg.spigotbase;

import java.io.IOException;
import java.time.Clock;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Wires persistent state, progression accounting, configuration commands, and assisted navigation.
 */
public final class SpigotBasePlugin extends JavaPlugin {
    /**
     * Only the objects that onDisable or settings() need later are kept in fields; they stay null
     * if onEnable stops before building them.
     */
    private PluginSettingsProvider settingsProvider;
    private BaseStateManager stateManager;
    private BaseProgressListener progressListener;
    private BaseFlightController flightController;
    private BaseTeleportManager teleportManager;

    /**
     * Loads configuration, restores state, registers listeners/commands, and starts runtime tasks.
     */
    @Override
    public void onEnable() {
        saveDefaultConfig();
        try {
            // Passing false reads only top-level keys, so nested sections arrive as section values
            // rather than flattened paths.
            Map<String, Object> values = getConfig().getValues(false);
            settingsProvider = new PluginSettingsProvider(
                    PluginSettingsValidator.validateMaterials(PluginSettings.from(values)));
            stateManager = new BaseStateManager(
                    new YamlBaseStateRepository(getDataFolder().toPath().resolve("state.yml")), getLogger());
        } catch (IllegalArgumentException | IOException e) {
            // Invalid settings and an unreadable state file both end here.
            getLogger().log(Level.SEVERE, "Could not initialize Spigot Base", e);
            getServer().getPluginManager().disablePlugin(this);
            // Returning keeps the rest of setup from running against a null provider or state
            // manager.
            return;
        }

        BaseService baseService = new BaseService(settingsProvider);
        var progressionService = new BaseProgressionService(settingsProvider);
        var secondaryProgression = new SecondaryProgressionService(settingsProvider);
        var teleportProgression = new TeleportProgressionService(settingsProvider);
        BaseBoundsService baseBounds = new BaseBoundsService(settingsProvider);
        progressListener = new BaseProgressListener(this, stateManager, progressionService, secondaryProgression,
                teleportProgression, baseBounds, settingsProvider);
        flightController = new BaseFlightController(getServer(), stateManager, secondaryProgression, baseBounds,
                settingsProvider);
        var visitorPolicy = new VisitorPolicy();
        teleportManager = new BaseTeleportManager(this, stateManager,
                new TeleportPolicy(settingsProvider), visitorPolicy,
                new SafeBaseDestination(), Clock.systemUTC());
        // Both listeners share stateManager, so their event handlers read and change the same
        // per-player state.
        getServer().getPluginManager().registerEvents(progressListener, this);
        getServer().getPluginManager().registerEvents(teleportManager, this);
        command("setbase").setExecutor(new SetBaseCommand(stateManager, baseService, Clock.systemUTC()));
        command("base").setExecutor(new BaseCommand(teleportManager));
        var settingsCommand = new BaseSettingsCommand(stateManager, settingsProvider, flightController);
        command("basesettings").setExecutor(settingsCommand);
        command("basesettings").setTabCompleter(settingsCommand);
        var visitCommand = new GoToBaseCommand(stateManager, teleportManager);
        command("gotobase").setExecutor(visitCommand);
        command("gotobase").setTabCompleter(visitCommand);
        var adminCommand = new BaseAdminCommand(this, stateManager, new AdminProgressionService(settingsProvider),
                settingsProvider);
        command("baseadmin").setExecutor(adminCommand);
        command("baseadmin").setTabCompleter(adminCommand);
        // Navigation and border display run on the same 10-tick schedule.
        getServer().getScheduler().runTaskTimer(this,
                new BaseNavigationController(getServer(), stateManager, settingsProvider), 10L, 10L);
        getServer().getScheduler().runTaskTimer(this,
                new BaseBorderController(getServer(), stateManager, baseBounds), 10L, 10L);
        // The flight task runs every 5 ticks, twice as often as navigation and border display, or
        // about four times a second at 20 ticks per second.
        getServer().getScheduler().runTaskTimer(this, flightController, 5L, 5L);
        // Periodically persists changed state every 30 seconds.
        getServer().getScheduler().runTaskTimer(this, stateManager::saveIfDirty, 30L * 20L, 30L * 20L);
        getLogger().info("Spigot Base enabled.");
    }

    /**
     * Removes boss bars and granted flight, cancels pending teleports, and saves changed state.
     */
    @Override
    public void onDisable() {
        // Each step is guarded because a failed onEnable can leave any of these fields unset.
        if (progressListener != null) {
            progressListener.removeAllBossBars();
        }
        if (flightController != null) {
            flightController.removeAllGrantedFlight();
        }
        if (teleportManager != null) {
            teleportManager.cancelAll();
        }
        if (stateManager != null) {
            stateManager.saveIfDirty();
        }
    }

    /**
     * Fails with IllegalStateException when onEnable aborted before settings were loaded;
     * otherwise returns the provider's current settings.
     */
    PluginSettings settings() {
        if (settingsProvider == null) {
            throw new IllegalStateException("Plugin settings are unavailable");
        }
        return settingsProvider.current();
    }

    /**
     * getCommand returns null for a name not declared in plugin.yml, so this fails at enable with
     * the missing command's name instead of later at a null executor call.
     */
    private PluginCommand command(String name) {
        return Objects.requireNonNull(getCommand(name), "Missing command metadata for " + name);
    }
}
