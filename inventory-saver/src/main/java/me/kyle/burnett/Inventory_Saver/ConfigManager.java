package me.kyle.burnett.Inventory_Saver;

import java.io.IOException;

/**
 * Creates, loads and saves the two files behind Main.Config (config.yml) and Main.Inv
 * (inventorys.yml).
 */
public class ConfigManager {
	
	Main plugin;
	
	public ConfigManager(Main instance){
		plugin = instance;
	}
	
	public void firstRun() throws IOException{
		
		//Copy the default config out of the jar
		if (!Main.configFile.exists()){
			plugin.saveResource(Main.configFile.getName(), false);
		}
		
		//Start with an empty inventory file
		if (!Main.invFile.exists()){
			Main.invFile.createNewFile();
		}
	}
	
	public void loadYamls(){
		try{
			Main.Config.load(Main.configFile);
			Main.Inv.load(Main.invFile);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void saveYamls(){
		try{
			Main.Config.save(Main.configFile);
			Main.Inv.save(Main.invFile);
		}catch (IOException e){
			e.printStackTrace();
		}
	}
}
