// Stand-in for the Bukkit API (not Bukkit's code): a configuration file in YAML, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

	@Override
	@SuppressWarnings("unchecked")
	public void loadFromString(String contents) throws IOException {
		Object loaded;
		try {
			loaded = new Yaml().load(contents);
		} catch (YAMLException e) {
			// Malformed YAML comes out as an IOException here; Bukkit throws
			// InvalidConfigurationException.
			throw new IOException(e);
		}
		if (loaded != null && !(loaded instanceof Map)) throw new IOException("Not a YAML mapping");
		root = loaded == null ? new LinkedHashMap<>() : (Map<String, Object>) loaded;
	}

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(root);
	}
}
