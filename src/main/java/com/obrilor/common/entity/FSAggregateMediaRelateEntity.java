/*
 * Related media response on FSBaseEntity whose list groups FSBaseEntity.RelateInfo items by a type
 * string. Each group is one RelateMedias, so callers walk the outer list and then each group's
 * medias.
 */
package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.List;

public class FSAggregateMediaRelateEntity extends FSBaseEntity {
	private List<RelateMedias> relate_medias;

	public List<RelateMedias> getRelate_medias() {
        return relate_medias;
    }

    public void setRelate_medias(List<RelateMedias> relate_medias) {
        this.relate_medias = relate_medias;
    }

    /**
     * Implements Serializable itself; type is free text, and nothing here checks it against the
     * medias it labels.
     */
    public static class RelateMedias implements Serializable {
        private String type;
        private List<FSBaseEntity.RelateInfo> medias;
    
        public String getType() {
            return type;
        }
    
        public void setType(String type) {
            this.type = type;
        }
    
        public List<FSBaseEntity.RelateInfo> getMedias() {
            return medias;
        }
    
        public void setMedias(List<FSBaseEntity.RelateInfo> medias) {
            this.medias = medias;
        }
    }
}
