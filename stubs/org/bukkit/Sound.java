// Stand-in for the Bukkit API: the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
	BLOCK_NOTE_PLING, ENTITY_EXPERIENCE_ORB_PICKUP
}
