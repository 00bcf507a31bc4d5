// Stand-in for the Bukkit API: a configuration file in YAML, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

	/** Reads the file; a missing file gives an empty configuration, an unreadable one an empty one and a message. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			if(file.exists()) {
				config.load(file);
			}
		} catch(IOException | InvalidConfigurationException e) {
			System.err.println("Cannot load " + file + ": " + e.getMessage());
		}
		return config;
	}

	@Override
	protected String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return values.isEmpty() ? "" : new Yaml(options).dump(values);
	}

	@Override
	protected void loadFromString(String text) throws InvalidConfigurationException {
		Object loaded;
		try {
			loaded = new Yaml().load(text);
		} catch(YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
		if(loaded instanceof Map) {
			((Map<?, ?>) loaded).forEach((key, value) -> values.put(String.valueOf(key), value));
		} else if(loaded != null) {
			throw new InvalidConfigurationException("not a map of keys and values");
		}
	}
}
