/*
 * Holds application-wide settings in static fields, so any class can read them without injection.
 * Spring creates this component and calls each @Value-annotated setter once, copying a resolved
 * property into the matching static. Until that happens the fields keep their Java defaults (null,
 * 0, false) or their initializers. Code that reads them during class loading, such as the static
 * block in MsgAssembly that reads comId, therefore depends on this bean having been built first.
 * The class also owns shared runtime collections: a channel map, a heartbeat-time map and three
 * string queues.
 */
package com.draverio.ctlcom.base;

import io.netty.channel.ChannelFuture;

import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Slf4j
@Data
public class PublicParameter {
	
	//应用中的全局的参数
	public static String comCode;//中心编号
	/**
	 * MsgAssembly parses this into a single byte with a narrowing cast, so "300" becomes 44. If
	 * the value is null or non-numeric when MsgAssembly loads, MsgAssembly keeps using 1.
	 */
	public static String comId;//中心id
	public static String comIp;//中心ip
	public static int timeoutTimes;//心跳超时次数
	public static String updatePath;//升级文件根目录
	public static String comSendInterval;//算法计算的时间间隔
	public static String comSendTimeout;//算法计算数据的超时时间间隔
	/**
	 * DateTimeFormatter is immutable, so this one instance can be shared across threads;
	 * ScheduledTask uses it to log each check-time run.
	 */
	public static DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");//日期转换
	public static String ctlDataUrl;//控制数据
	public static String ctlDataParam;//控制指令参数
	public static Boolean comUDPServerReceiveLogPrint;//中心UDPServer接收打印
	public static Boolean comUDPClientReceiveLogPrint;//中心UDPClient接收打印
	public static Boolean comUDPClientSendLogPrint;//中心UDPClient发送打印
	public static String resourcesPath;//resources路径
	public static String recordRoad;  //建立录制关系路口编号
	public static String controlRoad;  //控制某个路口的控制信息
	public static boolean isSyncStart;	//中心启动时是否需要和所有信号机同时启动
	
	public static String cfgFileName;	//配置文件所在路径
		
	 public static boolean isReadRoadInfoFromFile;//是否从文本文件读取路口信息
	 public static String roadInfoFile; //读取路口信息的文件名称	

	public static String rsuIp; //路侧单元ip
	public static String reserveCtlIp; //特勤信号机ip

	//路口信号机ctlCode conn
	public static Map<String, ChannelFuture> channels = new HashMap<>();
	
	public static int sendPort;//中心发送消息时使用的端口号
	
	
	//key为ctl控制编码值为心跳时间
    public static Map<String,Long> ctlHeartInfo = new ConcurrentHashMap<String, java.lang.Long>();//控制编码和心跳时间
    /**
     * ConcurrentLinkedQueue is unbounded and lock-free, so producers never block and entries build
     * up until a consumer polls them.
     */
    public static ConcurrentLinkedQueue<String> ctlMsgSend = new ConcurrentLinkedQueue<String>(); //控制编码以及该路口待发送的帧流水号集合(格式控制编码#帧流水号)
    public static ConcurrentLinkedQueue<String> ctlMsgReceive = new ConcurrentLinkedQueue<String>(); // 控制编码以及该路口待回复的帧流水号(格式控制编码#帧流水号)
    
    public static ConcurrentLinkedQueue<String> ctlMsgPush = new ConcurrentLinkedQueue<String>(); // 控制编码以及帧流水号(格式控制编码#帧流水号)

	
	/**
	 * 程序中设置应用的发送端口号
	 * @param sendPort
	 */
	@Value("${spring.tcp.server.sendport:3790}")
	public void setSendPort(int sendPort) {
		// Falls back to 3790 when spring.tcp.server.sendport is not configured.
		PublicParameter.sendPort = sendPort;
	}
	

	/**
	 * 设置需要录制关系的路口编号
	 * @param recordroads
	 */
	@Value("${com.recordroad:0}")
	public void setRecordRoad(String recordroads) {
		PublicParameter.recordRoad= recordroads;
	}
	
	/**
	 * 控制某个路口的信息
	 * @param controlRoad
	 */
	@Value("${com.controlroad:}")
	public void setControlRoad(String controlRoad) {
		PublicParameter.controlRoad= controlRoad;
	}
	
	/**
	 * 设置是否从文本文件读取路口信息
	 * @param isRead
	 */
	@Value("${com.isRoadInfoFromFile:false}")
	public void setReadRoadInfoFromFile(boolean isRead) {
		PublicParameter.isReadRoadInfoFromFile= isRead;
	}
	
	/**
	 * 设置要读取的路口文件名称与路径信息
	 * @param fileName
	 */
	@Value("${com.roadInfoFile:}")
	public void setRoadInfoFile(String fileName) {
		PublicParameter.roadInfoFile= fileName;
	}
	
