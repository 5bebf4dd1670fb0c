/*
 * Lets players fly in survival or adventure while a repeating scheduler task takes one xp level
 * every FlyTime ticks, and lets admins ban players from doing so. onCommand reads the sender's ban
 * entry from the config and checks the permission nodes from Permissions. It then branches on the
 * argument count: none shows help, one handles on, off, info and ban, and two handles ban and
 * unban of an online player. Drain task ids are kept in the timer map by player name, so the on,
 * off and creative paths can cancel the same player's task. Ban entries are config keys named
 * after the player and are saved at once.
 */
package me.kyle.burnett.expfly;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class EXPFly extends JavaPlugin {
    public final Logger logger = Logger.getLogger("Minecraft");
    public static EXPFly plugin;
    // Each player's drain task id, by name
    private final Map<String, Integer> timer = new HashMap<String, Integer>();
    /**
     * One flag shared by all players, not kept per player; while it is true, the 'on' check lets
     * only survival players through.
     */
    public boolean gameModeFly = false;
    
	public void onEnable() {
        logger.info("[EXP-Fly] Has been enabled!");
        PluginManager pm = getServer().getPluginManager();
        pm.addPermission(new Permissions().user);
        pm.addPermission(new Permissions().admin);
        // Copies default keys such as FlyTime into the config before saving, so the drain period
        // can be read when flight starts.
        getConfig().options().copyDefaults(true);
        saveConfig();
    }
    public void onDisable() {
        logger.info("[EXP-Fly] Has been disabled!");
        saveConfig();
    }
		
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Only players can run this; any other sender is told so.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "You must be a player to do this.");
			return true;
		}
		Player player = (Player) sender;
		int explvl = player.getLevel();
		boolean fly = false;
		GameMode gameState = player.getGameMode();
		 String playerBannedName = player.getName();
	     // A ban is stored as a config key named after the player, holding a list that contains
	     // that same name. The loop below matches it ignoring case, and an empty list leaves
	     // banned false.
	     List<String> getBanned = getConfig().getStringList(playerBannedName);
		boolean banned = false;
		if (!getBanned.isEmpty()) {
		Iterator<String> iterator = getBanned.iterator();
		while (iterator.hasNext()) {
		String s = iterator.next();
		if (s.equalsIgnoreCase(playerBannedName)){
		banned = true;
		break;
		}
		}
		}
		// && binds tighter than ||, so an admin passes whatever the label is, while a user also
		// needs the efly label.
		if (commandLabel.equalsIgnoreCase("efly") && player.hasPermission(new Permissions().user) || player.hasPermission(new Permissions().admin)) {
			// Users without admin get the short help; admins get the longer help below, which adds
			// ban and unban.
			if (args.length == 0 && player.hasPermission(new Permissions().user) & !player.hasPermission(new Permissions().admin)) {
			player.sendMessage(ChatColor.AQUA + "----EXPFly----");
			player.sendMessage(ChatColor.GOLD+ "/efly -" + ChatColor.GREEN + " Show's this help screen.");
			player.sendMessage(ChatColor.GOLD+ "/efly on  -" + ChatColor.GREEN + " Enables fly mode and starts taking xp.");
			player.sendMessage(ChatColor.GOLD+ "/efly off  -" + ChatColor.GREEN + " Disables fly mode and starts taking xp.");
			player.sendMessage(ChatColor.GOLD+ "/efly info  -" + ChatColor.GREEN + " Shows the plugin information.");
			}
			if (args.length == 0 && player.hasPermission(new Permissions().admin)) {
			player.sendMessage(ChatColor.AQUA + "----EXPFly----");
			player.sendMessage(ChatColor.GOLD+ "/efly -" + ChatColor.GREEN + " Show's this help screen.");
			player.sendMessage(ChatColor.GOLD+ "/efly on  -" + ChatColor.GREEN + " Enables fly mode and starts taking xp.");
			player.sendMessage(ChatColor.GOLD+ "/efly off  -" + ChatColor.GREEN + " Disables fly mode and starts taking xp.");
			player.sendMessage(ChatColor.GOLD+ "/efly info  -" + ChatColor.GREEN + " Shows the plugin information.");
			player.sendMessage(ChatColor.GREEN + "/efly ban [player name] -" + ChatColor.AQUA+ " Ban a player from flying.");
			player.sendMessage(ChatColor.GREEN + "/efly unban [player name] -" + ChatColor.AQUA+ " Unban's a player and lets them fly.");
			}
			if (args.length == 1){
			if (!banned){
			// The game mode test reads as survival, or adventure while gameModeFly is false.
			if (args[0].equalsIgnoreCase("on") && !banned && (gameState == GameMode.SURVIVAL|| gameState == GameMode.ADVENTURE && gameModeFly == false)) {
			fly = true;								
			if (explvl >= 1 && fly == true && gameState != GameMode.CREATIVE ) {
			player.sendMessage(ChatColor.GREEN + "Flying Enabled.");
			player.setAllowFlight(true);
			player.setFlying(true);
			// Takes one level every FlyTime ticks until the player runs out. A drain the player
			// already has is stopped first.
			Bukkit.getScheduler().cancelTask(timer.getOrDefault(player.getName(), 0));
			// The returned task id is stored so later commands can cancel it. With a delay of 0
			// the first level goes at once: from level 3, the runs take it to 2 (with the
			// warning), then 1, then 0, and flight is turned off in that same last run.
			timer.put(player.getName(), Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			    @Override
			    public void run() {
			    // Level and mode are read again on each run, so levels gained or spent in the
			    // meantime count.
			    int explvl = player.getLevel();
			    GameMode gameState = player.getGameMode();
				if (explvl >= 1 && gameState != GameMode.CREATIVE) {
					explvl = explvl - 1;
					player.setLevel(explvl);
				if (explvl == 2 ) {
			        player.sendMessage(ChatColor.RED + "You are about to run out of xp!!!");
				}
				if (gameState == GameMode.CREATIVE) {
					player.sendMessage(ChatColor.GREEN + "You have changed to survival xp will stop going down.");
					player.setFlying(true);
					player.setAllowFlight(true);
					Bukkit.getScheduler().cancelTask(timer.get(player.getName()));
					gameModeFly = true;
				}   
			    }
				// Flight and the task both stop outside creative when no level is left, also
				// when the levels were spent by other means.
				if (explvl <= 0 && gameState != GameMode.CREATIVE) {
				player.sendMessage(ChatColor.GREEN + "You ran out of xp. Flying Disabled");
				player.setFlying(false);
				player.setAllowFlight(false);
				Bukkit.getScheduler().cancelTask(timer.get(player.getName()));
			    }
			    }
			}, 0L, getConfig().getInt("FlyTime")));
			}
			// Uses the level read when the command arrived, so a player at level 0 gets this
			// message instead of flight.
			if (explvl < 1 || gameState == GameMode.CREATIVE) {
			fly = false;
            player.setFlying(false);
            player.setAllowFlight(false);
			player.sendMessage(ChatColor.RED + "You do not have enough xp.");
			}
			}
			if(args[0].equalsIgnoreCase("off") && !banned && (gameState == GameMode.SURVIVAL || gameState == GameMode.ADVENTURE)) {
			// Stops this player's xp drain before flight is turned off.
			Bukkit.getScheduler().cancelTask(timer.getOrDefault(player.getName(), 0));
			player.sendMessage(ChatColor.GREEN + "Flying Disabled.");
			fly = false;
            player.setFlying(false);
            player.setAllowFlight(false);
			}
			else {
			fly = false;
			}
			// Creative keeps its own flight, but the player's running drain task is cancelled.
			if (gameState == GameMode.CREATIVE) {
			player.sendMessage(ChatColor.RED + "You have to be in survival  to use this.");
			player.setFlying(true);
			player.setAllowFlight(true);
			Bukkit.getScheduler().cancelTask(timer.getOrDefault(player.getName(), 0));
			}
			if (args[0].equalsIgnoreCase("info")) {
		   	player.sendMessage(ChatColor.AQUA + "----EXPFly Info----");
			player.sendMessage(ChatColor.DARK_AQUA + "A plugin which lets you fly but takes xp levels every 10 seconds of flight.");
			player.sendMessage(ChatColor.GOLD + "Made By:" + ChatColor.BLUE + " Jordan Vale");
			player.sendMessage(ChatColor.GOLD + "Version:" + ChatColor.BLUE + " 1.0");
			}
			// With one argument, admins are only asked for a name; the actual ban happens in the
			// two-argument branch.
			if (args[0].equalsIgnoreCase("ban")){
			
				if (player.hasPermission(new Permissions().admin)){
					player.sendMessage(ChatColor.RED + "Please specify the players name.");
				}
				else {
					player.sendMessage(ChatColor.RED + "You do not have permission to do this.");
				}
			
		}
			}
			else
			{
			player.sendMessage(ChatColor.RED + "You are banned from flying!!!");
			}
			}
			
			if (args.length == 2){
			// Appends the name to the list under its own key, which is the shape the ban check
			// looks for. The target must be online under that exact name.
			if (args.length >= 2 && args[0].equalsIgnoreCase("ban") && player.hasPermission(new Permissions().admin)){
            	String playerName = args[1];
				if (getServer().getPlayerExact(playerName) != null) {
			    List<String> list = getConfig().getStringList(playerName);
			    list.add(playerName);
			    getConfig().set(playerName, list);
			    saveConfig();
			    player.sendMessage(ChatColor.GREEN + args[1] + " has been banned from flying.");
			    }
				else 
				{
				player.sendMessage(ChatColor.RED + args[1] + " is not an online player.");
				}
            // Returning here keeps the permission message below from showing after a ban.
            return true;
			}
			if (args.length >= 2 && args[0].equalsIgnoreCase("unban") && player.hasPermission(new Permissions().admin)){
            	String unbanName = args[1];
            	if (getServer().getPlayerExact(unbanName) != null) {
			    List<String> list = getConfig().getStringList(unbanName);
			    list.remove(unbanName);
			    // Setting the key to null removes the whole entry, so the next check finds an
			    // empty list.
			    getConfig().set(unbanName, null);
			    saveConfig();
			    player.sendMessage(ChatColor.GREEN + args[1] + " is now allowed to fly.");
			    }
				else
				{
				player.sendMessage(ChatColor.RED + args[1] + " is not an online player.");
				}
			return true;
			}
			else 
			{
			// Reached for any two-argument command that is not an admin's ban or unban.
			player.sendMessage(ChatColor.RED + "You do not have permission to do this!");
			}
			}
		}
		else {
			player.sendMessage(ChatColor.RED + "You do not have permission to do this!");
		}
		
		// The command is handled, so Bukkit shows no usage text.
		return true;
	}
}
