// Stand-in for the Bukkit API: runs a command declared in plugin.yml.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
