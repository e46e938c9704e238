/*
 * Decodes incoming device messages by type code, pushes most of them to a WebSocket user
 * destination as JSON, and turns the special-duty flag carried in vehicle messages into start or
 * cancel control commands. selectType is the entry point: it builds a DTO chosen by the type code,
 * and only the vehicle branch continues into doReserve. doReserve keeps the last seen flag in the
 * static last_rever, so commands go out only when the flag changes, and it updates the count,
 * start time and current flag held by ReserveCountUtils. A separate static helper reads a length
 * field from raw point-cloud bytes.
 */
package com.draverio.ctlcom.utils;

import com.alibaba.fastjson.JSON;
import com.draverio.ctlcom.base.PublicParameter;
import com.draverio.ctlcom.dto.BlockInfoDTO;
import com.draverio.ctlcom.dto.CarLocationInfoDTO;
import com.draverio.ctlcom.dto.DeviceStatusInfoDTO;
import com.draverio.ctlcom.dto.MapDataInfoDTO;
import com.draverio.ctlcom.dto.PointCloudInfoDTO;

import java.util.Date;

import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GeodeticCalculator;
import org.gavaghan.geodesy.GlobalCoordinates;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class ConverUtils {
    private static final Logger log = LoggerFactory.getLogger(ConverUtils.class);

    /**
     * Type codes compared against the type argument of selectType; a code matching none of them
     * passes every branch and nothing is done.
     */
    public static int  BLOCK_INFO_TYPE=0x44; //块信息
    public static int  CAR_INFO_TYPE=0x45;  //车辆信息
    public static int  DEVICE_STATUS_INFO_TYPE=0x46;  //设备状态信息
    public static int  POINT_CLOUD_INFO_TYPE=0x51;  //点云数据信息
    public static int  MAP_DATA_TYPE=0x71;  //图像信息
    public static int  MEADIO_DATA_TYPE=0x73;  //音频信息

    @Autowired
    private SimpMessagingTemplate messagingTemplate;
    @Autowired
    private PublicUtil publicUtil;

    public boolean FIRST_START_FLAG = true;

    public boolean FIRST_CANCEL_FLAG = true;

    public static boolean START_FLAG;

    /**
     * @Description: 判斷業務類型
     */
    @Async("synExecutor")
    public  void selectType(byte[] content, int type) {
        // Runs on the synExecutor pool, so the caller returns before decoding and sending finish.
        // Block, vehicle and device-status messages are sent as JSON to user "bbb" on destination
        // "info"; point-cloud and map data are only logged.
        if(BLOCK_INFO_TYPE==type){
            BlockInfoDTO blockInfoDTO=new BlockInfoDTO(content,type);
            messagingTemplate.convertAndSendToUser("bbb", "info", JSON.toJSONString(blockInfoDTO));
            log.warn(blockInfoDTO.toString());
        }else if(CAR_INFO_TYPE==type){
            CarLocationInfoDTO carLocationInfoDTO=new CarLocationInfoDTO(content,type);
            messagingTemplate.convertAndSendToUser("bbb", "info", JSON.toJSONString(carLocationInfoDTO));
            doReserve(carLocationInfoDTO);
        }else if(DEVICE_STATUS_INFO_TYPE==type){
            DeviceStatusInfoDTO deviceStatusInfoDTO=new DeviceStatusInfoDTO(content,type);
            messagingTemplate.convertAndSendToUser("bbb", "info", JSON.toJSONString(deviceStatusInfoDTO));
        }else if(POINT_CLOUD_INFO_TYPE==type) {
            PointCloudInfoDTO pointCloudInfoDTO=new PointCloudInfoDTO(content);
            log.warn(pointCloudInfoDTO.toString());
        }else if(MAP_DATA_TYPE==type) {
                MapDataInfoDTO mapDataInfoDTO=new MapDataInfoDTO(content,200);
                log.warn(mapDataInfoDTO.toString());
        }else if(MEADIO_DATA_TYPE==type) {
        }

    }
    /**
     * Reads bytes 4 to 7 of the message as an int through ByteToIntOrDoubUtils; content shorter
     * than 8 bytes makes System.arraycopy throw ArrayIndexOutOfBoundsException.
     */
    public static int getPointCloudLength(byte[] content){
        byte[] length=new byte[4];
        System.arraycopy(content, 4, length, 0, 4);
        int size= ByteToIntOrDoubUtils.getIntMessage(length);
        return size;
    }

    /**
     * @Description: 根据车辆信息中的特勤标志开始或取消执行特勤任务
     */
    public static int last_rever=0;//0:没有执行 1:正在执行 2:取消执行
    /**
     * Acts only on a change of flag: for the sequence 1, 1, 2, 0, 1 it sends start, ignores the
     * repeat, sends cancel, resets last_rever to 0, then sends start again. Flag values other than
     * 0, 1 and 2 leave last_rever unchanged. Both start and cancel add one to the reserve count,
     * and only start records a start time.
     */
    public void doReserve(CarLocationInfoDTO carLocationInfoDTO){
        if(0==carLocationInfoDTO.getReserveFlag()){
            last_rever=0;
            return;
        }
        else if(1==carLocationInfoDTO.getReserveFlag() && 1!=last_rever){
            log.info("+++++++++++++++++++++++++++开始执行特勤++++++++++++++++++++++++++++++++++++");
            // The cancel branch below makes the same call with false instead of true.
            publicUtil.sendCtlStage(PublicParameter.reserveCtlIp,"1.0",1,9,true);//不限级
            FIRST_START_FLAG=false;
            ReserveCountUtils.setReserverCount(ReserveCountUtils.getReserverCount()+1);
            ReserveCountUtils.setStartTime(new Date().getTime());
            ReserveCountUtils.setReserveFlag(1);
            last_rever=1;

        }
        else if(2==carLocationInfoDTO.getReserveFlag() && 2!=last_rever){
            log.info("+++++++++++++++++++++++++++取消执行特勤++++++++++++++++++++++++++++++++++++");
            publicUtil.sendCtlStage(PublicParameter.reserveCtlIp,"1.0",1,9,false);//不限级
            FIRST_CANCEL_FLAG=false;
            ReserveCountUtils.setReserverCount(ReserveCountUtils.getReserverCount()+1);
            ReserveCountUtils.setReserveFlag(2);
            last_rever=2;
        }
    }
    /**
     * @Description: 计算两个经纬度之间的距离，单位：m
     */
    private double getDistabceByLonAndLat(double longitudeFrom, double latitudeFrom, double longitudeTo, double latitudeTo) {
        // GlobalCoordinates takes latitude first, so the longitude-first parameters are swapped
        // here; the distance is computed on a spherical model rather than an ellipsoid.
        GlobalCoordinates source = new GlobalCoordinates(latitudeFrom, longitudeFrom);
        GlobalCoordinates target = new GlobalCoordinates(latitudeTo, longitudeTo);
        return new GeodeticCalculator().calculateGeodeticCurve(Ellipsoid.Sphere, source, target).getEllipsoidalDistance();
    }

}
