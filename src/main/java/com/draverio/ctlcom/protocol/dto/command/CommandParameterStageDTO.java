package com.draverio.ctlcom.protocol.dto.command;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@ToString
public class CommandParameterStageDTO {
    /**
     * 阶段
     */
    @Getter
    @Setter
    private Long stage;

    /**
     * 阶段时间
     */
    @Getter
    @Setter
    private Long stageTime;

    /**
     * 相位发生类型
     */
    @Getter
    @Setter
    private Long phaseOccurrenceType;

    /**
     * 相位
     */
    @Getter
    @Setter
    private List<CommandParameterPhaseDTO> phases;
}
