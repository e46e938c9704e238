/*
 * Sends the current local date and time over UDP to every known signal controller that has not
 * opted out of time checks. checkTime walks the DataCenter controller map and builds one data item
 * for each controller: data id from PublicUtil.DATAID_RUNNINGSTATEINFO, object 1, property 11,
 * element 0, and seven time bytes. getSingleMsg lays out the item and the frame body, then hands
 * them to MsgAssembly.assembleMsg for the outer frame. A failure on one controller is logged, and
 * the loop goes on to the next.
 */
package com.draverio.ctlcom.base;

import com.draverio.ctlcom.netty.UDPClient;
import com.draverio.ctlcom.utils.LogUtil;
import com.draverio.ctlcom.utils.PublicUtil;
import com.draverio.ctlcom.utils.TypeConverterUtil;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import sun.net.util.IPAddressUtil;

@Component
public class CheckTime {
    private static final Logger log = LoggerFactory.getLogger(CheckTime.class);


    @Autowired
    private DataCenter dataCenter;

    @Autowired
    private LogUtil logUtil;

    @Autowired
    private UDPClient udpClient;

    public void checkTime() {
        // With no controllers registered, nothing is built or sent.
        if (!dataCenter.getSignalControllerMap().isEmpty()) {
            try {
                for (Map.Entry<String, SignalController> entry : dataCenter.getSignalControllerMap().entrySet()) {
                    // Per-controller try, so a bad version string or controller code skips only
                    // that controller instead of aborting the whole pass.
                    try {
                        String strsCheckTime = entry.getValue().getIsChecktime();

                        if("1".equals(strsCheckTime)){   //"1"代表无需校时,跳过循环
                            continue;
                        }
                        String strVer = entry.getValue().getVersion();
                        // Version "major.minor" becomes two bytes, e.g. "2.1" gives {2, 1}. A
                        // version without a dot throws ArrayIndexOutOfBoundsException, and a part
                        // above 127 fails in Byte.valueOf; both are caught below.
                        byte[] version = {Byte.valueOf(strVer.split("\\.")[0]), Byte.valueOf(strVer.split("\\.")[1])};
                        // The controller code must be a decimal integer string; otherwise
                        // NumberFormatException skips this controller.
                        byte[] ctlId = TypeConverterUtil.getBytes(Integer.parseInt(entry.getValue().getCtlCode()));
                        byte jncNo = 0;
                        List<byte[]> btDataIdList = new ArrayList<>();
                        //控制器时间数据标识:0x0D
                        btDataIdList.add(new byte[]{(byte) Integer.parseInt(PublicUtil.DATAID_RUNNINGSTATEINFO)});
                        List<byte[]> btObjectIdList = new ArrayList<>();
                        btObjectIdList.add(new byte[]{(byte) 1});
                        List<byte[]> btPropertyIdList = new ArrayList<>();
                        //data_id=0x0d控制器时间 为时间0x0b
                        btPropertyIdList.add(new byte[]{(byte) 11});
                        List<byte[]> btElementIdList = new ArrayList<>();
                        btElementIdList.add(new byte[]{(byte) 0});
                        List<byte[]> btElementValue = new ArrayList<>();
                        LocalDateTime localDateTime = LocalDateTime.now();
                        int vyear = localDateTime.getYear();
                        int vmonth = localDateTime.getMonthValue();
                        int vday = localDateTime.getDayOfMonth();
                        int vhour = localDateTime.getHour();
                        int vmin = localDateTime.getMinute();
                        int vsecond = localDateTime.getSecond();
                        //		 	  时间	byte[] 年:2，月:1，日:1，时:1，分:1，秒:1 共七位
                        btElementValue.add(new byte[]{TypeConverterUtil.getBytes(Integer.valueOf(vyear))[2], TypeConverterUtil.getBytes(Integer.valueOf(vyear))[3],
                            (byte) vmonth, (byte) vday, (byte) vhour, (byte) vmin, (byte) vsecond});
                        byte[] msgToSend = getSingleMsg(version, ctlId, jncNo, PublicUtil.TYPE_SET, 1, btDataIdList, btObjectIdList,
                                btPropertyIdList, btElementIdList, btElementValue, entry.getValue());
                        // Controllers whose IP is not an IPv4 literal get no message and no log
                        // entry.
                        if (IPAddressUtil.isIPv4LiteralAddress(entry.getValue().getIp()))
                            udpClient.sendToCtl(msgToSend, entry.getValue().getIp(), false);
                    } catch (Exception ex) {
                        // Only the exception message is logged, not the stack trace.
                        log.error("checkTime:" + ex.getMessage());
                    }
                }
            } catch (Exception ex) {
                log.error("checkTime:" + ex.getMessage());
            }
        }
    }

    /**
     * @param datanum      数量
     *                     datanum	  数据数量  byte[]
     *                     data	  数据        byte[]
     *                     数据序号	byte[1]
     *                     数据长度	byte[1]
     *                     数据标识	byte[1]
     *                     目标对象标识	byte[1]
     *                     目标属性标识	byte[1]
     *                     目标元属性标识	byte[1]
     *                     目标值	byte[byte_value长度]
     */
    public static byte[] getSingleMsg(
        byte[] version, byte[] ctlCode, byte jncNo, byte frameType, int datanum,
        List<byte[]> dataId, List<byte[]> objectId, List<byte[]> propertyId, List<byte[]> elementId,
        List<byte[]> elementValue, SignalController signalController) {
        // Needs at least datanum entries in dataId, objectId, propertyId and elementValue, else
        // IndexOutOfBoundsException. elementId is always read at index 0, so every item shares the
        // first element id. The signalController argument is not read here.
        List<byte[]> byteList = new ArrayList<byte[]>();
        byte[] data;
        for (int i = 0; i < datanum; i++) {
            // Item sequence numbers are 1-based and cast to a byte, so only the low 8 bits survive
            // past 255.
            byte[] dataSeq = {(byte) (i + 1)};//数据序号
            byte[] dataIdBytes = dataId.get(i);//数据标识
            byte[] objectIdBytes = objectId.get(i);//目标对象标识
            byte[] propertyIdBytes = propertyId.get(i);//目标属性标识
            byte[] elementIdBytes = elementId.get(0);//元属性标识
            byte[] elementValueBytes = elementValue.get(i);//控制值
            // Length covers the data id, object, property, element and value bytes, not the
            // sequence or length bytes themselves. For the time item that is 11. It is truncated
            // to one byte.
            byte[] dataLengthBytes = {(byte) (dataIdBytes.length + objectIdBytes.length + propertyIdBytes.length + elementIdBytes.length + elementValueBytes.length)};//数据长度
            byteList.add(dataSeq);
            byteList.add(dataLengthBytes);
            byteList.add(dataIdBytes);
            byteList.add(objectIdBytes);
            byteList.add(propertyIdBytes);
            byteList.add(elementIdBytes);
            byteList.add(elementValueBytes);
        }
        data = PublicUtil.concat(byteList);

        List<byte[]> byteBodyList = new ArrayList<byte[]>();
        // The body is a zero sequence byte, the frame type, the item count as one byte, then the
        // concatenated items.
        int seq = 0x00;
        byteBodyList.add(new byte[]{(byte) seq});
        byteBodyList.add(new byte[]{frameType});
        byteBodyList.add(new byte[]{(byte) datanum});
        byteBodyList.add(data);
        byte[] byteBody = PublicUtil.concat(byteBodyList);

        // Version, controller code and junction number are passed through only for the outer
        // framing.
        return MsgAssembly.assembleMsg(version, ctlCode, jncNo, byteBody);
    }

}
