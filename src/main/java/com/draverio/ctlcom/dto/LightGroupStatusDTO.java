/*
 * Light group status item whose code and status are read and written by fastjson under the keys
 * 3.3.1 and 3.3.2, while index keeps its own field name.
 */
package com.draverio.ctlcom.dto;

import com.alibaba.fastjson.annotation.JSONField;

import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class LightGroupStatusDTO {

    @ApiModelProperty(value = "信号机内关于信号灯组的序号，信号灯组1的灯组编号为1，以此类推 ")
    @JSONField(name = "3.3.1")
    private Long lightGroupCode;

    @ApiModelProperty(value = "状态 ")
    @JSONField(name = "3.3.2")
    private String lightStatus;

    @ApiModelProperty(value = "信号机内关于信号灯组的序号，信号灯组1的灯组编号为1，以此类推 ")
    private Long index;
}
