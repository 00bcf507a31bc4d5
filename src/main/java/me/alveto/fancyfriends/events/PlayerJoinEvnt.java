/*
 * On each player join it makes sure UserData/<uuid>.yml exists, creating it with requests_enabled
 * and info_enabled set to true. If the file's friend_requests list is not empty, the player then
 * gets the friend_requests message with %prefix%, %version% and %count% filled in and & colour
 * codes translated. The text comes from the ConfigManager, so Main must have run loadConfigManager
 * before anyone joins.
 */
package me.alveto.fancyfriends.events;

import java.io.File;
import java.io.IOException;

import me.alveto.fancyfriends.Main;

import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinEvnt implements Listener {
    private Main plugin = Main.getPlugin(Main.class);
    /**
     * Shared by all joins and overwritten on each event, so it holds the file of the last player
     * to join.
     */
    public File f;
    
	@EventHandler
	public void playerJoinEvent(PlayerJoinEvent event)  {
		if(!plugin.getDataFolder().exists()) {
			plugin.getDataFolder().mkdir();
		}
		
		Player player = event.getPlayer();
		String playerid = player.getUniqueId().toString();
		
		// The leading separator is absorbed when the child is joined to the parent, giving <data
		// folder>/UserData.
		File userdata = new File(plugin.getDataFolder(), File.separator +"UserData");
		// mkdir does nothing when the folder already exists, so this is repeated harmlessly on
		// every join.
		userdata.mkdir();
		
		f = new File(userdata, File.separator + playerid + ".yml");
		// Loaded before the existence check, so for a new player this is an empty configuration.
		FileConfiguration playerData = YamlConfiguration.loadConfiguration(f);
        
		if(!f.exists()) {
			try {
				f.createNewFile();
				// Loading the just-created empty file leaves the config empty, and the two flags
				// set next are its only keys when saved.
				playerData.load(f);
				playerData.set("requests_enabled", true);
				playerData.set("info_enabled", true);
				playerData.save(f);
			}catch(IOException e) {
				e.printStackTrace();
				plugin.getServer().getConsoleSender().sendMessage("Could not generate player yml file. Could be fatal!");
			} catch (InvalidConfigurationException e) {
				plugin.getServer().getConsoleSender().sendMessage("Could not generate player yml file. Could be fatal!");
			}
		}
        // getStringList returns an empty list when the key is absent, so new players get no
        // message. A list holding two names makes %count% read 2.
        if(playerData.getStringList("friend_requests").size() > 0) {
			event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',
					plugin.getConfigManager().getMessages().getString("friend_requests")
						.replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix"))
						.replaceAll("%version%", plugin.getDescription().getVersion())
						.replaceAll("%count%", Integer.toString(playerData.getStringList("friend_requests").size()))
					));
		}
	}
}
