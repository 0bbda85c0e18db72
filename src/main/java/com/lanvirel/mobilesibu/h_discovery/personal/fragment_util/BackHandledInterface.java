/*
 * Declares a single callback that hands over a BackHandledFragment as the selected one.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.fragment_util;

public interface BackHandledInterface {
    public abstract void setSelectedFragment(BackHandledFragment selectedFragment);
}
