// Stand-in for the Bukkit API: an amount of one item type with a damage value and an optional meta.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private final int amount;
	private final short damage;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public short getDurability() {
		return damage;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	/** The meta set on this item, or a new empty one to fill and set. */
	public ItemMeta getItemMeta() {
		return meta != null ? meta : new Meta();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	private static class Meta implements ItemMeta {
		private String displayName;
		private List<String> lore;

		@Override
		public boolean hasDisplayName() {
			return displayName != null;
		}

		@Override
		public String getDisplayName() {
			return displayName;
		}

		@Override
		public void setDisplayName(String name) {
			displayName = name;
		}

		@Override
		public List<String> getLore() {
			return lore;
		}

		@Override
		public void setLore(List<String> lore) {
			this.lore = lore;
		}
	}
}
