/*
 * Plugin entry point that wires the other classes together when the server enables it. onEnable
 * first builds the ConfigManager and fills messages.yml with default texts, then creates the
 * command object, the settings GUI and the PlayerDataManager, and registers four event listeners.
 * It writes config.yml last. Other classes reach the managers through Main.getPlugin(Main.class)
 * and the getters, which return null until onEnable has assigned the fields.
 */
package me.alveto.fancyfriends;

import java.util.Arrays;
import java.util.List;

import me.alveto.fancyfriends.command.MainCommand;
import me.alveto.fancyfriends.events.DropItemEvent;
import me.alveto.fancyfriends.events.PlayerJoinEvnt;
import me.alveto.fancyfriends.events.RightClickEvent;
import me.alveto.fancyfriends.guis.Settings;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	private ConfigManager cfgm;
	public Settings setgui;
	private PlayerDataManager plrdm;
	
	@Override
	public void onEnable() {
		// Runs before the listeners are registered because the join handler reads message texts
		// from the ConfigManager as soon as a player joins.
		loadConfigManager();
	
		getServer().getConsoleSender().sendMessage("FancyFriends has been Enabled!");
		// The instance is not kept, so any effect comes from its constructor.
		new MainCommand();
		setgui = new Settings();
        plrdm = new PlayerDataManager();
		getServer().getPluginManager().registerEvents(new DropItemEvent(), this);
		getServer().getPluginManager().registerEvents(new RightClickEvent(), this);
		getServer().getPluginManager().registerEvents(new PlayerJoinEvnt(), this);
		// The same Settings instance is stored in the public field and registered as a listener,
		// so code that opens it and the events it receives share one object.
		getServer().getPluginManager().registerEvents(setgui, this);
        // saveDefaultConfig copies the bundled config.yml only when no such file exists, so an
        // edited copy on disk is kept.
        loadConfig();
	}
	
	
	@Override
	public void onDisable() {
		getServer().getConsoleSender().sendMessage("FancyFriends has been Disabled.");
	}
	
	
	
	/**
	 * Order matters here. setup loads both files, addDefault only records fallback values in
	 * memory, copyDefaults(true) makes those defaults real keys, saving writes them out, and
	 * reloading re-reads the result. Keys the admin already edited keep their values and only
	 * absent keys are added. For example, a messages.yml holding just prefix set to "&a[X]" keeps
	 * that prefix and gains every other key with its default text below.
	 */
	public void loadConfigManager() {
		cfgm = new ConfigManager();
		cfgm.setup();
		// Stored under main_command as a YAML string list, one entry per help line. The & colour
		// codes and %prefix% stay raw in the file for the sender to translate.
		List<String> commandHelp = Arrays.asList(
			"&e----------%prefix%&e----------",
			"&6/friends &eopens this menu",
			"&6/friends version &edisplays the running version of FancyFriends",
			"&6/friends reload &ereloads all plugin configuration",
			"",
			"&6/friends add <player> &esends player a friend request",
			"&6/friends accept <player> &eaccepts a friend request",
			"&6/friends deny <player> &edenies a friend request",
			"&6/friends remove <player> &eremoves a player from friends",
			"",
			"&6/friends list <page> &elists your friends and their status",
			"&6/friends requests <page> &elists your friend requests",
			"&6/friends info <player> &egives info about a friend",
			"&6/friends settings &etoggle things like friend requests",
			"&e---------------------------------"
		);
		// The header is written above the keys each time the file is saved.
		cfgm.getMessages().options().header("Here you can change all messages. Find variables on the bukkit page.");
		// Most messages begin with %prefix%, which the sender replaces with this value, as
		// PlayerJoinEvnt does for friend_requests, so changing it here changes every message that
		// uses it.
		cfgm.getMessages().addDefault("prefix",			 "&e[&6EasyFriends&e]");
		cfgm.getMessages().addDefault("online_status",	 "&aOnline");
		cfgm.getMessages().addDefault("offline_status",	 "&cOffline");
		// %page% and %pages% are placeholders left for the code that pages through lists.
		cfgm.getMessages().addDefault("page_count",		 "&ePage &6%page% &eof &6%pages%&e:");
		cfgm.getMessages().addDefault("main_command",	 commandHelp);
		cfgm.getMessages().addDefault("show_version",	 "%prefix% &eCurrently running &6FancyFriends v%version%");
		cfgm.getMessages().addDefault("reload_command",	 "%prefix% &eReloaded all config for &6FancyFriends v%version%");
		cfgm.getMessages().addDefault("add_command",	 "%prefix% &eSending friend request to &6%receiver%");
		cfgm.getMessages().addDefault("requests_disabled",  "%prefix% &6%receiver% &ehas Friend Requests &6Disabled");
		cfgm.getMessages().addDefault("add_invalid_player",  "%prefix% &6%receiver% &eis an invalid player");
		cfgm.getMessages().addDefault("already_sent_request",  "%prefix% &eAlready sent a request to &6%receiver%");
		cfgm.getMessages().addDefault("no_friend_requests",  "%prefix% &eYou don'y have any friend requests");
		cfgm.getMessages().addDefault("unable_to_accept",  "%prefix% &eYou were unable to accept the request from &6%receiver%");
		cfgm.getMessages().addDefault("already_friends",  "%prefix% &eYou are already friends with &6%receiver%");
		cfgm.getMessages().addDefault("successful_accept",  "%prefix% &eYou are now friends with &6%receiver%");
		cfgm.getMessages().addDefault("successful_deny",  "%prefix% &eYou denied the request from &6%sender%");
		cfgm.getMessages().addDefault("request_accepted",  "%prefix% &6%receiver% &ehas &6Accepted &eYour friend request");
		cfgm.getMessages().addDefault("remove_invalid_player",  "%prefix% &6%receiver% &eis an invalid player");
		cfgm.getMessages().addDefault("removed_friend",  "%prefix% &6%receiver% &eHas been removed from your friends list");
		cfgm.getMessages().addDefault("invalid_page",  "%prefix% &eInvalid page number");
		cfgm.getMessages().addDefault("no_friends",  "%prefix% &eYou do not have any &6friends");
		// friend_on_list and request_on_list describe one list row each, with %friend% and
		// %status% filled per entry.
		cfgm.getMessages().addDefault("friend_on_list", " &e- &6%friend% &e| %status%");
		cfgm.getMessages().addDefault("player_info_online", "%prefix% &6%subject% &eIs currently &6%lastonline%");
		cfgm.getMessages().addDefault("player_info_offline", "%prefix% &6%subject% &eWas last seen &6%lastonline%");
		cfgm.getMessages().addDefault("info_toggled", "&6Player Info &ehas now been &6%state%");
		cfgm.getMessages().addDefault("has_info_disabled", "%prefix% &6%receiver% &eHas Player Info &6Disabled");
		cfgm.getMessages().addDefault("friend_requests", "%prefix% &6%count% &efriend request(s). &6/friends requests");
		cfgm.getMessages().addDefault("request_from_player", "%prefix% &eFriend request received from &6%sender%");
		cfgm.getMessages().addDefault("request_on_list", " &e- &6%friend% &e| %status%");
		cfgm.getMessages().addDefault("settings_title",  "&eSettings");
		cfgm.getMessages().addDefault("requests_toggled",  "&6Friend Requests &ehave now been &6%state%");
		cfgm.getMessages().addDefault("no_permission_main",  "%prefix% &eYou don't have permission to use &6/friends");
		cfgm.getMessages().addDefault("no_permission_version",  "%prefix% &eYou don't have permission to use &6/friends version");
		cfgm.getMessages().addDefault("no_permission_reload",  "%prefix% &eYou don't have permission to use &6/friends reload");
		cfgm.getMessages().addDefault("no_permission_list",  "%prefix% &eYou don't have permission to use &6/friends list <page>");
		cfgm.getMessages().addDefault("no_permission_requests",  "%prefix% &eYou don't have permission to use &6/friends requests <player>");
		cfgm.getMessages().addDefault("no_permission_add",  "%prefix% &eYou don't have permission to use &6/friends add <player>");
		cfgm.getMessages().addDefault("no_permission_accept",  "%prefix% &eYou don't have permission to use &6/friends accept <player>");
		cfgm.getMessages().addDefault("no_permission_deny",  "%prefix% &eYou don't have permission to use &6/friends deny <player>");
		cfgm.getMessages().addDefault("no_permission_remove",  "%prefix% &eYou don't have permission to use &6/friends remove <player>");
		cfgm.getMessages().addDefault("no_permission_info",  "%prefix% &eYou don't have permission to use &6/friends info <player>");
		// %usage% is the one placeholder here that the caller supplies per command.
		cfgm.getMessages().addDefault("correct_usage",  "%prefix% &eCorrect Usage is &6%usage%");
		cfgm.getMessages().addDefault("unknown_args",  "%prefix% &eUnknown command args. &6/friends &efor help");
		// Without this flag, the defaults above would be returned by get calls but never written
		// to messages.yml by the save below.
		cfgm.getMessages().options().copyDefaults(true);
		
		// No defaults are registered for data.yml, so saving it only rewrites what setup loaded.
		cfgm.getData().options().copyDefaults(true);
		cfgm.saveMessages();
		cfgm.saveData();
		// The reloads replace the objects that the defaults were added to, so later reads see
		// exactly what is on disk.
		cfgm.reloadMessages();
		cfgm.reloadData();
	}
	public ConfigManager getConfigManager() { return cfgm; }
	public PlayerDataManager getPlayerDataManager() { return plrdm; }
	
	/**
	 * Called last in onEnable, after all listeners are registered.
	 */
	public void loadConfig() {
		saveDefaultConfig();
	}
}
