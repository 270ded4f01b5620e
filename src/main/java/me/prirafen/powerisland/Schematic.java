/*
 * Holds a loaded schematic's size in blocks and its block ids and data values, two arrays with one
 * entry per block.
 */
package me.prirafen.powerisland;

public class Schematic {

	public final short width, height, length;
	// Indexed (y * length + z) * width + x
	public final byte[] blocks, data;

	public Schematic(short width, short height, short length, byte[] blocks, byte[] data) {
		this.width = width;
		this.height = height;
		this.length = length;
		this.blocks = blocks;
		this.data = data;
	}

}
