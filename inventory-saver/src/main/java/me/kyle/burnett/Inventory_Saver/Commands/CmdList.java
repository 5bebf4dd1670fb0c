/*
 * Handles /invlist, which shows the names of saved inventories kept in the "<player>.List" string
 * list of Main.Inv. With no argument it lists the sender's own saves. With one argument it lists
 * an online player's saves, which needs the extra .other permission. Only players may run it.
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

public class CmdList implements CommandExecutor{
	
	/**
	 * Permission for listing one's own saves; it is checked before either form runs.
	 */
	String list = "inventory.saver.listinv";
	/**
	 * Extra permission checked only when an argument names another player.
	 */
	String listother = "inventory.saver.listinv.other";
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		
		if (cmd.getName().equalsIgnoreCase("invlist")){
			
			if (!(sender instanceof Player)){
				sender.sendMessage(ChatColor.RED + "You must be a player to do this.");
				return true;
			}
			
			Player p = (Player) sender;
			
			if (p.hasPermission(list)){
				
				if (args.length == 0){
					
					// getStringList gives an empty list for a missing key, so a player who never
					// saved reaches the empty branch.
					List<String> inv = Main.Inv.getStringList(p.getName() + ".List");
					
					if (inv.isEmpty()){
						p.sendMessage(ChatColor.RED + "You do not have any inventorys saved.");
						return true;
					}else if (!inv.isEmpty()){
						p.sendMessage(ChatColor.GOLD + "Inventory List:");
						// List.toString gives "[a, b]"; swapping the brackets for spaces shows "
						// a, b " as one chat line.
						p.sendMessage(inv.toString().replace("[", " ").replace("]", " "));
						return true;
					}
					return true;
				}else if (args.length == 1){
					
					if (p.hasPermission(listother)){
						
						// Here the single argument is the player name, unlike the other commands
						// where the inventory name comes first.
						Player tp = Bukkit.getServer().getPlayer(args[0]);
						
						//Check online
						if (tp == null){
							p.sendMessage(ChatColor.RED + "That is not an online player.");
							return true;
						}
						
						// No top-level section means the player never saved; a player whose saves
						// were all deleted still has an empty List key, passes this check and gets
						// the empty-list message below.
						if (!Main.Inv.contains(tp.getName())){
							
							p.sendMessage(ChatColor.RED + "That player has not saved anything before.");
							return true;
						}
						
						if (Main.Inv.contains(tp.getName())){
						
							List<String> invs = Main.Inv.getStringList(tp.getName() + ".List");
							
							if (invs.isEmpty()){
								p.sendMessage(ChatColor.RED + "That player does do not have any inventorys saved at the moment.");
								return true;
							}else if (!invs.isEmpty()){
								p.sendMessage(ChatColor.GOLD + "Inventory List:");
								p.sendMessage(invs.toString().replace("[", " ").replace("]", " "));
								return true;
							}
							return true;
						}
						return true;
					
					}else if (!p.hasPermission(listother)){
						p.sendMessage(ChatColor.RED + "You do not have permission to list that player's inventory.");
						return true;
					}
					return true;
				}else if (args.length > 1){
					
					p.sendMessage(ChatColor.RED + "To many arguments do /invhelp to see a list of commands.");
					return true;
				}
			}else if (!p.hasPermission(list)){
				p.sendMessage(ChatColor.RED + "You do not have permission to do this.");
			}
			return true;
		}
		return false;
	}
}
