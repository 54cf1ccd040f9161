/*
 * TwitterWebViewClient calls this only when the callback URL carries a verifier.
 */
package com.zalnofen;

/**
 * Told the oauth_verifier that Twitter's authorize page hands back through the callback URL.
 */
interface VerifierCallback {
	void onVerifier(String verifier);
}
