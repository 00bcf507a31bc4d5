/*
 * Drives the settings menu, which /friends settings opens as an 18-slot "Settings" inventory. It
 * has signs in slots 2 and 6, and toggles in slots 11 (friend requests) and 15 (player info). Each
 * click on slot 11 or 15 flips the matching flag in the player's data file, reports the change,
 * reopens the menu and plays a sound. Clicks elsewhere close the menu. The server reports every
 * click as cancelled.
 */
package me.alveto.fancyfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class SettingsTest extends ServerTest {
	/**
	 * Shared head of the menu printout. Only the toggle lines that follow it change with the
	 * settings.
	 */
	private static final String MENU = "[Alice] opened Settings (18 slots)\n"
			+ "[Alice]   slot 2: 1 SIGN:0 Friend Requests [If players can send friend requests]\n"
			+ "[Alice]   slot 6: 1 SIGN:0 Player Information [If players can see info about you]\n";

	@Test
	public void menuShowsTheSettingsAndAToggleFlipsOffAndOn() throws Exception {
		run("join Alice");
		// An enabled toggle shows as CONCRETE with damage 5.
		assertEquals(MENU + "[Alice]   slot 11: 1 CONCRETE:5 Enabled\n[Alice]   slot 15: 1 CONCRETE:5 Enabled\n", run("Alice /friends settings"));
		// A click produces, in order, the change message, the reopened menu with slot 15 now
		// CONCRETE damage 14, the sound, and the server's report of the cancelled click.
		assertEquals("[Alice] Player Info has now been Disabled\n" + MENU
				+ "[Alice]   slot 11: 1 CONCRETE:5 Enabled\n[Alice]   slot 15: 1 CONCRETE:14 Disabled\n"
				+ "[Alice] sound BLOCK_NOTE_PLING\n[Alice] click on slot 15 cancelled\n", run("click Alice 15"));
		assertFalse(dataOf("Alice").getBoolean("info_enabled"));
		// A second click on the same slot turns the setting back on.
		String on = run("click Alice 15");
		assertTrue(on.contains("[Alice] Player Info has now been Enabled\n") && on.contains("slot 15: 1 CONCRETE:5 Enabled"));
		assertTrue(dataOf("Alice").getBoolean("info_enabled"));
	}

	@Test
	public void aSignAnEmptySlotOrAnUnnamedItemClosesTheMenu() throws Exception {
		run("join Alice", "Alice /friends settings");
		// A sign closes the menu but leaves the click cancelled.
		assertEquals("[Alice] closed the inventory\n[Alice] click on slot 2 cancelled\n", run("click Alice 2"));
		run("Alice /friends settings");
		assertEquals("[Alice] closed the inventory\n[Alice] click on slot 0 cancelled\n", run("click Alice 0"));
		// Setting the fresh empty meta gives an item that has meta but no display name. The menu
		// the plug-in serves contains no such item, so this one is built by hand.
		ItemStack unnamed = new ItemStack(Material.SIGN);
		unnamed.setItemMeta(unnamed.getItemMeta());
		Inventory menu = Bukkit.createInventory(null, 18, "Settings");
		menu.setItem(4, unnamed);
		// The handler is called directly rather than through a console line, so no click report is
		// printed.
		Main.getPlugin(Main.class).setgui.onInventoryClickEvent(new InventoryClickEvent(menu, server.player("Alice"), 4));
		assertEquals("[Alice] closed the inventory\n", run());
		// Closing on the unnamed item toggled nothing.
		assertTrue(dataOf("Alice").getBoolean("requests_enabled"));
	}

	@Test
	public void openingTheMenuWritesMissingSettingsAsEnabled() throws Exception {
		run("join Alice");
		// An empty data file holds no settings, and opening the menu writes both as enabled.
		Files.write(file("UserData/" + server.player("Alice").getUniqueId() + ".yml").toPath(), new byte[0]);
		assertTrue(run("Alice /friends settings").endsWith("slot 11: 1 CONCRETE:5 Enabled\n[Alice]   slot 15: 1 CONCRETE:5 Enabled\n"));
		assertTrue(dataOf("Alice").getBoolean("requests_enabled"));
		assertTrue(dataOf("Alice").getBoolean("info_enabled"));
	}
}
