// Stand-in for the Bukkit API: the header a configuration file is saved with, and whether its defaults are saved.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	String header;
	boolean copyDefaults;

	public FileConfigurationOptions header(String header) {
		this.header = header;
		return this;
	}

	public FileConfigurationOptions copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
		return this;
	}
}
