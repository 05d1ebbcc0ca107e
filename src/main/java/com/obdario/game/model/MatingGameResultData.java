package com.obdario.game.model;

import java.io.Serializable;

public class MatingGameResultData implements Serializable {
    public String data;
}
