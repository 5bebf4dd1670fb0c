/*
 * Plugin entry point and event listener. Enabling writes the default config and registers the efly
 * executor, the two permissions and this listener. The handlers keep CmdEfly's static isFly and
 * timer in step with quits, game mode changes and deaths by cancelling the player's drain task.
 * They use hasQuit to mark players whose next fall damage is cancelled. The custom config methods
 * load and save the same config.yml in the data folder, with the jar's copy as defaults.
 */
package me.kyle.burnett.XPFly;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import me.kyle.burnett.XPFly.Commands.CmdEfly;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	// Players whose next fall damage is cancelled after their XP flight ended
	public static final List<String> hasQuit = new ArrayList<String>();

	/**
	 * Loaded lazily by getCustomConfig and kept, with its file, until reloaded.
	 */
	private FileConfiguration customConfig = null;
	private File customConfigFile = null;

	public void onEnable() {

		this.saveDefaultConfig();
		this.getConfig().options().copyHeader(true);
		// With copyDefaults on, saveConfig writes the jar's value for any key missing from the
		// file, keeping the header.
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
		this.saveDefaultCustomConfig();

		PluginManager pm = getServer().getPluginManager();

		// The config is saved before this because CmdEfly's constructor reads the Banned-Player's
		// list.
		this.getCommand("efly").setExecutor(new CmdEfly(this));// fly command

		pm.addPermission(new Perm().admin);
		pm.addPermission(new Perm().user);
		pm.registerEvents(this, this);

	}

	public void onDisable() {

		PluginManager pm = getServer().getPluginManager();

		pm.removePermission(new Perm().admin);
		pm.removePermission(new Perm().user);

	}

	@EventHandler
	public void onQuit(final PlayerQuitEvent e) {

		final Player p = e.getPlayer();

		// A flyer who logs out moves from isFly to hasQuit, so their first fall after rejoining is
		// cancelled, and their drain stops.
		if (CmdEfly.isFly.contains(p.getName())) {
			Bukkit.getScheduler().cancelTask(CmdEfly.timer.get(p.getName()));
			hasQuit.add(p.getName());
			CmdEfly.isFly.remove(p.getName());
		}
	}

	@EventHandler
	public void onJoin(final PlayerJoinEvent e) {

		final Player p = e.getPlayer();

		// A marked player is grounded 5 ticks after joining. If the block at the player's feet is
		// not air, the mark is dropped at once; otherwise it stays until the first fall damage.
		if (hasQuit.contains(p.getName())) {
			Bukkit.getServer().getScheduler()
					.scheduleSyncDelayedTask(this, new Runnable() {
						public void run() {
							p.setFlying(false);
							p.setAllowFlight(false);
						}
					}, 5);
			if (p.getLocation().getBlock().getType() != Material.AIR) {
				hasQuit.remove(p.getName());
			}
		}
	}

	@EventHandler
	public void onPlayerDamage(final EntityDamageEvent e) {

		Entity en = e.getEntity();

		if (en instanceof Player) {
			Player p = (Player) en;
			// Fall damage is cancelled for active flyers and for marked players; the mark is used
			// up by the first cancelled fall.
			if (e.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
				if (CmdEfly.isFly.contains(p.getName())
						|| hasQuit.contains(p.getName())) {
					e.setCancelled(true);
					hasQuit.remove(p.getName());
				}
			}
		}
	}

	@EventHandler
	public void onGameModeChange(final PlayerGameModeChangeEvent e) {

		final Player p = e.getPlayer();

		// The event comes before the change, so the new mode is read from the event.
		if (e.getNewGameMode().equals(GameMode.CREATIVE)) {
			// The drain is cancelled and the name moved from isFly to hasQuit, while the flight
			// flags are left as they are.
			if (CmdEfly.isFly.contains(p.getName())) {
				// CmdEfly.timer holds each flyer's own drain task id.
				Bukkit.getScheduler().cancelTask(CmdEfly.timer.get(p.getName()));
				hasQuit.add(p.getName());
				p.sendMessage(ChatColor.AQUA
						+ "GameMode changed to creative XP flying disabled.");
				CmdEfly.isFly.remove(p.getName());
			}
		}

	}

	@EventHandler
	public void onDeath(final PlayerDeathEvent e) {

		final Player p = e.getEntity();

		if (p instanceof Player) {
			// With DisableOnDeath false, a flyer keeps both the drain task and the isFly entry
			// through death.
			if (this.getConfig().getBoolean("DisableOnDeath")) {
				if (CmdEfly.isFly.contains(p.getName())) {
					p.setFlying(false);
					p.setAllowFlight(false);
					Bukkit.getScheduler().cancelTask(CmdEfly.timer.get(p.getName()));
					p.sendMessage(ChatColor.RED + "Flying disabled, you died.");
					CmdEfly.isFly.remove(p.getName());
				}
			} else if (!this.getConfig().getBoolean("DisableOnDeath")) {
				return;
			}
		} else if (!(p instanceof Player)) {
			return;
		}
	}

	public void reloadCustomConfig() {
		// The file is the same config.yml that getConfig uses; its path is fixed on the first
		// call.
		if (customConfigFile == null) {
			customConfigFile = new File(getDataFolder(), "config.yml");
		}
		// Values on disk win, and the jar's config.yml only supplies keys the file lacks.
		customConfig = YamlConfiguration.loadConfiguration(customConfigFile);

		// Look for defaults in the jar
		InputStream defConfigStream = this.getResource("config.yml");
		if (defConfigStream != null) {
			YamlConfiguration defConfig = YamlConfiguration
					.loadConfiguration(defConfigStream);
			customConfig.setDefaults(defConfig);
		}
	}

	public FileConfiguration getCustomConfig() {
		if (customConfig == null) {
			reloadCustomConfig();
		}
		return customConfig;
	}

	public void saveCustomConfig() {
		// Nothing is saved until getCustomConfig or reloadCustomConfig has run; a write failure is
		// logged, not thrown.
		if (customConfig == null || customConfigFile == null) {
			return;
		}
		try {
			getCustomConfig().save(customConfigFile);
		} catch (IOException ex) {
			this.getLogger().log(Level.SEVERE,
					"Could not save config to" + customConfigFile, ex);
		}
	}

	public void saveDefaultCustomConfig() {
		reloadCustomConfig();
		// saveResource with false copies the jar file only when none exists, so edits on disk are
		// not overwritten.
		if (!customConfigFile.exists()) {
			saveResource("config.yml", false);
		}
	}

}
