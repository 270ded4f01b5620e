// Stand-in for the Bukkit API and server (not Bukkit's code): a sparse world of 16x256x16 chunks, each filled from its generator the first time it is touched.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.inventory.Inventory;

public class World {
	private final String name;
	private final ChunkGenerator generator;
	private final Map<Long, char[]> chunks = new HashMap<>();
	private final Map<String, Inventory> chests = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();

	public World(String name, ChunkGenerator generator) {
		this.name = name;
		this.generator = generator;
	}

	public String getName() {
		return name;
	}

	public int getMaxHeight() {
		return 256;
	}

	public List<Entity> getEntities() {
		return entities;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Block getBlockAt(Location location) {
		return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	public int getBlockTypeIdAt(int x, int y, int z) {
		return chunk(x, z)[y << 8 | (x & 15) << 4 | (z & 15)] >> 4;
	}

	// A block is its id and data; a chest's inventory lasts while the block stays a chest
	public void setBlock(int x, int y, int z, int id, int data) {
		char[] chunk = chunk(x, z);
		int index = y << 8 | (x & 15) << 4 | (z & 15);
		if (chunk[index] >> 4 == Material.CHEST.getId() && id != Material.CHEST.getId()) chests.remove(x + " " + y + " " + z);
		chunk[index] = (char) (id << 4 | data & 15);
	}

	public Inventory getChestInventory(int x, int y, int z) {
		return chests.computeIfAbsent(x + " " + y + " " + z, key -> new Inventory(27));
	}

	// The generator's ids are indexed (x * 16 + z) * 128 + y
	private char[] chunk(int x, int z) {
		long key = (long) (x >> 4) << 32 | (z >> 4) & 0xFFFFFFFFL;
		char[] chunk = chunks.get(key);
		if (chunk == null) {
			chunk = new char[16 * 256 * 16];
			chunks.put(key, chunk);
			byte[] ids = generator == null ? null : generator.generate(this, new Random(), x >> 4, z >> 4);
			for (int i = 0; ids != null && i < ids.length; i++) {
				chunk[(i & 127) << 8 | (i >> 11) << 4 | (i >> 7 & 15)] = (char) ((ids[i] & 0xFF) << 4);
			}
		}
		return chunk;
	}
}
