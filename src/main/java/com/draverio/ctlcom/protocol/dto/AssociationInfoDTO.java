/*
 * Empty serializable base type that bounds the attributes parameter of ComAssociationInfoDTO and
 * is extended by AssociationCtlInfoDTO.
 */
package com.draverio.ctlcom.protocol.dto;

import java.io.Serializable;

/**
 * @Description: 关联信息
 */
public class AssociationInfoDTO implements Serializable {

	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = 1L;

	public AssociationInfoDTO() {
	}

	public String toString() {
		return "AssociationInfoDTO()";
	}
}
