/*
 * Callbacks for folder removal: start, a removed app ID, then completion.
 */
package com.dranolia.cherryx.business.core.listener;

public interface RemoveFolderListener {
	void onStart();

	void onRemoveCompleteAppId(String removeAppId);

	void onComplete();
}
