// Stand-in for the Bukkit API (not Bukkit's code): an amount of one material; a null material throws, as on a server.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	private int amount;

	public ItemStack(Material type, int amount) {
		this.type = Objects.requireNonNull(type, "Material cannot be null");
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		// Bukkit prints ItemStack{TYPE x N}. Here it is TYPE xN.
		return type + " x" + amount;
	}
}
