// Stand-in for the Bukkit 1.7.10 API (not served by Maven Central): only what DakadoHealth and the stand-in server call.
package org.bukkit.event;

public enum EventPriority {
	/**
	 * Lacks Bukkit's LOWEST, HIGH, HIGHEST.
	 */
	LOW, NORMAL, MONITOR
}
