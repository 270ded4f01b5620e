/*
 * Loads an MCEdit schematic into a Schematic and copies its blocks into a world, reading the
 * arrays in the index order Schematic names.
 */
package me.prirafen.powerisland;

import java.io.File;
import java.io.IOException;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

import org.bukkit.Location;
import org.bukkit.World;

public class SchematicHandler {

	// An MCEdit .schematic file: gzipped NBT
	public static Schematic loadSchematic(File file) throws IOException {
		CompoundBinaryTag nbt = BinaryTagIO.reader().read(file.toPath(), BinaryTagIO.Compression.GZIP);
		return new Schematic(nbt.getShort("Width"), nbt.getShort("Height"), nbt.getShort("Length"), nbt.getByteArray("Blocks"), nbt.getByteArray("Data"));
	}

	// loc is the lowest corner
	public static void pasteSchematic(World world, Location loc, Schematic schematic) {
		for (int x = 0; x < schematic.width; x++) {
			for (int y = 0; y < schematic.height; y++) {
				for (int z = 0; z < schematic.length; z++) {
					// For width 3 and length 2, the block at x 1, y 2, z 1 is (2 * 2 + 1) * 3 + 1
					// = 16.
					int index = (y * schematic.length + z) * schematic.width + x;
					// The mask reads the signed byte as 0 to 255, so a stored -1 becomes id 255;
					// physics is off while pasting.
					world.getBlockAt(loc.getBlockX() + x, loc.getBlockY() + y, loc.getBlockZ() + z).setTypeIdAndData(schematic.blocks[index] & 0xFF, schematic.data[index], false);
				}
			}
		}
	}

}
