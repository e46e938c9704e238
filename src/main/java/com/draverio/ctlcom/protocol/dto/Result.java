package com.draverio.ctlcom.protocol.dto;

import lombok.Data;

/**
 * 接口返回结果
 */
@Data
public class Result<T> {

    private String status;

    private T data;
}
