/*
 * Light colour and countdown report; fastjson maps the keys 137.1.3 and 137.1.4 to lightStatus and
 * remainTime, and index keeps its field name.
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
public class LightStatusAndTimeDTO {
    @ApiModelProperty(value = "倒计时 ")
    @JSONField(name = "137.1.4")
    private int remainTime;

    @ApiModelProperty(value = "灯色 ")
    @JSONField(name = "137.1.3")
    private String lightStatus;

    @ApiModelProperty(value = "相位 ")
    private Long index;
}
