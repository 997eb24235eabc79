package me.negative.kitpvprecodedaddon.bounty.listeners;

import java.text.DecimalFormat;
import java.util.List;

import me.negative.kitpvprecodedaddon.bounty.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * When one player kills another, pays the victim's whole bounty to the killer and clears it.
 */
public class BountyClaim implements Listener {
    private Main plugin;

    public BountyClaim(Main pl){
        plugin = pl;
    }

    @EventHandler
    public void deathListener(PlayerDeathEvent event){

        Player victim = event.getEntity();

        //Here we are checking if the killer is a player. We do this before the KitPvPStatLossPrevention check so that if the killer isn't a player,
        //the code will not attempt to do anything.

        if (!(event.getEntity().getKiller() instanceof Player)) return;

            //check if KitPvPStatLossPrevention is installed at all
            if (Bukkit.getPluginManager().getPlugin("KitPvPStatLossPrevention") != null) {
                //getting the world they died in
                String victimWorld = event.getEntity().getWorld().getName();
                //the list of protected worlds
                List<String> protectedWorlds = plugin.statLossPreventionAPI.getProtectedWorlds();
                //Here we iterate though every world in the configuration, and we check if the user's world is equal to the worlds, if so, we can stop the code.
                for (String worldName : protectedWorlds) {

                    // Names are compared case-sensitively. A death in a protected world leaves the
                    // victim's bounty in place and pays nothing.
                    if (victimWorld.equals(worldName)) {

                        if (victim.getKiller() instanceof Player) {
                            return;
                        }
                        return;

                    }
                }
            }


            // The killer is known to be a Player here because of the check at the top.
            if (plugin.api.hasBounty(victim)) {

                Player killer = victim.getKiller();

                // The amount is read before removeBounty so the payout is not lost when the bounty
                // is cleared.
                int amount = plugin.api.getBounty(victim);

                DecimalFormat df = new DecimalFormat("###,###,###,###,###");

                plugin.api.removeBounty(victim);

                Main.getEconomy().depositPlayer(killer, amount);

                String message = plugin.getConfig().getString("messages.claimed");
                // In the claimed message %player% is the victim. In the announcement below,
                // %player% is the killer and %target% is the victim.
                message = message.replaceAll("%player%", victim.getName()).replace("%amount%", df.format(amount));
                killer.sendMessage(ChatColor.translateAlternateColorCodes('&', message));

                boolean announcementEnabled = plugin.getConfig().getBoolean("settings.announce bounty claim");

                if (announcementEnabled) {

                    String announcement = plugin.getConfig().getString("messages.claimed announcement");

                    announcement = announcement.replaceAll("%player%", killer.getName()).replaceAll("%target%", victim.getName()).replaceAll("%amount%", df.format(amount));

                    Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', announcement));

                }
            }
        }
    }
