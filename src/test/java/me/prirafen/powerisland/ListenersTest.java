/*
 * Checks the plugin's event handlers: building, hitting, creature spawns, movement at an island's
 * border and right-clicking obsidian. Before each test alice and bob each create an island in
 * skyblock, and islandOf reads their corners back from islands.yml. The server's place,
 * breakBlock, hit, spawn and move helpers fire an event; a false result, as with place, leaves the
 * block unchanged, so false means the plugin cancelled it.
 */
package me.prirafen.powerisland;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ListenersTest extends ServerTest {

	Player alice, bob;
	Location aliceCorner, bobCorner;

	@BeforeEach
	void islands() throws Exception {
		alice = server.join("alice", false, "skyblock");
		bob = server.join("bob", false, "skyblock");
		run(alice, "pi create");
		run(bob, "pi create");
		aliceCorner = islandOf(alice);
		bobCorner = islandOf(bob);
	}

	/**
	 * A point at y 66, the spawn level, dx blocks along x from a corner, at the corner's z.
	 */
	Location on(Location corner, int dx) {
		return new Location(corner.getWorld(), corner.getBlockX() + dx, 66, corner.getBlockZ());
	}

	Block blockOn(Location corner, int dx) {
		return island.getBlockAt(on(corner, dx));
	}

	/**
	 * Only the newest message, colour codes stripped, so earlier lines don't match.
	 */
	String lastMessage(Player player) {
		return text(Collections.singletonList(player.messages.get(player.messages.size() - 1)));
	}

	@Test
	void buildingIsKeptToOwnAndTrustedIslandsInAnIslandWorld() {
		// 110 blocks from her corner lies outside her island, so building there is refused even
		// while she is trusted on bob's.
		Block own = blockOn(aliceCorner, 2), bobs = blockOn(bobCorner, 2), between = blockOn(aliceCorner, 110);
		// The first build event after a start only looks up her island
		assertTrue(server.place(alice, own, Material.DIRT));
		assertTrue(server.breakBlock(alice, own));
		// bob's block stays AIR and she is told why.
		assertFalse(server.place(alice, bobs, Material.DIRT));
		assertEquals(Material.AIR, bobs.getType());
		assertEquals("You cannot build on someone else's island", lastMessage(alice));
		server.place(bob, bobs, Material.DIRT);
		assertFalse(server.breakBlock(alice, bobs));
		assertEquals(Material.DIRT, bobs.getType());

		run(bob, "pi trust alice");
		// Trust lets her break bob's dirt; untrust takes it back.
		assertTrue(server.breakBlock(alice, bobs));
		assertTrue(server.place(alice, own, Material.DIRT));
		assertFalse(server.place(alice, between, Material.DIRT));
		run(bob, "pi untrust alice");
		assertFalse(server.place(alice, bobs, Material.DIRT));

		World world = server.getWorld("world");
		alice.teleport(new Location(world, 0, 64, 0));
		// Outside an island world no check applies, even at the coordinates of bob's island.
		assertTrue(server.place(alice, world.getBlockAt(on(bobCorner, 2)), Material.DIRT));
	}

	@Test
	void buildAnywherePermissionPassesAndIsListed() {
		Player carol = server.join("carol", true, "skyblock");
		run(carol, "pi create");
		// carol is an operator, so buildanywhere shows green.
		assertTrue(run(carol, "pi permissions").contains(ChatColor.GREEN + "powerisland.buildanywhere"));
		carol.permissions.put("powerisland.buildanywhere", false);
		// The result is not checked; as the comment in the test above says, the first build event
		// after a start only looks up the player's island.
		server.place(carol, carol.getWorld().getBlockAt(carol.getLocation()), Material.DIRT);
		// With buildanywhere set to false for her, bob's island is closed to her.
		assertFalse(server.place(carol, blockOn(bobCorner, 2), Material.DIRT));
		carol.permissions.clear();
		// Clearing her overrides restores the operator defaults, so buildanywhere lets her build
		// on bob's island again.
		assertTrue(server.place(carol, blockOn(bobCorner, 2), Material.DIRT));
	}

	@Test
	void playersCannotHurtEachOtherInAnIslandWorld() {
		// A hit between players in skyblock is cancelled; the same hit in "world" goes through.
		assertFalse(server.hit(alice, bob));
		Location plain = new Location(server.getWorld("world"), 0, 64, 0);
		alice.teleport(plain);
		bob.teleport(plain);
		assertTrue(server.hit(alice, bob));
	}

	@Test
	void noCreatureSpawnsOnAnIslandWhoseMobsAreOff() {
		assertTrue(server.spawn(on(aliceCorner, 3)));
		run(alice, "pi disablemobs");
		// Disabling mobs blocks spawns on her island only.
		assertFalse(server.spawn(on(aliceCorner, 3)));
		// 150 blocks from her corner is outside her island.
		assertTrue(server.spawn(on(aliceCorner, 150)));
		assertTrue(server.spawn(on(bobCorner, 3)));
		// The same coordinates in "world" are not affected.
		assertTrue(server.spawn(new Location(server.getWorld("world"), aliceCorner.getX() + 3, 66, aliceCorner.getZ())));
		run(alice, "pi enablemobs");
		assertTrue(server.spawn(on(aliceCorner, 3)));
	}

	@Test
	void aPlayerWithAnIslandIsPushedBackAtItsBorder() {
		// The first move after a start only looks up her island; she may step past the border while she stands inside it
		server.move(alice, on(aliceCorner, 100));
		server.move(alice, on(aliceCorner, 101));
		assertEquals(aliceCorner.getBlockX() + 101, alice.getLocation().getBlockX());
		// Stepping from 101 to 102 sends her back to 99 from the corner.
		server.move(alice, on(aliceCorner, 102));
		assertEquals(aliceCorner.getBlockX() + 99, alice.getLocation().getBlockX());
		// The message ends with a space.
		assertEquals("You cannot enter someone else's island ", lastMessage(alice));

		Player carol = server.join("carol", false, "skyblock");
		// carol has no island, so she is never pushed back.
		server.move(carol, on(bobCorner, 300));
		server.move(carol, on(bobCorner, 301));
		assertEquals(bobCorner.getBlockX() + 301, carol.getLocation().getBlockX());
	}

	@Test
	void obsidianRightClickedWithAnEmptyBucketGivesTheLavaBack() {
		Block obsidian = blockOn(aliceCorner, 2);
		obsidian.setType(Material.OBSIDIAN);
		alice.getInventory().setItemInMainHand(new ItemStack(Material.DIRT, 1));
		// Neither dirt in hand nor an empty bucket used on a block that isn't obsidian changes
		// anything, as the checks below show.
		server.use(alice, obsidian);
		alice.getInventory().setItemInMainHand(new ItemStack(Material.BUCKET, 1));
		server.use(alice, blockOn(aliceCorner, 3));
		alice.permissions.put("powerisland.cmd.restoreLava", false);
		// Without restoreLava, obsidian and bucket stay as they are.
		server.use(alice, obsidian);
		assertEquals(Material.OBSIDIAN, obsidian.getType());
		assertEquals(Material.BUCKET, alice.getInventory().getItem(0).getType());

		alice.permissions.clear();
		server.use(alice, obsidian);
		// With the default permission back, the obsidian turns to AIR and her single bucket
		// becomes a lava bucket in slot 0.
		assertEquals(Material.AIR, obsidian.getType());
		assertEquals("LAVA_BUCKET x1", alice.getInventory().getItem(0).toString());

		obsidian.setType(Material.OBSIDIAN);
		alice.getInventory().setItemInMainHand(new ItemStack(Material.BUCKET, 3));
		server.use(alice, obsidian);
		// From a stack of three buckets only one is used; the lava bucket goes to the next slot,
		// 1.
		assertEquals("BUCKET x2", alice.getInventory().getItem(0).toString());
		assertEquals("LAVA_BUCKET x1", alice.getInventory().getItem(1).toString());
	}

}
