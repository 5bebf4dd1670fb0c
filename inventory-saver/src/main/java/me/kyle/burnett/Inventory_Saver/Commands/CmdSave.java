package me.kyle.burnett.Inventory_Saver.Commands;

import java.util.List;

import me.kyle.burnett.Inventory_Saver.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Handles /invsave <name>, storing the player's content and armor inventories as Base64 strings
 * under "<player>.<name>.Main" and ".Armor" and recording the name in "<player>.List".
 */
public class CmdSave implements CommandExecutor {
	
	String save = "inventory.saver.invsave";
	/**
	 * Holding this node skips only the count limit; the base node is still required.
	 */
	String saveUnlimited = "inventory.saver.invsave.unlimited";
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("invsave")) {
			if (!(sender instanceof Player)) { // Checks if the sender is not a player, such as the console
				sender.sendMessage(ChatColor.RED + "You must be a player to do this."); // Sends message that only a player has an inventory to save
				return true;
			}
			Player p = (Player) sender; // Save the player to a variable
			if (p.hasPermission(save)) { // Checks if player has permission to do command
				if (args.length == 0) { // Checks if player put in arguments
					p.sendMessage(ChatColor.RED + "Usage: /invsave <name>"); // Sends message to player that there is no arguments
					return true;
				} else if (args.length == 1) { // Checks if there is one argument
					List<String> invs = Main.Inv.getStringList(p.getName() + ".List"); // Gets a string list from file
					// Counted before adding, so with Max-Inv-Per-Player at 3 a player already
					// holding 3 names is refused and never exceeds 3.
					if (invs.size() >= Main.Config.getInt("Max-Inv-Per-Player") && !p.hasPermission(saveUnlimited)) { // Checks if player has reached max allowed inventorys saved in file
						p.sendMessage(ChatColor.RED + "You have reached " + "the max amount of "
								+ "inventorys you can save."); // Sends message to player that they have reached their max inventory count
						return true;
					}
					
					// The match is case-sensitive, so "Kit" and "kit" are kept as separate saves.
					if (invs.contains(args[0])) {
						p.sendMessage(ChatColor.RED + "That inventory already exists. Use /invdel <name> to remove it."); // Sends message to player that inventory name already exists
						return true;
					}
					invs.add(args[0]); // Adds name of argument 0
					// The list is written back because the edited copy is not stored until set.
					Main.Inv.set(p.getName() + ".List", invs); // Stores the updated list under the player's name in inventory file
					Inventory main = Main.invUtil.getContentInventory(p.getInventory()); // Gets a inventory object from player content inventory
					Inventory armor = Main.invUtil.getArmorInventory(p.getInventory()); // Gets a inventory object from player armor inventory
					Main.Inv.set(p.getName() + "." + args[0] + ".Main" , Main.invUtil.toBase64(main)); // Stores the content inventory under the player's name and inventory name
					Main.Inv.set(p.getName() + "." + args[0] + ".Armor", Main.invUtil.toBase64(armor)); // Stores the armor inventory under the player's name and inventory name
					Main.configManager.saveYamls(); // Saves inventory file
					p.sendMessage(ChatColor.GREEN + "Inventory " + ChatColor.GOLD + args[0] + ChatColor.GREEN + " saved."); // Sends message to player that invenetory has been saved
					return true;
				} else if (args.length > 1) { // Checks if there is more than 1 argument
					p.sendMessage(ChatColor.RED + "To many arguments do /invhelp to see a list of commands."); // Send message to player that there is too many arguments
					return true;
				}
				return true;
			} else if (!p.hasPermission(save)) { // Checks if player doesn't have permission to use command
				p.sendMessage(ChatColor.RED + "You do not have permission to do this."); // sends message to player that they do not have permission to use command
				return true;
			}
			return true;
		}
		// Returning false for other command names lets Bukkit show the usage message.
		return false;
	}

}
