// Stand-in for the Bukkit API: an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {
	boolean hasDisplayName();

	String getDisplayName();

	void setDisplayName(String name);

	/** The lore lines, or null when none are set. */
	List<String> getLore();

	void setLore(List<String> lore);
}
