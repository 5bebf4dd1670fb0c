/* Stand-in for the Bukkit server API. */
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

	boolean copyDefaults;

	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	/** This stand-in keeps no comments, so there is no header to copy. */
	public FileConfigurationOptions copyHeader(boolean value) {
		return this;
	}
}
