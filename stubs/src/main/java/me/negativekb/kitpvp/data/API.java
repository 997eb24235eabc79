// Stand-in for KitPvP Recoded's data API: each player's kill streak, best kill streak and bounty, kept in memory
// and shared by every instance.
package me.negativekb.kitpvp.data;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class API {
    private static final Map<String, Integer> killStreaks = new HashMap<>();
    private static final Map<String, Integer> bestKillStreaks = new HashMap<>();
    private static final Map<String, Integer> bounties = new HashMap<>();

    public int getKillStreak(OfflinePlayer player) {
        return killStreaks.getOrDefault(player.getName(), 0);
    }

    public void setKillStreak(OfflinePlayer player, int amount) {
        killStreaks.put(player.getName(), amount);
    }

    public int getBestKillStreak(OfflinePlayer player) {
        return bestKillStreaks.getOrDefault(player.getName(), 0);
    }

    public void setBestKillStreak(OfflinePlayer player, int amount) {
        bestKillStreaks.put(player.getName(), amount);
    }

    public boolean hasBounty(OfflinePlayer player) {
        return bounties.containsKey(player.getName());
    }

    public int getBounty(OfflinePlayer player) {
        return bounties.getOrDefault(player.getName(), 0);
    }

    public void addBounty(OfflinePlayer player, int amount) {
        setBounty(player, getBounty(player) + amount);
    }

    public void setBounty(OfflinePlayer player, int amount) {
        bounties.put(player.getName(), amount);
    }

    public void removeBounty(OfflinePlayer player) {
        bounties.remove(player.getName());
    }
}
