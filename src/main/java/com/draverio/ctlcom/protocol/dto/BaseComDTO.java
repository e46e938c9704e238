/*
 * Mutable, non-serializable bean of routing and header fields for an outgoing message. T fixes the
 * element type of keyList. version starts as "1.0" and userCode starts as "com", and every other
 * field starts as null. The accessors only read and write fields, with no validation.
 */
package com.draverio.ctlcom.protocol.dto;

import java.util.List;

/**
 * @Description: 下发消息的基类
 */
public class BaseComDTO<T> {
    /**
     * id
     */
    private String id;

    /**
     * 通讯服务编号
     */
    private Long comCode;

    /**
     * 下发设备编号
     */
    private String deviceCode;

    /**
     * 下发路口编号
     */
    private String jncNo;

    /**
     * 路口编号
     */
    private String jncCode;

    /**
     * 帧类型
     */
    private String frameType;

    /**
     * 版本号
     */
    private String version = "1.0";

    /**
     * 日期时间
     */
    private Long date;

    /**
     * 访问用户
     */
    private String userCode = "com";

    /**
     * 下发来源
     */
    private String source;

    /**
     * 路口分段号
     */
    private String jncSectionNo;

    /**
     * 下发参数key集合
     */
    private List<T> keyList;

    /**
     * 通讯服务ip
     */
    private String comip;

    /**
     * 设备ip
     */
    private String deviceip;

    /**
     * Returns null until setId is called.
     */
    public String getId() {
        return id;
    }

    public Long getComCode() {
        return comCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getJncNo() {
        return jncNo;
    }

    public String getJncCode() {
        return jncCode;
    }

    public String getFrameType() {
        return frameType;
    }

    /**
     * Returns "1.0" unless setVersion has replaced it, including with null.
     */
    public String getVersion() {
        return version;
    }

    public Long getDate() {
        return date;
    }

    /**
     * Returns "com" until setUserCode overwrites it. Passing null clears the default.
     */
    public String getUserCode() {
        return userCode;
    }

    public String getSource() {
        return source;
    }

    public String getJncSectionNo() {
        return jncSectionNo;
    }

    /**
     * Returns the stored list reference rather than a copy.
     */
    public List<T> getKeyList() {
        return keyList;
    }

    public String getComip() {
        return comip;
    }

    public String getDeviceip() {
        return deviceip;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setComCode(Long comCode) {
        this.comCode = comCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setJncNo(String jncNo) {
        this.jncNo = jncNo;
    }

    public void setJncCode(String jncCode) {
        this.jncCode = jncCode;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    /**
     * Replaces the "1.0" default outright. The string is not parsed or checked.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    /**
     * A null argument is stored as null, so the "com" default is lost.
     */
    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setJncSectionNo(String jncSectionNo) {
        this.jncSectionNo = jncSectionNo;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are visible here.
     */
    public void setKeyList(List<T> keyList) {
        this.keyList = keyList;
    }

    public void setComip(String comip) {
        this.comip = comip;
    }

    public void setDeviceip(String deviceip) {
        this.deviceip = deviceip;
    }

    /**
     * Lists every field, including keyList through its elements' toString. Null fields appear as
     * "null".
     */
    public String toString() {
        return "BaseComDTO(id=" + this.getId() + ", comCode=" + this.getComCode() + ", deviceCode="
                + this.getDeviceCode() + ", jncNo=" + this.getJncNo() + ", jncCode=" + this.getJncCode()
                + ", frameType=" + this.getFrameType() + ", version=" + this.getVersion() + ", date="
                + this.getDate() + ", userCode=" + this.getUserCode() + ", source=" + this.getSource()
                + ", jncSectionNo=" + this.getJncSectionNo() + ", keyList=" + this.getKeyList() + ", comip="
                + this.getComip() + ", deviceip=" + this.getDeviceip() + ")";
    }
}
