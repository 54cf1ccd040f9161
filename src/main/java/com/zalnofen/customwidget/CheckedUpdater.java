package com.zalnofen.customwidget;

/**
 * Runnable that applies a fixed check state to a switch button when it runs, so the change can be
 * posted and run later.
 */
class CheckedUpdater implements Runnable {

    /**
     * The check state to apply
     */
    private final boolean checked;

    /**
     * Initialize a new instance
     *
     * @param button The switch button to perform the check state change on
     * @param checked The check state
     */
    CheckedUpdater(SwitchButton button, boolean checked) {
        // The button and the check state are fixed at construction, so each change needs a new
        // instance.
        this.button = button;
        this.checked = checked;
    }

    /**
     * The switch button to perform the check state change on
     */
    final SwitchButton button;

    /**
     * @see Runnable#run()
     */
    public void run() {
    	button.setChecked(checked);
    }
}
