// Stand-in for Bukkit's YamlConfiguration: a YAML file as nested maps through SnakeYAML, with dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {

	private Map<String, Object> root = new LinkedHashMap<String, Object>();
	public YamlConfiguration defaults;

	/**
	 * Read errors are swallowed silently; Bukkit logs those other than a missing file.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (IOException e) {
		}
		return config;
	}

	public void load(File file) throws IOException {
		loadFromString(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}

	public void loadFromString(String text) {
		Map<String, Object> map = new Yaml().load(text);
		root = map != null ? map : new LinkedHashMap<String, Object>();
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.write(file.toPath(), new Yaml(options).dump(root).getBytes("UTF-8"));
	}

	public YamlConfiguration options() {
		return this;
	}

	public YamlConfiguration copyDefaults(boolean copy) {
		if (copy && defaults != null) {
			for (Map.Entry<String, Object> e : defaults.root.entrySet()) {
				if (!root.containsKey(e.getKey()))
					root.put(e.getKey(), e.getValue());
			}
		}
		return this;
	}

	/**
	 * Reads only loaded or copied values; Bukkit's getString and getInt would fall back to the
	 * defaults.
	 */
	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value != null ? value.toString() : null;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(map.get(keys[i]) instanceof Map))
				map.put(keys[i], new LinkedHashMap<String, Object>());
			map = (Map<String, Object>) map.get(keys[i]);
		}
		map.put(keys[keys.length - 1], value);
	}
}
