// Stand-in for the Bukkit 1.7.10 API (not served by Maven Central): only what DakadoHealth and the stand-in server call.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only four of Bukkit's colors.
	 */
	AQUA('b'), BLUE('9'), GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
