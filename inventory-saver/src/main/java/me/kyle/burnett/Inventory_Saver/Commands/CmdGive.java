/*
 * Handles /invgive, which puts one of the sender's saved inventories onto an online player and
 * keeps that player's own inventory aside until /invrevert restores it. The target's current
 * contents and armor are serialized with Main.invUtil into "<target>.Temp.<name>", and the
 * "<target>.Temp.InUse" flag is set and saved. Only then is the sender's copy under
 * "<sender>.<name>" decoded and applied. The flag blocks a second give to the same target until
 * the revert command clears it.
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

public class CmdGive implements CommandExecutor{
	
	/**
	 * Same node that guards /invrevert, so whoever may give may also revert.
	 */
	String give = "inventory.saver.give";
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		
		if (cmd.getName().equalsIgnoreCase("invgive")){
			
			if (!(sender instanceof Player)){
				sender.sendMessage(ChatColor.RED + "You must be a player to do this.");
				return true;
			}
			
			Player p = (Player) sender;
			
			if (p.hasPermission(give)){
				
				// Both the inventory name and the target player are needed; with fewer arguments
				// only the usage line is sent.
				if (args.length < 2){
					p.sendMessage(ChatColor.RED + "Usage: /invgive <name> <player>");
					return true;
				}else if (args.length == 2){
					
					// getPlayer returns null for a player who is not online, and null fails the
					// instanceof check below.
					Player tp = Bukkit.getServer().getPlayer(args[1]);
					
					//Check online
					if (!(tp instanceof Player)){
						
						p.sendMessage(ChatColor.RED + "That is not an online player.");
						
						return true;
					}
					
					//Make sure that player doesnt already have an inventory given
					if (!Main.Inv.getBoolean(tp.getName() + ".Temp.InUse")){
						
						// The save looked up is the sender's, not the target's: /invgive pvp Alex
						// gives Alex the sender's save named pvp.
						if (Main.Inv.contains(p.getName() + "." + args[0])){
							
							//Save there current inventory to temp
							Inventory main = Main.invUtil.getContentInventory(tp.getInventory());
							Inventory armorS = Main.invUtil.getArmorInventory(tp.getInventory());
							
							// The backup is keyed by the given inventory's name, so the revert
							// must use that same name to find it.
							Main.Inv.set(tp.getName() + ".Temp." + args[0] + ".Main", Main.invUtil.toBase64(main));
							Main.Inv.set(tp.getName() + ".Temp." + args[0] + ".Armor", Main.invUtil.toBase64(armorS));
							
							// Set before the target's inventory is touched; a missing key reads as
							// false in the check above, so a target never given anything passes
							// it.
							Main.Inv.set(tp.getName() + ".Temp.InUse", true);
							
							//Save yml
							Main.configManager.saveYamls();
							
							//Get invs
							Inventory inv = Main.invUtil.fromBase64(Main.Inv.getString(p.getName() + "." + args[0] + ".Main"));
							// Decoded from the sender's save only after the backup has been
							// written and saved.
							Inventory armor = Main.invUtil.fromBase64(Main.Inv.getString(p.getName() + "." + args[0] + ".Armor"));
							
							//Clear inv
							tp.getInventory().clear();
							
							//Set inv
							tp.getInventory().setContents(inv.getContents());
							// The armor copy is applied through setArmorContents, matching how it
							// was stored apart from the main contents.
							tp.getInventory().setArmorContents(armor.getContents());
							
							p.sendMessage(ChatColor.GREEN + "Inventory " + ChatColor.GOLD + args[0] + ChatColor.GREEN + " given to player " + ChatColor.GOLD + tp.getName() + ChatColor.GREEN + ".");
							tp.sendMessage(ChatColor.GREEN + "Inventory " + ChatColor.GOLD + args[0] + ChatColor.GREEN + " given." + " Your old inventory has been saved until you get given it back.");

							return true;
						}else if (!Main.Inv.contains(p.getName() + "." + args[0])){
							p.sendMessage(ChatColor.RED + "That inventory does not exist.");
							return true;
						}
						
					}else if (Main.Inv.getBoolean(tp.getName() + ".Temp.InUse")){
						p.sendMessage(ChatColor.RED + "That player already has an inventory given to him.");
					}
					return true;
				}else if (args.length > 2){
					p.sendMessage(ChatColor.RED + "To many arguments do /invhelp to see a list of commands.");
					return true;
				}
			}else if (!p.hasPermission(give)){
				p.sendMessage(ChatColor.RED + "You do not have permission to do this.");
			}
			return true;
		}
		return false;
	}
}
