/*
 * Serializable description of one stage: its number, a time value, a list of integer rules and a
 * list of SwitchRules states. Getters return the stored lists themselves, not copies, so a
 * caller's changes reach the stage, and serializing it needs both lists to be serializable
 * implementations.
 */
package com.tallania.onoff.model;

import java.io.Serializable;
import java.util.List;

public class Stage implements Serializable{

    private int stage;

    private int time;

    private List<Integer> rules;

    private List<SwitchRules> switchRules;

    public void setRules(List<Integer> rules) {
        this.rules = rules;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setSwitchRules(List<SwitchRules> switchRules) {
        this.switchRules = switchRules;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getStage() {
        return stage;
    }

    public int getTime() {
        return time;
    }

    public List<Integer> getRules() {
        return rules;
    }

    public List<SwitchRules> getSwitchRules() {
        return switchRules;
    }
}
