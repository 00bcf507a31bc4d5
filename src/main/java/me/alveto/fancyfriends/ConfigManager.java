/*
 * Keeps two YAML files in the plugin's data folder, messages.yml and data.yml, each held as a File
 * paired with its loaded FileConfiguration. setup must run first: it creates the folder and any
 * missing file, then loads both, and every getter, save and reload method uses the fields it sets.
 * Saving writes the in-memory config to disk. Reloading swaps in a fresh object read from disk, so
 * unsaved edits are lost and references taken earlier from getMessages or getData keep pointing at
 * the old object.
 */
package me.alveto.fancyfriends;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {
	/**
	 * Resolved once when this object is built; it only supplies the data folder path.
	 */
	private Main plugin = Main.getPlugin(Main.class);
	
	public FileConfiguration messagescfg;
	public File messagesfile;
	
	public FileConfiguration datacfg;
	public File datafile;
	
	public void setup() {
		if(!plugin.getDataFolder().exists()) {
			// mkdir creates just the last folder level, so the server's parent plugins folder must
			// already exist.
			plugin.getDataFolder().mkdir();
		}
		
		messagesfile = new File(plugin.getDataFolder(), "messages.yml");
		datafile = new File(plugin.getDataFolder(), "data.yml");
		
		if(!messagesfile.exists()) {
			try {
				messagesfile.createNewFile();
			} catch(IOException e) {
				Bukkit.getServer().getConsoleSender().sendMessage("Could not create the messages.yml file");
			}
		}
		// loadConfiguration returns an empty configuration rather than throwing when the file is
		// empty or unreadable, so a brand-new file loads with no keys.
		messagescfg = YamlConfiguration.loadConfiguration(messagesfile);
		Bukkit.getServer().getConsoleSender().sendMessage("Successfully created the messages.yml file");
		
		if(!datafile.exists()) {
			try {
				datafile.createNewFile();
			} catch(IOException e) {
				Bukkit.getServer().getConsoleSender().sendMessage("Could not create the data.yml file");
			}
		}
		datacfg = YamlConfiguration.loadConfiguration(datafile);
		Bukkit.getServer().getConsoleSender().sendMessage("Successfully created the data.yml file");
	}
	
	public FileConfiguration getMessages() {
		return messagescfg;
	}
	public FileConfiguration getData() {
		return datacfg;
	}
	
	public void saveMessages() {
		try {
			messagescfg.save(messagesfile);
		} catch(IOException e) {
			Bukkit.getServer().getConsoleSender().sendMessage("Could not save the messages.yml file");
		}
	}
	public void saveData() {
		try {
			datacfg.save(datafile);
		} catch(IOException e) {
			Bukkit.getServer().getConsoleSender().sendMessage("Could not save the data.yml file");
		}
	}
	
	/**
	 * Replaces the field with a new object, so callers should fetch getMessages again afterwards.
	 */
	public void reloadMessages() {
		messagescfg = YamlConfiguration.loadConfiguration(messagesfile);
	}
	public void reloadData() {
		datacfg = YamlConfiguration.loadConfiguration(datafile);
	}
}
