/*
 * Lets players fly by spending experience levels. onEnable registers the user permission and
 * writes the bundled config defaults to disk. onCommand handles /efly with on, off and info. "on"
 * grants flight and starts a repeating sync task that takes one level per run, storing its id in
 * the timer map by player name so that a later "on", "off" or creative-mode use can cancel it.
 */
package me.kyle.burnett.expfly;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class EXPFly extends JavaPlugin{

	
	public static EXPFly plugin;
	/**
	 * Each sender's drain task id, by name; a new "on" stops the sender's earlier task first.
	 */
	private final Map<String, Integer> timer = new HashMap<String, Integer>();
	/**
	 * Shared by all players, not kept per player; the "on" check reads it only for adventure mode,
	 * since && binds tighter than ||.
	 */
	public boolean gameModeFly = false;
	@Override
	public void onEnable() {
		PluginManager pm = getServer().getPluginManager();
		pm.addPermission(new Permissions().user);
		// Fills keys missing from the saved config, such as FlyTime, with the bundled defaults,
		// and saveConfig then writes them to the file.
		getConfig().options().copyDefaults(true);
		saveConfig();
		
	}

	@Override
	public void onDisable() {
		saveConfig();
	}

	public boolean onCommand(CommandSender sender,Command cmd,String commandLabel,String[]args){

		// Only players may run this; any other sender is told so.
		if(!(sender instanceof Player)){
			sender.sendMessage(ChatColor.RED + "You must be a player to do this.");
			return true;
		}
		Player player = (Player) sender;
		// Read once for the checks below; the drain task reads a fresh level on each run.
		int explvl = player.getLevel();
		boolean fly = false;
		GameMode gameState = player.getGameMode();

		if(commandLabel.equalsIgnoreCase("efly") && player.hasPermission(new Permissions().user)){

			if(args.length==0){
				player.sendMessage(ChatColor.AQUA + "----EXPFly----");
				player.sendMessage(ChatColor.GOLD +"/efly -"+ChatColor.GREEN+" Show's this help screen.");
				player.sendMessage(ChatColor.GOLD +"/efly on  -"+ChatColor.GREEN+" Enables fly mode and starts taking xp.");
				player.sendMessage(ChatColor.GOLD +"/efly off  -"+ChatColor.GREEN+" Disables fly mode and starts taking xp.");
				player.sendMessage(ChatColor.GOLD +"/efly info  -"+ChatColor.GREEN+" Shows the plugin information.");

			}

			// Any other argument count does nothing but still counts as handled.
			if(args.length==1){

				if(args[0].equalsIgnoreCase("on") && (gameState==GameMode.SURVIVAL || gameState==GameMode.ADVENTURE && gameModeFly==false)){

					fly = true;
					if(explvl>=1 && fly && gameState!=GameMode.CREATIVE){
						player.sendMessage(ChatColor.GREEN+"Flying Enabled.");	
						player.setAllowFlight(true);
						player.setFlying(true);
						// Takes one level per period until the player runs out
						Bukkit.getScheduler().cancelTask(timer.getOrDefault(player.getName(), 0));
						// The delay is 0, so the first level is taken at once; the period is
						// FlyTime in ticks, so 200 gives one level every 10 seconds at 20 ticks
						// per second.
						timer.put(player.getName(), Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

							public void run() {

								int explvl = player.getLevel();
								GameMode gameState = player.getGameMode();

								if(explvl>=1 && gameState!=GameMode.CREATIVE){
									explvl--;
									player.setLevel(explvl);
									if(explvl==2){
										player.sendMessage(ChatColor.RED + "You are about to run out of xp!!!");
									}
									if(gameState==GameMode.CREATIVE){
										player.sendMessage(ChatColor.GREEN + "You have changed to survival xp will stop going down.");
										player.setFlying(true);
										player.setAllowFlight(true);
										Bukkit.getScheduler().cancelTask(timer.get(player.getName()));
										gameModeFly = true;
									}
								}

								// Example: at level 3, the first run warns (3 to 2) and the
								// third run (1 to 0) removes flight and ends the task. Levels
								// spent by other means end it too, outside creative.
								if(explvl<=0 && gameState!=GameMode.CREATIVE){
									player.sendMessage(ChatColor.GREEN +"You ran out of xp. Flying Disabled");
									player.setFlying(false);
									player.setAllowFlight(false);
									Bukkit.getScheduler().cancelTask(timer.get(player.getName()));
								}

							}
						}, 0L, getConfig().getInt("FlyTime")));
					}
					// A player with no levels gets flight removed and no task is started.
					if(explvl<1 || gameState==GameMode.CREATIVE){
						fly= false;
						player.setFlying(false);
						player.setAllowFlight(false);
					}

				}if(args[0].equalsIgnoreCase("off") && (gameState==GameMode.SURVIVAL || gameState==GameMode.ADVENTURE)){

					// Stops the drain task so no more levels are taken after flight is turned off.
					Bukkit.getScheduler().cancelTask(timer.getOrDefault(player.getName(), 0));
					player.sendMessage(ChatColor.GREEN+"Flying Disabled.");
					fly = false;
					player.setFlying(false);
					player.setAllowFlight(false);

				}
				else{
					fly=false;
				}
				// This runs after the on and off branches, so for a creative player it restores
				// the flight removed above and cancels any drain task.
				if(gameState==GameMode.CREATIVE){
					player.sendMessage(ChatColor.RED + "You have to be in survival  to use this.");
					player.setFlying(true);
					player.setAllowFlight(true);
					Bukkit.getScheduler().cancelTask(timer.getOrDefault(player.getName(), 0));
				}

				// Checked apart from game mode, so info works in any mode.
				if(args[0].equalsIgnoreCase("info")){
					player.sendMessage(ChatColor.AQUA + "----EXPFly Info----");
					player.sendMessage(ChatColor.DARK_AQUA+"A plugin which lets you fly but takes xp levels every 10 seconds of flight.");
					player.sendMessage(ChatColor.GOLD +"Made By:" + ChatColor.BLUE+" Sam Example");
					player.sendMessage(ChatColor.GOLD +"Version:" + ChatColor.BLUE+" 1.0");
				}

			}
		}
		else{
			// Also reached when the label is not efly.
			player.sendMessage(ChatColor.RED +"You do not have permission to do this!");
		
		}

		// The command is handled, so Bukkit shows no usage text.
		return true;



	}


}
