// Stand-in for the Bukkit API: what the plug-in asks of the server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

public interface Server {
	CommandSender getConsoleSender();

	PluginManager getPluginManager();

	OfflinePlayer getOfflinePlayer(String name);

	OfflinePlayer getOfflinePlayer(UUID id);

	Inventory createInventory(Object holder, int size, String title);
}
