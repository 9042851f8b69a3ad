// Stand-in for the Tapjoy SDK (not served by any registry): only the members the game calls.
package com.tapjoy;

/**
 * Only passed through the placement listener; the game calls nothing on it.
 */
public interface TJActionRequest {
}
