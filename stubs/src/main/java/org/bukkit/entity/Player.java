// Stand-in for the Bukkit API (not Bukkit's code): an online player. What it receives is printed without colour codes and kept in messages;
// a permission follows plugin.yml's default against the op flag (undeclared: operators only) unless permissions sets it for this player.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final boolean op;
	private final PlayerInventory inventory = new PlayerInventory();
	public final Map<String, Boolean> permissions = new HashMap<>();
	public final List<String> messages = new ArrayList<>();

	public Player(String name, boolean op, Location location) {
		super(location);
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	// As an offline-mode server makes it
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public boolean hasPermission(String name) {
		if (permissions.containsKey(name)) return permissions.get(name);
		Map<String, Object> permission = getServer().getPlugin().getDescription().getPermissions().get(name);
		String value = permission == null ? "op" : String.valueOf(permission.get("default"));
		return value.equals("true") || value.equals(op ? "op" : "not op");
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		// Also printed here. Bukkit only sends it to the player.
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}
}
