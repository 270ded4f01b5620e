// Stand-in for the Bukkit API (not Bukkit's code): a player's 36 slots; slot 0 is the hand.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

	public PlayerInventory() {
		super(36);
	}

	public void setItemInMainHand(ItemStack item) {
		// Always slot 0 here. Bukkit uses the held slot.
		setItem(0, item);
	}
}
