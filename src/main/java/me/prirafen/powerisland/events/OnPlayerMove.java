/*
 * Keeps a player who owns an island inside their own island's square in island worlds by
 * redirecting any move that crosses its edge. The island centre comes from the shared playerUtils
 * cache, which is filled from islands.yml on the first move that finds no entry. The width comes
 * from the plugin's global distanceBetweenIslands setting, not the per-world value.
 */
package me.prirafen.powerisland.events;

import me.prirafen.powerisland.Main;
import me.prirafen.powerisland.util.PlayerUtil;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class OnPlayerMove implements Listener {
	
	private Main plugin;
	public OnPlayerMove(Main plugin) { this.plugin = plugin; }
	/**
	 * Number of blocks a player is pushed back inward after crossing an edge.
	 */
	private int tpErrorRate = 2; 
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onPlayerMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		if (!plugin.hasIsland(player)) return;
		if (!plugin.isIslandWorld(player.getWorld())) return;
		// Each of the four checks tests the player's current location, not the event's
		// destination, and builds the new destination from it. With distance 100 and islandX 500,
		// standing at block X 448 sends the player to about X 450.
		if (plugin.playerUtils.containsKey(player)) {
			PlayerUtil pu = plugin.playerUtils.get(player);
			if (player.getLocation().getBlockX() < pu.islandX - (plugin.settings.distanceBetweenIslands / 2) - 1) {
				player.sendMessage(ChatColor.RED + "You cannot enter someone else's island ");
				Location loc = player.getLocation(); 
				loc.setX(loc.getX() + this.tpErrorRate);
				event.setTo(loc);  
			}
			// Upper edges have no extra block of margin, so with the same numbers X 551 triggers
			// this check and sets X to 549.
			if (player.getLocation().getBlockX() > pu.islandX + (plugin.settings.distanceBetweenIslands / 2)) {
				player.sendMessage(ChatColor.RED + "You cannot enter someone else's island ");
				Location loc = player.getLocation(); 
				loc.setX(loc.getBlockX() - this.tpErrorRate);
				event.setTo(loc);  
			}
			if (player.getLocation().getBlockZ() < pu.islandZ - (plugin.settings.distanceBetweenIslands / 2) - 1) {
				player.sendMessage(ChatColor.RED + "You cannot enter someone else's island ");
				Location loc = player.getLocation(); 
				loc.setZ(loc.getBlockZ() + this.tpErrorRate);
				event.setTo(loc);  
			}
			if (player.getLocation().getBlockZ() > pu.islandZ + (plugin.settings.distanceBetweenIslands / 2)) {
				player.sendMessage(ChatColor.RED + "You cannot enter someone else's island ");
				Location loc = player.getLocation(); 
				loc.setZ(loc.getBlockZ() - this.tpErrorRate);
				event.setTo(loc);  
			}
		} else {
			int ix = plugin.config.getInt("islands.yml", "islands." + player.getUniqueId() + ".islandX");
			int iz = plugin.config.getInt("islands.yml", "islands." + player.getUniqueId() + ".islandZ");
			PlayerUtil pu = new PlayerUtil(player, ix, iz);
			plugin.playerUtils.put(player, pu);
		}
	}
	
}
