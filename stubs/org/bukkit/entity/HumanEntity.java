// Stand-in for the Bukkit API: a player as the one who holds an inventory open.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public interface HumanEntity extends CommandSender {
	void openInventory(Inventory inventory);

	void closeInventory();
}
