/*
 * FSBaseEntity subclass that only carries a list of VMISThemeEntity themes, stored and returned as
 * given.
 */
package com.obrilor.common.entity;

import java.util.List;

public class VMISThemeListEntity extends FSBaseEntity {
    private List<VMISThemeEntity> themes;

    public List<VMISThemeEntity> getThemes() {
        return themes;
    }

    public void setThemes(List<VMISThemeEntity> themes) {
        this.themes = themes;
    }
}
