// Stand-in for the Bukkit API (not Bukkit's code): a chest block's state.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Chest extends BlockState {
	Inventory getInventory();
}
