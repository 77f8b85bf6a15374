package com.tallania.onoff.model;

import java.util.List;

/**
 * The stage list in assets json/fases.json, read with Gson: {"stages": [...]}.
 */
public class StagesResponse {

    private List<Stage> stages;

    public List<Stage> getStages() {
        return stages;
    }
}
