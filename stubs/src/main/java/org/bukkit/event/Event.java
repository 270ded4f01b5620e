// Stand-in for the Bukkit API (not Bukkit's code): an event. Every event here can be cancelled, as Bukkit's Cancellable ones.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
