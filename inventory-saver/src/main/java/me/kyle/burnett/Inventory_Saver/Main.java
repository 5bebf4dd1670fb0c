/*
 * Plugin entry point that sets up shared state for the command classes. This state is the static
 * configManager, invUtil and the two loaded YAML configurations, Config and Inv, which the
 * commands read and write directly. onEnable builds the helpers, creates and loads the files
 * through setUpConfigs, registers one executor per command and saves once.
 */
package me.kyle.burnett.Inventory_Saver;

import java.io.File;

import me.kyle.burnett.Inventory_Saver.Commands.CmdDel;
import me.kyle.burnett.Inventory_Saver.Commands.CmdGive;
import me.kyle.burnett.Inventory_Saver.Commands.CmdHelp;
import me.kyle.burnett.Inventory_Saver.Commands.CmdList;
import me.kyle.burnett.Inventory_Saver.Commands.CmdLoad;
import me.kyle.burnett.Inventory_Saver.Commands.CmdRevert;
import me.kyle.burnett.Inventory_Saver.Commands.CmdSave;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Static so command executors can reach it as Main.configManager without holding a reference
	 * to the plugin.
	 */
	public static ConfigManager configManager;
	public static InventoryUtil invUtil;
	
	public static File configFile;
	public static FileConfiguration Config;
	
	public static File invFile;
	/**
	 * Commands change this in memory and call configManager.saveYamls to persist each change.
	 */
	public static FileConfiguration Inv;
	
	public void onEnable(){
	
		//Cache config manager
		configManager = new ConfigManager(this);
		// Both helpers must exist before setUpConfigs, which calls configManager.
		invUtil = new InventoryUtil();
		
		//Generate config files and load them
		setUpConfigs();
		
		//Register commands
		this.getCommand("invlist").setExecutor(new CmdList());
		this.getCommand("invsave").setExecutor(new CmdSave());
		this.getCommand("invdel").setExecutor(new CmdDel());
		this.getCommand("invload").setExecutor(new CmdLoad());
		this.getCommand("invgive").setExecutor(new CmdGive());
		this.getCommand("invhelp").setExecutor(new CmdHelp());
		this.getCommand("invrevert").setExecutor(new CmdRevert());
		
		//Save the inv file just to make sure it's there
		configManager.saveYamls();
	}
	
	public void onDisable(){
	}
	
	/**
	 * Assigns the File fields, runs firstRun, then creates empty YamlConfiguration objects for
	 * loadYamls to fill, so Config and Inv are set before any command is registered.
	 */
	public void setUpConfigs(){
		//Setup the files then generate
		configFile = new File(this.getDataFolder(),"config.yml");
		invFile = new File(this.getDataFolder(),"inventorys.yml");
		
		try{
			
			configManager.firstRun();
		}catch (Exception e){
			// A failure in firstRun is only printed, and loading still goes ahead.
			e.printStackTrace();
		}
		
		//Configs created now load them
		Config = new YamlConfiguration();
		Inv = new YamlConfiguration();
		
		//Actually load them
		configManager.loadYamls();
	}
}
