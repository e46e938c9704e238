package com.draverio.ctlcom.protocol.command;

import com.draverio.ctlcom.protocol.AbstractData;
import com.draverio.ctlcom.protocol.dto.BaseComDTO;
import com.draverio.ctlcom.protocol.dto.command.CommandDTO;
import com.draverio.ctlcom.utils.PublicUtil;
import com.draverio.ctlcom.utils.TypeConverterUtil;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 下发控制命令
 */
public class Command extends AbstractData{

    private static final Logger log = LoggerFactory.getLogger(Command.class);

    //0x0：空
    public String dataId = "0";



    private BaseComDTO baseComDTO;

    public Command(Integer frameSeq, byte protocolFrameType, String userCode, BaseComDTO baseComDTO) {
        super(null, null, null, null, frameSeq, protocolFrameType,userCode); //父类构造方法
        this.baseComDTO = baseComDTO;

    }

    @Override
    public String getDataId() {
        return dataId;
    }

    /**
     * 命令数据组帧
     * @return 命令数据，不支持的命令返回null
     */
    @Override
    public byte[] getBytes() {

        Map retMap = getDataBytes(baseComDTO); // 调用本类 方实现获取数据
        //判断dataId
        if (retMap.size() > 0){
            dataId =  retMap.get("dataId").toString();
            if ("17".equals(dataId)){
                dataNum=2;
            }else{
                dataNum = 1;
            }
            return (byte []) retMap.get("byteArray");
        }else {
            return null;
        }
    }

    /**
     * 下发命令转为应用层 数据
     */
    public Map getDataBytes(BaseComDTO<CommandDTO> baseComDTO) {

        Map retMap = new HashMap(10);

        int dataId =0;
        byte[] dataIdBytes = new byte[1];
        byte[] objectIdBytes=new byte[1];
        byte[] propertyIdBytes=new byte[1];
        byte[] elementIdBytes=new byte[1];
        byte[] elementValueBytes=null;
        byte[] dataNumBytes = {1};

        CommandDTO commandDTO =baseComDTO.getKeyList().get(0);

        switch (commandDTO.getCommand()){
            case "unlockstage":
            case "localmode"://解锁阶段
                //解锁
                dataId=18;
                objectIdBytes[0]=1;
                propertyIdBytes[0]=0;
                elementIdBytes[0]=0;
                elementValueBytes=new byte[PublicUtil.PINELINEVALUENUM];
                elementValueBytes[PublicUtil.PINELINEVALUENUM-1]=0;
                break;
            case "flashmode": //黄闪
                dataId=18;
                objectIdBytes[0]=1;
                propertyIdBytes[0]=0;
                elementIdBytes[0]=0;
                elementValueBytes=new byte[PublicUtil.PINELINEVALUENUM];
                elementValueBytes[PublicUtil.PINELINEVALUENUM-1]=1;
                break;
            case "allred": //全红
                dataId=18;
                objectIdBytes[0]=1;
                propertyIdBytes[0]=0;
                elementIdBytes[0]=0;
                elementValueBytes=new byte[PublicUtil.PINELINEVALUENUM];
                elementValueBytes[PublicUtil.PINELINEVALUENUM-1]=2;
                break;
            case "lampon": //开灯
                dataId=18;
                objectIdBytes[0]=1;
                propertyIdBytes[0]=0;
                elementIdBytes[0]=0;
                elementValueBytes=new byte[PublicUtil.PINELINEVALUENUM];
                elementValueBytes[PublicUtil.PINELINEVALUENUM-1]=3;
                break;
            case "lampoff": //关灯
                dataId=18;
                objectIdBytes[0]=1;
                propertyIdBytes[0]=0;
                elementIdBytes[0]=0;
                elementValueBytes=new byte[PublicUtil.PINELINEVALUENUM];
                elementValueBytes[PublicUtil.PINELINEVALUENUM-1]=4;
                break;
            case "callplan":
                //调用方案
                dataId =17;
                objectIdBytes[0]=1;
                propertyIdBytes[0]=3;
                elementIdBytes[0]=Byte.valueOf(baseComDTO.getJncNo());
                elementValueBytes=new byte[PublicUtil.CENTRALCONTROLVALUENUM];
                elementValueBytes[0]=Byte.valueOf(commandDTO.getParameter().getPlan().getCode().toString());
                break;
            case "lockstage":
                //阶段锁定
                dataId =17;
                objectIdBytes[0]=1;
                propertyIdBytes[0]=2;
                elementIdBytes[0]=Byte.valueOf(baseComDTO.getJncNo());
                elementValueBytes=new byte[PublicUtil.CENTRALCONTROLVALUENUM];
                elementValueBytes[0]=Byte.valueOf(commandDTO.getParameter().getStageNo());
                break;
            case "setclock":
                //对时
                dataId=13;
                objectIdBytes[0]=1;
                propertyIdBytes[0]=11;
                elementIdBytes[0]=0;
                elementValueBytes=new byte[PublicUtil.RUNNINGSTATEVALUENUM];
                LocalDateTime now=LocalDateTime.now();
                int year=now.getYear();
                byte []baseArr=TypeConverterUtil. getBytes(year);
                elementValueBytes[0]=baseArr[2];
                elementValueBytes[1]=baseArr[3];
                elementValueBytes[2]=(byte)(now.getMonthValue());
                elementValueBytes[3]=(byte)(now.getDayOfMonth());
                elementValueBytes[4]=(byte)(now.getHour());
                elementValueBytes[5]=(byte)(now.getMinute());
                elementValueBytes[6]=(byte)(now.getSecond());
                break;
            default:
                log.error("收到了不支持的命令");
        }
        if(dataId==0){
            return retMap;
        }
        dataIdBytes[0] = (byte) dataId;

        //数据字节长度
        byte[] dataLengthBytes = new byte[1];
        dataLengthBytes[0] =
                (byte) (dataIdBytes.length + objectIdBytes.length + propertyIdBytes.length +
                        elementIdBytes.length + elementValueBytes.length);

        //数据字节组List
        List<byte[]> byteList = new ArrayList<>();

        byteList.add(dataNumBytes);
        byteList.add(dataLengthBytes); //数据字节长度
        byteList.add(dataIdBytes); //数据项标识(用于扩展不同的数据类型)
        byteList.add(objectIdBytes); //对象标识
        byteList.add(propertyIdBytes); //属性标识（参见协议数据类型码表）
        byteList.add(elementIdBytes); //元素标识
        byteList.add(elementValueBytes);
        if (dataId== 17){
            if (elementValueBytes[0]==0){
                byteList.add(new byte[]{0x2});//数据项序号
                byteList.add(dataLengthBytes); //数据字节长度
                byteList.add(dataIdBytes); //数据项标识(用于扩展不同的数据类型)
                byteList.add(objectIdBytes); //对象标识
                byteList.add(new byte[]{0x4});//属性标识
                byteList.add(elementIdBytes);
                byteList.add(new byte[]{0x20});
            }else {
                byteList.add(new byte[]{0x2});//数据项序号
                byteList.add(dataLengthBytes); //数据字节长度
                byteList.add(dataIdBytes); //数据项标识(用于扩展不同的数据类型)
                byteList.add(objectIdBytes); //对象标识
                byteList.add(new byte[]{0x4});//属性标识
                byteList.add(elementIdBytes);
                byteList.add(new byte[]{0x10});
            }
        }
        retMap.put("byteArray",PublicUtil.concat(byteList));
        retMap.put("dataId",dataId);
        return retMap;

    }
}
