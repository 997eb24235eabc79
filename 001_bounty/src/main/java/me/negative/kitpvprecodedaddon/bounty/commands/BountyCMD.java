/*
 * Handles the bounty command. With no arguments it prints a help list; otherwise the first
 * argument selects viewing a bounty, paying to place one, admin set or remove, or a config reload.
 * Bounty data goes through the plugin's api object and money through the economy from
 * Main.getEconomy(). All text comes from the plugin config, with &-codes turned into colours and
 * the %player%, %amount% and %target% placeholders filled in. The Bounty.admin permission guards
 * the admin and reload paths and picks which help list is shown. Every path returns true, so
 * Bukkit never prints the command's usage text.
 */
package me.negative.kitpvprecodedaddon.bounty.commands;

import java.text.DecimalFormat;
import java.util.List;

import me.negative.kitpvprecodedaddon.bounty.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BountyCMD implements CommandExecutor {
    /**
     * Plugin instance, used for its config, its api bounty store and reloadConfig/saveConfig; set
     * once in the constructor.
     */
    private Main plugin;

    public BountyCMD(Main pl){
        plugin = pl;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // With no arguments, senders without Bounty.admin get the messages.help lines and those
        // with it get messages.admin; each list entry is sent as its own chat line.
        if (args.length == 0){
            if (!sender.hasPermission("Bounty.admin")){
                List<String> message = plugin.getConfig().getStringList("messages.help");
                for (String m : message){
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m));
                }
            } else {
                List<String> message = plugin.getConfig().getStringList("messages.admin");
                for (String m : message){
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', m));
                }
            }
            return true;
        }

        // view with no name shows the sender's own bounty and needs a player sender; view with a
        // name looks up that player by name, online or not.
        if (args[0].equalsIgnoreCase("view")){
            if (args.length == 1){
                if (!(sender instanceof Player)){
                    sender.sendMessage(ChatColor.RED + "You must be a player to view your own bounty!");
                } else {
                    Player player = (Player)sender;
                    // hasBounty decides which message is sent; getBounty is only called once it
                    // has returned true.
                    if (!plugin.api.hasBounty(player)){
                        String message = plugin.getConfig().getString("messages.does not have bounty");
                        message = message.replaceAll("%player%", player.getName());
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    } else {
                        int bounty = plugin.api.getBounty(player);
                        // Groups digits in threes, so a bounty of 1234567 is shown as 1,234,567.
                        DecimalFormat df = new DecimalFormat("###,###,###,###,###,###,###");
                        String message = plugin.getConfig().getString("messages.has bounty");
                        message = message.replaceAll("%player%", player.getName()).replaceAll("%amount%", df.format(bounty));
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    }
                }
                return true;
            } else {
                // getOfflinePlayer by name hands back a player object even for a name that has
                // never joined, so an unknown name just leads to the no-bounty message.
                OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[1]);
                if (!plugin.api.hasBounty(target)){
                    String message = plugin.getConfig().getString("messages.does not have bounty");
                    message = message.replaceAll("%player%", target.getName());
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                } else {
                    int bounty = plugin.api.getBounty(target);
                    DecimalFormat df = new DecimalFormat("###,###,###,###,###,###,###");
                    String message = plugin.getConfig().getString("messages.has bounty");
                    message = message.replaceAll("%player%", target.getName()).replaceAll("%amount%", df.format(bounty));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                }
                return true;
            }
        }

        // Placing a bounty needs a target name and an amount; with one or two arguments in total
        // the sender only gets the invalid-arguments message.
        if (args[0].equalsIgnoreCase("set")){
            if (args.length == 1){
                String message = plugin.getConfig().getString("messages.invalid arguments");
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                return true;
            }

            if (args.length == 2){
                String message = plugin.getConfig().getString("messages.invalid arguments");
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                return true;
            }

            // Only players can pay for a bounty, because the amount is taken from the sender's own
            // balance; the console is pointed at the admin form instead.
            if (!(sender instanceof Player)){
                sender.sendMessage(ChatColor.RED + "Please use /bounty admin set (player) (amount)!");
                return true;
            }

            Player player = (Player)sender;

            OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);

            // Any exception thrown inside this block, not only a failed number parse, ends in the
            // non-numerical reply.
            try {
                int amount = Integer.parseInt(args[2]);

                // The number is parsed first, so "-abc" counts as non-numerical while "-5" parses
                // to -5 and is stopped here as negative.
                if (args[2].contains("-")){
                    String message = plugin.getConfig().getString("messages.negative value");
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    return true;
                }

                double playerBalance = Main.getEconomy().getBalance(player);

                // Balance is checked before the minimum and maximum, so a player who cannot afford
                // the amount sees the not-enough message even when the amount is also out of
                // range.
                if (playerBalance < amount){
                    String message = plugin.getConfig().getString("messages.not enough");
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    return true;
                }

                // The grouping size comes from the last group in the pattern, so this prints like
                // the view pattern, e.g. 25000 as 25,000.
                DecimalFormat df = new DecimalFormat("###,###,###,###,###");

                // Limits are read from the config on every call, so a reload takes effect at once.
                // Example: with minimum 1000 and amount 500, the under-minimum message is sent
                // with %amount% shown as 1,000.
                int minimum = plugin.getConfig().getInt("settings.minimum bounty amount");
                int maximum = plugin.getConfig().getInt("settings.maximum bounty amount");

                if (amount < minimum){
                    String message = plugin.getConfig().getString("messages.under minimum");
                    message = message.replaceAll("%amount%",df.format(minimum));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    return true;
                }

                if (amount > maximum){
                    String message = plugin.getConfig().getString("messages.over maximum");
                    message = message.replaceAll("%amount%",df.format(maximum));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    return true;
                }

                // The bounty is recorded on the target before the same validated amount is
                // withdrawn from the payer.
                plugin.api.addBounty(target, amount);

                Main.getEconomy().withdrawPlayer(player, amount);

                String message = plugin.getConfig().getString("messages.success");
                message = message.replaceAll("%player%", target.getName()).replaceAll("%amount%", df.format(amount));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));

                // When settings.announce bounty set is on, every online player is told who placed
                // how much on whom.
                boolean announcementEnabled = plugin.getConfig().getBoolean("settings.announce bounty set");

                if (announcementEnabled){
                    String announcement = plugin.getConfig().getString("messages.success announcement");
                    announcement = announcement.replaceAll("%player%", player.getName()).replaceAll("%amount%", df.format(amount)).replaceAll("%target%", target.getName());
                    Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', announcement));
                }
            } catch (Exception e){
                String message = plugin.getConfig().getString("messages.non numerical");
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                return true;
            }
        }

        // A successful set also reaches this point, but since args[0] is set, this test and the
        // reload test both fail and the method ends at the last return.
        if (args[0].equalsIgnoreCase("admin")){
            if (!sender.hasPermission("Bounty.admin")){
                String message = plugin.getConfig().getString("messages.no permission");
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                return true;
            }

            // Permission is checked before this setting, so a sender without permission gets the
            // no-permission message even when admin commands are turned off.
            boolean adminCommandsDisabled = plugin.getConfig().getBoolean("settings.disabled admin commands");

            if (adminCommandsDisabled){
                String message = plugin.getConfig().getString("messages.admin commands disabled");
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                return true;
            }

            if (args.length == 1){
                String message = plugin.getConfig().getString("messages.invalid arguments");
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                return true;
            }

            // admin set needs a player and an amount, four arguments in all. Unlike the player
            // form it checks no balance, minimum or maximum, charges nothing, and calls setBounty
            // instead of addBounty.
            if (args[1].equalsIgnoreCase("set")){
                if (args.length == 2){
                    String message = plugin.getConfig().getString("messages.invalid arguments");
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    return true;
                }
                if (args.length == 3) {
                    String message = plugin.getConfig().getString("messages.invalid arguments");
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    return true;
                }
                OfflinePlayer target = Bukkit.getOfflinePlayer(args[2]);
                try {
                    int amount = Integer.parseInt(args[3]);

                    // Same rule as the player form: a leading minus that still parses is reported
                    // as negative, and anything unparsable falls to the non-numerical reply.
                    if (args[3].contains("-")){
                        String message = plugin.getConfig().getString("messages.negative value");
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                        return true;
                    }

                    plugin.api.setBounty(target, amount);
                    DecimalFormat df = new DecimalFormat("###,###,###,###,###");
                    String message = plugin.getConfig().getString("messages.set bounty");
                    message = message.replaceAll("%player%", target.getName()).replaceAll("%amount%", df.format(amount));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    return true;
                } catch (Exception e){
                    String message = plugin.getConfig().getString("messages.non numerical");
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    return true;
                }

            }

            // admin remove needs a name; a target with no bounty gets the no-bounty message and
            // removeBounty is not called. Any other word after admin matches neither branch, and
            // the command ends with no reply.
            if (args[1].equalsIgnoreCase("remove")){
                if (args.length == 2){
                    String message = plugin.getConfig().getString("messages.invalid arguments");
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    return true;
                }
                OfflinePlayer target = Bukkit.getOfflinePlayer(args[2]);
                if (!plugin.api.hasBounty(target)){
                    String message = plugin.getConfig().getString("messages.does not have bounty");
                    message = message.replaceAll("%player%", target.getName());
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    return true;
                }
                plugin.api.removeBounty(target);
                String message = plugin.getConfig().getString("messages.removed bounty");
                message = message.replaceAll("%player%", target.getName());
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                return true;
            }
        }

        if (args[0].equalsIgnoreCase("reload")){
            if (!sender.hasPermission("Bounty.admin")){
                String message = plugin.getConfig().getString("messages.no permission");
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                return true;
            }
            // The config is reread from disk and then written back, so edits made to the file
            // while the server runs are loaded before the success message is read from it.
            plugin.reloadConfig();
            plugin.saveConfig();
            String message = plugin.getConfig().getString("messages.reload successful");
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        }

        // Unrecognised first arguments also end here without any reply.
        return true;
    }
}
