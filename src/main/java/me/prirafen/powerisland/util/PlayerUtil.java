package me.prirafen.powerisland.util;

import org.bukkit.entity.Player;

public class PlayerUtil {

	// The origin of the player's island
	public int islandX, islandZ;

	public PlayerUtil(Player player, int islandX, int islandZ) {
		this.islandX = islandX;
		this.islandZ = islandZ;
	}

}
