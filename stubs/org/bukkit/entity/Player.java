// Stand-in for the Bukkit API: a player who is online.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;

public interface Player extends HumanEntity, OfflinePlayer {
	String getDisplayName();

	/** True for an operator. */
	boolean hasPermission(String permission);

	Location getLocation();

	void playSound(Location location, Sound sound, float volume, float pitch);
}
