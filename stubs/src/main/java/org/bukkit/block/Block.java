// Stand-in for the Bukkit API (not Bukkit's code): one block of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		return Material.getMaterial(world.getBlockTypeIdAt(x, y, z));
	}

	public void setType(Material type) {
		setTypeIdAndData(type.getId(), (byte) 0, true);
	}

	/**
	 * applyPhysics is ignored and the result is always true here; Bukkit returns whether the block
	 * changed.
	 */
	public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
		world.setBlock(x, y, z, type, data);
		return true;
	}

	public BlockState getState() {
		if (getType() != Material.CHEST) return new BlockState() {
		};
		Inventory inventory = world.getChestInventory(x, y, z);
		return (Chest) () -> inventory;
	}
}
