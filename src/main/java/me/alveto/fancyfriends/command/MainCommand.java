/*
 * Handles the /friends command for players: it dispatches first on the number of arguments and
 * then on the first argument to show help, show the version, reload configuration, open a settings
 * GUI, and manage friend requests and friend lists. Friend state lives in per-player
 * FileConfiguration objects from the plugin's player data manager, under the keys friend_requests,
 * friends, requests_enabled and info_enabled, with both lists holding player UUID strings. A
 * request is stored on the receiver's data, accepting moves it into both players' friends lists,
 * and denying or removing edits those lists and saves them again. Replies to the player are
 * templates read from the messages config, with placeholders substituted and '&' colour codes
 * translated.
 */
package me.alveto.fancyfriends.command;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.alveto.fancyfriends.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class MainCommand implements CommandExecutor {

	/**
	 * Resolved through JavaPlugin.getPlugin, so this class can only be created once the Main
	 * plugin has been loaded by the server.
	 */
	private Main plugin = Main.getPlugin(Main.class);
	
	/**
	 * Constructing the executor registers it for "friends" as a side effect. getCommand returns
	 * null if plugin.yml does not declare that command, so the declaration must exist before this
	 * runs.
	 */
	public MainCommand() {
        this.plugin.getCommand("friends").setExecutor(this);
    }
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Everything below needs a Player for permissions, sounds and a UUID to look up data, so
		// the console and command blocks are turned away here.
		if(!(sender instanceof Player)) {
			sender.sendMessage("Only players can use /friends");
			return false;
		}
		Player p = (Player) sender;
		if(args.length == 0) {
            if(!p.hasPermission("ff.main")) {
                // Reply pattern used throughout: fetch the template by key from the messages
                // config, replace %prefix% with the configured prefix and %version% with the
                // plugin.yml version, then turn '&' colour codes into section-sign codes.
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("no_permission_main").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
                return false;
            }else {
            	// The help text is a string list in the messages config, and each entry is sent as
            	// a separate chat line with the same substitutions.
            	List<String> msgs = plugin.getConfigManager().getMessages().getStringList("main_command");
            	for(String msg: msgs) {
            		p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg.replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
            	}
            	return false;
            }
        }else if(args.length == 1) {
        	if(args[0].equals("version")) {
        		if(!p.hasPermission("ff.version")) {
        			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("no_permission_version").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        			return false;
        		}else {
        			// Volume 10.0 makes the sound audible from far away. Pitch 1 keeps it at
        			// normal speed.
        			p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 10.0f, 1);
        			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("show_version").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        			return false;
        		}
        	}else if(args[0].equals("reload")) {
        		if(!p.hasPermission("ff.reload")) {
        			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("no_permission_reload").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        			return false;
        		}else {
        			// Messages, player data and the main config are reloaded before the
        			// confirmation is built, so the reload_command text and prefix already come
        			// from the freshly read files.
        			plugin.getConfigManager().reloadMessages();
        			plugin.getConfigManager().reloadData();
        			plugin.reloadConfig();
        			p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 10.0f, 1);
        			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("reload_command").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        			return false;
        		}
        		
        	}else if(args[0].equals("list")) {
        		// With no page number, list only prints the correct_usage template with %usage%
        		// filled in. The paged form is handled in the two-argument branch further down.
        		String usage = "/friends list <page>";
        		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("correct_usage").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%usage%", usage)));
        		return false;
        	}else if(args[0].equals("requests")) {
        		String usage = "/friends requests <page>";
        		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("correct_usage").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%usage%", usage)));
        		return false;
        	}else if(args[0].equals("settings")) {
        		// Hands the player to the settings GUI object held on the plugin. No message is
        		// sent from here.
        		plugin.setgui.openGui(p);
        		return false;
        	}
        }else if(args.length == 2) {
        	if(args[0].equals("add")) {
        		if(!p.hasPermission("ff.add")) {
        			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("no_permission_add").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        			return false;
        		}else {
        			// Only a non-empty name goes on to the lookup. An empty argument skips this
        			// block and reaches the unknown_args reply below.
        			if(!args[1].equals(null) && !args[1].isEmpty()) {
        				// Looks the target up by name. hasPlayedBefore below is what filters out
        				// names that have never joined this server.
        				OfflinePlayer player2 = Bukkit.getServer().getOfflinePlayer(args[1]);
        				if(player2 == null) {
        					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("add_invalid_player").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replace("%receiver%", args[1])));
        					return false;
        				}else {
        					if(!player2.hasPlayedBefore()) {
        						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("add_invalid_player").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replace("%receiver%", args[1])));
            					return false;
        					}else {
        						UUID uid = player2.getUniqueId();
        						// The request is recorded on the receiver's data, not the
        						// sender's. The checks below all read the target's file.
        						FileConfiguration plrcfg = plugin.getPlayerDataManager().getDataFor(uid);
        						// If the data cannot be found, only the console is warned. The
        						// sending player gets no reply in this case.
        						if(plrcfg == null) {
        							plugin.getServer().getConsoleSender().sendMessage("[WARNING] Unable to find player data file. Try restarting the server.");
        							return false;
        						}
        						// Checks run in a fixed order: duplicate request, already friends
        						// (the sender's UUID is in the target's friends), then requests
        						// switched off. The first match answers and stops.
        						if(plrcfg.contains("friend_requests") && plrcfg.getStringList("friend_requests").contains(p.getUniqueId().toString())) {
        							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("already_sent_request").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%receiver%", args[1])));
                					return false;
        						}else if(plrcfg.contains("friends") && plrcfg.getStringList("friends").contains(p.getUniqueId().toString())) {
        							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("already_friends").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%receiver%", args[1])));
                					return false;
        						}else if(plrcfg.contains("requests_enabled") && plrcfg.getBoolean("requests_enabled") == false) {
        							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("requests_disabled").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%receiver%", args[1])));
                					return false;
        						}else if(!plrcfg.contains("friend_requests")) {
        							List<String> frs = Arrays.asList(p.getUniqueId().toString());
        							plrcfg.set("friend_requests", frs);
        							if(player2.isOnline()) {
        								player2.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("request_from_player").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%sender%", p.getDisplayName())));
        							}
        							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("add_command").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%receiver%", args[1])));
        							try {
            			    			// Written to the data manager's plrdatafile. The player is
            			    			// still told the request was sent even if this save
            			    			// throws.
            			    			plrcfg.save(plugin.getPlayerDataManager().plrdatafile);
            			    		} catch (IOException e) {
            							e.printStackTrace();
            						}
        							return false;
        						}else {
        							// An existing request list gets the sender appended. The
        							// earlier duplicate check means the same UUID is not added
        							// twice through this path.
        							List<String> alreadyfrs = plrcfg.getStringList("friend_requests");
        							alreadyfrs.add(p.getUniqueId().toString());
        							plrcfg.set("friend_requests", alreadyfrs);
        							try {
            			    			plrcfg.save(plugin.getPlayerDataManager().plrdatafile);
            			    		} catch (IOException e) {
            							e.printStackTrace();
            						}
            						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("add_command").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%receiver%", args[1])));
            						if(player2.isOnline()) {
        								player2.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("request_from_player").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%sender%", p.getDisplayName())));
        							}
            						return false;
        						}
        					}
        				}
        				
        			}
        			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("unknown_args").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        			return false;
        		}
        	}else if(args[0].equals("requests")) {
        		if(!p.hasPermission("ff.requests")) {
        			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("no_permission_requests").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        			return false;
        		}else {
        			// Pages the caller's own incoming requests, eight per page, showing each
        			// sender's current name and online state.
        			if(!args[1].equals(null) && !args[1].isEmpty()) {
        				FileConfiguration plrcfg = plugin.getPlayerDataManager().getDataFor(p.getUniqueId());
        				// A missing key or an empty list gives no_friend_requests before any page
        				// parsing happens.
        				if(!plrcfg.contains("friend_requests") || plrcfg.getStringList("friend_requests").size() < 1) {
        					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("no_friend_requests").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
            				return false;
        				}else {
        					List<String> strlist = plrcfg.getStringList("friend_requests");
        					int page = 0;
        					int itemsPerpage = 8;
        					try {
        						// A non-numeric page such as "abc" gets the invalid_page reply
        						// instead of a stack trace.
        						page = Integer.parseInt(args[1]);	
        					}catch(NumberFormatException e) {
        						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("invalid_page").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        						return false;
        					}
        					
        					// A page is valid when it is at least 1 and its first index (page-1)*8
        					// is inside the list. With 19 requests, page 3 starts at 16 and
        					// passes, while page 4 starts at 24 and is rejected.
        					if(page <= 0 || ((page - 1)*itemsPerpage >= strlist.size())) {
        						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("invalid_page").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        						return false;
        					}else {
        						// Total page count is the list size divided by 8, rounded up, so
        						// 19 entries give ceil(2.375) = 3 pages.
        						String allpages = Integer.toString((int) Math.ceil(strlist.size()/(double) itemsPerpage));
        						if(strlist.size() <= ((page-1)*itemsPerpage)) {
        							
        						}else if(strlist.size() <= (page*itemsPerpage)) {
        							// Last, possibly partial page: the list ends at or before
        							// page*8. With 19 entries and page 3, this prints indices 16
        							// to 18.
        							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("page_count").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%page%", Integer.toString(page)).replaceAll("%pages%", allpages)));
        							for(int i = ((page-1)*itemsPerpage); i < strlist.size(); i++) {
        								// Every stored entry must be a valid UUID string, because
        								// UUID.fromString throws IllegalArgumentException on
        								// anything else.
        								OfflinePlayer op = Bukkit.getOfflinePlayer(UUID.fromString(strlist.get(i)));
        								String status = "";
        								// The status text comes from offline_status or
        								// online_status in the messages config, depending on
        								// whether the player is currently online.
        								if(op.isOnline() == false) {
        									status = plugin.getConfigManager().getMessages().getString("offline_status");
        								}if(op.isOnline() == true) {
        									status = plugin.getConfigManager().getMessages().getString("online_status");
        								}
        								// Only %friend%, %version% and %status% are substituted in
        								// request_on_list before the colour codes are translated.
        								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("request_on_list").replaceAll("%friend%", op.getName()).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%status%", status)));
        							}
        							return false;
        						}else if(strlist.size() > (page*itemsPerpage)) {
        							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("page_count").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%page%", Integer.toString(page)).replaceAll("%pages%", allpages)));
        							for(int i = ((page-1)*itemsPerpage); i < (page*itemsPerpage); i++) {
        								OfflinePlayer op = Bukkit.getOfflinePlayer(UUID.fromString(strlist.get(i)));
        								String status = "";
        								if(op.isOnline() == false) {
        									status = plugin.getConfigManager().getMessages().getString("offline_status");
        								}if(op.isOnline() == true) {
        									status = plugin.getConfigManager().getMessages().getString("online_status");
        								}
        								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("request_on_list").replaceAll("%friend%", op.getName()).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%status%", status)));
        							}
        							return false;
        						}
        					}
        				}
        			}
        		}
        	}
        	// Accepting looks up the pending request by the sender's current name and then records
        	// the friendship on both sides.
        	if(args[0].equals("accept")) {
        		if(!p.hasPermission("ff.accept")) {
        			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("no_permission_accept").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        			return false;
        		}else {
        			// An empty name skips this block and gets the unknown_args reply further down.
        			if(!args[1].equals(null) && !args[1].isEmpty()) {
        				FileConfiguration plrcfg = plugin.getPlayerDataManager().getDataFor(p.getUniqueId());
        				// Only a missing key is answered here. An empty request list simply finds
        				// no match in the loop and gets unknown_args.
        				if(!plrcfg.contains("friend_requests")) {
        					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("no_friend_requests").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        					return false;
        				}else {
        					List<String> frs = plrcfg.getStringList("friend_requests");
        					// Each stored UUID is turned back into a player, and its current name
        					// is compared with the argument using case-sensitive equals. The first
        					// match is accepted.
        					for(String fr : frs) {
        						OfflinePlayer sendr = Bukkit.getOfflinePlayer(UUID.fromString(fr));
        						if(sendr.getName().equals(args[1])) {
        							// The sender's data is fetched so the accepting player can be
        							// added to the sender's friends list as well.
        							FileConfiguration theircfg = plugin.getPlayerDataManager().getDataFor(sendr.getUniqueId());
        						 // a request from oneself only updates the own data below
        						 if(!p.getUniqueId().equals(sendr.getUniqueId())) {
        							 // A sender without a friends key gets a new one-element list.
        							 // Otherwise the accepting player's UUID is appended to the
        							 // existing list. A failed save sends unable_to_accept but
        							 // does not stop the steps below.
        							 if(!theircfg.contains("friends")) {
         								List<String> frds = Arrays.asList(p.getUniqueId().toString());
         								theircfg.set("friends", frds);
         								try {
        									theircfg.save(plugin.getPlayerDataManager().plrdatafile);
        								} catch (IOException e) {
        									p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("unable_to_accept").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%receiver%", args[1])));
        								}
         							}else {
         								List<String> frds = theircfg.getStringList("friends");
         								frds.add(p.getUniqueId().toString());
         								theircfg.set("friends", frds);
         								try {
        									theircfg.save(plugin.getPlayerDataManager().plrdatafile);
        								} catch (IOException e) {
        									p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("unable_to_accept").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%receiver%", args[1])));
        								}
         							}
        						 }
        						 
        						 // The accepting player's data is fetched again here, so it can be
        						 // updated whether or not the sender's side was changed above.
        						 FileConfiguration mycfg = plugin.getPlayerDataManager().getDataFor(p.getUniqueId());
      							
      							// Own side when there is no friends key yet: the sender becomes
      							// the first friend, the request is taken out of friend_requests,
      							// and both changes are saved together.
      							if(!mycfg.contains("friends")) {
     								List<String> frds = Arrays.asList(sendr.getUniqueId().toString());
     								mycfg.set("friends", frds);
     								// List.remove(Object) drops only the first matching UUID
     								// string. The rest of the pending list is written back
     								// unchanged.
     								List<String> myfrs = mycfg.getStringList("friend_requests");
     								myfrs.remove(sendr.getUniqueId().toString());
     								mycfg.set("friend_requests", myfrs);
     								try {
    									mycfg.save(plugin.getPlayerDataManager().plrdatafile);
    								} catch (IOException e) {
    									p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("unable_to_accept").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%receiver%", args[1])));
    								}
     								
     								// The sender hears the acceptance, with a sound, only if
     								// online. Otherwise nothing is queued for later.
     								if(sendr.isOnline()) {
     									sendr.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("request_accepted").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%receiver%", p.getName())));
     									sendr.getPlayer().playSound(sendr.getPlayer().getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 10.0f, 1);
     								}
        							
     								p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 10.0f, 1);
     								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("successful_accept").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%receiver%", args[1])));
     								return false;
     							}else {
     								// Own side when a friends list already exists: the sender is
     								// appended, the request is removed, and one save covers both
     								// changes. The replies then go out in the same way as in the
     								// first-friend branch.
     								List<String> frds = mycfg.getStringList("friends");
     								frds.add(sendr.getUniqueId().toString());
     								mycfg.set("friends", frds);
     								List<String> myfrs = mycfg.getStringList("friend_requests");
     								myfrs.remove(sendr.getUniqueId().toString());
     								mycfg.set("friend_requests", myfrs);
     								try {
    									mycfg.save(plugin.getPlayerDataManager().plrdatafile);
    								} catch (IOException e) {
    									p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("unable_to_accept").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%receiver%", args[1])));
    								}
     								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("successful_accept").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%receiver%", args[1])));
     								p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 10.0f, 1);
     								if(sendr.isOnline()) {
     									sendr.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("request_accepted").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%receiver%", p.getName())));
     									sendr.getPlayer().playSound(sendr.getPlayer().getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 10.0f, 1);
     								}
     								return false;
     							}
        						}
        					}
        				}
        				// Reached when the player has pending requests but none comes from a
        				// player with exactly the given name.
        				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("unknown_args").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        				return false;
        			}
        			// Reached when the name argument is empty.
        			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("unknown_args").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        			return false;
        		}
        	}else if(args[0].equals("deny")) {
        		// Denying removes the matching pending request from the caller's own data without
        		// touching the sender's data or notifying the sender.
        		if(!p.hasPermission("ff.deny")) {
        			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("no_permission_deny").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        			return false;
        		}else if(!args[1].equals(null) && !args[1].isEmpty()) {
        			FileConfiguration plrcfg = plugin.getPlayerDataManager().getDataFor(p.getUniqueId());
        			if(!plrcfg.contains("friend_requests")) {
        				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("no_friend_requests").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        				return false;
        			}else {
    					List<String> frs = plrcfg.getStringList("friend_requests");
    					// The match uses the stored UUID's current name against the argument, in
    					// the same way as accept.
    					for(String fr : frs) {
    						OfflinePlayer sendr = Bukkit.getOfflinePlayer(UUID.fromString(fr));
    						if(sendr.getName().equals(args[1])) {
    							// The method returns right after this removal and save, so the
    							// loop never moves on over the changed list.
    							frs.remove(fr);
    							plrcfg.set("friend_requests", frs);
    							try {
	    			    			plrcfg.save(plugin.getPlayerDataManager().plrdatafile);
	    			    		} catch (IOException e) {
	    							e.printStackTrace();
	    						}
    							// Deny and remove use the note-block pling, while accept and the
    							// version command use the experience-orb sound.
    							p.playSound(p.getLocation(), Sound.BLOCK_NOTE_PLING, 10.0f, 1);
    							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("successful_deny").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%sender%", sendr.getName())));
    							return false;
    						}
    					}
        			}
        			// No pending request matched the given name.
        			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("unknown_args").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
					return false;
        		}
        		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("unknown_args").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        		return false;
        	}else if(args[0].equals("remove")) {
        		// Removing ends the friendship: the caller's list is always edited first, and the
        		// other player's list is edited only when that player's data can be found.
        		if(!p.hasPermission("ff.remove")) {
        			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("no_permission_remove").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        			return false;
        		}else if(!args[1].equals(null) && !args[1].isEmpty()) {
        			FileConfiguration mycfg = plugin.getPlayerDataManager().getDataFor(p.getUniqueId());
        			// The target is resolved by name. Membership in the caller's friends list is
        			// then checked by that player's UUID.
        			OfflinePlayer them = Bukkit.getOfflinePlayer(args[1]);
        			// Only an existing friend can be removed. Otherwise control drops to the
        			// remove_invalid_player reply below.
        			if(!them.equals(null) && mycfg.contains("friends") && mycfg.getStringList("friends").contains(them.getUniqueId().toString())) {
        				List<String> myfs = mycfg.getStringList("friends");
        				myfs.remove(them.getUniqueId().toString());
        				mycfg.set("friends", myfs);
        				// The caller's list is saved before the other side is looked at. The
        				// replies below do not undo this removal.
        				try {
	    			    			mycfg.save(plugin.getPlayerDataManager().plrdatafile);
	    			    		} catch (IOException e) {
	    							e.printStackTrace();
	    							}
        				// The other player's list is updated only for names that have joined
        				// before. Otherwise remove_invalid_player is sent, even though the
        				// caller's own entry is already gone.
        				if(them.hasPlayedBefore()) {
        					FileConfiguration theircfg = plugin.getPlayerDataManager().getDataFor(them.getUniqueId());
            				if(theircfg == null) {
            					 p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("remove_invalid_player").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%receiver%", args[1])));
            					 return false;
            				}else if(theircfg.contains("friends") && theircfg.getStringList("friends").equals(null) == false && theircfg.getStringList("friends").contains(p.getUniqueId().toString())) {
        	        			List<String> theirfs = theircfg.getStringList("friends");
        	        			theirfs.remove(p.getUniqueId().toString());
        	        			theircfg.set("friends", theirfs);
        	        			try {
		    			    			theircfg.save(plugin.getPlayerDataManager().plrdatafile);
		    			    		} catch (IOException e) {
		    							e.printStackTrace();
        	        			}
        	        		}
        					p.playSound(p.getLocation(), Sound.BLOCK_NOTE_PLING, 10.0f, 1);
                			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("removed_friend").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%receiver%", args[1])));
                			return false; 
        				}
        				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("remove_invalid_player").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%receiver%", args[1])));
            			return false;  
        			}
        			// The named player is not in the caller's friends list.
        			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("remove_invalid_player").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replace("%receiver%", args[1])));
        			return false;      			
        		}
        		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("unknown_args").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        		return false;
        	}else if(args[0].equals("list")) {
        		// Lists the caller's friends with the same eight-per-page rules as the requests
        		// listing above, but uses the friend_on_list template.
        		if(!p.hasPermission("ff.list")) {
        			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("no_permission_list").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        			return false;
        		}else if(!args[1].equals(null) && !args[1].isEmpty()) {
        			FileConfiguration mycfg = plugin.getPlayerDataManager().getDataFor(p.getUniqueId());
        			// A missing key or an empty friends list gives no_friends before the page
        			// number is read.
        			if(!mycfg.contains("friends") || mycfg.getStringList("friends").size() < 1) {
        				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("no_friends").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        				return false;
        			}else {
        				List<String> strlist = mycfg.getStringList("friends");
    					int page = 0;
    					int itemsPerpage = 8;
    					try {
    						page = Integer.parseInt(args[1]);	
    					}catch(NumberFormatException e) {
    						p.sendMessage( ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("invalid_page").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        					return false;
    					}
    					
    					// Same bounds as for requests. With 8 friends, page 1 (start index 0) is
    					// valid and page 2 (start index 8) is rejected.
    					if(page <= 0 || ((page - 1)*itemsPerpage >= strlist.size())) {
    						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("invalid_page").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
    						return false;
    					}else {
    						// Page count rounds up, so 9 friends give ceil(1.125) = 2 pages.
    						String allpages = Integer.toString((int) Math.ceil(strlist.size()/(double) itemsPerpage));
    						if(strlist.size() <= ((page-1)*itemsPerpage)) {
    							
    						}else if(strlist.size() <= (page*itemsPerpage)) {
    							// Final page prints from (page-1)*8 to the end of the list. For 9
    							// friends and page 2, that is the single entry at index 8.
    							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("page_count").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%page%", Integer.toString(page)).replaceAll("%pages%", allpages)));
    							for(int i = ((page-1)*itemsPerpage); i < strlist.size(); i++) {
    								OfflinePlayer op = Bukkit.getOfflinePlayer(UUID.fromString(strlist.get(i)));
    								String status = "";
    								if(op.isOnline() == false) {
    									status = plugin.getConfigManager().getMessages().getString("offline_status");
    								}if(op.isOnline() == true) {
    									status = plugin.getConfigManager().getMessages().getString("online_status");
    								}
    								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("friend_on_list").replaceAll("%friend%", op.getName()).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%status%", status)));
    							}
    							return false;
    						}else if(strlist.size() > (page*itemsPerpage)) {
    							// A page followed by more entries prints exactly eight friends.
    							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("page_count").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%page%", Integer.toString(page)).replaceAll("%pages%", allpages)));
    							for(int i = ((page-1)*itemsPerpage); i < (page*itemsPerpage); i++) {
    								OfflinePlayer op = Bukkit.getOfflinePlayer(UUID.fromString(strlist.get(i)));
    								String status = "";
    								if(op.isOnline() == false) {
    									status = plugin.getConfigManager().getMessages().getString("offline_status");
    								}if(op.isOnline() == true) {
    									status = plugin.getConfigManager().getMessages().getString("online_status");
    								}
    								p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("friend_on_list").replaceAll("%friend%", op.getName()).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%status%", status)));
    							}
    							return false;
    						}
        				}
        			}
        		}
        		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("unknown_args").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        		return false;
        	}else if(args[0].equals("info")) {
        		// Shows whether a player is online or how long ago they were last seen, unless
        		// that player has set info_enabled to false.
        		if(!p.hasPermission("ff.info")) {
        			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("no_permission_info").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        			return false;
        		}else if(!args[1].equals(null) && !args[1].isEmpty()) {
        			OfflinePlayer them = Bukkit.getOfflinePlayer(args[1]);
        			// Only names that have joined before are described. Everything else is
        			// answered with the remove_invalid_player template.
        			if(!them.equals(null) && them.hasPlayedBefore() == true) {
        				FileConfiguration theircfg = plugin.getPlayerDataManager().getDataFor(them.getUniqueId());
        				// As with requests_enabled, a missing key allows the lookup. Only an
        				// explicit false hides the info.
        				if(theircfg.contains("info_enabled") && !theircfg.getBoolean("info_enabled")) {
        					p.sendMessage( ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("has_info_disabled").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%receiver%", args[1])));
        					return false;
        				}
        				// Elapsed time since getLastPlayed, converted from milliseconds to whole
        				// seconds and cast to int.
        				int lastonline = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()-them.getLastPlayed());
        				String status = "";
        				// Splits the seconds into days, hours, minutes and seconds. For example,
        				// 93784 s gives 1 day (86400), then 7384 s left gives 2 hours, 184 s gives
        				// 3 minutes, and 4 seconds remain.
        				int nDay = lastonline/86400;
        				int nHours = (lastonline % 86400) / 3600;
        			    int nMin = ((lastonline % 86400) % 3600)/60;
        			    int nSec = ((lastonline % 86400) % 3600)%60;
        			    
        			    // Only the two largest units are shown, and the smaller one is dropped
        			    // once the larger one passes a threshold: 7 days, 6 hours or 30 minutes.
        			    // The 93784 s example reads "1 Day(s), 2 Hours(s) Ago". At 8 days, only "8
        			    // Day(s), " is left.
        			    if(nDay > 0) {
        			    	status += Integer.toString(nDay) + " Day(s), ";
        			    	if(nDay < 7) 	
        			    		status += Integer.toString(nHours) + " Hours(s) Ago";
        			    } else if(nHours > 0) {
        			    	status += Integer.toString(nHours)+" Hours(s), ";
        			    	if(nHours < 6)
        			    			status += Integer.toString(nMin) + " Minute(s) Ago";
        			    } else if(nMin > 0) {
        			    	status += Integer.toString(nMin)+" Minute(s), ";
        			    	if(nMin < 30)
        			    		status += Integer.toString(nSec) + " Second(s) Ago";
        			    } else if(nSec > 0) {
        			    	status += Integer.toString(nSec)+ " Second(s) Ago";
        			    }
        			    // An online player ignores the computed text: %lastonline% is replaced
        			    // with "Online" and the player_info_online template is used.
        			    if(them.isOnline() == true) {
        			    	status = "Online";
        			    	p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("player_info_online").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%subject%", args[1]).replaceAll("%lastonline%", status)));
        			    	return false;
        			    }
        			    p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("player_info_offline").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replaceAll("%subject%", args[1]).replaceAll("%lastonline%", status)));
        			    return false;
        			}
        			// Reached for names that have never joined this server.
        			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("remove_invalid_player").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion()).replace("%receiver%", args[1])));
        			return false;
 
        		}
        		// Reached when the name argument is empty.
        		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("unknown_args").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
        		return false;
        	}
        }
		// Common fallback for any argument count other than 0, 1 or 2, an unrecognised subcommand,
		// or a branch above that ends without returning.
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfigManager().getMessages().getString("unknown_args").replaceAll("%prefix%", plugin.getConfigManager().getMessages().getString("prefix")).replaceAll("%version%", plugin.getDescription().getVersion())));
		return false;
	}
}
