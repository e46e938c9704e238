/*
 * Maps decimal status codes to labels. Lombok generates the constructor, getName, getValue and
 * toString.
 */
package com.draverio.ctlcom.protocol.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * 
* @Description: 值及其状态枚举
 */
@AllArgsConstructor
@Getter
@ToString
public enum ErrorValueStatusEnum {

    /********************** 值及其状态**********************/
    BAD_VALUE("值错误", "16"),

    WRONG_LENGTH("值长度错误", "17"),

    OVER_FLOW("值越界", "18"),

    READONLY("值只读", "32"),

    NULL("值不存在", "48"),

    ERROR("值一般错误", "64"),

    CONTROL_FAIL("控制失败", "80"),

    TIMEOUT("超时", "96");

    private String name;
    private String value;

    /**
     * Scans every constant and compares its code by equals, so "48" returns NULL. Codes with extra
     * leading zeros, unknown codes and null input all return null.
     */
    public static ErrorValueStatusEnum getEnum(String value) {
        for (ErrorValueStatusEnum o : ErrorValueStatusEnum.values()) {
            if (o.getValue().equals(value)) {
                return o;
            }
        }
        return null;
    }
}
