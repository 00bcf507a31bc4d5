// Stand-in for the Bukkit API: the base of a plug-in, given its data folder and plugin.yml by the stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private static JavaPlugin loaded;
	private final Map<String, Command> commands = new HashMap<>();
	private File dataFolder;
	private PluginDescriptionFile description;
	private FileConfiguration config;

	/** Called by the server once it has created the plug-in, before onEnable. */
	public final void init(File dataFolder, PluginDescriptionFile description) {
		this.dataFolder = dataFolder;
		this.description = description;
		for(String name : description.getCommands()) {
			commands.put(name, new Command());
		}
		loaded = this;
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
		return clazz.cast(loaded);
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	/** A command that plugin.yml declares, or null. */
	public Command getCommand(String name) {
		return commands.get(name);
	}

	/** Copies the config.yml bundled with the plug-in into the data folder, unless one is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if(file.exists()) {
			return;
		}
		dataFolder.mkdirs();
		try(InputStream in = getClass().getResourceAsStream("/config.yml")) {
			Files.copy(in, file.toPath());
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	public void onEnable() {}

	public void onDisable() {}
}
