// Stand-in for the server API: a YAML file's values, reached by dotted paths into nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> root;

	private FileConfiguration(Map<String, Object> root) {
		this.root = root == null ? new LinkedHashMap<>() : root;
	}

	/**
	 * A missing or unreadable file throws here, whereas Bukkit's
	 * YamlConfiguration.loadConfiguration logs the problem and returns an empty configuration.
	 */
	public static FileConfiguration load(File file) {
		try {
			return new FileConfiguration(new Yaml().load(Files.readString(file.toPath())));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save(File file) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try {
			Files.writeString(file.toPath(), new Yaml(options).dump(root));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// A null value removes the key.
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		section.compute(keys[keys.length - 1], (key, old) -> value);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	private Object get(String path) {
		Object node = root;
		for (String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}
}
