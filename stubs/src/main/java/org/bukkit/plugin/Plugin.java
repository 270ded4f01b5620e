// Stand-in for the Bukkit API (not Bukkit's code): a loaded plugin.
package org.bukkit.plugin;

public interface Plugin {
	PluginDescriptionFile getDescription();
}
