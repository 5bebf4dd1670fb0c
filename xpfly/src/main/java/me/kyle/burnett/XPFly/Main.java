/*
 * Plugin entry point that creates the shared static state, loads the configuration and registers
 * the xpfly command and the listeners. Config helpers come first, then the config file, then the
 * command executor. Building CmdEfly initialises its static ban list from Main.Config, so the
 * config must already be loaded.
 */
package me.kyle.burnett.XPFly;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.kyle.burnett.XPFly.Commands.CmdEfly;
import me.kyle.burnett.XPFly.Events.Death;
import me.kyle.burnett.XPFly.Events.GamemodeChange;
import me.kyle.burnett.XPFly.Events.Join;
import me.kyle.burnett.XPFly.Events.PlayerDamage;
import me.kyle.burnett.XPFly.Events.Quit;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener
{

	/**
	 * Names recorded by the command and listeners when XP flight ends; listeners can read it from
	 * here.
	 */
	public static final List<String> hasQuit = new ArrayList<String>();
	public static ConfigManager configManager;
	public static ConfigAccess data;
	public static File configFile;
	public static FileConfiguration Config;

	public void onEnable()
	{
		PluginManager pm = this.getServer().getPluginManager();

		setUpAccess();
		// Must follow setUpAccess, since it calls configManager, and precede the command setup,
		// whose class reads Config.
		setUpConfigs();
		//commands
		this.getCommand("xpfly").setExecutor(new CmdEfly(this));

		//Events
		pm.registerEvents(new Death(), this); 
		pm.registerEvents(new GamemodeChange(), this);
		pm.registerEvents(new Join(this), this);
		pm.registerEvents(new PlayerDamage(), this);
		pm.registerEvents(new Quit(this), this);
	}

	public void onDisable() {

	}

	//ConfigStuff
	public void setUpConfigs()
	{
		configFile = new File(getDataFolder(), "Config.yml");

		try
		{
			// Any exception here is printed and loading continues with loadYamls.
			configManager.firstRun();
		}
		catch(Exception e)
		{
			e.printStackTrace();

		}
		Config = new YamlConfiguration();
		configManager.loadYamls();
	}
	public void setUpAccess()
	{
		data = new ConfigAccess(this);
		configManager = new ConfigManager(this);
	}
}
