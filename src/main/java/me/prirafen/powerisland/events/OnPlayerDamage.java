/*
 * Cancels every hit from one player on another in island worlds, so players cannot hurt each other
 * there. Only damage whose direct damager is a Player counts.
 */
package me.prirafen.powerisland.events;

import me.prirafen.powerisland.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class OnPlayerDamage implements Listener {
	
	private Main plugin;
	public OnPlayerDamage(Main plugin) { this.plugin = plugin; }
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onEntityDamage(EntityDamageByEntityEvent event) {
		if (event.getDamager() instanceof Player && event.getEntity() instanceof Player) {
			if (!plugin.isIslandWorld(event.getEntity().getWorld())) return;
			event.setCancelled(true);
		}
	}

}
