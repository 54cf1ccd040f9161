package com.zalnofen.customwidget;

/**
 * Advances the button's animation one step per run and stops re-posting itself once animating is
 * false.
 */
final class DeferredRefreshRunnable implements Runnable {
	
    final SwitchButton button;


    DeferredRefreshRunnable(SwitchButton button) {
        this.button = button;
    }

    /**
     * @see Runnable#run()
     */
    public void run() {
        // keep stepping and re-posting while the button is animating
        if (button.animating) {
        	button.stepAnimation();
        	MainThreadPoster.postDelayed(this);
        }
    }
}
