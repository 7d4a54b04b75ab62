/*
 * Holds a live listing: a list of focus Content entries and a list of Recommend records. Each
 * Recommend holds seven strings: id, name, still, playing, next, template and url. Both lists
 * start empty, and the setters replace them by reference. Recommend is a static nested
 * Serializable class with its own serialVersionUID.
 */
package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FSLiveListEntity extends FSBaseEntity {
    private static final long serialVersionUID = 8777330135048820254L;

    private List<FSBaseEntity.Content> focus = new ArrayList<FSBaseEntity.Content>();
    /**
     * Starts empty; setLives stores the caller's list reference without copying it.
     */
    private List<Recommend> lives = new ArrayList<Recommend>();

    public List<FSBaseEntity.Content> getFocus() {
        return focus;
    }

    public void setFocus(List<FSBaseEntity.Content> focus) {
        this.focus = focus;
    }

    public List<Recommend> getLives() {
        return lives;
    }

    public void setLives(List<Recommend> lives) {
        this.lives = lives;
    }

    /**
     * Because it is static, an instance carries no reference to an outer FSLiveListEntity and
     * serializes on its own. The fixed serialVersionUID keeps previously serialized forms readable
     * after compatible changes to the class.
     */
    public static class Recommend implements Serializable {
        private static final long serialVersionUID = 4641438330256945591L;

        private String id;
        private String name;
        private String still;
        private String playing;
        private String next;
        private String template;
        private String url;

        /**
         * All seven fields stay null until their setters run, since there are no constructors or
         * defaults.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStill() {
            return still;
        }

        public void setStill(String still) {
            this.still = still;
        }

        public String getPlaying() {
            return playing;
        }

        public void setPlaying(String playing) {
            this.playing = playing;
        }

        public String getNext() {
            return next;
        }

        public void setNext(String next) {
            this.next = next;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
