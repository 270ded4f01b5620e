package me.prirafen.powerisland;

/**
 * Island and spawn defaults; Main replaces the instance fields with config.yml values after the
 * first run and copies them into worlds.yml for each world.
 */
public class Settings {

	public String schematic = "default.schematic";
	// Spawn location
	public int islandHeight = 64;
	public double spawnX = 4;
	/**
	 * Worked out once when the object is built, so a later change to islandHeight does not move
	 * spawnY.
	 */
	public double spawnY = islandHeight + 2;
	public double spawnZ = 1;
	// Island spawning
	public int distanceBetweenIslands = 200;
	public int maxIslandsX = 100;
	public int maxIslandsZ = 100;
	// World specifics
	public static int default_islandHeight = 64;
	public static double default_spawnX = 4;
	public static double default_spawnY = default_islandHeight + 2;
	public static double default_spawnZ = 1;

}
