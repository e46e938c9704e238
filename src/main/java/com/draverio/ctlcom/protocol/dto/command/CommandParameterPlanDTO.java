package com.draverio.ctlcom.protocol.dto.command;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@ToString
public class CommandParameterPlanDTO {
    /**
     * 方案代码
     */
    @Setter
    @Getter
    private Long code;

    /**
     * 周期
     */
    @Setter
    @Getter
    private Long period;

    /**
     * 协调相位序号
     */
    @Setter
    @Getter
    private Long coordinateNumber;

    /**
     * 协调相位差时间（秒）
     */
    @Setter
    @Getter
    private Long phaseDifferenceTime;

    /**
     * 路口号
     */
    @Setter
    @Getter
    private Long jncNo;

    /**
     * 阶段
     */
    @Setter
    @Getter
    private List<CommandParameterStageDTO> stages;
}
