/*
 * Keeps the plugin's three YAML files in the data folder: config.yml, worlds.yml and islands.yml.
 * loadConfig must run first, because it sets the static File fields that every other method here
 * relies on. It copies any missing file from the plugin's bundled resources, then loads all three
 * into the shared static configurations. The typed get and set helpers ignore those cached
 * objects: each call reads the named file from disk again, and each setter loads, changes and
 * saves the file at once, so changes show up in later reads straight away.
 */
package me.prirafen.powerisland;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
	Main plugin;

	/**
	 * Static, so the paths and loaded configurations are shared by every Config instance;
	 * loadConfig assigns them.
	 */
	static File configFile;
	static File worldsFile;
	static File islandsFile;
	static FileConfiguration config;
	static FileConfiguration worlds;
	static FileConfiguration islands;

	public Config(Main instance) {
		plugin = instance;
	}

	public boolean loadConfig() {
		// Decided before any copying, so the result reports whether config.yml was absent when the
		// plugin started.
		boolean firstRun = false;
		configFile = new File(plugin.getDataFolder(), "config.yml");
		worldsFile = new File(plugin.getDataFolder(), "worlds.yml");
		islandsFile = new File(plugin.getDataFolder(), "islands.yml");
		if (!configFile.exists()) {
			firstRun = true;
		}
		try {
			// Errors while copying defaults are swallowed, and loading then goes ahead with
			// whatever files exist.
			firstRun(); // First time run
		} catch (Exception ignored) {
		}
		config = new YamlConfiguration();
		worlds = new YamlConfiguration();
		islands = new YamlConfiguration();
		// Runs after the copy step so that freshly created files are the ones loaded.
		loadYamls();
		return firstRun;
	}

	private void firstRun() throws Exception {
		if (!configFile.exists()) {
			configFile.getParentFile().mkdirs();
			copy(plugin.getResource("config.yml"), configFile);
		}
		if (!worldsFile.exists()) {
			worldsFile.getParentFile().mkdirs();
			copy(plugin.getResource("worlds.yml"), worldsFile);
		}
		if (!islandsFile.exists()) {
			islandsFile.getParentFile().mkdirs();
			copy(plugin.getResource("islands.yml"), islandsFile);
		}
	}

	public void loadYamls() {
		try {
			config.load(configFile);
			worlds.load(worldsFile);
			islands.load(islandsFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveYamls() {
		try {
			config.save(configFile);
			worlds.save(worldsFile);
			islands.save(islandsFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void copy(InputStream in, File file) {
		try {
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			// Only config.yml gets two leading YAML comment lines holding the plugin name and
			// version, written before the bundled content.
			if (file.getName().contains("config.yml")) {
				out.write(("#name:" + plugin.pdf.getName() + "\n").getBytes());
				out.write(("#version:" + plugin.pdf.getVersion() + "\n").getBytes());
			}
			int len;
			// Copies in 1024-byte chunks until read reports no more data.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the file anew on every call; a failed load is ignored, so a missing file or key gives
	 * null.
	 */
	public String getString(String file, String field) {
		String value = "";
		File yamlFile = new File(plugin.getDataFolder(), file);
		FileConfiguration yamlConf = new YamlConfiguration();
		try {
			yamlConf.load(yamlFile);
		} catch (Exception ignored) {
		}
		value = yamlConf.getString(field);
		return value;
	}

	/**
	 * Returns the value passed in whether or not the save succeeded.
	 */
	public String setString(String file, String field, String value) {
		File yamlFile = new File(plugin.getDataFolder(), file);
		FileConfiguration yamlConf = new YamlConfiguration();
		try {
			yamlConf.load(yamlFile);
			yamlConf.set(field, value);
			yamlConf.save(yamlFile);
		} catch (Exception ignored) {
		}
		return value;
	}

	/**
	 * A missing file or key yields false, the FileConfiguration default.
	 */
	public boolean getBool(String file, String field) {
		boolean value = false;
		File yamlFile = new File(plugin.getDataFolder(), file);
		FileConfiguration yamlConf = new YamlConfiguration();
		try {
			yamlConf.load(yamlFile);
		} catch (Exception ignored) {
		}
		value = yamlConf.getBoolean(field);
		return value;
	}

	/**
	 * A missing key yields 0, so absent offsets count as zero.
	 */
	public int getInt(String file, String field) {
		int value = 0;
		File yamlFile = new File(plugin.getDataFolder(), file);
		FileConfiguration yamlConf = new YamlConfiguration();
		try {
			yamlConf.load(yamlFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		value = yamlConf.getInt(field);
		return value;
	}

	public void setInt(String file, String field, int value) {
		File yamlFile = new File(plugin.getDataFolder(), file);
		FileConfiguration yamlConf = new YamlConfiguration();
		try {
			yamlConf.load(yamlFile);
			yamlConf.set(field, value);
			yamlConf.save(yamlFile);
		} catch (Exception ignored) {
		}
	}

	public float getFloat(String file, String field) {
		float value = 0.0f;
		File yamlFile = new File(plugin.getDataFolder(), file);
		FileConfiguration yamlConf = new YamlConfiguration();
		try {
			yamlConf.load(yamlFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reads the raw string and parses it, so a stored "1.5" gives 1.5f.
		value = Float.parseFloat(yamlConf.getString(field));
		return value;
	}

	/**
	 * getStringList gives an empty list for a missing key; null is returned only when loading the
	 * file throws.
	 */
	public List<String> getList(String file, String field) {
		List<String> list = null;
		File yamlFile = new File(plugin.getDataFolder(), file);
		FileConfiguration yamlConf = new YamlConfiguration();
		try {
			yamlConf.load(yamlFile);
			list = yamlConf.getStringList(field);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Replaces the whole list stored at the field with the given one.
	 */
	public void setList(String file, String field, List<String> list) {
		File yamlFile = new File(plugin.getDataFolder(), file);
		FileConfiguration yamlConf = new YamlConfiguration();
		try {
			yamlConf.load(yamlFile);
			yamlConf.set(field, list);
			yamlConf.save(yamlFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
