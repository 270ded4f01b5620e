// Stand-in for the Bukkit API (not Bukkit's code): how a player uses a block.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
