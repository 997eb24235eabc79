/*
 * Bootstraps the killstreak addon: on enable it builds the two API objects, then hands itself to
 * the command executor and the death listener, which later read those objects and the config
 * through it.
 */
package me.negative.kitpvprecodedaddon.killstreaks;

import me.negative.kitpvprecoded.statlossprevention.StatLossPreventionAPI;
import me.negative.kitpvprecodedaddon.killstreaks.commands.KillStreakCMD;
import me.negative.kitpvprecodedaddon.killstreaks.listeners.DeathEvent;
import me.negativekb.kitpvp.data.API;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	//API
	public API api;
	/**
	 * Both fields are set before the executor and listener are registered, so they are non-null
	 * whenever either one runs.
	 */
	public StatLossPreventionAPI statLossPreventionAPI;

	@Override
	public void onEnable() {
		registerAPI();
		registerCommands();
		registerListeners();
		// creates the config from defaults
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		reloadConfig();
	}
	private void registerListeners() {
		PluginManager manager = Bukkit.getPluginManager();
		manager.registerEvents(new DeathEvent(this), this);
	}
	private void registerCommands() {
		getCommand("killstreak").setExecutor(new KillStreakCMD(this));
	}
	private void registerAPI() {
		this.api = new API();
		this.statLossPreventionAPI = new StatLossPreventionAPI();
	}
}
