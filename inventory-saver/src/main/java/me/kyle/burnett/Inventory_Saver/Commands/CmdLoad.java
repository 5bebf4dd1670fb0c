/*
 * Puts a saved inventory back onto a player by reading Base64 strings from the shared Inv config
 * and decoding them with invUtil. The one-argument path reads the sender's own key
 * "<sender>.<name>". The two-argument path needs the extra .other node and an online target, and
 * reads "<target>.<name>". Each path decodes both Main and Armor before clearing the live
 * inventory, then sets contents and armor. Nothing is written to Inv here, so no saveYamls call
 * follows.
 */
package me.kyle.burnett.Inventory_Saver.Commands;

import me.kyle.burnett.Inventory_Saver.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Handles /invload <name> [player]. With one argument it loads the sender's own saved inventory.
 * With two it loads the target's own saved inventory onto the target.
 */
public class CmdLoad implements CommandExecutor{
	
	String load = "inventory.saver.invload";
	/**
	 * This node is checked only after the base load node has passed, so holding it alone does not
	 * allow loading for others.
	 */
	String loadother = "inventory.saver.invload.other";
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		
		if (cmd.getName().equalsIgnoreCase("invload")){
			
			if (!(sender instanceof Player)){
				sender.sendMessage(ChatColor.RED + "You must be a player to do this.");
				return true;
			}
			
			Player p = (Player) sender;
			
			if (p.hasPermission(load)){
				
				// With no arguments the usage text is sent, and returning true keeps Bukkit from
				// adding its own usage text.
				if (args.length == 0){
					
					p.sendMessage(ChatColor.RED + "Usage: /loadinv <name> <player>");
					return true;
					
				}else if (args.length == 1){
					
					//Check name
					if (Main.Inv.contains(p.getName() + "." + args[0])){
						
						//Get Invs
						Inventory inv = Main.invUtil.fromBase64(Main.Inv.getString(p.getName() + "." + args[0] + ".Main"));
						// Armor is stored as its own Base64 string under .Armor, separate from the
						// .Main contents.
						Inventory armor = Main.invUtil.fromBase64(Main.Inv.getString(p.getName() + "." + args[0] + ".Armor"));
						
						//Clear inv
						p.getInventory().clear();
						
						// The decoded inventories only hold items. Their getContents arrays are
						// passed to the player's own inventory, with armor going through
						// setArmorContents.
						p.getInventory().setContents(inv.getContents());
						p.getInventory().setArmorContents(armor.getContents());
						
						p.sendMessage(ChatColor.GREEN + "Inventory " + ChatColor.GOLD + args[0] + ChatColor.GREEN + " loaded.");

						return true;
					}else if (!Main.Inv.contains(p.getName() + "." + args[0])){
						p.sendMessage(ChatColor.RED + "That inventory does not exist.");
						return true;
					}
					return true;
				}else if (args.length == 2){
					
					//Check perms basicly
					if (p.hasPermission(loadother)){
						
						//Get target player
						Player tp = Bukkit.getServer().getPlayer(args[1]);
						
						//Check online
						if (tp == null){
							p.sendMessage(ChatColor.RED + "That is not an online player.");
							return true;
						}
												
						// Calling contains on the bare name checks for the target's top-level
						// section. A player with no saved data therefore gets a different message
						// than one who lacks just this name.
						if (!Main.Inv.contains(tp.getName())){
							p.sendMessage(ChatColor.RED + "That player has not saved any inventorys.");
							return true;
						}
						
						// The key uses tp.getName(), so the inventory must have been saved by the
						// target, not by the sender.
						if (Main.Inv.contains(tp.getName() + "." + args[0])){
							
							//Get the inventory
							Inventory inv = Main.invUtil.fromBase64(Main.Inv.getString(tp.getName() + "." + args[0] + ".Main"));
							// For example, /invload pvp Alex reads Alex.pvp.Main and
							// Alex.pvp.Armor, whoever sends it.
							Inventory armor = Main.invUtil.fromBase64(Main.Inv.getString(tp.getName() + "." + args[0] + ".Armor"));

							
							//Clear inv
							tp.getInventory().clear();
							
							//Set contents and armor
							tp.getInventory().setContents(inv.getContents());
							tp.getInventory().setArmorContents(armor.getContents());
							
							// Both players are told, first the target and then the sender.
							tp.sendMessage(ChatColor.GREEN + "Inventory " + ChatColor.GOLD + args[0] + ChatColor.GREEN + " loaded.");
							p.sendMessage(ChatColor.GREEN + "Inventory " + ChatColor.GOLD + args[0] + ChatColor.GREEN + " loaded for player " + ChatColor.GOLD + tp.getName() + ChatColor.GREEN + ".");

							return true;
						}else if (!Main.Inv.contains(tp.getName() + "." + args[0])){
							p.sendMessage(ChatColor.RED + "That inventory does not exist.");
							return true;
						}
						
					}else if (!p.hasPermission(loadother)){
						// Without the .other node, this message is sent and the branch ends at the
						// return true below.
						p.sendMessage(ChatColor.RED + "You do not have permission to load that inventory.");
					}
					return true;
				}else if (args.length > 2){
					p.sendMessage(ChatColor.RED + "To many arguments do /invhelp to see a list of commands.");
					return true;
				}
			}else if (!p.hasPermission(load)){
				p.sendMessage(ChatColor.RED + "You do not have permission to do this.");
			}
			// Every invload path ends in true, so only other command names reach the false below.
			return true;
		}
		return false;
	}
}
