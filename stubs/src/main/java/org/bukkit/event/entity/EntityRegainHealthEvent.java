// Stand-in for the Bukkit 1.7.10 API (not served by Maven Central): only what DakadoHealth and the stand-in server call.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class EntityRegainHealthEvent {
	private final Entity entity;
	private double amount;
	private boolean cancelled;

	/**
	 * No RegainReason argument, unlike Bukkit.
	 */
	public EntityRegainHealthEvent(Entity entity, double amount) {
		this.entity = entity;
		this.amount = amount;
	}

	public Entity getEntity() {
		return entity;
	}

	public EntityType getEntityType() {
		return entity.getType();
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
