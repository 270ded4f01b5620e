package me.prirafen.powerisland;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

// Starts the stand-in server with the plugin in a new folder, as the start does
abstract class ServerTest {

	/**
	 * JUnit gives each test a new empty folder, so every test begins from a first start.
	 */
	@TempDir
	File folder;
	Server server;
	World island;

	@BeforeEach
	void start() throws Exception {
		server = new Server(folder);
		island = server.getWorld("skyblock");
	}

	Main plugin() {
		return (Main) server.getPlugin();
	}

	File file(String name) {
		return new File(folder, "plugins/PowerIsland/" + name);
	}

	YamlConfiguration yml(String name) throws IOException {
		YamlConfiguration yml = new YamlConfiguration();
		yml.load(file(name));
		return yml;
	}

	// The corner of the player's island, as islands.yml has it
	Location islandOf(Player player) throws IOException {
		String key = "islands." + player.getUniqueId();
		YamlConfiguration islands = yml("islands.yml");
		return new Location(island, islands.getInt(key + ".islandX"), islands.getInt(key + ".islandY"), islands.getInt(key + ".islandZ"));
	}

	// The chest of default.schematic stands at (1, 2, 1) from the island's corner
	List<String> chestOf(Player player) throws IOException {
		Location corner = islandOf(player);
		List<String> items = new ArrayList<>();
		// y 66 is the corner's height of 64 plus the chest's 2. Empty slots come back null and are
		// skipped.
		for (ItemStack item : ((Chest) island.getBlockAt(corner.getBlockX() + 1, 66, corner.getBlockZ() + 1).getState()).getInventory().getContents()) {
			if (item != null) items.add(item.toString());
		}
		// Sorting makes the comparison ignore slot order.
		Collections.sort(items);
		return items;
	}

	static String text(List<String> messages) {
		// Messages are joined by newlines with colour codes stripped, so assertions compare plain
		// text.
		return ChatColor.stripColor(String.join("\n", messages));
	}

	// What the player received from the command, colour codes kept
	List<String> run(Player player, String commandLine) {
		int before = player.messages.size();
		server.dispatchCommand(player, commandLine);
		// This is a view over messages. Use it before the player receives more, or reading it
		// throws ConcurrentModificationException.
		return player.messages.subList(before, player.messages.size());
	}

}
