/*
 * Serializable bean of query fields for looking up a communication service by code, IP, connection
 * type and port. comCode is a String here, while BaseComDTO holds a Long under the same name. All
 * fields start as null.
 */
package com.draverio.ctlcom.protocol.dto;

import java.io.Serializable;

/**
 * @Description: 通讯服务关联信息集合查询入参
 */
public class ComAssociationInfoQueryDTO implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = 1L;

    /**
     * 通讯服务编号
     */
    private String comCode;

    /**
     * 通讯服务IP
     */
    private String ip;

    /**
     * 连接类型
     */
    private String comType;

    /**
     * 通讯服务端口
     */
    private Long ipPort;

    public String getComCode() {
        return this.comCode;
    }

    public String getIp() {
        return this.ip;
    }

    public String getComType() {
        return this.comType;
    }

    /**
     * Boxed Long, so null when unset, with no range check.
     */
    public Long getIpPort() {
        return this.ipPort;
    }

    public void setComCode(String comCode) {
        this.comCode = comCode;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setComType(String comType) {
        this.comType = comType;
    }

    public void setIpPort(Long ipPort) {
        this.ipPort = ipPort;
    }

    /**
     * Null fields print as "null".
     */
    public String toString() {
        return "ComAssociationInfoQueryDTO(comCode=" + this.getComCode() + ", ip=" + this.getIp() + ", comType="
                + this.getComType() + ", ipPort=" + this.getIpPort() + ")";
    }
}
