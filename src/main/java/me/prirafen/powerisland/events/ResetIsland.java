/*
 * Rebuilds the owning player's island as soon as the object is constructed. It clears the island's
 * area, pastes the schematic again, moves the player to the island spawn, and resets their items
 * and stored spawn point.
 */
package me.prirafen.powerisland.events;

import java.util.List;

import me.prirafen.powerisland.Main;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public class ResetIsland {

	private int xStart, zStart;
	private World world;
	private Player player;
	private Main plugin;
	
	/**
	 * xStart and zStart are the lowest X and Z corner of the area. All the work runs inside this
	 * constructor.
	 */
	public ResetIsland(Main plugin, Player player, int xStart, int zStart) {
		this.plugin = plugin;
		this.player = player;
		this.world = player.getWorld();
		this.xStart = xStart;
		this.zStart = zStart;
		this.reset();
	}
	
	@SuppressWarnings("deprecation")
	private void reset() {
		if (!plugin.hasIsland(player)) return;
		
		// Sets every block to air in a (distance + 1) by (distance + 1) area from the corner, at
		// all heights, so distance 100 clears 101 by 101 columns.
		for (int x = 0; x < plugin.settings.distanceBetweenIslands + 1; x++) {
			for (int z = 0; z < plugin.settings.distanceBetweenIslands + 1; z++) {
				for (int y = 0; y < world.getMaxHeight(); y++) {
					Block block = world.getBlockAt(xStart + x, y, zStart + z);
					block.setType(Material.AIR);
				}
			}
		}
		
		int iX = plugin.config.getInt("islands.yml", "islands." + player.getUniqueId() + ".islandX");
		int iY = plugin.config.getInt("islands.yml", "islands." + player.getUniqueId() + ".islandY");
		int iZ = plugin.config.getInt("islands.yml", "islands." + player.getUniqueId() + ".islandZ");
		plugin.pasteSchematic(world, new Location(world, iX, iY, iZ));
		
		int sX = plugin.config.getInt("worlds.yml", "worlds." + player.getWorld().getName() + ".spawnX");
		int sY = plugin.config.getInt("worlds.yml", "worlds." + player.getWorld().getName() + ".spawnY");
		int sZ = plugin.config.getInt("worlds.yml", "worlds." + player.getWorld().getName() + ".spawnZ");
		
		// Spawn X and Z from worlds.yml are offsets from the island centre, while spawn Y is used
		// as an absolute height.
		player.teleport(new Location(world, iX + sX, sY, iZ + sZ));
		
		// The inventory is emptied and nearby dropped items are removed after fillChest runs.
		plugin.fillChest(player);
		player.getInventory().clear();
		this.clearDrops(player, 16);
		
		// The location read after the teleport becomes the island's stored spawn point.
		Location loc = player.getLocation();
		plugin.config.setInt("islands.yml", "islands." + player.getUniqueId() + ".spawnX", loc.getBlockX());
		plugin.config.setInt("islands.yml", "islands." + player.getUniqueId() + ".spawnY", loc.getBlockY());
		plugin.config.setInt("islands.yml", "islands." + player.getUniqueId() + ".spawnZ", loc.getBlockZ());
		
		player.sendMessage(ChatColor.GREEN + "Island has been restored");
	}
	
	private void clearDrops(Player targetPlayer, int radius) {
		// Removes only Item entities within 10 blocks of the player on each axis.
		List<Entity> nearby = player.getNearbyEntities(10.0, 10.0, 10.0);
		 
		for (Entity entity : nearby) {
			if (entity instanceof Item) {
				entity.remove();
			}
		}
	}
	
}
