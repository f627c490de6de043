/*
 * Callbacks the UI sends to a button or screen. addAction gives the listener the Action to run,
 * along with a type whose meaning is left to the implementation.
 */
package com.rennolix.efw.manager;

/**
 * Listener of a screen or of a button. The framework calls actionPerformed when a button is
 * pressed and onShown when a screen becomes the active one.
 */
public interface IActionListener {

    public void addAction(int type, Action action);

    public void actionPerformed();

    public void onSelected();

    public void onDeselected();

    public void onValueChange(String value);

    public void onShown();

    public void onClose();

    public void onAnimationTimeChange();
}
