// Stand-in for the Bukkit API (not Bukkit's code): the materials that PowerIsland, its config.yml and default.schematic name, with their numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), GRASS(2), DIRT(3), OBSIDIAN(49), CHEST(54), ICE(79), BUCKET(325), LAVA_BUCKET(327);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) return material;
		}
		return null;
	}

	public static Material matchMaterial(String name) {
		try {
			return valueOf(name.toUpperCase());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
