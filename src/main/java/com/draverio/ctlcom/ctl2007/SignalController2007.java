package com.draverio.ctlcom.ctl2007;

import lombok.Data;

/**
 * 2007协议信号机
 */
@Data
public class SignalController2007 {
	private String ctlCode; // 路口id
	private String ip; // ip地址
}
