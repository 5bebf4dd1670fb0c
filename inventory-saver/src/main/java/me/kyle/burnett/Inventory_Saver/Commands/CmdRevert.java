/*
 * Handles /invrevert, which undoes /invgive for an online player by restoring the inventory that
 * give parked under "<player>.Temp.<name>" in Main.Inv. The stored main and armor contents are
 * decoded with Main.invUtil and applied. Afterwards the temp section is removed, the InUse flag is
 * reset so another give is allowed, and the file is saved. The name argument must be the one used
 * in the give, since the temp key includes it.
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

public class CmdRevert implements CommandExecutor{
	
	/**
	 * Shares the give permission node, so anyone allowed to give can also revert.
	 */
	String give = "inventory.saver.give";
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		
		if (cmd.getName().equalsIgnoreCase("invrevert")){
			
			// Only the target needs to be a player, so the console may revert too.
			if (sender.hasPermission(give)){
				
				if (args.length < 2){
					sender.sendMessage(ChatColor.RED + "Usage: /invrevert <name> <player>");
					return true;
				}else if (args.length == 2){
					
					// getPlayer returns null for a player who is not online, and null fails the
					// instanceof check below.
					Player tp = Bukkit.getServer().getPlayer(args[1]);
					
					//Check online
					if (!(tp instanceof Player)){
						sender.sendMessage(ChatColor.RED + "That is not an online player");
						return true;
					}
					
					// Looks in the target's own Temp section, for example Alex.Temp.pvp after
					// /invgive pvp Alex, not in the sender's saves.
					if (Main.Inv.contains(tp.getName() + ".Temp." + args[0])){
						
						//Get Invs
						Inventory inv = Main.invUtil.fromBase64(Main.Inv.getString(tp.getName() + ".Temp." + args[0] + ".Main"));
						Inventory armor = Main.invUtil.fromBase64(Main.Inv.getString(tp.getName() + ".Temp." + args[0] + ".Armor"));
						
						//Clear inv
						tp.getInventory().clear();
						
						//Set Contents from them
						tp.getInventory().setContents(inv.getContents());
						tp.getInventory().setArmorContents(armor.getContents());
						
						// The temp copy is removed only after it has been applied, so the backup
						// is not dropped before the player has it back.
						tp.sendMessage(ChatColor.GREEN + "Inventory reverted loaded.");
						sender.sendMessage(ChatColor.GREEN + "Inventory reverted for player " + ChatColor.GOLD + tp.getName() + ChatColor.GREEN + ".");
						
						//Get rid of temp files
						Main.Inv.set(tp.getName() + ".Temp." + args[0], null);
						
						//Set InUse to false
						Main.Inv.set(tp.getName() + ".Temp.InUse", false);
						
						//Save
						Main.configManager.saveYamls();
						
						return true;
					}else if (!Main.Inv.contains(tp.getName() + "." + args[0])){
						sender.sendMessage(ChatColor.RED + "That inventory does not exist.");
						return true;
					}
					return true;
				}else if (args.length > 2){
					sender.sendMessage(ChatColor.RED + "To many arguments do /invhelp to see a list of commands.");
					return true;
				}
			}else if (!sender.hasPermission(give)){
				sender.sendMessage(ChatColor.RED + "You do not have permission to do this.");
			}
			return true;
		}
		return false;
	}
}
