/*
 * Reacts to a player being killed by another player. It raises the killer's streak and best
 * streak, announces and rewards breaking the victim's streak, fires any goal whose number equals
 * the killer's new streak, and finally zeroes the victim's streak. All streak values live in the
 * shared API object on the plugin, and every message, title, sound and reward comes from the
 * plugin config. When the stat loss prevention plugin is loaded and the death happens in one of
 * its protected worlds, the handler returns before touching any streak.
 */
package me.negative.kitpvprecodedaddon.killstreaks.listeners;

import com.connorlinfoot.actionbarapi.ActionBarAPI;

import java.text.DecimalFormat;
import java.util.List;

import me.negative.kitpvprecodedaddon.killstreaks.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class DeathEvent implements Listener {

	private Main plugin;
	public DeathEvent(Main pl) {
		this.plugin = pl;
	}

	@EventHandler
	public void playerdeath(PlayerDeathEvent event) {
		// Deaths with no player killer, such as falls or mobs, leave every streak untouched,
		// including the victim's.
		Player victim = event.getEntity();
		// if killer isn't a player, leave event
		if (!(event.getEntity().getKiller() instanceof Player)){return;}
			//compatibility
			if (Bukkit.getPluginManager().getPlugin("KitPvPStatLossPrevention") != null){
				// stat loss prevention plugin is on
				// get victim world
				String victim_world = event.getEntity().getWorld().getName();
				// get all protected worlds
				List<String> protected_worlds = plugin.statLossPreventionAPI.getProtectedWorlds();
				// see if victim world is a protected world, if so return it
				for (String world_name : protected_worlds){
					// if victim is located in a protected world
					if (victim_world.equals(world_name)){
						// A protected-world match ends the handler on both branches, so neither
						// player's streak changes; world names are compared case-sensitively.
						if (victim.getKiller() instanceof Player){
							return;
						}
						return;
					}
				}
			}
			// Killstreak Counter
			Player killer = victim.getKiller();
			// The killer's streak is incremented, reread and compared with the stored best; for
			// example, current 4 and best 4 become current 5 and best 5, while current 2 and best
			// 8 leave the best at 8.
			int current = plugin.api.getKillStreak(killer);
			plugin.api.setKillStreak(killer, current + 1);
			int newcurrent = plugin.api.getKillStreak(killer);
			int best = plugin.api.getBestKillStreak(killer);
			if (newcurrent > best) {
				plugin.api.setBestKillStreak(killer, newcurrent);
			}
			
			// Breaker Announcement
			boolean breakerEnabled = plugin.getConfig().getBoolean("breaker.enabled");
			if (breakerEnabled){
				// The victim's streak has not been reset yet, so this is the streak they held when
				// killed; with announce after 5, a streak of 7 runs the breaker section and a
				// streak of 4 does not.
				int victimCurrent = plugin.api.getKillStreak(victim);
				int breakerMinimum = plugin.getConfig().getInt("breaker.announce after");
				if (victimCurrent >= breakerMinimum){
					// Groups digits with commas for display, so 12345 prints as 12,345.
					DecimalFormat df = new DecimalFormat("###,###,###");
					List<String> breakerAnnouncement = plugin.getConfig().getStringList("breaker.announcement");
					for (String message : breakerAnnouncement){
						message = message.replaceAll("%killer%", killer.getName()).replaceAll("%victim%", victim.getName()).replaceAll("%killstreak%", df.format(victimCurrent));
						Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', message));
					}
					
					// title
					if (plugin.getConfig().getString("breaker.title.header") != null){
						// Title, action bar and sound are each optional and skipped when their
						// config key is absent; this block runs only when a header is set, and
						// then reads the sub header too.
						String header = plugin.getConfig().getString("breaker.title.header");
						header = header.replaceAll("%player%", victim.getName()).replaceAll("%current%", df.format(victimCurrent));
						String sub_header = plugin.getConfig().getString("breaker.title.sub header");
						sub_header = sub_header.replaceAll("%player%", victim.getName()).replaceAll("%current%", df.format(victimCurrent));
						killer.sendTitle(ChatColor.translateAlternateColorCodes('&', header), ChatColor.translateAlternateColorCodes('&', sub_header));
					}
					// actionbar
					if (plugin.getConfig().getString("breaker.actionbar") != null){
						String actionbar = plugin.getConfig().getString("breaker.actionbar");
						actionbar = actionbar.replaceAll("%player%", victim.getName()).replaceAll("%current%", df.format(victimCurrent));
						ActionBarAPI.sendActionBar(killer, ChatColor.translateAlternateColorCodes('&', actionbar));
					}
					// sound
					if (plugin.getConfig().getString("breaker.sounds.type") != null){
						String type = plugin.getConfig().getString("breaker.sounds.type");
						String sound = plugin.getConfig().getString("breaker.sounds.sound");
						// The one configured number is passed as both volume and pitch, and the
						// sound name must be an exact Sound constant name, since valueOf throws
						// otherwise.
						int volume = plugin.getConfig().getInt("breaker.sounds.volume");
						
						// player
						if (type.equalsIgnoreCase("player")){
							killer.playSound(killer.getLocation(), Sound.valueOf(sound), volume, volume);
						}
						// world
						if (type.equalsIgnoreCase("world")) {
							killer.getWorld().playSound(killer.getLocation(), Sound.valueOf(sound), volume, volume);
						}
						
					}
					
					// rewards
					List<String> rewardsList = plugin.getConfig().getStringList("breaker.rewards");
					// Each reward entry is tested against all five prefixes; the matching prefix
					// is stripped and placeholders are filled, and an entry with no known prefix
					// does nothing. console runs as the server console, while victimCMD and
					// killerCMD run with that player's own permissions.
					for (String rewards : rewardsList) {
						// msgKiller
						if (rewards.startsWith("msgKiller:")) {
							rewards = rewards.replace("msgKiller:", "")
									.replaceAll("%victim%", victim.getName())
									.replaceAll("%killstreak%", df.format(victimCurrent));
							killer.sendMessage(ChatColor.translateAlternateColorCodes('&', rewards));
						}
						// msgVictim
						if (rewards.startsWith("msgVictim:")) {
							rewards = rewards.replace("msgVictim:", "")
									.replaceAll("%killer%", killer.getName())
									.replaceAll("%killstreak%", df.format(victimCurrent));
							victim.sendMessage(ChatColor.translateAlternateColorCodes('&', rewards));
						}
						// console
						if (rewards.startsWith("console:")) {
							rewards = rewards.replace("console:", "")
									.replaceAll("%killer%", killer.getName())
									.replaceAll("%victim%", victim.getName())
									.replaceAll("%killstreak%", df.format(victimCurrent));
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), rewards);
						}

						// victimCMD
						if (rewards.startsWith("victimCMD:")) {
							rewards = rewards.replace("victimCMD:", "")
									.replaceAll("%killer%", killer.getName())
									.replaceAll("%victim%", victim.getName())
									.replaceAll("%killstreak%", df.format(victimCurrent));
							victim.performCommand(rewards);
						}
						// killerCMD
						if (rewards.startsWith("killerCMD:")) {
							rewards = rewards.replace("killerCMD:", "")
									.replaceAll("%killer%", killer.getName())
									.replaceAll("%victim%", victim.getName())
									.replaceAll("%killstreak%", df.format(victimCurrent));
							killer.performCommand(rewards);
						}
					}
				}
			}
			
			// Goals Reward
			
			boolean goalsEnabled = plugin.getConfig().getBoolean("goals.enabled");
			if (goalsEnabled) {
				// Reads the streak after the increment above, so goals compare against the
				// killer's new value.
				int currentks = plugin.api.getKillStreak(killer);
				DecimalFormat df = new DecimalFormat("###,###,###,###");
 				// Each key under goals.amount is a streak count parsed with Integer.valueOf, so a
 				// key that is not a whole number throws, and the section must exist. Only keys
 				// equal to the current streak fire; for example, keys 5 and 10 fire on the fifth
 				// and tenth kill of a run.
 				for (String ksCheck : plugin.getConfig().getConfigurationSection("goals.amount")
						.getKeys(false)) {
					if (currentks == Integer.valueOf(ksCheck)) {
						List<String> announcementList = plugin.getConfig().getStringList(
								"goals.amount." + ksCheck + ".announcement");
						for (String announcement : announcementList) {
							announcement = announcement.replaceAll("%player%", killer.getName()).replaceAll("%current%", df.format(currentks));
							Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', announcement));
						}
						
						// title
						if (plugin.getConfig()
								.get("goals.amount." + ksCheck + ".title") != null) {
							// Reached when anything is stored at the title path, since get checks
							// presence rather than type; header and sub header are then both read.
							String header = plugin.getConfig()
									.getString("goals.amount." + ksCheck + ".title.header");
							header = header.replaceAll("%player%", killer.getName()).replaceAll("%current%", df.format(currentks));
							String sub_header = plugin.getConfig()
									.getString("goals.amount." + ksCheck + ".title.sub header");
							sub_header = sub_header.replaceAll("%player%", killer.getName()).replaceAll("%current%", df.format(currentks));
							killer.sendTitle(ChatColor.translateAlternateColorCodes('&', header),
									ChatColor.translateAlternateColorCodes('&', sub_header));
						}
						// actionbar
						if (plugin.getConfig()
								.get("goals.amount." + ksCheck + ".actionbar") != null) {
							String actionbar = plugin.getConfig()
									.getString("goals.amount." + ksCheck + ".actionbar");
							// Goal action bars fill only %killstreak%, unlike goal announcements
							// and rewards, which use %current%.
							actionbar = actionbar.replaceAll("%killstreak%", df.format(currentks));
							ActionBarAPI.sendActionBar(killer, ChatColor.translateAlternateColorCodes('&', actionbar));
						}
						// sound
						if (plugin.getConfig()
								.get("goals.amount." + ksCheck + ".sounds.type") != null) {
							String type = plugin.getConfig()
									.getString("goals.amount." + ksCheck + ".sounds.type");
							// The goal sound name is upper-cased before lookup, so lowercase names
							// in the config still resolve to Sound constants.
							String sound = plugin.getConfig().getString("goals.amount." + ksCheck
									+ ".sounds.sound").toUpperCase();
							int volume = plugin.getConfig()
									.getInt("goals.amount." + currentks + ".sounds.volume");

							// player
							if (type.equalsIgnoreCase("player")) {
								killer.playSound(killer.getLocation(), Sound.valueOf(sound), volume,
										volume);
							}
							// world
							if (type.equalsIgnoreCase("world")) {
								killer.getWorld().playSound(killer.getLocation(),
										Sound.valueOf(sound), volume, volume);
							}

						}

						// rewards
						List<String> rewardsList = plugin.getConfig()
								.getStringList("goals.amount." + ksCheck + ".rewards");
						for (String rewards : rewardsList) {
							// msgKiller
							if (rewards.startsWith("msgKiller:")) {
								rewards = rewards.replace("msgKiller:", "").replaceAll("%victim%", victim.getName()).replaceAll("%current%", df.format(currentks));
								killer.sendMessage(ChatColor.translateAlternateColorCodes('&', rewards));
							}
							// msgVictim
							if (rewards.startsWith("msgVictim:")) {
								rewards = rewards.replace("msgVictim:", "")
										.replaceAll("%killer%", killer.getName())
										.replaceAll("%current%", df.format(currentks));
								victim.sendMessage(ChatColor.translateAlternateColorCodes('&', rewards));
							}
							// console
							if (rewards.startsWith("console:")) {
								rewards = rewards.replace("console:", "").replaceAll("%killer%", killer.getName()).replaceAll("%victim%", victim.getName()).replaceAll("%current%", df.format(currentks));
								Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), rewards);
							}
							// victimCMD
							if (rewards.startsWith("victimCMD:")) {
								rewards = rewards.replace("victimCMD:", "").replaceAll("%killer%", killer.getName()).replaceAll("%victim%", victim.getName()).replaceAll("%current%", df.format(currentks));
								victim.performCommand(rewards);
							}
							// killerCMD
							if (rewards.startsWith("killerCMD:")) {
								rewards = rewards.replace("killerCMD:", "").replaceAll("%killer%", killer.getName()).replaceAll("%victim%", victim.getName()).replaceAll("%current%", df.format(currentks));
								killer.performCommand(rewards);
							}
						}
					}
				}
			}
			// Resetting the victim last keeps their old streak readable by the breaker section
			// above; killed players restart from zero.
			plugin.api.setKillStreak(victim, 0);
		}
	}
