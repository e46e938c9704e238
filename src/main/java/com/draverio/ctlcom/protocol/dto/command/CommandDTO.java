package com.draverio.ctlcom.protocol.dto.command;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 控制指令
 */
@ToString
public class CommandDTO {
    /**
     * 指令
     */
    @Getter
    @Setter
    private String command;

    /**
     * 参数
     */
    @Getter
    @Setter
    private CommandParameterDTO parameter;
}
