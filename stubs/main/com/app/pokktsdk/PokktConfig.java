// Stand-in for the Pokkt SDK (not served by any registry): only the members the game calls.
package com.app.pokktsdk;

import com.app.pokktsdk.enums.PokktIntegrationType;

/**
 * App-level settings handed to PokktManager.initPokkt.
 */
public class PokktConfig {
	String securityKey;
	String applicationId;
	PokktIntegrationType integrationType;
	String thirdPartyUserId;

	public void setSecurityKey(String key) {
		securityKey = key;
	}

	public void setApplicationId(String id) {
		applicationId = id;
	}

	public void setIntegrationType(PokktIntegrationType type) {
		integrationType = type;
	}

	public void setThirdPartyUserId(String id) {
		thirdPartyUserId = id;
	}
}
