// Stand-in for the Bukkit API: top-level keys and values kept in a file, with defaults and a header.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration {
	protected final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}

	/** A new list each call, empty when the key holds no list. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if(values.get(path) instanceof List) {
			for(Object item : (List<?>) values.get(path)) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}

	public boolean contains(String path) {
		return values.containsKey(path);
	}

	public void set(String path, Object value) {
		if(value == null) {
			values.remove(path);
		} else {
			values.put(path, value);
		}
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public FileConfigurationOptions options() {
		return options;
	}

	/** Writes the header as comment lines, then every key; with copyDefaults, each default not set too. */
	public void save(File file) throws IOException {
		if(options.copyDefaults) {
			defaults.forEach(values::putIfAbsent);
		}
		StringBuilder text = new StringBuilder();
		if(options.header != null) {
			for(String line : options.header.split("\n")) {
				text.append("# ").append(line).append('\n');
			}
		}
		text.append(saveToString());
		Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
	}

	public void load(File file) throws IOException, InvalidConfigurationException {
		values.clear();
		loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	protected abstract String saveToString();

	protected abstract void loadFromString(String text) throws InvalidConfigurationException;
}
