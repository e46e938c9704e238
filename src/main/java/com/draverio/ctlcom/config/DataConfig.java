/*
 * Builds one DataConfigDTO bean for each JSON data file in a configurable resources directory,
 * plus a list bean that collects them in a fixed order. The directory comes from the
 * com.resources.path property. A setter copies it into the static PublicParameter.resourcesPath
 * before Spring calls the factory methods on this configuration. Each bean method then appends its
 * own file name to that path and parses the file with JsonUtil.
 */
package com.draverio.ctlcom.config;

import com.draverio.ctlcom.base.PublicParameter;
import com.draverio.ctlcom.protocol.dto.DataConfigDTO;
import com.draverio.ctlcom.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DataConfig {
	//根据服务器启动参数获取数据配置文件路径
	@Value("${com.resources.path}")
	public void setResourcesPath(String resourcesPath){PublicParameter.resourcesPath = resourcesPath;}
	//基础资料
	@Bean("baseInfoConfig")
	public DataConfigDTO getBaseInfoConfig() {
		// The path is plain string concatenation, so the property must end with a separator:
		// /opt/res/ reads /opt/res/baseinfo.json, while /opt/res would give /opt/resbaseinfo.json.
		DataConfigDTO dataConfigDTO = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath +
                "baseinfo.json",DataConfigDTO.class);
		return dataConfigDTO;
	}
	//日计划
	@Bean("dayPlanInfoConfig")
	public DataConfigDTO getDayPlanInfoConfig() {
		// Every bean below follows the same pattern and differs only in bean name and file name.
		// Each file is read once, when its singleton is created, so later edits to a file are not
		// seen until the context restarts.
		DataConfigDTO dataConfigDTO = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath +
                "dayplaninfo.json",DataConfigDTO.class);
		return dataConfigDTO;
	}
	//检测器
	@Bean("detectorInfoConfig")
	public DataConfigDTO getDetectorInfoConfig() {
		DataConfigDTO dataConfigDTO = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath +
                "detectorinfo.json",DataConfigDTO.class);
		return dataConfigDTO;
	}
	//设备（版本/厂商）
	@Bean("deviceInfoConfig")
	public DataConfigDTO getDeviceInfoConfig() {
		DataConfigDTO dataConfigDTO = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath +
               "deviceinfo.json",DataConfigDTO.class);
		return dataConfigDTO;
	}
	//紧急优先
	@Bean("emergencyPriorityInfoConfig")
	public DataConfigDTO getEmergencyPriorityInfoConfig() {
		DataConfigDTO dataConfigDTO = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath +
				"emergencypriorityinfo.json",DataConfigDTO.class);
		return dataConfigDTO;
	}
	//灯组
	@Bean("lampGroupInfoConfig")
	public DataConfigDTO getLampGroupInfoConfig() {
		DataConfigDTO dataConfigDTO = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath +
				"lampgroupinfo.json",DataConfigDTO.class);
		return dataConfigDTO;
	}
	//故障
	@Bean("malfunctionInfoConfig")
	public DataConfigDTO getMalfunctionInfoConfig() {
		DataConfigDTO dataConfigDTO = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath +
				"malfunctioninfo.json",DataConfigDTO.class);
		return dataConfigDTO;
	}
	//相位
	@Bean("phaseInfoConfig")
	public DataConfigDTO getPhaseInfoConfig() {
		DataConfigDTO dataConfigDTO = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath +
				"phaseinfo.json",DataConfigDTO.class);
		return dataConfigDTO;
	}
	//相位安全
	@Bean("phaseSaftyInfoConfig")
	public DataConfigDTO getPhaseSaftyInfoConfig() {
		// The bean name and the file name both keep the spelling Safty, and any lookup by name
		// must use that same spelling.
		DataConfigDTO dataConfigDTO = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath +
				"phasesaftyinfo.json",DataConfigDTO.class);
		return dataConfigDTO;
	}
	//阶段
	@Bean("phaseStageInfoConfig")
	public DataConfigDTO getPhaseStageInfoConfig() {
		DataConfigDTO dataConfigDTO = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath +
				"phasestageinfo.json",DataConfigDTO.class);
		return dataConfigDTO;
	}
	//方案
	@Bean("planInfoConfig")
	public DataConfigDTO getPlanInfoConfig() {
		DataConfigDTO dataConfigDTO = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath +
				"planinfo.json",DataConfigDTO.class);
		return dataConfigDTO;
	}
	//运行状态
	@Bean("runningStateInfoConfig")
	public DataConfigDTO getRunningStateInfoConfig() {
		DataConfigDTO dataConfigDTO = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath +
				"runningstateinfo.json",DataConfigDTO.class);
		return dataConfigDTO;
	}
	//调度表
	@Bean("scheduleInfoConfig")
	public DataConfigDTO getScheduleInfoConfig() {
		DataConfigDTO dataConfigDTO = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath +
				"scheduleinfo.json",DataConfigDTO.class);
		return dataConfigDTO;
	}
	//交通数据
	@Bean("trafficDataInfoConfig")
	public DataConfigDTO getTrafficDataInfoConfig() {
		DataConfigDTO dataConfigDTO = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath +
				"trafficdatainfo.json",DataConfigDTO.class);
		return dataConfigDTO;
	}
	//后台控制约束
	@Bean("transConstraintInfoConfig")
	public DataConfigDTO getTransConstraintInfoConfig() {
		DataConfigDTO dataConfigDTO = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath +
				"transconstraintinfo.json",DataConfigDTO.class);
		return dataConfigDTO;
	}
	//告警信息
	@Bean("alarmInfoConfig")
	public DataConfigDTO getAlarmInfoConfig() {
		DataConfigDTO dataConfigDTO = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath +
				"alarminfo.json",DataConfigDTO.class);
		return dataConfigDTO;
	}
	//远程控制器,主扩展板
	@Bean("remoterInfoConfig")
	public DataConfigDTO getRemoterInfoConfig() {
		DataConfigDTO remoterInfoDTO = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath +
				"remoterinfo.json",DataConfigDTO.class);
		return remoterInfoDTO;
	}

	/**
	 * The bean is named electroniclockInfoConfig, but it reads exelectroniclockinfo.json; renaming
	 * one does not change the other.
	 */
	@Bean("electroniclockInfoConfig")
	public DataConfigDTO getElectronicLockInfoConfig() {
		DataConfigDTO electronicLockInfoDTO = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath +
				"exelectroniclockinfo.json",DataConfigDTO.class);
		return electronicLockInfoDTO;
	}

	@Bean("busInfoConfig")
	public DataConfigDTO getBusInfoConfig() {
		DataConfigDTO busInfoDTO = JsonUtil.readJsonFromSystemPath(PublicParameter.resourcesPath +
				"businfo.json",DataConfigDTO.class);
		return busInfoDTO;
	}
	// 放入服务队列中
	@Bean("dataConfigList")
	public List<DataConfigDTO> getDataConfigList(){
		// Holds 19 entries, and each one is the same instance that is injected elsewhere by its
		// own bean name, so changing an element through this list also changes that named bean.
		List<DataConfigDTO> servicesList = new ArrayList<>();
		// The order of the adds is the order anyone iterating the list sees, from device info
		// first to electronic lock last. A new data file must be added here as well as declared as
		// a bean, or it is missing from the list.
		servicesList.add(this.getDeviceInfoConfig());
		servicesList.add(this.getBaseInfoConfig());
		servicesList.add(this.getLampGroupInfoConfig());
		servicesList.add(this.getPhaseInfoConfig());
		servicesList.add(this.getDetectorInfoConfig());
		servicesList.add(this.getPhaseStageInfoConfig());
		servicesList.add(this.getPhaseSaftyInfoConfig());
		servicesList.add(this.getEmergencyPriorityInfoConfig());
		servicesList.add(this.getPlanInfoConfig());
		servicesList.add(this.getTransConstraintInfoConfig());
		servicesList.add(this.getDayPlanInfoConfig());
		servicesList.add(this.getScheduleInfoConfig());
		servicesList.add(this.getRunningStateInfoConfig());
		servicesList.add(this.getTrafficDataInfoConfig());
		servicesList.add(this.getAlarmInfoConfig());
		servicesList.add(this.getMalfunctionInfoConfig());
		servicesList.add(this.getRemoterInfoConfig());
		servicesList.add(this.getBusInfoConfig());
		servicesList.add(this.getElectronicLockInfoConfig());
		return servicesList;
	}

}
