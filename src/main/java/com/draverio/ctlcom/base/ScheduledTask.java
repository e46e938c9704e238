/*
 * Runs a clock-synchronisation job on the Spring cron schedule given by property
 * cron.checkingtime. Each firing logs the current local time in the shared pattern, then delegates
 * to the injected CheckTime bean.
 */
package com.draverio.ctlcom.base;

import com.draverio.ctlcom.protocol.dto.DataConfigDTO;
import com.draverio.ctlcom.utils.PublicUtil;

import java.time.LocalDateTime;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class ScheduledTask {
	

	@Autowired
	private CheckTime checkTime; // 校时

	@Autowired
	private ComHeart comHeart; 

	@Autowired
	private DataCenter dataCenter; 

	@Autowired
	private List<DataConfigDTO> dataConfigList; //数据要素配置信息

	@Autowired
	private PublicUtil publicUtil;

	/**
	 * 定时校时
	 */
	@Scheduled(cron = "${cron.checkingtime}")
	public void checkTimeScheduledTask() {
		log.info("校时：" + LocalDateTime.now().format(PublicParameter.dateTimeFormatter));
		checkTime.checkTime();
	}
}
