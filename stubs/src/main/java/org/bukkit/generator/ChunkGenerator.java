// Stand-in for the Bukkit API (not Bukkit's code): makes a world's chunks.
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.World;

public abstract class ChunkGenerator {

	// The block ids of the 16x128x16 chunk at chunk coordinates x, z, indexed (x * 16 + z) * 128 + y; null leaves it empty
	public byte[] generate(World world, Random random, int x, int z) {
		return null;
	}
}
