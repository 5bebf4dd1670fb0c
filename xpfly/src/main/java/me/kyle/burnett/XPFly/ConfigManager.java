package me.kyle.burnett.XPFly;

import java.io.IOException;

/**
 * Creates, loads and saves Config.yml, the file behind Main.Config.
 */
public class ConfigManager {

	public static Main plugin;

	public ConfigManager (Main instance) {
		plugin = instance;
	}

	public void firstRun() throws IOException
	{
		// Copies the default Config.yml out of the jar
		if(!Main.configFile.exists())
		{
			plugin.saveResource(Main.configFile.getName(), false);
		}
	}

	public void loadYamls()
	{
		try
		{
			Main.Config.load(Main.configFile);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void saveYamls()
	{
		try
		{
			Main.Config.save(Main.configFile);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
