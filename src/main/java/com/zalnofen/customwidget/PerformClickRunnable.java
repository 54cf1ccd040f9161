package com.zalnofen.customwidget;

/**
 * Runnable that calls performClick on the given switch button when it runs, so the click can be
 * deferred.
 */
final class PerformClickRunnable implements Runnable {

    /**
     * Initialize a new instance
     *
     * @param button The switch button to perform the click on
     */
    PerformClickRunnable(SwitchButton button) {
        this.button = button;
    }

    /**
     * The switch button to perform the click on
     */
    final SwitchButton button;

    /**
     * @see Runnable#run()
     */
    public void run() {
    	button.performClick();
    }
}
