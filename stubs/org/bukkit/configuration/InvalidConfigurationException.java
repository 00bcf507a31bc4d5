// Stand-in for the Bukkit API: a configuration file that is not valid YAML of keys and values.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
	public InvalidConfigurationException(String message) {
		super(message);
	}
}
