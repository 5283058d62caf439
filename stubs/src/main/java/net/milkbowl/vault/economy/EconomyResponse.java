// Stand-in for the Vault economy API (not served by Maven Central): only what DakadoHealth and the stand-in server call.
package net.milkbowl.vault.economy;

public class EconomyResponse {
	public final String errorMessage;

	// A response without an error message is a success.
	public EconomyResponse(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public boolean transactionSuccess() {
		// Vault decides this by ResponseType instead.
		return errorMessage == null;
	}
}
