/*
 * Holds a single int flag, qm, which reads 0 until it is set.
 */
package com.obrilor.common.entity;

public class QuestMobileControlEntity extends FSBaseEntity {

    /**
     * This id has the same value as IRIControlEntity's, which causes no conflict because a
     * serialVersionUID is checked only against the same class.
     */
    private static final long serialVersionUID = 8027904934581214887L;
    private int qm;

    public int getQm() {
        return qm;
    }

    public void setQm(int qm) {
        this.qm = qm;
    }

}
