/*
 * Enables the bounty add-on. It builds the KitPvP data API and the protected-worlds API, fetches
 * the economy from the services manager, attaches the bounty command and the claim listener, and
 * then writes config.yml if it is absent and reads it. The command and the listener receive this
 * instance and reach both APIs through its public fields, while the economy is reached statically.
 */
package me.negative.kitpvprecodedaddon.bounty;

import me.negative.kitpvprecoded.statlossprevention.StatLossPreventionAPI;
import me.negative.kitpvprecodedaddon.bounty.commands.BountyCMD;
import me.negative.kitpvprecodedaddon.bounty.listeners.BountyClaim;
import me.negativekb.kitpvp.data.API;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    //API
    public API api;
    public StatLossPreventionAPI statLossPreventionAPI;
    /**
     * Stays null if no Economy service is registered when this plug-in enables, so the economy
     * plug-in must enable first.
     */
    private static Economy economy;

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
        manager.registerEvents(new BountyClaim(this), this);
    }
    private void registerCommands() {
        getCommand("bounty").setExecutor(new BountyCMD(this));
    }
    private void registerAPI() {
        this.api = new API();
        this.statLossPreventionAPI = new StatLossPreventionAPI();
        // the economy that Vault provides
        economy = getServer().getServicesManager().load(Economy.class);
    }
    public static Economy getEconomy() {
        return economy;
    }
}
