/*
 * Plain key and string value pair with Lombok-generated accessors.
 */
package com.draverio.ctlcom.base;

import lombok.Data;

@Data
public class MsgValue {
	public String key;
	public String datavalue;
}
