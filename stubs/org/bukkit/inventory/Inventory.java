// Stand-in for the Bukkit API: a titled grid of item slots.
package org.bukkit.inventory;

public interface Inventory {
	/** The title. */
	String getName();

	int getSize();

	/** The item in the slot, or null for an empty one. */
	ItemStack getItem(int slot);

	void setItem(int slot, ItemStack item);
}
