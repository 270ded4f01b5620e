/*
 * Checks what the plugin writes to its fresh folder on the first start, that a second start on the
 * same folder reads the edited config.yml and the /powerisland and /pi commands, and that the
 * skyblock world is recorded in worlds.yml and generates empty.
 */
package me.prirafen.powerisland;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

	@Test
	void firstStartWritesTheFilesAndSecondReadsConfig() throws Exception {
		String config = new String(Files.readAllBytes(file("config.yml").toPath()), StandardCharsets.UTF_8);
		String resource = new String(Files.readAllBytes(new File("src/main/resources/config.yml").toPath()), StandardCharsets.UTF_8);
		// The written config.yml is the bundled resource with two comment lines, name and version,
		// put in front.
		assertEquals("#name:PowerIsland\n#version:1.0\n" + resource, config);
		assertEquals(0, yml("islands.yml").getInt("islandCount"));
		assertTrue(file("schematics/default.schematic").length() > 0);

		Files.write(file("config.yml").toPath(), config.replace("distanceBetweenIslands: 200", "distanceBetweenIslands: 300").getBytes(StandardCharsets.UTF_8));
		// A new Server on the same folder restarts the plugin, so the edited
		// distanceBetweenIslands of 300 is read.
		server = new Server(folder);
		assertEquals(300, plugin().settings.distanceBetweenIslands);
		assertEquals(66, plugin().settings.spawnY);
		Player alice = server.join("alice", false, "skyblock");
		assertTrue(run(alice, "powerisland").get(0).contains("PowerIsland"));
		assertTrue(run(alice, "pi").get(0).contains("PowerIsland"));
	}

	@Test
	void islandWorldIsRecordedAndEmpty() throws Exception {
		YamlConfiguration worlds = yml("worlds.yml");
		assertEquals("default.schematic", worlds.getString("worlds.skyblock.schematic"));
		assertEquals(200, worlds.getInt("worlds.skyblock.distanceBetweenIslands"));
		assertEquals(66, worlds.getInt("worlds.skyblock.spawnY"));
		assertEquals(64, worlds.getInt("worlds.skyblock.islandHeight"));
		// "world" is not an island world, so worlds.yml has no entry for it.
		assertEquals(null, worlds.getString("worlds.world"));
		// The whole column x 0 to 15 at z 7, y 0 to 127, must be AIR.
		for (int y = 0; y < 128; y++) {
			for (int x = 0; x < 16; x++) {
				assertEquals(Material.AIR, island.getBlockAt(x, y, 7).getType());
			}
		}
	}

}
