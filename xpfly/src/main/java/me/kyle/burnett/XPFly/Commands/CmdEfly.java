/*
 * Runs the xpfly command, which lets a player fly by paying XP levels. With no arguments it turns
 * XP flight on or off for the sender. With one argument it shows info or help, or usage for ban
 * and unban. With two it bans or unbans a named player. Turning flight on adds the name to isFly
 * and schedules a repeating sync task whose id goes into timer. That task takes one level each
 * period and grounds the player once levels run out. isFly, timer and Main.hasQuit are static and
 * shared with the event listeners. The ban list is read from Main.Config before each use and saved
 * through configManager.
 */
package me.kyle.burnett.XPFly.Commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kyle.burnett.XPFly.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CmdEfly implements CommandExecutor {

	public Main plugin;

	public CmdEfly(Main instance) {
		plugin = instance;
	}

	/**
	 * Names of players whose flight is currently paid for with XP; membership decides whether a
	 * bare command turns flight on or off.
	 */
	public static final List<String> isFly = new ArrayList<String>();
	/**
	 * Evaluated when the class initialises, so Main.Config must already be loaded by then;
	 * onCommand reads the list again before each use so config edits are seen.
	 */
	public static List<String> banned = (ArrayList<String>) Main.Config.getList("Banned-Players");

	/**
	 * Id of each flyer's repeating drain task, by player name. cancelTask(timer.get(name)) stops it.
	 */
	public static final Map<String, Integer> timer = new HashMap<String, Integer>();

	/**
	 * Drain period in ticks, recomputed on every command call; each task keeps the value it was
	 * scheduled with.
	 */
	public int FlyTime;

	String user = "expfly.user";
	String admin = "expfly.admin";

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		if(!(sender instanceof Player))
		{
			sender.sendMessage(ChatColor.RED + "You must be a player to do this.");
			return true;
		}

		Player p = (Player) sender;

		FlyTime = Main.Config.getInt("FlyTimeForEachLvlOfXP"); //Seconds per level, converted to ticks below

		// At 20 ticks per second, a setting of 5 gives 100 ticks, so a flyer starting with 30
		// levels loses one at once and one every 100 ticks, reaching 0 after 2900 ticks, about 145
		// seconds.
		FlyTime = FlyTime * 20; 

		if (commandLabel.equalsIgnoreCase("xpfly") && p.hasPermission(user) || p.hasPermission(admin)) {

			if(args.length == 0)
			{
				banned = (ArrayList<String>) Main.Config.getList("Banned-Players");

				if(!banned.contains(p.getName()))
				{
					if(isFly.contains(p.getName()))
					{
						p.setAllowFlight(false);
						p.setFlying(false);
						p.sendMessage(ChatColor.GREEN + "You have disable flying.");

						// The timer entry is left in place; the next enable overwrites it with the
						// new task id.
						Bukkit.getScheduler().cancelTask(timer.get(p.getName()));

						isFly.remove(p.getName());
						Main.hasQuit.add(p.getName());
					}

					else if(!isFly.contains(p.getName()))
					{
						// Creative players can already fly, so XP flight is refused there rather
						// than charged.
						if(!p.getGameMode().equals(GameMode.CREATIVE))
						{
							if(p.getLevel() >= 1)
							{
								isFly.add(p.getName());
								p.setAllowFlight(true);
								p.setFlying(true);
								p.sendMessage(ChatColor.GREEN + "Flying Enabled!");

								// The delay of 0 makes the first level come off immediately, so
								// enabling with exactly 1 level grounds the player on the first
								// run.
								timer.put(p.getName(), Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){
									@Override
									public void run()
									{
										// Each task keeps its own level, so another player's command
										// does not change this flyer's drain. Read again on each run
										// so that XP gained or spent while flying is counted.
										int XPLVL = p.getLevel();
										if(XPLVL >= 1)
										{
											XPLVL = XPLVL - 1;
											p.setLevel(XPLVL);

										}
										// Checked after the deduction, so the warning shows on the
										// run that takes the level from 3 to 2.
										if(XPLVL == 2)
										{
											p.sendMessage(ChatColor.RED + "You are about to run out of XP!!!");
										}
										else if (XPLVL < 1)
										{
											// Reached both on the run that took the last level and
											// when the level was already 0 at the start of a run.
											p.setFlying(false);
											p.setAllowFlight(false);
											isFly.remove(p.getName());
											p.sendMessage(ChatColor.RED + "Flying Disabled you ran out of XP!");
											Main.hasQuit.add(p.getName());

											// The task stops itself through the id stored under
											// this player's name.
											Bukkit.getScheduler().cancelTask(timer.get(p.getName()));
										}
									}
								}, 0L, FlyTime));

								return true;
							}
							else if(p.getLevel() < 1)
							{
								p.sendMessage(ChatColor.RED + "You do not have enough XP to fly.");
								return true;
							}
						}
						else if(p.getGameMode().equals(GameMode.CREATIVE))
						{
							p.sendMessage(ChatColor.RED + "You can not do this in creative.");
							return true;
						}
					}
				}
				else if(banned.contains(p.getName()))
				{
					p.sendMessage(ChatColor.RED + "You are banned from flying.");
					return true;
				}
			}

			if(args.length == 1)
			{
				if(args[0].equalsIgnoreCase("info"))
				{
					p.sendMessage(ChatColor.AQUA + "----EXPFly Info----");
					p.sendMessage(" ");
					p.sendMessage(ChatColor.DARK_AQUA +"A plugin which lets you fly but takes xp levels.");
					p.sendMessage(ChatColor.GOLD + "Made By:" + ChatColor.BLUE +" Alex Morrow");
					p.sendMessage(ChatColor.GOLD + "Version:" + ChatColor.BLUE +" 2.0");
					return true;
				}
				else if(args[0].equalsIgnoreCase("ban") && p.hasPermission(admin))
				{
					p.sendMessage(ChatColor.RED + "Not enough arguments.");
					p.sendMessage(ChatColor.RED + "/efly ban <Player>");
					return true;
				}
				else if(args[0].equalsIgnoreCase("unban") && p.hasPermission(admin))
				{
					p.sendMessage(ChatColor.RED + "Not enough arguments.");
					p.sendMessage(ChatColor.RED + "/efly unban <Player>");
					return true;
				}
				else if(!p.hasPermission(admin) && args[0].equalsIgnoreCase("unban") || args[0].equalsIgnoreCase("ban"))
				{
					p.sendMessage(ChatColor.RED + "You do not have permission to do this.");
					return true;
				}
				else if(args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("h"))
				{
					if(!p.hasPermission(admin))
					{
						p.sendMessage(ChatColor.AQUA + "----EXPFly----");
						p.sendMessage(" ");
						p.sendMessage(ChatColor.GOLD + "/efly -" + ChatColor.GREEN + " Enables/Disables flying.");
						p.sendMessage(ChatColor.GOLD + "/efly h  -" + ChatColor.GREEN + " Shows the efly help.");
						p.sendMessage(ChatColor.GOLD + "/efly info  -" + ChatColor.GREEN + " Shows the plugin information.");
					}

					if(p.hasPermission(admin))
					{
						p.sendMessage(ChatColor.AQUA + "----EXPFly----");
						p.sendMessage(" ");
						p.sendMessage(ChatColor.GOLD + "/efly -" + ChatColor.GREEN + " Enables/Disables flying.");
						p.sendMessage(ChatColor.GOLD + "/efly h  -" + ChatColor.GREEN + " Shows the efly help.");
						p.sendMessage(ChatColor.GOLD + "/efly info  -" + ChatColor.GREEN + " Shows the plugin information.");
						p.sendMessage(ChatColor.GREEN + "/efly ban [player name] -" + ChatColor.AQUA + " Ban a player from flying.");
						p.sendMessage(ChatColor.GREEN + "/efly unban [player name] -" + ChatColor.AQUA + " Unban's a player and lets them fly.");
					}
					return true;
				}
				else
				{
					p.sendMessage(ChatColor.RED + "Unknow command. Type /efly help");
					return true;
				}
			}
			// With two arguments, only ban and unban are handled, and only admins get past the
			// permission checks below.
			if(args.length == 2)
			{
				// getPlayer only finds online players and returns null otherwise. Null fails
				// instanceof, so an offline name gets "Player does not exist." unless unban finds
				// it in the ban list.
				Player tp = Bukkit.getServer().getPlayer(args[1]);

				if(args[0].equalsIgnoreCase("ban") && p.hasPermission(admin))
				{
					if(tp instanceof Player)
					{
						banned = (ArrayList<String>) Main.Config.getList("Banned-Players");
						banned.add(tp.getName());
						// Writing the list back and saving persists the ban. A name already banned
						// is added again, which is why unban removes every copy.
						Main.Config.set("Banned-Players", banned);
						Main.configManager.saveYamls();
						// A banned player who is flying is grounded at once and his drain is
						// stopped.
						isFly.remove(tp.getName());
						tp.setFlying(false);
						tp.setAllowFlight(false);

						// getOrDefault avoids unboxing a null for a player who never started XP
						// flight.
						Bukkit.getScheduler().cancelTask(timer.getOrDefault(tp.getName(), 0));

						p.sendMessage(ChatColor.AQUA + "You have banned " + ChatColor.GOLD + args[1] + ChatColor.AQUA + " from flying.");
						tp.sendMessage(ChatColor.RED + "You have been banned from flying.");

						return true;
					}
					if(!(tp instanceof Player))
					{
						p.sendMessage(ChatColor.RED + "Player does not exist.");
						return true;
					}
					else
					{
						return true;
					}
				}
				else if(!p.hasPermission(admin))
				{
					p.sendMessage(ChatColor.RED + "You do not have permission to do this.");
					return true;
				}
				else if(args[0].equalsIgnoreCase("unban") && p.hasPermission(admin))
				{
					if(tp instanceof Player)
					{
						banned = (ArrayList<String>) Main.Config.getList("Banned-Players");
						// A player banned twice is listed twice, so every entry is removed.
						banned.removeAll(Collections.singleton(tp.getName()));
						Main.configManager.saveYamls();
						tp.sendMessage(ChatColor.GREEN + "You have been allowed to fly again.");
						p.sendMessage(ChatColor.AQUA + "You have unbanned " + ChatColor.GOLD + args[1] + ChatColor.AQUA + " from flying.");
						return true;
					}
					if(!(tp instanceof Player))
					{
						// An offline player is unbanned by the exact name that the ban stored.
						if(Main.Config.getList("Banned-Players").removeAll(Collections.singleton(args[1])))
						{
							Main.configManager.saveYamls();
							p.sendMessage(ChatColor.AQUA + "You have unbanned " + ChatColor.GOLD + args[1] + ChatColor.AQUA + " from flying.");
							return true;
						}
						p.sendMessage(ChatColor.RED + "Player does not exist.");
						return true;
					}
				}
				else if(!p.hasPermission(admin))
				{
					p.sendMessage(ChatColor.RED + "You do not have permission to do this.");
					return true;
				}

				// An admin whose first word is neither ban nor unban ends here.
				p.sendMessage(ChatColor.RED + "Unknow command. Type /efly help");
				return true;
			}
			// Three or more arguments are ignored without a message.
			return true;
		}
		else
		{
			p.sendMessage(ChatColor.RED + "You do not have permission to do this.");
			// Returning false makes Bukkit also show the command's usage text.
			return false;
		}
	}
}
