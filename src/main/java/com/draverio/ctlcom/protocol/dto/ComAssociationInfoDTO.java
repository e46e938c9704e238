/*
 * Serializable bean describing one device connection: its IP, port and code, string flags for
 * synchronisation, operation and time checking, a protocol and sync parameter, and a typed
 * attributes payload. The bound on T limits attributes to AssociationInfoDTO or a subclass such as
 * AssociationCtlInfoDTO. The accessors store and return values without conversion or checks.
 */
package com.draverio.ctlcom.protocol.dto;

import java.io.Serializable;

/**
 * @Description: 通讯服务关联信息集合
 */
public class ComAssociationInfoDTO<T extends AssociationInfoDTO> implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = 1L;

    /**
     * 设备IP
     */
    private String ip;

    /**
     * 设备编号
     */
    private String deviceCode;

    /**
     * 设备端口号
     */
    private Long port;
    /**
     * 关联信息的属性
     */
    private T attributes;

    /**
     * 是否同步
     */
    private String isSynchronize;

    /**
     * 操作类型
     */
    private String operationType;

    /**
     * Kept as text like the other flags, so no boolean parsing happens in this class.
     */
    private String isCheckTime;

    /**
     * ctl协议
     */
    private String ctlProtocol;

    /**
     * 同步参数
     */
    private String syncParam;

    public String getIp() {
        return this.ip;
    }

    public String getDeviceCode() {
        return this.deviceCode;
    }

    /**
     * Port is a boxed Long and null when unset, with no range check against valid port numbers.
     */
    public Long getPort() {
        return this.port;
    }

    /**
     * The return type is the concrete attribute type chosen by the caller, so no cast is needed.
     */
    public T getAttributes() {
        return this.attributes;
    }

    public String getIsSynchronize() {
        return this.isSynchronize;
    }

    public String getOperationType() {
        return this.operationType;
    }

    public String getIsCheckTime() {
        return this.isCheckTime;
    }

    public String getCtlProtocol() {
        return this.ctlProtocol;
    }

    public String getSyncParam() {
        return this.syncParam;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setPort(Long port) {
        this.port = port;
    }

    /**
     * Stores the reference as given, so a shared attributes object is shared between holders.
     */
    public void setAttributes(T attributes) {
        this.attributes = attributes;
    }

    public void setIsSynchronize(String isSynchronize) {
        this.isSynchronize = isSynchronize;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setIsCheckTime(String isCheckTime) {
        this.isCheckTime = isCheckTime;
    }

    public void setCtlProtocol(String ctlProtocol) {
        this.ctlProtocol = ctlProtocol;
    }

    public void setSyncParam(String syncParam) {
        this.syncParam = syncParam;
    }

    /**
     * Embeds attributes.toString, which for AssociationCtlInfoDTO nests its full field dump and
     * junction list.
     */
    public String toString() {
        return "ComAssociationInfoDTO(ip=" + this.getIp() + ", deviceCode=" + this.getDeviceCode() + ", port="
                + this.getPort() + ", attributes=" + this.getAttributes() + ", isSynchronize="
                + this.getIsSynchronize() + ", operationType=" + this.getOperationType() + ", isCheckTime="
                + this.getIsCheckTime() + ", ctlProtocol=" + this.getCtlProtocol() + ", syncParam="
                + this.getSyncParam() + ")";
    }
}
