/*
 * Static helpers that create a VMISRecommendListEntity with its block_style preset from a
 * Template.
 */
package com.obrilor.common.entity;

public class VMISRecomListFactory {
    public static VMISRecommendListEntity get(VMISRecommendListEntity.Template template) {
        VMISRecommendListEntity entity = new VMISRecommendListEntity();
        // Uses the Template's lowercase name field, not Enum.name(), so Template.RANK gives
        // block_style "rank" rather than "RANK"; a null template throws NullPointerException.
        entity.setBlock_style(template.name);
        return entity;
    }

    public static VMISRecommendListEntity get(String name, VMISRecommendListEntity.Template type) {
        VMISRecommendListEntity entity = new VMISRecommendListEntity();
        entity.setName(name);
        entity.setBlock_style(type.name);
        return entity;
    }
}
