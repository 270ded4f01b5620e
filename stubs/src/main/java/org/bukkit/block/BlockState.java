// Stand-in for the Bukkit API (not Bukkit's code): what a block holds beyond its type.
package org.bukkit.block;

public interface BlockState {
}
