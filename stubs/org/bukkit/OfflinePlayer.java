// Stand-in for the Bukkit API: a player known by name, online or not.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	String getName();

	UUID getUniqueId();

	boolean hasPlayedBefore();

	/** When the player last joined or quit, in milliseconds since the epoch. */
	long getLastPlayed();

	boolean isOnline();

	/** The online player, or null. */
	Player getPlayer();
}
