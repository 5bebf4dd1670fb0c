/*
 * Handles /invdel, which removes a saved inventory by name from the player data in Main.Inv. It
 * can remove one of the sender's own saves or, with a second argument, one belonging to an online
 * player. Each deletion nulls the section under "<player>.<name>" and drops the name from
 * "<player>.List" so listing stays in step. It then writes the file through
 * Main.configManager.saveYamls. The sender must be a player with the base permission, and deleting
 * for someone else also needs the .other permission.
 */
package me.kyle.burnett.Inventory_Saver.Commands;

import java.util.List;

import me.kyle.burnett.Inventory_Saver.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CmdDel implements CommandExecutor{
	
	/**
	 * Permission for deleting one's own saves; it is also checked before the two-argument form is
	 * considered at all.
	 */
	String delinv = "inventory.saver.invdel";
	/**
	 * Extra permission checked only when a second argument names another player.
	 */
	String delinvother = "inventory.saver.invdel.other";
	
	/**
	 * Returns false only when the command name is not invdel, which lets Bukkit show the usage;
	 * every handled case sends its own message and returns true.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		
		if (cmd.getName().equalsIgnoreCase("invdel")){
			
			if (!(sender instanceof Player)){
				sender.sendMessage(ChatColor.RED + "You must be a player to do this.");
				return true;
			}
			
			Player p = (Player) sender;
			
			if (p.hasPermission(delinv)){
				
				if (args.length == 0){
					p.sendMessage(ChatColor.RED + "Usage: /invdel <name> <player>");
					return true;
				}else if (args.length == 1){
					
					// Keys are the player name, a dot and the inventory name, so for player Steve
					// and name pvp the section is Steve.pvp.
					if (Main.Inv.contains(p.getName() + "." + args[0])){
						
						//Just remove it right away
						Main.Inv.set(p.getName() + "." + args[0], null);
						
						//Update List
						List<String> invs = Main.Inv.getStringList(p.getName() + ".List");
						// remove drops only the first matching entry and leaves the list as it was
						// if the name is absent; the list is then set back under the same key
						// before saving.
						invs.remove(args[0]);
						
						Main.Inv.set(p.getName() + ".List", invs);
						
						//Save yml
						Main.configManager.saveYamls();
						
						p.sendMessage(ChatColor.GREEN + "Inventory " + ChatColor.GOLD + args[0] + ChatColor.GREEN + " deleted.");
						
					}else if (!Main.Inv.contains(p.getName() + "." + args[0])){
						p.sendMessage(ChatColor.RED + "That inventory does not exist.");
					}
					
					return true;
				}else if (args.length == 2){
					
					if (p.hasPermission(delinvother)){
						
						// Null when no matching player is online, which the next check turns into
						// a message.
						Player tp = Bukkit.getServer().getPlayer(args[1]);
						
						//Check online
						if (tp == null){
							p.sendMessage(ChatColor.RED + "That is not an online player.");
							return true;
						}
						
						// A player with no top-level section has never saved, so this gives a
						// clearer message than the missing-inventory check below.
						if (!Main.Inv.contains(tp.getName())){
							
							p.sendMessage(ChatColor.RED + "That player has not saved anything before.");
							return true;
						}
						
						// Keys use tp.getName() rather than args[1], so the stored player name is
						// used whatever form was typed.
						if (Main.Inv.contains(tp.getName() + "." + args[0])){
							
							//Just remove it right away
							Main.Inv.set(tp.getName() + "." + args[0], null);
							
							//Update List
							List<String> invs = Main.Inv.getStringList(tp.getName() + ".List");
							invs.remove(args[0]);
							
							Main.Inv.set(tp.getName() + ".List", invs);
							
							//Save yml
							Main.configManager.saveYamls();
							
							p.sendMessage(ChatColor.GREEN + "Inventory " + ChatColor.GOLD + args[0] + ChatColor.GREEN + " deleted from player " + ChatColor.GOLD + tp.getName() + ChatColor.GREEN + "'s" + " inventory.");
							return true;
							
						}else if (!Main.Inv.contains(tp.getName() + "." + args[0])){
							p.sendMessage(ChatColor.RED + "That inventory does not exist.");
							return true;
						}
						
					}else if (!p.hasPermission(delinvother)){
						p.sendMessage(ChatColor.RED + "You are not allowed to delete other players inventorys.");
					}
					return true;
				}else if (args.length > 2){
					p.sendMessage(ChatColor.RED + "To many arguments do /invhelp to see a list of commands.");
					return true;
				}
				
			}else if (!p.hasPermission(delinv)){
				p.sendMessage(ChatColor.RED + "You do not have permission to do this.");
			}
			return true;
		}
		return false;
	}
}
