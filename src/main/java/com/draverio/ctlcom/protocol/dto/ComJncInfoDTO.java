/*
 * Serializable pair of a junction's number and code. jncNo is a Long here, while BaseComDTO keeps
 * a jncNo as a String.
 */
package com.draverio.ctlcom.protocol.dto;

import java.io.Serializable;

/**
 * @Description: 通讯服务相关联的路口信息集合
 */
public class ComJncInfoDTO implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = 1L;

    /**
     * 路口编号
     */
    private Long jncNo;

    /**
     * 路口代码
     */
    private String jncCode;

    public Long getJncNo() {
        return this.jncNo;
    }

    public String getJncCode() {
        return this.jncCode;
    }

    public void setJncNo(Long jncNo) {
        this.jncNo = jncNo;
    }

    public void setJncCode(String jncCode) {
        this.jncCode = jncCode;
    }

    /**
     * Called for each element when AssociationCtlInfoDTO prints its junction list.
     */
    public String toString() {
        return "ComJncInfoDTO(jncNo=" + this.getJncNo() + ", jncCode=" + this.getJncCode() + ")";
    }
}
