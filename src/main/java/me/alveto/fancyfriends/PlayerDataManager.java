/*
 * Loads one player's YAML file, UserData/<uuid>.yml in the data folder, and returns it freshly
 * read. It returns null and logs the UUID when that file does not exist. PlayerJoinEvnt creates
 * these files.
 */
package me.alveto.fancyfriends;

import java.io.File;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerDataManager {
	Main plugin = Main.getPlugin(Main.class);
	
	public File plrdatafile;
	
	public FileConfiguration getDataFor(UUID uid) {
		if(!plugin.getDataFolder().exists()) {
			plugin.getDataFolder().mkdir();
		}
		
		// The field is overwritten on each call and so holds only the path last looked up.
		plrdatafile = new File(plugin.getDataFolder()+File.separator + "UserData", uid + ".yml");
		if(!plrdatafile.exists()) {
			Bukkit.getServer().getConsoleSender().sendMessage("Couldn't get data for UUID "+uid.toString());
			return null;
		}
		return YamlConfiguration.loadConfiguration(plrdatafile);
	}
}
