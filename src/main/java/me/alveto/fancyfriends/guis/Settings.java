/*
 * Builds a two-row settings menu for a player and handles clicks in it, storing two boolean
 * toggles in the player's data config. openGui makes sure both keys exist (defaulting to true and
 * saving), then shows a sign and an Enabled or Disabled item for each setting. The click handler
 * recognises the menu only by its rendered title, so both methods must build that title the same
 * way. Each toggle click writes the opposite value, saves plrdatafile, sends a message and calls
 * openGui again, so the menu is rebuilt from the saved state rather than edited in place.
 */
package me.alveto.fancyfriends.guis;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import me.alveto.fancyfriends.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Settings implements Listener {

    /**
     * Resolved once when a Settings object is created; config, messages, version and player data
     * are all reached through it.
     */
    public Main plugin = Main.getPlugin(Main.class);

    /**
     * Builds a fresh inventory on every call, so it is also used after each toggle click to show
     * the updated state.
     */
    public void openGui(Player player) {
        // Inventory Name
        Inventory inventory = Bukkit.createInventory(null, 18, ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("settings_title").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));

        //Friend requests sign
            List<String> friendRequestsLore = Arrays.asList(
                    ChatColor.YELLOW +
                            "If players can send friend requests"
            );

        // The signs only label the columns; clicking one matches no switch case in the click
        // handler and closes the menu.
        ItemStack friendRequestsSign = new ItemStack(Material.SIGN);
        ItemMeta friendRequestsSignMeta = friendRequestsSign.getItemMeta();

        friendRequestsSignMeta.setDisplayName(ChatColor.GRAY + "" + ChatColor.BOLD + "Friend Requests");
        friendRequestsSignMeta.setLore(friendRequestsLore);
        friendRequestsSign.setItemMeta(friendRequestsSignMeta);

        inventory.setItem(2, friendRequestsSign);


        //Player information sign
            List<String> playerInformationLore = Arrays.asList(
                    ChatColor.YELLOW +
                            "If players can see info about you"
            );

        ItemStack playerInformationSign = new ItemStack(Material.SIGN);
        ItemMeta playerInformationSignMeta = playerInformationSign.getItemMeta();

        playerInformationSignMeta.setDisplayName(ChatColor.GRAY + "" + ChatColor.BOLD + "Player Information");
        playerInformationSignMeta.setLore(playerInformationLore);
        playerInformationSign.setItemMeta(playerInformationSignMeta);

        inventory.setItem(6, playerInformationSign);

        //Friend Requests toggle
            //Data creation
        if(!plugin.getPlayerDataManager().getDataFor(player.getUniqueId()).contains("requests_enabled")) {
            FileConfiguration plrcfg = plugin.getPlayerDataManager().getDataFor(player.getUniqueId());
            plrcfg.set("requests_enabled", true);
            try {
                plrcfg.save(plugin.getPlayerDataManager().plrdatafile);
            } catch (IOException e) {
                // A failed save is only printed; the key then stays missing from the file, so the
                // menu below shows Disabled.
                e.printStackTrace();
            }
        }

        // The item names Enabled and Disabled are what the click handler switches on, so renaming
        // them here breaks toggling.
        if(plugin.getPlayerDataManager().getDataFor(player.getUniqueId()).getBoolean("requests_enabled")) {
            ItemStack enabledItem = new ItemStack(Material.CONCRETE,1, (short) 5);
            ItemMeta enabledItemMeta = enabledItem.getItemMeta();
            enabledItemMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Enabled");
            enabledItem.setItemMeta(enabledItemMeta);
            inventory.setItem(11, enabledItem);
        } else {
            ItemStack disabledItem = new ItemStack(Material.CONCRETE,1, (short) 14);
            ItemMeta disabledItemMeta = disabledItem.getItemMeta();
            disabledItemMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Disabled");
            disabledItem.setItemMeta(disabledItemMeta);
            inventory.setItem(11, disabledItem);
        }

        //Player information toggle
        if(!plugin.getPlayerDataManager().getDataFor(player.getUniqueId()).contains("info_enabled")) {
            FileConfiguration plrcfg = plugin.getPlayerDataManager().getDataFor(player.getUniqueId());
            plrcfg.set("info_enabled", true);
            try {
                plrcfg.save(plugin.getPlayerDataManager().plrdatafile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Slot 15 must stay in step with the slot check in the click handler, or clicks on this
        // item stop toggling info_enabled.
        if(plugin.getPlayerDataManager().getDataFor(player.getUniqueId()).getBoolean("info_enabled")) {
            ItemStack enabledItem = new ItemStack(Material.CONCRETE,1, (short) 5);
            ItemMeta enabledItemMeta = enabledItem.getItemMeta();
            enabledItemMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Enabled");
            enabledItem.setItemMeta(enabledItemMeta);
            inventory.setItem(15, enabledItem);
        } else {
            ItemStack disabledItem = new ItemStack(Material.CONCRETE,1, (short) 14);
            ItemMeta disabledItemMeta = disabledItem.getItemMeta();
            disabledItemMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Disabled");
            disabledItem.setItemMeta(disabledItemMeta);
            inventory.setItem(15, disabledItem);
        }

        // Open inventory to player
        player.openInventory(inventory);

    }

    /**
     * Receives every inventory click on the server and filters for this menu itself.
     */
    @EventHandler
    public void onInventoryClickEvent(InventoryClickEvent e) {
        // Titles are compared with colour codes stripped and ignoring case, so any inventory whose
        // plain title matches is treated as this menu.
        if(!ChatColor.stripColor(e.getInventory().getName()).equalsIgnoreCase(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("settings_title").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()))))) return;
        else {
            FileConfiguration mycfg;
            Player player = (Player) e.getWhoClicked();
            // Cancelling before any other check keeps items from being taken out of the menu, even
            // on clicks that only close it.
            e.setCancelled(true);
            // Empty slots and items without meta or a display name close the menu; the
            // display-name switch below needs both to exist.
            if(e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
                player.closeInventory();
                return;
            }
            // Fetched after the empty-item check, so clicks on empty slots never touch player
            // data.
            mycfg = plugin.getPlayerDataManager().getDataFor(player.getUniqueId());

            // Colour codes are stripped and the name is lowercased, so a green bold Enabled item
            // gives "enabled". A sign name such as "friend requests" matches no case and ends in
            // closeInventory.
            switch (ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()).toLowerCase()) {

                case "enabled":

                    // The slot picks the setting: 11 for requests_enabled, 15 for info_enabled.
                    // The value is written only if the key already exists, which openGui ensures
                    // on the opening that produced this item.
                    if(e.getSlot() == 11) {
                        if(mycfg.contains("requests_enabled")) {
                            mycfg.set("requests_enabled", false);
                            try {
                                mycfg.save(plugin.getPlayerDataManager().plrdatafile);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }

                        // %state% is filled with the new value, so clicking Enabled reports
                        // Disabled.
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("requests_toggled").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%state%", "Disabled")));
                        // Reopening replaces the open menu with one that shows the flipped item,
                        // so the next click on the same slot toggles back.
                        openGui(player);
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_PLING, 10,1);

                    } else {
                        if(e.getSlot() == 15) {
                            if (mycfg.contains("info_enabled")) {
                                mycfg.set("info_enabled", false);
                                try {
                                    mycfg.save(plugin.getPlayerDataManager().plrdatafile);
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                            }

                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("info_toggled").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%state%", "Disabled")));
                            openGui(player);
                            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_PLING, 10,1);
                        }
                    }
                    // Returns whether or not the slot was 11 or 15, so an Enabled item anywhere
                    // else leaves the menu open with nothing changed.
                    return;
                case "disabled":

                    // Mirrors the enabled case, writing true back to the same key for slot 11.
                    if(e.getSlot() == 11) {
                        if(mycfg.contains("requests_enabled")) {
                            mycfg.set("requests_enabled", true);
                            try {
                                mycfg.save(plugin.getPlayerDataManager().plrdatafile);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }

                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("requests_toggled").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%state%", "Enabled")));
                        openGui(player);
                        player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 10,1);
                        // Returning here skips closeInventory, which would otherwise close the
                        // menu just reopened by openGui.
                        return;

                    } else {
                        if (e.getSlot() == 15) {
                            if (mycfg.contains("info_enabled")) {
                                mycfg.set("info_enabled", true);
                                try {
                                    mycfg.save(plugin.getPlayerDataManager().plrdatafile);
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // The sound plays before the message here, the reverse of the slot 11
                            // order, with no effect on the saved value.
                            player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 10, 1);
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("info_toggled").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%state%", "Enabled")));
                            openGui(player);
                            return;

                        }
                    }
                    // A Disabled item clicked in a slot other than 11 or 15 breaks out of the
                    // switch and closes the menu.
                    break;
            }
            // Reached by the unmatched Disabled slot and by any display name other than enabled or
            // disabled, such as the two signs.
            player.closeInventory();
        }
    }
}
