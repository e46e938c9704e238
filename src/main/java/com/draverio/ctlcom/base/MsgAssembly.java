package com.draverio.ctlcom.base;

import com.draverio.ctlcom.protocol.AbstractData;
import com.draverio.ctlcom.utils.CRC16Check;
import com.draverio.ctlcom.utils.PublicUtil;
import com.draverio.ctlcom.utils.TypeConverterUtil;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import net.sf.json.JSONObject;

/**
 * 消息组装
 */
@Slf4j
public class MsgAssembly {
	
	public  static byte msgHead = 0x7e;// 数据头
	public  static byte msgEnd = 0x7d;// 数据尾
	public  static byte comId = 1;// 中心代码
	private static JSONObject jsonObject = null;

	static {
		// Runs once at class load. If PublicParameter.comId is still null or not numeric, the
		// error is only logged and comId stays 1; values above 255 lose high bits, e.g. 300
		// becomes 44.
		try {
			comId = (byte) Integer.parseInt(PublicParameter.comId);
		} catch (NumberFormatException e) {
			log.error("MsgAssembly:" + e.getMessage());
		}
	}
	
	/**
	 * 消息组装
	 * @param version 版本编码
	 * @param ctlCode 路口code
	 * @param jncNo 信号机编号
	 * @param frameSeq 帧流水
	 * @param frameType 帧类型标识
	 * @param data 数据体信息
	 * @return 消息
	 */
	public static byte[] getMsg(byte[] version,byte[] ctlCode,byte jncNo,byte[] frameSeq,byte[] frameType,AbstractData data){
		//1.获取数据体信息
		byte[] dataByte = data.getBytes();
		int dataNum = data.getDataNum();
		//2.构造消息体
		byte[] body = getBody(frameSeq, frameType, dataNum, dataByte);
		//3.构造消息
		byte[] returnBytes = assembleMsg(version, ctlCode, jncNo, body);
		//4.返回
        return returnBytes;
	}
	
	
	/**
	 * 消息体组装
	 * @param frameSeq 帧流水
	 * @param frameType 帧类型标识
	 * @param dataNum 数据要素个数
	 * @param data 数据信息
	 * @return 消息体
	 */
	public static byte[] getBody(byte[] frameSeq,byte[] frameType,int dataNum,byte[] data){
		List<byte[]> byteBodyList = new ArrayList<byte[]>();
		byteBodyList.add(frameSeq);
		byteBodyList.add(frameType);
		// The element count fits in one byte, so 256 would be sent as 0.
		byteBodyList.add(new byte[]{(byte) dataNum});
		byteBodyList.add(data);
		byte[] byteBody = PublicUtil.concat(byteBodyList);
		return byteBody;
	}
	
	/**
	 * 报文组装
	 * @param version 版本编码
	 * @param ctlCode 路口code
	 * @param jncNo 信号机编号
	 * @param body 消息体
	 * @return 消息
	 */
	public static byte[] assembleMsg(byte[] version,byte[] ctlCode,byte jncNo,byte[] body){
		// 11 header bytes come before the body, and 2 CRC bytes plus the tail come after. A
		// 10-byte body gives a 24-byte frame with length field 20.
		byte[] finaMsg = new byte[14 + body.length];
		byte[] msgLen = new byte[] {
				TypeConverterUtil.getBytes(finaMsg.length - 4)[2],
				TypeConverterUtil.getBytes(finaMsg.length - 4)[3] };
        
		finaMsg[0] = msgHead;
		finaMsg[1] = msgLen[0];
		finaMsg[2] = msgLen[1];
		finaMsg[3] = version[0];
		finaMsg[4] = version[1];
		finaMsg[5] = comId;
		finaMsg[6] = ctlCode[0];
		finaMsg[7] = ctlCode[1];
		finaMsg[8] = ctlCode[2];
		finaMsg[9] = ctlCode[3];
		finaMsg[10] = jncNo;
        for (int i=0;i<body.length;i++) {
        	finaMsg[11+i] = body[i];
		}      
        
        // CRC校验
        byte[] btToCalc = new byte[finaMsg.length-4];
		// The CRC spans index 1 through the last body byte, leaving out the head, the CRC itself
		// and the tail.
		for (int i = 0; i < btToCalc.length; i++) {
			btToCalc[i] = finaMsg[i + 1];
		}
		byte[] msgCRC = new byte[] { CRC16Check.CRC16(btToCalc, btToCalc.length)[0],
				CRC16Check.CRC16(btToCalc, btToCalc.length)[1] };

		// CRC bytes go out in reverse of the order CRC16 returns them.
		finaMsg[finaMsg.length - 3] = msgCRC[1];
		finaMsg[finaMsg.length - 2] = msgCRC[0];
		finaMsg[finaMsg.length - 1] = msgEnd;
        return finaMsg;
	}
	
}
