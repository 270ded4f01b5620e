/*
 * Cancels creature spawns in island worlds when the spawn point lies inside the square area of any
 * island listed under mobSpawningDisabled in islands.yml. Each spawn rescans that list and reads
 * each listed island's centre from config.
 */
package me.prirafen.powerisland.events;

import java.util.List;

import me.prirafen.powerisland.Main;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class OnMobSpawn implements Listener {
	
	private Main plugin;
	public OnMobSpawn(Main plugin) { this.plugin = plugin; }
	
	@EventHandler
	public void onMobSpawn(CreatureSpawnEvent event) {
		Entity entity = event.getEntity();
		
		if (!plugin.isIslandWorld(entity.getWorld())) return;
		
		List<String> mobSpawningDisabled = plugin.config.getList("islands.yml", "mobSpawningDisabled");
		// Ids with no islands entry are skipped, and once any listed island contains the entity
		// the event stays cancelled.
		for (String d : mobSpawningDisabled) {
			if (plugin.config.getString("islands.yml", "islands." + d) != null) {
				int iX = plugin.config.getInt("islands.yml", "islands." + d + ".islandX");
				int iZ = plugin.config.getInt("islands.yml", "islands." + d + ".islandZ");
				
				if (!this.isOutside(entity, iX, iZ, entity.getWorld())) event.setCancelled(true);
				
			}
		}
		
	}
	
	/**
	 * Bounds are the island centre plus or minus half the world's distanceBetweenIslands, using
	 * integer division: distance 100 and islandX 500 put X 450 to 550 inside, with both ends
	 * included.
	 */
	private boolean isOutside(Entity entity, int islandX, int islandZ, World world) {
		int distance = plugin.config.getInt("worlds.yml", "worlds." + world.getName() + ".distanceBetweenIslands");
		if (entity.getLocation().getBlockX() < islandX - (distance / 2)) return true;
		if (entity.getLocation().getBlockX() > islandX + (distance / 2)) return true;
		if (entity.getLocation().getBlockZ() < islandZ - (distance / 2)) return true;
		if (entity.getLocation().getBlockZ() > islandZ + (distance / 2)) return true;
		return false;
	}
	
}
