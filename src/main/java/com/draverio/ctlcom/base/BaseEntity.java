/*
 * Serializable base type carrying the identifier, audit, version, status and remark fields shared
 * by entities, with Lombok generating the accessors and a toString over them.
 */
package com.draverio.ctlcom.base;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @Description: 基础Entity
 **/
@Getter
@Setter
@ToString
public class BaseEntity implements Serializable {
    /**
     * Boxed Long, so the id stays null until something assigns it.
     */
    private Long id;
    /**
     * 创建时间
     */
    private Date gmtCreate;

    /**
     * 创建人
     */
    private String creator;

    /**
     * 修改时间
     */
    private Date gmtModified;

    /**
     * 修改人
     */
    private String modifier;

    /**
     * 版本号
     */
    private Long version;

    /**
     * 数据状态
     */
    private String status;

    /**
     * 数据逻辑状态
     */
    private String dataStatus;

    /**
     * 备注
     */
    private String remark;

}
