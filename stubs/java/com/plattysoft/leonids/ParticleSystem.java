/*
 * Stand-in for the Leonids particle library (a renderer, not served to this project). The win
 * overlays call it for their bursts of stars; it draws nothing.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;

public class ParticleSystem {

	public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
	}

	public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
		return this;
	}

	public void oneShot(View emiter, int numParticles) {
	}
}
