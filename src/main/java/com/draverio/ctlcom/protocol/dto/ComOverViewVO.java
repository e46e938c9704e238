/*
 * Serializable view object pairing a service code with its per-device association entries. Each
 * entry carries AssociationCtlInfoDTO attributes. The ApiModelProperty annotations feed Swagger's
 * generated model documentation.
 */
package com.draverio.ctlcom.protocol.dto;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 通讯服务相关信息总览
 */
public class ComOverViewVO implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = 1L;

    /**
     * 通讯服务编号
     */
    @ApiModelProperty("通讯服务编号")
    private String comCode;

    /**
     * 通讯服务关联信息集合
     */
    @ApiModelProperty("通讯服务关联信息集合")
    private List<ComAssociationInfoDTO<AssociationCtlInfoDTO>> comAssociationInfoList;

    public String getComCode() {
        return this.comCode;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ComAssociationInfoDTO<AssociationCtlInfoDTO>> getComAssociationInfoList() {
        return this.comAssociationInfoList;
    }

    public void setComCode(String comCode) {
        this.comCode = comCode;
    }

    /**
     * Keeps the caller's list, so later edits to that list show through the getter.
     */
    public void setComAssociationInfoList(
            List<ComAssociationInfoDTO<AssociationCtlInfoDTO>> comAssociationInfoList) {
        this.comAssociationInfoList = comAssociationInfoList;
    }

    /**
     * Output nests each entry's toString, which includes every controller attribute and junction.
     */
    public String toString() {
        return "ComOverViewVO(comCode=" + this.getComCode() + ", comAssociationInfoList="
                + this.getComAssociationInfoList() + ")";
    }
}
