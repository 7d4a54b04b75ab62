/*
 * Holds a list of Channel records, each made of three public strings: id, name and pic.
 */
package com.obrilor.common.entity;

import java.util.List;

public class FSChooseInterestEntity extends FSBaseEntity {

    /**
     * Package-private and null until setChannels is called, so getChannels can return null.
     */
    List<Channel> channels;

    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public static class Channel {

        public String id;
        public String name;
        public String pic;

    }
}
