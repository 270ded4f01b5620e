/*
 * Drives each /pi subcommand through the chat of players in the skyblock world and checks what
 * they are told, where they end up, what the island's blocks and chest hold and what islands.yml
 * records. Each test starts from ServerTest's fresh plugin folder, so islands, trust and mob
 * settings never carry over between tests. The text helper strips colour codes, except where a
 * test compares the raw lines from run, as the permission list does.
 */
package me.prirafen.powerisland;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {

	/**
	 * chestOf returns the chest's stacks as sorted strings, so the expected contents are listed in
	 * sorted order, ICE before LAVA_BUCKET.
	 */
	static final List<String> ITEMS = Arrays.asList("ICE x2", "LAVA_BUCKET x1");
	Player alice, bob;

	@BeforeEach
	void join() {
		// Both join as non-operators, so each permission follows its plugin.yml default unless a
		// test overrides it in the player's permissions map.
		alice = server.join("alice", false, "skyblock");
		bob = server.join("bob", false, "skyblock");
	}

	@Test
	void infoNamesThePlugin() {
		// A bare pi prints the plugin's info block.
		String info = text(run(alice, "pi"));
		assertTrue(info.contains("PowerIsland") && info.contains("Authors: [prirafen]") && info.contains("Version: 1.0"));
		assertTrue(info.contains("Bukkit DEV: https://dev.bukkit.org/projects/powerisland"));
	}

	@Test
	void helpListsWhatThePlayerMayUse() {
		assertTrue(text(run(alice, "pi help")).contains("/pi create - Create a island"));
		// An entry in the player's permissions map overrides the plugin.yml default for that
		// player alone, so help drops the create line but still lists reset.
		alice.permissions.put("powerisland.cmd.create", false);
		String help = text(run(alice, "pi help"));
		assertFalse(help.contains("/pi create"));
		assertTrue(help.contains("/pi reset - Reset your island"));
	}

	@Test
	void permissionsAreGreenWhenHeldAndRedWhenNot() {
		// run keeps colour codes, so each entry matches only with its colour prefix: GREEN when
		// the player holds the permission, RED when not.
		List<String> listed = run(alice, "pi permissions");
		assertTrue(listed.contains(ChatColor.GREEN + "powerisland.cmd.create"));
		assertTrue(listed.contains(ChatColor.RED + "powerisland.cmd.forcevisit"));
		// carol is joined as an operator, so forcevisit, which alice lacks, shows green for her.
		assertTrue(run(server.join("carol", true, "skyblock"), "pi permissions").contains(ChatColor.GREEN + "powerisland.cmd.forcevisit"));
	}

	@Test
	void createPastesAnIslandWithItsChestOnceAndRecordsIt() throws Exception {
		assertEquals("Island created!", text(run(alice, "pi create")));
		Location corner = islandOf(alice);
		// The player lands four blocks along x and one along z from the corner, at y 66; for a
		// corner at x 200, z 0 that is block 200+4 66 1, standing on the grass at y 65.
		assertEquals(corner.getBlockX() + 4 + " 66 " + (corner.getBlockZ() + 1), alice.getLocation().getBlockX() + " " + alice.getLocation().getBlockY() + " " + alice.getLocation().getBlockZ());
		assertEquals(Material.GRASS, island.getBlockAt(corner.getBlockX() + 4, 65, corner.getBlockZ() + 1).getType());
		assertEquals(ITEMS, chestOf(alice));
		// islandList keeps one "x;z" entry per island corner.
		assertEquals(Collections.singletonList(corner.getBlockX() + ";" + corner.getBlockZ()), yml("islands.yml").getStringList("islandList"));
		assertEquals(64, corner.getBlockY());

		// A second create is refused, and islandCount stays at 1.
		assertEquals("You already have a island, if you want to restart use /pi reset", text(run(alice, "pi create")));
		assertEquals(1, yml("islands.yml").getInt("islandCount"));
	}

	@Test
	void resetRestoresTheIslandAndClearsInventoryAndDrops() throws Exception {
		run(alice, "pi create");
		Location corner = islandOf(alice), spawn = alice.getLocation();
		// Blocks at y 66 sit two above the corner's y of 64, the same level as the spawn.
		Block placed = island.getBlockAt(corner.getBlockX() + 3, 66, corner.getBlockZ());
		placed.setType(Material.DIRT);
		// Clearing this block removes the chest at (1, 66, 1), so the restored chest shows that
		// reset pastes it again with its items.
		island.getBlockAt(corner.getBlockX() + 1, 66, corner.getBlockZ() + 1).setType(Material.AIR);
		alice.getInventory().setItemInMainHand(new ItemStack(Material.ICE, 1));
		server.drop(spawn, new ItemStack(Material.ICE, 1));
		// She is moved away first, so the later check shows that reset returns her to the island
		// spawn.
		alice.teleport(new Location(island, 0, 64, 0));

		assertEquals("Island has been restored", text(run(alice, "pi reset")));
		assertEquals(Material.AIR, placed.getType());
		assertEquals(ITEMS, chestOf(alice));
		assertEquals(spawn.toString(), alice.getLocation().toString());
		// Slot 0 held the ICE put in her main hand; reset leaves it empty.
		assertEquals(null, alice.getInventory().getItem(0));
		// The ICE dropped at the spawn must be gone too, not only her inventory.
		assertFalse(island.getEntities().stream().anyMatch(entity -> entity instanceof Item));
	}

	@Test
	void sethomeThenHomeTeleportsThere() throws Exception {
		run(alice, "pi create");
		Location home = alice.getLocation();
		// The home is set two blocks along x from the spawn, so it differs from where create put
		// her.
		home.setX(home.getX() + 2);
		alice.teleport(home);
		assertEquals("your island home has been set to your location", text(run(alice, "pi sethome")));
		alice.teleport(new Location(island, 0, 64, 0));
		assertEquals("You have been teleported to your island home", text(run(alice, "pi home")));
		// pi home lands on the centre of the home block, x and z plus 0.5, at y 67.
		assertEquals(new Location(island, home.getX() + 0.5, 67, home.getZ() + 0.5).toString(), alice.getLocation().toString());
	}

	@Test
	void visitWaitsForDenyOrAccept() throws Exception {
		run(alice, "pi create");
		Location home = alice.getLocation(), away = bob.getLocation();
		// The request only waits; bob stays where he is until alice answers.
		assertEquals("Waiting for alice to accept", text(run(bob, "pi visit alice")));
		assertTrue(text(alice.messages).contains("bob wants to visit your island"));
		// Denying sends bob a message and leaves him where he stood.
		assertEquals("Denied 1 player(s)", text(run(alice, "pi deny")));
		assertEquals(away.toString(), bob.getLocation().toString());
		assertTrue(text(bob.messages).endsWith("alice denied your visit request"));

		run(bob, "pi visit alice");
		assertTrue(text(run(alice, "pi accept")).startsWith("Accepted 1 player(s)"));
		assertEquals(new Location(island, home.getX() + 0.5, 67, home.getZ() + 0.5).toString(), bob.getLocation().toString());
		// Once answered, the request is gone, so a second accept or deny finds nothing.
		assertEquals("Nothing to accept", text(run(alice, "pi accept")));
		assertEquals("Nothing to deny", text(run(alice, "pi deny")));
	}

	@Test
	void forcevisitGoesStraightThereWithOrWithoutVisit() throws Exception {
		run(alice, "pi create");
		Player carol = server.join("carol", true, "skyblock");
		// carol is an operator and so holds forcevisit, which skips alice's acceptance.
		assertEquals("You have been teleported to alice's island home", text(run(carol, "pi visit alice")));
		carol.permissions.put("powerisland.cmd.visit", false);
		// Without visit, forcevisit alone still lets her through.
		assertEquals("You have been teleported to alice's island home", text(run(carol, "pi visit alice")));
		assertEquals(alice.getLocation().getBlockX(), carol.getLocation().getBlockX());

		bob.permissions.put("powerisland.cmd.visit", false);
		// bob has neither permission, so visit is refused.
		assertEquals("You don't have permission to execute this command!", text(run(bob, "pi visit alice")));
	}

	@Test
	void spawnSendsVisitorsToTheWorldsSpawnAndKickallDeniesThem() {
		// alice never creates an island in this test; bob's request still stands until she answers
		// it.
		run(bob, "pi visit alice");
		run(alice, "pi spawn");
		// pi spawn moves the waiting bob to 4.5 67 1.5 instead of to alice's home.
		assertEquals(new Location(island, 4.5, 67, 1.5).toString(), bob.getLocation().toString());
		run(bob, "pi visit alice");
		// kickall answers the pending request just as pi deny does, with the same count and the
		// same message to bob.
		assertEquals("Denied 1 player(s)", text(run(alice, "pi kickall")));
		assertTrue(text(bob.messages).endsWith("alice denied your visit request"));
	}

	@Test
	void trustAndUntrustKeepTheTrustedList() throws Exception {
		// alice has no island here, yet trust still works.
		assertEquals("Player is now trusted on your island!", text(run(alice, "pi trust bob")));
		// Each trusted entry is "ownerUUID;trustedUUID;name".
		assertEquals(Collections.singletonList(alice.getUniqueId() + ";" + bob.getUniqueId() + ";bob"), yml("islands.yml").getStringList("trusted"));
		assertEquals("Player is already trusted on your island!", text(run(alice, "pi trust bob")));
		assertEquals("Player is no longer trusted on your island!", text(run(alice, "pi untrust bob")));
		assertEquals(Collections.emptyList(), yml("islands.yml").getStringList("trusted"));
		assertEquals("Player is not trusted on your island!", text(run(alice, "pi untrust bob")));
	}

	@Test
	void mobsAreDisabledAndEnabledOnOwnAndOthersIslands() throws Exception {
		assertEquals("Mob spawning has been disabled on your island!", text(run(alice, "pi disablemobs")));
		assertEquals("Mob spawning was already disabled on your island!", text(run(alice, "pi disablemobs")));
		// A name argument toggles another player's island; bob's UUID is added after alice's.
		run(alice, "pi disablemobs bob");
		assertEquals(Arrays.asList(alice.getUniqueId().toString(), bob.getUniqueId().toString()), yml("islands.yml").getStringList("mobSpawningDisabled"));
		assertEquals("Mob spawning has been enabled on your island!", text(run(alice, "pi enablemobs")));
		run(alice, "pi enablemobs bob");
		assertEquals(Collections.emptyList(), yml("islands.yml").getStringList("mobSpawningDisabled"));
		assertEquals("Mob spawning was already enabled on your island!", text(run(alice, "pi enablemobs")));
	}

	@Test
	void commandsFromTheConsoleOrOutsideAnIslandWorldAreRefused() throws Exception {
		List<String> console = new ArrayList<>();
		// CommandSender has only sendMessage, so a list's add serves as a console that collects
		// replies.
		server.dispatchCommand(console::add, "pi create");
		assertEquals("Only players can execute this command!", text(console));
		// "world" is not listed in worlds.yml, so even island-independent commands such as trust
		// are refused there.
		Player dave = server.join("dave", false, "world");
		assertEquals("This is not a valid island world", text(run(dave, "pi create")));
		assertEquals("This is not a valid island world", text(run(dave, "pi trust alice")));
		assertEquals(0, yml("islands.yml").getInt("islandCount"));
	}

	@Test
	void missingPermissionAndUnknownOrSelfTargetsAreRefused() throws Exception {
		alice.permissions.put("powerisland.cmd.create", false);
		assertEquals("You don't have permission to execute this command!", text(run(alice, "pi create")));
		assertFalse(plugin().hasIsland(alice));
		// Unknown names are worded differently by command: trust and disablemobs say "Player not
		// found!", while visit names the player.
		assertEquals("Player not found!", text(run(alice, "pi trust zed")));
		assertEquals("Player zed not found.", text(run(alice, "pi visit zed")));
		assertEquals("Player not found!", text(run(alice, "pi disablemobs zed")));
		assertEquals("You cannot trust yourself", text(run(alice, "pi trust alice")));
		assertEquals(Collections.emptyList(), yml("islands.yml").getStringList("trusted"));
	}

	@Test
	void misspelledChestItemIsLeftOutAndTheRestFilled() throws Exception {
		Path config = file("config.yml").toPath();
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
		// Config items are "NAME:count" lines; a misspelt LAVA_BUKET:1 is inserted after ICE:2,
		// after the server has already started.
		Files.write(config, text.replace("- ICE:2", "- ICE:2\n- LAVA_BUKET:1").getBytes(StandardCharsets.UTF_8));
		assertEquals("Island created!", text(run(alice, "pi create")));
		// The unknown material is skipped, and the chest still holds the two valid stacks.
		assertEquals(ITEMS, chestOf(alice));
	}

}
