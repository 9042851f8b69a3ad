// Stand-in for the Pokkt SDK (not served by any registry): only the members the game calls.
package com.app.pokktsdk.enums;

public enum PokktIntegrationType {
	INTEGRATION_TYPE_ALL
}
