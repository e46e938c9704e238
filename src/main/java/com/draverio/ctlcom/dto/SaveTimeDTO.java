/*
 * Holds two integer settings as a serializable bean with plain accessors and a hand-written
 * toString.
 */
package com.draverio.ctlcom.dto;

import java.io.Serializable;

public class SaveTimeDTO implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after recompiling; changing it makes older
     * streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -8306170190242673524L;

    private int saveTime;

    private int reserveCount;

    public int getSaveTime() {
        return saveTime;
    }

    public int getReserveCount() {
        return reserveCount;
    }

    public void setSaveTime(int saveTime) {
        this.saveTime = saveTime;
    }

    public void setReserveCount(int reserveCount) {
        this.reserveCount = reserveCount;
    }

    /**
     * Output looks like SaveTimeDTO(saveTime=30, reserveCount=2).
     */
    @Override
    public String toString() {
        return "SaveTimeDTO(" +
                "saveTime=" + getSaveTime() +
                ", reserveCount=" + getReserveCount() +
                ')';
    }
}
