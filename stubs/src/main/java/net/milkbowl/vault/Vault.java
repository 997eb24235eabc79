// Stand-in for the Vault plug-in with an economy behind it: balances kept in memory from the config's
// "starting balance", registered as the Economy service, each change logged.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin implements Economy {
    private final Map<String, Double> balances = new HashMap<>();

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getServer().getServicesManager().register(Economy.class, this);
    }

    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getName(), (double) getConfig().getInt("starting balance"));
    }

    public void withdrawPlayer(OfflinePlayer player, double amount) {
        depositPlayer(player, -amount);
    }

    public void depositPlayer(OfflinePlayer player, double amount) {
        double old = getBalance(player);
        balances.put(player.getName(), old + amount);
        getServer().print("[Vault] " + player.getName() + ": " + old + " -> " + (old + amount));
    }
}
