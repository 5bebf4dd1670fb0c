/*
 * Lets a player toggle flight with the efly command while a repeating scheduler task takes one
 * experience level every 200 ticks. onEnable registers the permission from Permissions, and
 * onCommand checks that permission before acting on the first argument. The timer map, keyed by
 * player name, holds each player's task id so that a later "on" or "off", or the task itself when
 * levels run out, can cancel it.
 */
package me.kyle.burnett.expfly;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class EXPFly extends JavaPlugin{
	public static EXPFly plugin; 
	// Each player's drain task id, by name
	private final Map<String, Integer> timer = new HashMap<String, Integer>();
	@Override
	public void onEnable() {
		PluginManager pm = getServer().getPluginManager();
		pm.addPermission(new Permissions().user);
	}
	
	@Override
	public void onDisable() {	
	
	}
    
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "You must be a player to do this.");
			return true;
		}
		Player player = (Player) sender; 
		// Read once, before any subcommand runs; the scheduled task reads the live level instead.
		final int explvl = player.getLevel();
		boolean fly = false;
		if (commandLabel.equalsIgnoreCase("efly") && player.hasPermission(new Permissions().user)) {
			if (args.length == 0) {
				player.sendMessage(ChatColor.AQUA + "----EXPFly----");
				player.sendMessage(ChatColor.GOLD + "/efly -" + ChatColor.GREEN + " Show's this help screen.");
				player.sendMessage(ChatColor.GOLD + "/efly on  -" + ChatColor.GREEN + " Enables fly mode and starts taking xp.");
				player.sendMessage(ChatColor.GOLD + "/efly off  -" + ChatColor.GREEN + " Disables fly mode and starts taking xp.");
				player.sendMessage(ChatColor.GOLD + "/efly info  -" + ChatColor.GREEN + " Shows the plugin information.");
			}
			if (args.length == 1) {
				if (args[0].equalsIgnoreCase("on")) {
					fly = true;
					// At least one level is needed; with zero, nothing is scheduled and fly is
					// only set to false.
					if (explvl >= 1 && fly){
						player.sendMessage(ChatColor.GREEN + "Flying Enabled.");
						player.setAllowFlight(true);
						player.setFlying(true);
				
						// Takes one level every 200 ticks; flight ends when no levels are left. A
						// drain the player already has is stopped first.
						Bukkit.getScheduler().cancelTask(timer.getOrDefault(player.getName(), 0));
						// scheduleSyncRepeatingTask returns the task id stored here; a delay of 0
						// takes the first level at once, then one every 200 ticks.
						timer.put(player.getName(), Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
							@Override
							public void run() { 
								// Shadows the outer explvl so each tick works on the current
								// level, e.g. 3 drops to 2 and triggers the warning.
								int explvl = player.getLevel();
								if (explvl >= 1){
									explvl--;
									player.setLevel(explvl);
									if (explvl == 2){
										player.sendMessage(ChatColor.RED + "You are about to run out of xp!!!");
									}
								}else{
									// The task cancels itself by looking up its own id in the map,
									// and the fall distance is reset so the height already fallen
									// is not counted.
									Bukkit.getScheduler().cancelTask(EXPFly.this.timer.get(player.getName()));
									player.setFlying(false);
									player.setAllowFlight(false);
									player.setFallDistance(0.0F);
									player.sendMessage(ChatColor.GREEN + "Flying Disabled.");
								}
							}
						}, 0L, 200L));
						if (explvl < 1){
							fly = false;
						}
					}else{
						fly = false;
					}
				
				}
				if (args[0].equalsIgnoreCase("off")){							
					// Stops the task whose id this player's last "on" stored in timer.
					Bukkit.getScheduler().cancelTask(timer.getOrDefault(player.getName(), 0));
					player.sendMessage(ChatColor.GREEN + "Flying Disabled.");
					fly = false;
					player.setFlying(false);
					player.setAllowFlight(false);
				}else{
					fly = false;
				}

				if (args[0].equalsIgnoreCase("info")) {
					player.sendMessage(ChatColor.AQUA + "----EXPFly Info----");
					player.sendMessage(ChatColor.DARK_AQUA + "A plugin which lets you fly but takes xp levels every 10 seconds of flight.");
					player.sendMessage(ChatColor.GOLD + "Made By:" + ChatColor.BLUE + " Sam Doe");
					player.sendMessage(ChatColor.GOLD + "Version:" + ChatColor.BLUE + " 1.0");
				}
			}
		}else{
			// Reached both for any other command label and for a missing permission.
			player.sendMessage(ChatColor.RED + "You do not have permission to do this!");
		}
		return true;
	}
}
