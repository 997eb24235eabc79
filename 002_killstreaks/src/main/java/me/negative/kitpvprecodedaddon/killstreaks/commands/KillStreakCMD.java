/*
 * Handles the killstreak command for players only. With no arguments it sends a configured error;
 * otherwise the first argument selects help, reload or view. Each branch reads its message
 * templates from the plugin config and translates & colour codes. View reads the current and best
 * streaks from the shared API, for the sender or for a named online player, and fills the
 * placeholders.
 */
package me.negative.kitpvprecodedaddon.killstreaks.commands;

import java.util.List;

import me.negative.kitpvprecodedaddon.killstreaks.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class KillStreakCMD implements CommandExecutor {
	
	private Main plugin;
	public KillStreakCMD(Main pl){
		this.plugin = pl;
	}
	
	
	/**
	 * Always returns true, so the server never prints the command's usage line; console senders
	 * are refused before any argument is read.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)){
			sender.sendMessage(ChatColor.RED + "You must be a player to use this!");
			return true;
		}
		Player player = (Player) sender;
		// invalid arguments message
		if (args.length == 0){
			String message = plugin.getConfig().getString("messages.invalid arguments");
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
			return true;
		}
		// help command
		if (args[0].equalsIgnoreCase("help")){
			// Holders of either admin node get the admin help list; everyone else gets the plain
			// list.
			if (player.hasPermission("KitPvP.admin") || player.hasPermission("KitPvP.*")){
				List<String> messages = plugin.getConfig().getStringList("messages.help admin");
				for (String message : messages){
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
				}
			}else{
				List<String> messages = plugin.getConfig().getStringList("messages.help");
				for (String message : messages){
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
				}
			}
		}

		// reload command
		if (args[0].equalsIgnoreCase("reload")){
			if (player.hasPermission("KitPvP.admin") || player.hasPermission("KitPvP.*")){
				// reloadConfig rereads the file from disk, and saveConfig then writes that freshly
				// loaded config back out.
				plugin.reloadConfig();
				plugin.saveConfig();
				String message = plugin.getConfig().getString("messages.reloaded");
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
			}else{
				String message = plugin.getConfig().getString("messages.no permission");
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
				return true;
			}
		}
		
		// view killstreak command
				if (args[0].equalsIgnoreCase("view")){
					// view your own killstreak information
					if (args.length == 1){
						// With only "view" given, the sender's own streaks fill %current% and
						// %best%; for example, current 3 and best 9 turn "%current%/%best%" into
						// "3/9".
						int current = plugin.api.getKillStreak(player);
						int best = plugin.api.getBestKillStreak(player);
						List<String> messages = plugin.getConfig().getStringList("messages.own");
						for (String message : messages){
							message = message.replaceAll("%current%", String.valueOf(current)).replaceAll("%best%", String.valueOf(best));
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
						}
						return true;
					}
					// view other's their killstreak information
					Player target = Bukkit.getPlayer(args[1]);
					// Bukkit.getPlayer gives null when no online player matches args[1], so the
					// typed name is echoed in the not-online message instead.
					if (target == null){
						String message = plugin.getConfig().getString("messages.not online");
						message = message.replace("%player%", args[1]);
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
						return true;
					}
					int current = plugin.api.getKillStreak(target);
					int best = plugin.api.getBestKillStreak(target);
					List<String> messages = plugin.getConfig().getStringList("messages.other");
					for (String message : messages){
						message = message.replaceAll("%current%", String.valueOf(current)).replaceAll("%best%", String.valueOf(best)).replaceAll("%player%", target.getName());
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
					}
				}
		return true;
	}
}
