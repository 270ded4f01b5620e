package me.prirafen.powerisland.generator;

import java.util.Random;

import org.bukkit.World;
import org.bukkit.generator.ChunkGenerator;

public class worldGenerator extends ChunkGenerator {

	// An island world is empty: every chunk holds only air
	@Override
	public byte[] generate(World world, Random random, int chunkX, int chunkZ) {
		return new byte[32768];
	}

}
