/*
 * Holds one list of ticket strings. Unlike the lists in FSVideoTopEntity, this list is not
 * initialised, so getTicket_list returns null until it is set.
 */
package com.obrilor.common.entity;

import java.util.List;

public class FSVipTicketEntity extends FSBaseEntity {
    private List<String> ticket_list;

    public List<String> getTicket_list() {
        return ticket_list;
    }

    public void setTicket_list(List<String> ticket_list) {
        this.ticket_list = ticket_list;
    }
}
