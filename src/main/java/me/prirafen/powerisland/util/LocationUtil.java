package me.prirafen.powerisland.util;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class LocationUtil {

	// The location of a chest within radius blocks of loc, null when there is none
	public static Location getChest(Location loc, int radius) {
		World world = loc.getWorld();
		for (int x = -radius; x <= radius; x++) {
			for (int y = -radius; y <= radius; y++) {
				for (int z = -radius; z <= radius; z++) {
					Block block = world.getBlockAt(loc.getBlockX() + x, loc.getBlockY() + y, loc.getBlockZ() + z);
					if (block.getType() == Material.CHEST) return block.getLocation();
				}
			}
		}
		return null;
	}

}
