package com.draverio.ctlcom.protocol.dto.command;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class CommandParameterDTO {
    @Getter
    @Setter
    private String jncCode;

    @Getter
    @Setter
    private Integer jncNo;

    @Getter
    @Setter
    private CommandParameterPlanDTO plan;

    @Getter
    @Setter
    private CommandParameterPlanDTO plan2;

    @Getter
    @Setter
    private CommandParameterPlanDTO plan3;

    @Getter
    @Setter
    private CommandParameterPlanDTO plan4;

    @Getter
    @Setter
    private String cycle;

    @Getter
    @Setter
    private String stageNo;

    @Getter
    @Setter
    private String time;

    @Getter
    @Setter
    private String subzoneCode;

    @Getter
    @Setter
    private String sectionCode;
}
