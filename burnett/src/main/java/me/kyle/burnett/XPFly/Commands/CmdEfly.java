/*
 * Handles the efly command. With no arguments it toggles XP-paid flight for a non-creative player,
 * and with one it prints info, help or usage. With two, an admin bans or unbans a named online
 * player. Enabling flight starts a repeating task that takes one level per interval and ends
 * flight at zero. The task id goes into the static timer map, so the toggle-off path, the ban path
 * and Main's listeners can cancel it. isFly, timer and Main.hasQuit are shared with Main's quit,
 * join, damage, game mode and death handlers, and the ban list is kept both in isBanned and in the
 * config.
 */
package me.kyle.burnett.XPFly.Commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kyle.burnett.XPFly.Main;
import me.kyle.burnett.XPFly.Perm;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CmdEfly implements CommandExecutor {

	public Main plugin;

	/**
	 * Runs when the executor is built; the stored ban list is copied into the static isBanned, so
	 * later bans append to it before it is written back.
	 */
	public CmdEfly(final Main instance) {
		plugin = instance;
		isBanned.addAll(plugin.getConfig().getStringList("Banned-Player's"));
	}

	/**
	 * isFly holds names of players with active XP flight. isBanned starts from the stored
	 * Banned-Player's list and is written back to that config key on every ban and unban.
	 */
	public static final List<String> isFly = new ArrayList<String>();
	public static final List<String> isBanned = new ArrayList<String>();

	/**
	 * Static, so it is shared by all players. timer holds each flyer's drain task id by name.
	 */
	public static final Map<String, Integer> timer = new HashMap<String, Integer>();

	/**
	 * Interval between level drains, in ticks, recomputed from the config at the start of every
	 * command.
	 */
	public int FlyTime;

	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd,
			final String commandLabel, final String[] args) {

		// The sender must be a player; any other sender is told so.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "You must be a player to do this.");
			return true;
		}
		final Player p = (Player) sender;

		// The config value is taken as seconds and multiplied by 20 ticks per second, so a setting
		// of 30 gives a 600-tick interval.
		FlyTime = plugin.getConfig().getInt("FlyTimeForEachLvlOfXP");
		FlyTime = FlyTime * 20;

		// A non-creative caller who is not an XP flyer has flight switched off before anything
		// else, so flight from another source does not survive an efly command.
		if (!isFly.contains(p.getName())){
			if (!p.getGameMode().equals(GameMode.CREATIVE)) {
				p.setFlying(false);
				p.setAllowFlight(false);
			}
		}

		// Only holders of expfly.user get past this test; others get the message in the else
		// branch and false, which makes Bukkit show the command's usage.
		if (((commandLabel.equalsIgnoreCase("efly")) && p
				.hasPermission(new Perm().user))
				|| (p.hasPermission(new Perm().user))) {

			// No arguments toggles flight, checked in this order: ban, current flight state, game
			// mode, then level.
			if (args.length == 0) {
				// The ban check reads the config list, which every ban and unban rewrites from
				// isBanned, so the two stay the same.
				if (!plugin.getConfig().getList("Banned-Player's")
						.contains(p.getName())) {
					if (!isFly.contains(p.getName())) {
						if (!p.getGameMode().equals(
								GameMode.CREATIVE)) {
							// At least one level is needed to start; the task below takes the
							// first level on its very first run.
							if (p.getLevel() >= 1) {
								// The name goes into isFly before the task starts, and that is
								// what the quit, damage, game mode and death handlers test.
								isFly.add(p.getName());
								p.setAllowFlight(true);
								p.setFlying(true);
								p.sendMessage(ChatColor.GREEN
										+ "Flying Enabled!");

								// Takes one XP level every FlyTime ticks until none are left
								timer.put(p.getName(), Bukkit
										.getScheduler()
										.scheduleSyncRepeatingTask(
												plugin,
												new Runnable() {
													// With a delay of 0 the first run comes on the next
													// tick. A player at level 3 drops to 2 and is warned
													// at once, reaches 1 after one interval, and reaches
													// 0 after two, when flight ends. That gives 2 ×
													// FlyTime ticks of flight.
													@Override
													public void run() {

														// Each task keeps its own level, so another
														// player's command does not change this drain.
														int XPLVL = p.getLevel();

														// The level is reread on each run, so levels gained
														// while flying extend the flight; a player already
														// at 0 skips the decrement and is grounded.
														if (XPLVL >= 1) {
															XPLVL--;
															p.setLevel(XPLVL);
														}

														if (XPLVL == 2) {
															p.sendMessage(ChatColor.RED
																	+ "You are about to run out of XP!!!");
														} else if (XPLVL < 1) {
															p.setFlying(false);
															p.setAllowFlight(false);
															isFly.remove(p
																	.getName());
															p.sendMessage(ChatColor.RED
																	+ "Flying Disabled you ran out of XP!");
															// Adding to hasQuit makes Main cancel the fall
															// damage from the landing after flight stops.
															Main.hasQuit.add(p
																	.getName());
															// The task runs on the main thread after this
															// command has stored its id, so timer already holds
															// it here.
															Bukkit.getScheduler()
																	.cancelTask(
																			timer.get(p.getName()));
														}
													}
												}, 0, FlyTime));
							} else if (p.getLevel() < 1) {
								p.sendMessage(ChatColor.RED
										+ "You do not have enough XP to fly.");
							}
						} else if (p.getGameMode().equals(
								GameMode.CREATIVE)) {
							p.sendMessage(ChatColor.RED
									+ "You can not do this in creative.");
						}
					} else if (isFly.contains(p.getName())) {
						if (!p.getGameMode().equals(
								GameMode.CREATIVE)) {
							if (!isFly.contains(p.getName())) {
								p.sendMessage(ChatColor.RED
										+ "You are not flying");
							} else if (isFly.contains(p.getName())) {
								p.setAllowFlight(false);
								p.setFlying(false);
								p.sendMessage(ChatColor.GREEN
										+ "You have disable flying.");
								// Cancelling the task stops further drains; hasQuit then spares
								// the landing from fall damage.
								Bukkit.getScheduler().cancelTask(timer.get(p.getName()));
								isFly.remove(p.getName());
								Main.hasQuit.add(p.getName());
							}
						} else if (p.getGameMode().equals(
								GameMode.CREATIVE)) {
							p.sendMessage(ChatColor.RED
									+ "You can not do this in creative.");
						}
					}
				} else if (plugin.getConfig().getList("Banned-Player's")
						.contains(p.getName())) {
					p.sendMessage(ChatColor.RED + "You are banned from flying.");
				}
			}
			// One argument means info, ban or unban usage, or help; any other word prints nothing
			// and the command still returns true.
			if (args.length == 1) {

				if (args[0].equalsIgnoreCase("info")) {
					p.sendMessage(ChatColor.AQUA + "----EXPFly Info----");
					p.sendMessage(" ");
					p.sendMessage(ChatColor.DARK_AQUA
							+ "A plugin which lets you fly but takes xp levels.");
					p.sendMessage(ChatColor.GOLD + "Made By:" + ChatColor.BLUE
							+ " Jordan Example");
					p.sendMessage(ChatColor.GOLD + "Version:" + ChatColor.BLUE
							+ " 1.7");
				}

				// Ban or unban without a name shows usage to admins and a permission message to
				// everyone else.
				if (args[0].equalsIgnoreCase("ban")
						&& p.hasPermission(new Perm().admin)) {
					p.sendMessage(ChatColor.RED + "Not enough arguments.");
					p.sendMessage(ChatColor.RED + "/efly ban <Player>");
				} else if (args[0].equalsIgnoreCase("unban")
						&& p.hasPermission(new Perm().admin)) {
					p.sendMessage(ChatColor.RED + "Not enough arguments.");
					p.sendMessage(ChatColor.RED + "/efly unban <Player>");
				} else if (args[0].equalsIgnoreCase("ban")
						|| args[0].equalsIgnoreCase("unban")) {
					p.sendMessage(ChatColor.RED
							+ "You do not have permission to do this.");
				}

				// Both groups see the same first three lines; admins also get the two ban lines.
				if ((args[0].equalsIgnoreCase("help"))
						|| (args[0].equalsIgnoreCase("h"))) {
					if (!p.hasPermission(new Perm().admin)) {
						p.sendMessage(ChatColor.AQUA + "----EXPFly----");
						p.sendMessage(" ");
						p.sendMessage(ChatColor.GOLD + "/efly -"
								+ ChatColor.GREEN + " Enables/Disables flying.");
						p.sendMessage(ChatColor.GOLD + "/efly h  -"
								+ ChatColor.GREEN + " Shows the efly help.");
						p.sendMessage(ChatColor.GOLD + "/efly info  -"
								+ ChatColor.GREEN
								+ " Shows the plugin information.");
					}

					if (p.hasPermission(new Perm().admin)) {
						p.sendMessage(ChatColor.AQUA + "----EXPFly----");
						p.sendMessage(" ");
						p.sendMessage(ChatColor.GOLD + "/efly -"
								+ ChatColor.GREEN + " Enables/Disables flying.");
						p.sendMessage(ChatColor.GOLD + "/efly h  -"
								+ ChatColor.GREEN + " Shows the efly help.");
						p.sendMessage(ChatColor.GOLD + "/efly info  -"
								+ ChatColor.GREEN
								+ " Shows the plugin information.");
						p.sendMessage(ChatColor.GREEN
								+ "/efly ban [player name] -" + ChatColor.AQUA
								+ " Ban a player from flying.");
						p.sendMessage(ChatColor.GREEN
								+ "/efly unban [player name] -"
								+ ChatColor.AQUA
								+ " Unban's a player and lets them fly.");
					}
				}
			}
			// Two arguments need the admin permission. The target must be online, since getPlayer
			// gives null otherwise, and null is not a Player instance.
			if (args.length == 2 && p.hasPermission(new Perm().admin)) {
				Player tp = Bukkit.getServer().getPlayer(args[1]);
				if (tp instanceof Player) {
					if (args[0].equalsIgnoreCase("ban")) {
						if (!plugin.getConfig().getList("Banned-Player's")
								.contains(tp.getName())) {
							// The name is added to isBanned, the whole list is written to the
							// config key and the file is saved, so the ban lasts across restarts.
							isBanned.add(tp.getName());
							plugin.getConfig().set("Banned-Player's", isBanned);
							plugin.saveConfig();
							// Removing the target from isFly and clearing both flight flags
							// grounds a flying target at once.
							isFly.remove(tp.getName());
							tp.setFlying(false);
							tp.setAllowFlight(false);
							// Cancels the target's own drain task, if he has one.
							Bukkit.getScheduler().cancelTask(timer.getOrDefault(tp.getName(), 0));
							p.sendMessage(ChatColor.AQUA + "You have banned "
									+ ChatColor.GOLD + args[1] + ChatColor.AQUA
									+ " from flying.");
							tp.sendMessage(ChatColor.RED
									+ "You have been banned from flying.");
						} else if (plugin.getConfig().getList("Banned-Player's")
								.contains(tp.getName())) {
							p.sendMessage(ChatColor.RED
									+ "Player is already banned.");
						}
					}
					if (args[0].equalsIgnoreCase("unban")) {
						if (plugin.getConfig().getList("Banned-Player's")
								.contains(tp.getName())) {
							// Unbanning only changes the list; flight stays off until the player
							// runs efly again.
							isBanned.remove(tp.getName());
							plugin.getConfig().set("Banned-Player's", isBanned);
							plugin.saveConfig();
							tp.sendMessage(ChatColor.GREEN
									+ "You have been allowed to fly again.");
							p.sendMessage(ChatColor.AQUA
									+ "You have unbanned " + ChatColor.GOLD
									+ args[1] + ChatColor.AQUA
									+ " from flying.");
						} else if (!plugin.getConfig().getList("Banned-Player's")
								.contains(tp.getName())) {
							p.sendMessage(ChatColor.RED + "Player is not banned.");
						}
					}
				} else if (!(tp instanceof Player)) {
					p.sendMessage(ChatColor.RED
							+ "Player does not exist.");
				}
			} else if (args.length == 2) {
				p.sendMessage(ChatColor.RED
						+ "You do not have permission to do this.");
			}
			// Every path for a permitted player returns true, whatever the argument count.
			return true;
		} else {
			p.sendMessage(ChatColor.RED
					+ "You do not have permission to do this.");

			return false;
		}
	}
}
