// Stand-in for the Bukkit API: a player clicked a slot of an open inventory. A cancelled click moves nothing.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
	private final Inventory inventory;
	private final HumanEntity whoClicked;
	private final int slot;
	private boolean cancelled;

	public InventoryClickEvent(Inventory inventory, HumanEntity whoClicked, int slot) {
		this.inventory = inventory;
		this.whoClicked = whoClicked;
		this.slot = slot;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public int getSlot() {
		return slot;
	}

	/** The item in the clicked slot, or null for an empty one. */
	public ItemStack getCurrentItem() {
		return inventory.getItem(slot);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
