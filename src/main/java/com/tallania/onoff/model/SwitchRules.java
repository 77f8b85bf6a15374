/*
 * Serializable single boolean state, stored as an element of Stage's switchRules list.
 */
package com.tallania.onoff.model;

import java.io.Serializable;

public class SwitchRules implements Serializable {

    private boolean state;

    public void setState(boolean state) {
        this.state = state;
    }

    public boolean isState() {
        return state;
    }
}
