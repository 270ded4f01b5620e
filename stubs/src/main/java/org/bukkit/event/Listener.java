// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.event;

public interface Listener {
}
