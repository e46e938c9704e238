/*
 * Holds per-intersection state for one signal controller: identity, protocol version, element
 * counts, connection status and a frame sequence counter. getElementNum turns a data-element id
 * into how many instances of that element exist, drawing on the count fields. getFrameSeqExp hands
 * out frame sequence numbers modulo PublicUtil.BYTE_MAX while skipping 0 and 1.
 */
package com.draverio.ctlcom.base;

import com.draverio.ctlcom.utils.PublicUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@Data
public class SignalController {
	Lock lock = new ReentrantLock();
	/**
	 * Shared with getFrameSeqExp; increments made directly on this counter bypass the lock and the
	 * skip of 0 and 1.
	 */
	public AtomicInteger frameSeq = new AtomicInteger(0);
	private String ctlCode; // 路口id
	private String deviceCode; // 控制机型号
	private String ip; // ip地址
	private String version;//通信协议版本号
	private int lampGroupNum; // 灯组数量
	private int phaseNum; // 相位数量
	private int detectorNum; // 检测器数量
	private int phaseStageNum;//阶段数量
	private int emergencyPriorityNum;//紧急优先数量
	private int planNum;//方案数
	private int dayPlanNum;//日计划数量
	private int scheduleNum;//时间表数量
	private int ctlNum;//通用控制要素
	private int alarmNum;//报警事件总数
	private int malfunctionNum;//故障灯丝数
	//路口连接状态
	private int timeout;// 超时计数
	private int status;// 连接状态
	private List<Integer> dataToBeSyncedList;//待同步数据要素
	private String isChecktime; // 是否在校时
	
	/**
	 * Switching on a String throws NullPointerException for a null id. Ids "1" and "2" always
	 * count 1, "4" and "7" share phaseNum, and any unlisted id, such as "10" or "14", yields 0.
	 */
	public int getElementNum(String dataId) {
		int num = 0;
		switch (dataId) {
		case "2":
			num = 1;
			break;
		case "1":
			num = 1;
			break;	
		case "3":
			num=lampGroupNum;//灯组数量
			break;
		case "4":
		case "7":
			num=phaseNum;//相位数量
			break;
		case "5":
			num=detectorNum;//检测器数量
			break;
		case "6":
			num=phaseStageNum;//阶段数量
			break;
		case "8":
			num=emergencyPriorityNum;//紧急优先数量
			break;
		case "9":
			num=planNum;//方案数
			break;
		case "11":
			num=dayPlanNum;//日计划数量
			break;
		case "12":
			num=scheduleNum;//时间表数量
			break;
		case "13":
			num=ctlNum;//控制数量
			break;
		case "15":
			num=alarmNum;//报警事件总数
			break;
		case "16":
			num=malfunctionNum;//故障灯丝数
			break;
		default:
			break;
		}
		return num;
	}
	
	
	// 帧流水号取值跳过0和1
	public Integer getFrameSeqExp() {
		// The lock keeps all increments of one call together, so concurrent callers cannot take a
		// value in between. When BYTE_MAX exceeds 2, a counter landing on 0 moves to 1 and then to
		// 2, so that call returns 2 after consuming three counter values.
		this.getLock().lock();
		try {
			Integer seq=this.getFrameSeq().getAndIncrement()%PublicUtil.BYTE_MAX;
			if(seq==0) {
				seq=this.getFrameSeq().getAndIncrement()%PublicUtil.BYTE_MAX;
			}
			if(seq==1) {
				seq=this.getFrameSeq().getAndIncrement()%PublicUtil.BYTE_MAX;
			}
			return seq;
		}finally {
			this.getLock().unlock();
		}
	}
	
}
