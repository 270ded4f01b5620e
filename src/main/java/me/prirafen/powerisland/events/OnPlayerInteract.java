/*
 * Turns obsidian back into lava: a right-click on obsidian with an empty bucket, by a player
 * holding the restoreLava permission, clears the block and gives a lava bucket.
 */
package me.prirafen.powerisland.events;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class OnPlayerInteract implements Listener {

	// Restoring lava: obsidian right-clicked with an empty bucket
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		Block block = event.getClickedBlock();
		ItemStack item = event.getItem();
		// An empty hand gives a null item, so it is checked before its type is read.
		if (event.getAction() != Action.RIGHT_CLICK_BLOCK || item == null) return;
		if (block.getType() != Material.OBSIDIAN || item.getType() != Material.BUCKET) return;
		if (!player.hasPermission("powerisland.cmd.restoreLava")) return;

		block.setType(Material.AIR);
		// From a stack, one bucket is taken and the lava bucket goes to another slot; a lone
		// bucket is swapped in the hand.
		if (item.getAmount() > 1) {
			item.setAmount(item.getAmount() - 1);
			player.getInventory().addItem(new ItemStack(Material.LAVA_BUCKET, 1));
		} else {
			player.getInventory().setItemInMainHand(new ItemStack(Material.LAVA_BUCKET, 1));
		}
	}

}
