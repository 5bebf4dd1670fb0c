/*
 * Thin typed getters and setters over the shared Main.Config, reached through a static plugin
 * reference that the constructor sets, so Main must construct one before any call.
 */
package me.kyle.burnett.XPFly;

public class ConfigAccess {

	public static Main plugin;

	public ConfigAccess (Main instance) {
		plugin = instance;
	}

	public boolean configContains(String value)
	{
		return plugin.Config.contains(value);
	}

	public boolean getConfigBoolean(String key)
	{
		return plugin.Config.getBoolean(key);
	}

	public String getConfigString(String key)
	{
		return plugin.Config.getString(key);
	}

	public int getConfigInt(String key)
	{
		return plugin.Config.getInt(key);
	}

	public void setConfigBoolean(String key, boolean bool)
	{
		plugin.Config.set(key, bool);
	}

	public void setConfigString(String key, String value)
	{
		plugin.Config.set(key, value);
	}

	public void setConfigInt(String key, int value)
	{
		plugin.Config.set(key, value);
	}
}
