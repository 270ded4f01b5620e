// Stand-in for the Bukkit API (not Bukkit's code): a player or the console.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
