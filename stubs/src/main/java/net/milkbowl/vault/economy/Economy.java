// Stand-in for the Vault economy API (not served by Maven Central): only what DakadoHealth and the stand-in server call.
package net.milkbowl.vault.economy;

public interface Economy {
	EconomyResponse withdrawPlayer(String playerName, double amount);
}
