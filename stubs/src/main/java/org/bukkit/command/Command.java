// Stand-in for the Bukkit 1.7.10 API (not served by Maven Central): only what DakadoHealth and the stand-in server call.
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
