/*
 * Mutable bean holding a controller's code, version and counts of its configured items, together
 * with the junctions linked to it. ComOverViewVO uses it as the attributes type of
 * ComAssociationInfoDTO. It inherits Serializable from AssociationInfoDTO. None of the accessors
 * validate anything. Each count is a boxed Long, so an unset count reads as null rather than 0.
 */
package com.draverio.ctlcom.protocol.dto;

import java.util.List;

/**
 * @Description: 通讯服务关联控制机信息集合
 */
public class AssociationCtlInfoDTO extends AssociationInfoDTO {

    /**
     * 控机编号
     */
    private String ctlCode;

    /**
     * 控制机版本
     */
    private String ctlVersion;

    /**
     * 灯组数
     */
    private Long numLightGroup;

    /**
     * 相序数
     */
    private Long numPhase;

    /**
     * 方案数
     */
    private Long numPlan;

    /**
     * 阶段数
     */
    private Long numStage;

    /**
     * 车检器数目
     */
    private Long numDetector;

    /**
     * 优先方案数
     */
    private Long numPriority;

    /**
     * 紧急方案数
     */
    private Long numEmergency;

    /**
     * 时段表数
     */
    private Long numTimeTable;

    /**
     * 日特征表数
     */
    private Long numDateSchedule;

    /**
     * 定时器数
     */
    private Long numTimer;

    /**
     * 手动按钮数
     */
    private Long numManualButtons;

    /**
     * 故障类型数
     */
    private Long numFaultTypes;

    /**
     * 策略组合数
     */
    private Long numPolicyCombinations;

    /**
     * 所有相关的路口信息
     */
    private List<ComJncInfoDTO> jncList;

    /**
     * Returns whatever was last set. It is null until setCtlCode is called.
     */
    public String getCtlCode() {
        return ctlCode;
    }

    public String getCtlVersion() {
        return ctlVersion;
    }

    /**
     * This and the other count getters return null when never set, so unboxing them into long
     * throws NullPointerException.
     */
    public Long getNumLightGroup() {
        return numLightGroup;
    }

    public Long getNumPhase() {
        return numPhase;
    }

    public Long getNumPlan() {
        return numPlan;
    }

    public Long getNumStage() {
        return numStage;
    }

    public Long getNumDetector() {
        return numDetector;
    }

    public Long getNumPriority() {
        return numPriority;
    }

    public Long getNumEmergency() {
        return numEmergency;
    }

    public Long getNumTimeTable() {
        return numTimeTable;
    }

    public Long getNumDateSchedule() {
        return numDateSchedule;
    }

    public Long getNumTimer() {
        return numTimer;
    }

    public Long getNumManualButtons() {
        return numManualButtons;
    }

    public Long getNumFaultTypes() {
        return numFaultTypes;
    }

    public Long getNumPolicyCombinations() {
        return numPolicyCombinations;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<ComJncInfoDTO> getJncList() {
        return jncList;
    }

    /**
     * Stores the value as given, without trimming or checking.
     */
    public void setCtlCode(String ctlCode) {
        this.ctlCode = ctlCode;
    }

    public void setCtlVersion(String ctlVersion) {
        this.ctlVersion = ctlVersion;
    }

    /**
     * No range check is done here, so negative or zero counts are kept as they are.
     */
    public void setNumLightGroup(Long numLightGroup) {
        this.numLightGroup = numLightGroup;
    }

    public void setNumPhase(Long numPhase) {
        this.numPhase = numPhase;
    }

    public void setNumPlan(Long numPlan) {
        this.numPlan = numPlan;
    }

    public void setNumStage(Long numStage) {
        this.numStage = numStage;
    }

    public void setNumDetector(Long numDetector) {
        this.numDetector = numDetector;
    }

    public void setNumPriority(Long numPriority) {
        this.numPriority = numPriority;
    }

    public void setNumEmergency(Long numEmergency) {
        this.numEmergency = numEmergency;
    }

    public void setNumTimeTable(Long numTimeTable) {
        this.numTimeTable = numTimeTable;
    }

    public void setNumDateSchedule(Long numDateSchedule) {
        this.numDateSchedule = numDateSchedule;
    }

    public void setNumTimer(Long numTimer) {
        this.numTimer = numTimer;
    }

    public void setNumManualButtons(Long numManualButtons) {
        this.numManualButtons = numManualButtons;
    }

    public void setNumFaultTypes(Long numFaultTypes) {
        this.numFaultTypes = numFaultTypes;
    }

    public void setNumPolicyCombinations(Long numPolicyCombinations) {
        this.numPolicyCombinations = numPolicyCombinations;
    }

    /**
     * Keeps the caller's list reference. Later changes the caller makes to that list show through
     * getJncList.
     */
    public void setJncList(List<ComJncInfoDTO> jncList) {
        this.jncList = jncList;
    }

    /**
     * Prints null fields as "null" and renders jncList through List.toString, which calls
     * ComJncInfoDTO.toString for each element. It omits the superclass's toString.
     */
    public String toString() {
        return "AssociationCtlInfoDTO(ctlCode=" + this.getCtlCode() + ", ctlVersion=" + this.getCtlVersion()
                + ", numLightGroup=" + this.getNumLightGroup() + ", numPhase=" + this.getNumPhase() + ", numPlan="
                + this.getNumPlan() + ", numStage=" + this.getNumStage() + ", numDetector=" + this.getNumDetector()
                + ", numPriority=" + this.getNumPriority() + ", numEmergency=" + this.getNumEmergency()
                + ", numTimeTable=" + this.getNumTimeTable() + ", numDateSchedule=" + this.getNumDateSchedule()
                + ", numTimer=" + this.getNumTimer() + ", numManualButtons=" + this.getNumManualButtons()
                + ", numFaultTypes=" + this.getNumFaultTypes() + ", numPolicyCombinations="
                + this.getNumPolicyCombinations() + ", jncList=" + this.getJncList() + ")";
    }
}
