/*
 * Waits two seconds off the UI thread, then opens DealsDisplayScreen and finishes the splash
 * screen.
 */
package com.zalnofen;

import android.content.Intent;

class SplashThread extends Thread {
	final SplashScreen screen;
	SplashThread(SplashScreen screen) {
		this.screen = screen;
	}
	@Override
	public void run() {
		try {
			// An interrupted sleep is only logged, and the next screen still opens.
			Thread.sleep(2000);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		screen.startActivity(new Intent(screen,DealsDisplayScreen.class));
		screen.finish();
	} 
}
