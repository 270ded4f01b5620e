package me.prirafen.powerisland;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

// Starts the stand-in server with the plugin in a new folder, as the start does
abstract class ServerTest {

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

	// What the player received from the command, colour codes kept
	List<String> run(Player player, String commandLine) {
		int before = player.messages.size();
		server.dispatchCommand(player, commandLine);
		return player.messages.subList(before, player.messages.size());
	}

}
