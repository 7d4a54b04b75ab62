package com.obrilor.video.bridges.entity.js;

/**
 * A game page's query for the login state; cp names the game provider.
 */
public class LoginStateEntity {

    private String cp;

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }
}
