/*
 * Spring REST controller that returns the signal controller map held by DataCenter and offers
 * manual endpoints that push data outward. Two of them build byte packets through PublicUtil, send
 * them to PublicParameter.rsuIp on port 6666 and publish STOMP user messages through
 * SimpMessagingTemplate. The POST endpoint keeps the last reported light status in an instance
 * field, so what it prints depends on earlier calls.
 */
package com.draverio.ctlcom.controller;

import com.alibaba.fastjson.JSON;
import com.draverio.ctlcom.base.DataCenter;
import com.draverio.ctlcom.base.PublicParameter;
import com.draverio.ctlcom.dto.CarLocationInfoDTO;
import com.draverio.ctlcom.dto.LightStatusAndTimeDTO;
import com.draverio.ctlcom.protocol.dto.Result;
import com.draverio.ctlcom.utils.ConverUtils;
import com.draverio.ctlcom.utils.PublicUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(value = "查询接口")
public class CtlController {

    @Autowired
    private DataCenter dataCenter;

    @Autowired
    private ConverUtils converUtils;

    @Autowired
    private PublicUtil publicUtil;

    @Autowired
    private SimpMessagingTemplate messagingTemplate;

    /**
     * Last status seen by test5: blank until the first report, replaced on each change, and shared
     * by every request to this instance.
     */
    public String lastLightStatus;

    @GetMapping("ctl")
    @ApiOperation(value = "获取信号机列表", notes = "获取信号机列表", httpMethod = "GET")
    public Result getCtlList() {
        Result result = new Result();
        result.setData(dataCenter.getSignalControllerMap());
        return result;
    }

    @GetMapping("test")
    @ApiOperation(value = "测试", notes = "测试", httpMethod = "GET")
    public Result test() {
        CarLocationInfoDTO carLocationInfoDTO = new CarLocationInfoDTO();
        carLocationInfoDTO.setLat(1.0);
        carLocationInfoDTO.setLon(9.0);
        // Only lat 1.0 and lon 9.0 are set; date stays null and the other numbers stay zero.
        // Returning null leaves the response body empty.
        converUtils.doReserve(carLocationInfoDTO);
        return null;
    }

    @GetMapping("test1")
    @ApiOperation(value = "测试", notes = "测试", httpMethod = "GET")
    public Result test1() {
        // Sends the text to user bbb at destination info, then sends the packet built from 1, 1, 1
        // to PublicParameter.rsuIp.
        messagingTemplate.convertAndSendToUser("bbb","info","aaaaaa");
        byte[] parame = publicUtil.getSendLigtToRsu(1,1,1);
        publicUtil.sendRsuMsg(PublicParameter.rsuIp, 6666,parame);
        return null;
    }

    /**
     * Sends one stage command to PublicParameter.reserveCtlIp with the arguments "1.0", 1, 9 and
     * false.
     */
    @GetMapping("test3")
    @ApiOperation(value = "特勤", notes = "特勤", httpMethod = "GET")
    public void test3() {
        // 发送下发指令到特勤 192.168.20.232
        publicUtil.sendCtlStage(PublicParameter.reserveCtlIp, "1.0", 1, 9, false);
    }

    @GetMapping("test2")
    @ApiOperation(value = "测试", notes = "测试", httpMethod = "GET")
    public void test2() throws InterruptedException {

        // flag stays "a", so the switch enters case a and falls through b, c, d and e to the
        // break. Every pass therefore runs steps 1 to 5 and then step 6.
        String flag = "a";
        while (true) {
            switch (flag) {
                case "a":
                    publicUtil.test(1);
                    byte[] data = publicUtil.getSendLocationInfo(1);
                    // JSON.toJSONString on a String gives a quoted JSON string, so user ccc
                    // receives "1" including the quotes.
                    messagingTemplate.convertAndSendToUser("ccc", "info", JSON.toJSONString("1"));
                    publicUtil.sendRsuMsg(PublicParameter.rsuIp,6666,data);
                    Thread.sleep(10 * 1000);
                case "b":
                    publicUtil.test(2);
                    byte[] data2 =publicUtil.getSendLocationInfo(2);
                    messagingTemplate.convertAndSendToUser("ccc", "info", JSON.toJSONString("2"));
                    publicUtil.sendRsuMsg(PublicParameter.rsuIp,6666,data2);
                    Thread.sleep(10 * 1000);
                case "c":
                    publicUtil.test(3);
                    byte[] data3 =publicUtil.getSendLocationInfo(3);
                    messagingTemplate.convertAndSendToUser("ccc", "info", JSON.toJSONString("3"));
                    publicUtil.sendRsuMsg(PublicParameter.rsuIp,6666,data3);
                    Thread.sleep(10 * 1000);
                case "d":
                    publicUtil.test(4);
                    byte[] data4 =publicUtil.getSendLocationInfo(4);
                    messagingTemplate.convertAndSendToUser("ccc", "info", JSON.toJSONString("4"));
                    publicUtil.sendRsuMsg(PublicParameter.rsuIp,6666,data4);
                    Thread.sleep(10 * 1000);
                case "e":
                    publicUtil.test(5);
                    byte[] data5 =publicUtil.getSendLocationInfo(5);
                    messagingTemplate.convertAndSendToUser("ccc", "info", JSON.toJSONString("5"));
                    publicUtil.sendRsuMsg(PublicParameter.rsuIp,6666,data5);
                    Thread.sleep(10 * 1000);
                    break;
                case "f":
                    break;
                default:
                    continue;
            }
            publicUtil.test(6);
            byte[] data6 =publicUtil.getSendLocationInfo(6);
            messagingTemplate.convertAndSendToUser("ccc", "info", JSON.toJSONString("6"));
            publicUtil.sendRsuMsg(PublicParameter.rsuIp,6666,data6);
            // Each step waits 10 seconds, so a pass of six sends takes about 60 seconds. The loop
            // has no exit and ends only if an interrupt makes Thread.sleep throw.
            Thread.sleep(10 * 1000);
        }
    }

    @PostMapping("test5")
    @ApiOperation(value = "延迟测试", notes = "延迟测试")
    public void test5(@RequestBody LightStatusAndTimeDTO dto){
        // isBlank treats null, empty and whitespace alike, so the first report, or one after a
        // stored null, is recorded without printing.
        if (StringUtils.isBlank(lastLightStatus)) {
            lastLightStatus = dto.getLightStatus();
        } else {
            // Example: reports red, red, green store red, then do nothing, then print once and
            // store green. A null status after red also counts as a change.
            if(!StringUtils.equals(lastLightStatus, dto.getLightStatus())) {
                System.out.println("++++++++++++++++++灯色产生变化++++++++++++++");
                lastLightStatus = dto.getLightStatus();
            }
        }
    }
}
