/*
 * Stops players from placing or breaking blocks in island worlds outside the areas they may build
 * in, which are their own island and any island whose owner trusted them. Both handlers run the
 * same steps at highest priority and skip events that are already cancelled. A player's own island
 * centre is cached in the plugin's shared playerUtils map and filled from islands.yml on first
 * use. Trusted islands are looked up in config on every event.
 */
package me.prirafen.powerisland.events;

import java.util.ArrayList;
import java.util.List;

import me.prirafen.powerisland.Main;
import me.prirafen.powerisland.util.PlayerUtil;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public class OnPlayerBuild implements Listener {
	
	private Main plugin;
	public OnPlayerBuild(Main plugin) { this.plugin = plugin; }
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onBlockPlace(BlockPlaceEvent event) {
		Player player = event.getPlayer();
		if (player.hasPermission("powerisland.buildanywhere")) return;
		if (!plugin.isIslandWorld(player.getWorld())) return;
		ArrayList<String> trustedIslands = this.getTrustedIslands(player);
		// Players with neither an island nor any trust entry are not restricted here.
		if (!plugin.hasIsland(player) && trustedIslands.size() == 0) return;
		boolean triggerOwn = false;
		boolean triggerTrusted = false;
		
		// triggerOwn becomes true when the block is outside the player's own island, or when the
		// player has no island.
		if (plugin.hasIsland(player)) {
			if (plugin.playerUtils.containsKey(player)) {
				PlayerUtil pu = plugin.playerUtils.get(player);
				boolean isOutside = this.isOutside(pu, event.getBlock());
				if (isOutside) triggerOwn = true;
			} else {
				int ix = plugin.config.getInt("islands.yml", "islands." + player.getUniqueId() + ".islandX");
				int iz = plugin.config.getInt("islands.yml", "islands." + player.getUniqueId() + ".islandZ");
				PlayerUtil pu = new PlayerUtil(player, ix, iz);
				// Caches the island centre so that later events take the cached branch.
				plugin.playerUtils.put(player, pu);
			}
		} else {
			triggerOwn = true;
		}
		
		if (trustedIslands.size() > 0) {
			for (String t : trustedIslands) {
				int ix = plugin.config.getInt("islands.yml", "islands." + t + ".islandX");
				int iz = plugin.config.getInt("islands.yml", "islands." + t + ".islandZ");
				boolean isOutside = this.isOutside(ix, iz, event.getBlock());
				// triggerTrusted ends true only if the block is outside every trusted island. The
				// first island that contains the block sets it to false and stops the loop.
				if (isOutside) triggerTrusted = true; else { triggerTrusted = false; break; }
			}
		} else {
			triggerTrusted = true;
		}
		
		// Cancelling needs both flags, so a block outside the player's own island but inside one
		// trusted island is allowed.
		if (triggerOwn && triggerTrusted) {
			player.sendMessage(ChatColor.RED + "You cannot build on someone else's island");
			event.setCancelled(true);
		}
		
	}
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onBlockBreak(BlockBreakEvent event) {
		Player player = event.getPlayer();
		if (player.hasPermission("powerisland.buildanywhere")) return;
		if (!plugin.isIslandWorld(player.getWorld())) return;
		ArrayList<String> trustedIslands = this.getTrustedIslands(player);
		if (!plugin.hasIsland(player) && trustedIslands.size() == 0) return;
		boolean triggerOwn = false;
		boolean triggerTrusted = false;
		
		if (plugin.hasIsland(player)) {
			if (plugin.playerUtils.containsKey(player)) {
				PlayerUtil pu = plugin.playerUtils.get(player);
				boolean isOutside = this.isOutside(pu, event.getBlock());
				if (isOutside) triggerOwn = true;
			} else {
				int ix = plugin.config.getInt("islands.yml", "islands." + player.getUniqueId() + ".islandX");
				int iz = plugin.config.getInt("islands.yml", "islands." + player.getUniqueId() + ".islandZ");
				PlayerUtil pu = new PlayerUtil(player, ix, iz);
				plugin.playerUtils.put(player, pu);
			}
		} else {
			triggerOwn = true;
		}
		
		if (trustedIslands.size() > 0) {
			for (String t : trustedIslands) {
				int ix = plugin.config.getInt("islands.yml", "islands." + t + ".islandX");
				int iz = plugin.config.getInt("islands.yml", "islands." + t + ".islandZ");
				boolean isOutside = this.isOutside(ix, iz, event.getBlock());
				if (isOutside) triggerTrusted = true; else { triggerTrusted = false; break; }
			}
		} else {
			triggerTrusted = true;
		}
		
		if (triggerOwn && triggerTrusted) {
			player.sendMessage(ChatColor.RED + "You cannot build on someone else's island");
			event.setCancelled(true);
		}
	}
	
	/**
	 * Each trusted entry is read as islandId;playerUuid and must contain a ';'. The method returns
	 * the ids whose second part matches this player's UUID, compared ignoring case, and keeps any
	 * duplicates.
	 */
	private ArrayList<String> getTrustedIslands(Player player) {
		ArrayList<String> trusted = new ArrayList<String>();
		List<String> trustedList = plugin.config.getList("islands.yml", "trusted");
		for (String t : trustedList) {
			if (t.split(";")[1].equalsIgnoreCase(player.getUniqueId().toString())) {
				trusted.add(t.split(";")[0]);
			}	
		}
		return trusted;
	}
	
	/**
	 * Checks the block against the cached centre. The range is the centre plus or minus half the
	 * world's distanceBetweenIslands, so distance 100 and centre 0 allow -50 to 50 inclusive.
	 */
	private boolean isOutside(PlayerUtil pu, Block block) {
		int distance = plugin.config.getInt("worlds.yml", "worlds." + block.getWorld().getName() + ".distanceBetweenIslands");
		if (block.getLocation().getBlockX() < pu.islandX - (distance / 2)) return true;
		if (block.getLocation().getBlockX() > pu.islandX + (distance / 2)) return true;
		if (block.getLocation().getBlockZ() < pu.islandZ - (distance / 2)) return true;
		if (block.getLocation().getBlockZ() > pu.islandZ + (distance / 2)) return true;
		return false;
	}
	
	/**
	 * Uses the same bounds as above, for island coordinates read straight from config.
	 */
	private boolean isOutside(int islandX, int islandZ, Block block) {
		int distance = plugin.config.getInt("worlds.yml", "worlds." + block.getWorld().getName() + ".distanceBetweenIslands");
		if (block.getLocation().getBlockX() < islandX - (distance / 2)) return true;
		if (block.getLocation().getBlockX() > islandX + (distance / 2)) return true;
		if (block.getLocation().getBlockZ() < islandZ - (distance / 2)) return true;
		if (block.getLocation().getBlockZ() > islandZ + (distance / 2)) return true;
		return false;
	}
	
}