	/**
	 * 设置路侧单元ip
	 * @param rsuIp
	 */
	@Value("${com.rsu.ip:192.168.20.210}")
	public void setRsuIp(String rsuIp) {
		PublicParameter.rsuIp= rsuIp;
	}
	
	/**
	 * 设置特勤信号机ip
	 * @param reserveCtlIp
	 */
	@Value("${com.reserve.ctlip:192.168.20.232}")
	public void setReserveCtlIp(String reserveCtlIp) {
		PublicParameter.reserveCtlIp= reserveCtlIp;
	}
	
	/**
	 * 配置文件路径信息
	 * @param cfgname
	 */
	@Value("${com.jsoncfg:}")
	public void setCfgFileName(String cfgname) {
		PublicParameter.cfgFileName= cfgname;
	}
	
	/**
	 * 设置中心启动时是否需要和信号机同时启动
	 * @param synStart 是否中心启动需要和下属信号机同时启动
	 */
	@Value("${synStart}")
	public void set(boolean synStart) {
		// The synStart placeholder has no default, so the property must be defined or this bean
		// cannot be created.
		PublicParameter.isSyncStart= synStart;
	}
	
	/**
	 * 设置中心id
	 * @param comId
	 */
	@Value("${comId}")
	public void setComId(String comId) {
		// Stored as raw text; the conversion to a byte happens in MsgAssembly.
		PublicParameter.comId= comId;
	}
	
	
	/**
	 * 设置中心超时策略参数
	 * @param timeoutTimes
	 */
	@Value("${timeouttimes:2}")
	public void setTimeoutTimes(String timeoutTimes) {
		// Parsed here rather than bound as an int, so a non-numeric value throws
		// NumberFormatException from this setter; the default "2" yields 2.
		PublicParameter.timeoutTimes= Integer.parseInt(timeoutTimes);
	}
	
	/**
	 * 设置中心升级时文件的根路径
	 * @param updatePath
	 */
	@Value("${com.update.path}")
	public void setUpdatePath(String updatePath) {
		PublicParameter.updatePath = updatePath;
	}
	
	/**
	 * 设置算法计算的时间间隔
	 * @param comSendInterval
	 */
	@Value("${com.send.interval:10}")
	public void setComSendInterval(String comSendInterval) {
		// Kept as text, like comSendTimeout, so any numeric use must parse it where it is read.
		PublicParameter.comSendInterval = comSendInterval;
	}
	
	/**
	 * 设置算法计算数据的超时时间间隔
	 * @param vcomSendTimeOut
	 */
	@Value("${com.send.timeout:3000}")
	public void setComSendTimeOut(String vcomSendTimeOut) {
		PublicParameter.comSendTimeout = vcomSendTimeOut;
	}
	
	
	/**
	 * 设置控制数据接口地址
	 * @param ctlDataUrl
	 */
	@Value("${interface.ctldata.url}")
	public void setCtlDataUrl(String ctlDataUrl) {
		PublicParameter.ctlDataUrl = ctlDataUrl;
	}
	
	/**
	 * 设置控制指令参数
	 * @param ctlDataParam
	 */
	@Value("${interface.ctldata.param}")
	public void setCtlDataParam(String ctlDataParam) {
		PublicParameter.ctlDataParam = ctlDataParam;
	}
	
	
	/**
	 * 设置中心UDPServer接收时是否打印
	 * @param comUdpServerReceiveLogPrint
	 */
	@Value("${com.udpserver.receive.logprint}")
	public void setComUdpServerReceiveLogPrint(String comUdpServerReceiveLogPrint) {
		// Boolean.valueOf yields true only for "true" in any letter case; "yes", "1" or an empty
		// value all give false.
		PublicParameter.comUDPServerReceiveLogPrint= Boolean.valueOf(comUdpServerReceiveLogPrint);
	}
	
	/**
	 * 设置中心UDPClient接收时是否打印
	 * @param comUdpClientReceiveLogPrint
	 */
	@Value("${com.udpclient.receive.logprint}")
	public void setComUdpClientReceiveLogPrint(String comUdpClientReceiveLogPrint) {
		// Same text-to-Boolean rule as the UDPServer flag.
		PublicParameter.comUDPClientReceiveLogPrint= Boolean.valueOf(comUdpClientReceiveLogPrint);
	}
	
	/**
	 * 设置中心UDPClient发送时是否打印
	 * @param comUdpClientSendLogPrint
	 */
	@Value("${com.udpclient.send.logprint}")
	public void setComUdpClientSendLogPrint(String comUdpClientSendLogPrint) {
		// Same text-to-Boolean rule as the UDPServer flag.
		PublicParameter.comUDPClientSendLogPrint= Boolean.valueOf(comUdpClientSendLogPrint);
	}

	/**
	 * 设置resources路径
	 * @param resourcesPath
	 */
	@Value("${com.resources.path}")
	public  void setResourcesPath(String resourcesPath) {
		// The placeholder has no default, so com.resources.path must be configured.
		PublicParameter.resourcesPath = resourcesPath;
	}

}
