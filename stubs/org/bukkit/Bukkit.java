// Stand-in for the Bukkit API: static calls that reach the running stand-in server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.inventory.Inventory;

public final class Bukkit {
	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server running) {
		server = running;
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.getOfflinePlayer(name);
	}

	public static OfflinePlayer getOfflinePlayer(UUID id) {
		return server.getOfflinePlayer(id);
	}

	public static Inventory createInventory(Object holder, int size, String title) {
		return server.createInventory(holder, size, title);
	}
}
