/*
 * Answers invhelp by sending a fixed block of colored help lines to whoever ran it, console
 * included, once the help node passes. The single onCommand method checks the command name, then
 * the permission, then the argument count, and each invhelp path returns true.
 */
package me.kyle.burnett.Inventory_Saver.Commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /invhelp. It prints the command list and accepts no arguments.
 */
public class CmdHelp implements CommandExecutor{
	
	/**
	 * Permission node tested on the sender before any line is printed.
	 */
	String help = "inventory.saver.help";
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
	
		// Any other command routed to this executor falls through to return false, which tells
		// Bukkit the command was not handled.
		if (cmd.getName().equalsIgnoreCase("invhelp")){
			
			// The help is text alone, so the console may read it too.
			// Without the help node nothing is sent, but true is still returned, so Bukkit shows
			// no usage text.
			if (sender.hasPermission(help)){
				
				if (args.length == 0){
					
					sender.sendMessage(ChatColor.GOLD + "-----------------------------------------------------");
					sender.sendMessage(ChatColor.GOLD + "---------------" + ChatColor.GREEN + "Inventory Saver Command's" + ChatColor.GOLD + "---------------");
					sender.sendMessage(" ");
					sender.sendMessage(ChatColor.GOLD + "/invhelp - " + ChatColor.GREEN + "Show's this help screen.");
					sender.sendMessage(ChatColor.GOLD + "/invsave <name> - " + ChatColor.GREEN + "Save's your inventory with the name specified.");
					sender.sendMessage(ChatColor.GOLD + "/invload <name> [player] - " + ChatColor.GREEN + "Loads the specified inventory or the inventory of another player.");
					sender.sendMessage(ChatColor.GOLD + "/invdel <name> [player] - " + ChatColor.GREEN + "Deletes the specified inventory or the inventory of another player.");
					sender.sendMessage(ChatColor.GOLD + "/invlist [player] - " + ChatColor.GREEN + "List's all your inventory's or the inventorys of another player.");
					sender.sendMessage(ChatColor.GOLD + "/invgive <name> <player> - " + ChatColor.GREEN + "Give's a player the inventory you specify.");
					// This line tells users to pass the same name used with invgive, since the
					// backup is stored under that name.
					sender.sendMessage(ChatColor.GOLD + "/invrevert <name> <player> - " + ChatColor.GREEN + "Revert's a players inventory to the one before he was given an inventory. The name is the same as the inventory given.");
	
					
					return true;
				}else if (args.length > 0){
					// Any argument at all, such as /invhelp 2, gets this error instead of the help
					// list.
					sender.sendMessage(ChatColor.RED + "To many arguments. Usage /invhelp");
					return true;
				}
			}
			
			return true;
		}
		return false;
	}
}
