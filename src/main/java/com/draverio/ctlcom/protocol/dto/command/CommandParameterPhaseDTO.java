package com.draverio.ctlcom.protocol.dto.command;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 相位
 */
@ToString
public class CommandParameterPhaseDTO {
    /**
     * 相位代码
     */
    @Setter
    @Getter
    private Long phaseCode;

    /**
     * 相位迟启时间
     */
    @Setter
    @Getter
    private Long phaseLateStartTime;

    /**
     * 相位早断时间
     */
    @Setter
    @Getter
    private String phaseEarlyEndTime;
}
