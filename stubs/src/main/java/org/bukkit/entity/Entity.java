// Stand-in for the Bukkit API (not Bukkit's code): anything that stands in a world; a bare one is a creature.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private Location location;

	public Entity(Location location) {
		this.location = location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	/**
	 * Unlike Bukkit, where teleporting can fail, this always moves the entity and returns true.
	 */
	public boolean teleport(Location to) {
		remove();
		location = to.clone();
		getWorld().getEntities().add(this);
		return true;
	}

	public void remove() {
		getWorld().getEntities().remove(this);
	}

	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<>();
		for (Entity entity : getWorld().getEntities()) {
			Location other = entity.location;
			if (entity != this && Math.abs(other.getX() - location.getX()) <= x && Math.abs(other.getY() - location.getY()) <= y
					&& Math.abs(other.getZ() - location.getZ()) <= z) nearby.add(entity);
		}
		return nearby;
	}
}
