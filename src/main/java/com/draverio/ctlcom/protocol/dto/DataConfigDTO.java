package com.draverio.ctlcom.protocol.dto;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;

/**
 * 数据要素配置：objectId对应的属性id分组
 */
@Data
public class DataConfigDTO {

    private Integer dataId;

    private Boolean maxNumExist;

    private JSONObject properties;
}
