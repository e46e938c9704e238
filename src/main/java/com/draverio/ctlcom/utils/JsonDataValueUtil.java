/*
 * Turns one value string from the front end, addressed by a data id, object id and property id,
 * into the byte array sent for that item. jsonToBytes picks a per-group method by data id; that
 * method picks an encoder by object and property id, and the encoder parses the string. Inputs can
 * be plain integers, dotted addresses, date-time text, free text, or dash-separated lists of
 * numbers, bit digits, bit positions or "a:b" pairs. Ids with no matching case give an empty
 * array. Most encoders catch number-parse failures, log them and return their zero-filled array.
 */
package com.draverio.ctlcom.utils;

import com.draverio.ctlcom.base.PublicParameter;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description
 *      接收前台下发的数据，根据数据对象解析数据，在对应的函数中进行换算到字节数组
 */
public class JsonDataValueUtil {

    private static final Logger log = LoggerFactory.getLogger(JsonDataValueUtil.class);


    /**
     * Each dataId case hands the other three strings to one group method, or calls an encoder
     * directly for ids 13 and 17. An unknown id such as "14" falls through every case and returns
     * the zero-length array, so callers must tell "nothing to send" apart by length. A null
     * strDataId makes the String switch throw NullPointerException.
     */
    public static byte[] jsonToBytes(String strDataId, String strObjectId, String strPropertyId, String dataValue) {
        byte[] result = new byte[0];
        switch (strDataId) {
            case "1":
                result = deviceInfoAnalsy(strObjectId, dataValue);
                break;
            case "2":
                result = baseInfoAnalsy(strObjectId, strPropertyId, dataValue);
                break;
            case "3":
                result = lightGroupInfoAnalsy(strObjectId, strPropertyId, dataValue);
                break;
            case "4":
                result = phaseInfoAnalsy(strObjectId, strPropertyId, dataValue);
                break;
            case "5":
                result = detectorInfoAnalsy(strObjectId, strPropertyId, dataValue);
                break;
            case "6":
                result = phaseStageInfoAnalsy(strObjectId, strPropertyId, dataValue);
                break;
            case "7":
                result = phaseSafetyInfoAnalsy(strObjectId, strPropertyId, dataValue);
                break;
            case "8":
                result = emergencyInfoAnalsy(strObjectId, strPropertyId, dataValue);
                break;
            case "9":
                result = planInfoAnalsy(strObjectId, strPropertyId, dataValue);
                break;
            case "10": //10	时间-阶段方案流转表
                result = transferLimitAnalsy(strObjectId, strPropertyId, dataValue);
                break;

            case "11":  //日计划
                result = dayPlanInfoAnalsy(strObjectId, strPropertyId, dataValue);
                break;
            case "12":  //班计划
                result = scheduleInfoAnalsy(strObjectId, strPropertyId, dataValue);
                break;
            case "13":  //日期时间
                // Ids 13 and 17 ignore the object and property ids and encode the whole value.
                result = dateToBytes(dataValue);
                break;
            case "17":  //17	执行指令(modbus)
                result = intStringToBytes(dataValue);
                break;
            case "135":
                result = electronicInfoAnalsy(strObjectId, strPropertyId, dataValue);
                break;
            case "136":
                result = remoterInfoAnalsy(strObjectId, strPropertyId, dataValue);
                break;
            case "139":
                result = busInfoAnalsy(strObjectId, strPropertyId, dataValue);
                break;
        }
        return result;
    }


    /**
     * Object 2 routes property 2 to two bytes, property 3 to stringToBytes2 (which needs 16 binary
     * digits) and everything else to one byte. Object 4 differs only in property 2 taking two
     * bytes. Any other object, whatever its property, gets one byte.
     */
    private static byte[] remoterInfoAnalsy(String strObjectId, String strPropertyId, String dataValue) {
        byte[] result = new byte[0];
        switch (strObjectId) {
            case "2":
                switch (strPropertyId) {
                    case "2":
                        result = int16StringToBytes(dataValue);
                        break;
                    case "3":
                        result = stringToBytes2(dataValue);
                        break;
                    default:
                        result = intStringToBytes(dataValue);
                        break;
                }
                break;
            case "4":
                switch (strPropertyId) {
                    case "2":
                        result = int16StringToBytes(dataValue);
                        break;
                    default:
                        result = intStringToBytes(dataValue);
                        break;
                }
                break;
            default:
                result = intStringToBytes(dataValue);
                break;
        }
        return result;
    }

    /**
     * Only object 4 property 5 and object 6 property 2 become four bytes. Every other object and
     * property pair becomes a single byte.
     */
    private static byte[] electronicInfoAnalsy(String strObjectId, String strPropertyId, String dataValue) {
        byte[] result = new byte[0];
        switch (strObjectId) {
            case "4":
                switch (strPropertyId) {
                    case "5":
                        result = longStringToBytes(dataValue);
                        break;
                    default:
                        result = intStringToBytes(dataValue);
                        break;
                }
                break;
            case "6":
                switch (strPropertyId) {
                    case "2":
                        result = longStringToBytes(dataValue);
                        break;
                    default:
                        result = intStringToBytes(dataValue);
                        break;
                }
                break;
            default:
                result = intStringToBytes(dataValue);
                break;
        }
        return result;
    }

    /**
     * Only object 1 is handled here: property 4 is a date-time, property 5 two bytes, other
     * properties one byte. Any other object returns the empty array.
     */
    private static byte[] busInfoAnalsy(String strObjectId, String strPropertyId, String dataValue) {
        byte[] result = new byte[0];
        switch (strObjectId) {
            case "1":
                switch (strPropertyId) {
                    case "4":
                        result = dateToBytes(dataValue);
                        break;
                    case "5":
                        result = int16StringToBytes(dataValue);
                        break;
                    default:
                        result = intStringToBytes(dataValue);
                        break;
                }
                break;
        }
        return result;
    }


    /**
     * 12	班计划
     */
    private static byte[] scheduleInfoAnalsy(String strObjectId, String strPropertyId, String dataValue) {
        // Only object 2 is handled. Properties 1, 2, 3 and 7 encode to one byte, whatever their
        // labels say. Properties 4, 5 and 6 take lists of weekday, month and day numbers and
        // encode them as 1, 2 and 4 byte bit masks. Unlisted properties return the empty array.
        byte[] result = new byte[0];
        switch (strObjectId) {
            case "2":
                switch (strPropertyId) {
                    case "1": //	名称long[16]
                    case "2": //	备注1long[64]
                    case "3": //	备注2long[64]
                    case "7": //	绑定日计划ID	int
                        result = intStringToBytes(dataValue);
                        break;
                    case "4": //	星期rep16bit[16]注意：参数修正
                        result = stringToBytesWeek(dataValue);
                        break;
                    case "5": //	月份rep12bit[12]注意：参数修正
                        result = stringToBytesMonth(dataValue);
                        break;
                    case "6": //	日期rep31bit[31]注意：参数修正
                        result = stringToBytesDay(dataValue);
                        break;
                }
                break;
        }
        return result;
    }

    /**
     * 11	日计划
     */
    private static byte[] dayPlanInfoAnalsy(String strObjectId, String strPropertyId, String dataValue) {
        // Property sizes here are fixed by the encoder chosen: 96 bytes for 48 "a:b" pairs, 48
        // bytes for 48 numbers, and 240 bytes for 48 pairs with a four-byte second half. A value
        // with the wrong item count gives an all-zero array of that size, not an empty one.
        byte[] result = new byte[0];
        switch (strObjectId) {
            case "2":
                switch (strPropertyId) {
                    case "1": //	名称long[16]
                    case "2": //	备注1long[64]
                        result = intStringToBytes(dataValue);
                        break;
                    case "3": //	未指定rep96[12]注意：参数修正
                    case "6": //	计划1 时段方案流转log240[12]注意：参数修正
                    case "7": //	计划2 时段方案流转log240[12]注意：参数修正
                    case "8": //	计划3 时段方案流转log240[12]注意：参数修正
                    case "9": //	计划4 时段方案流转log240[12]注意：参数修正
                    case "10": //	计划5 时段方案流转log240[12]注意：参数修正
                    case "11": //	计划6 时段方案流转log240[12]注意：参数修正
                    case "12": //	计划7 时段方案流转log240[12]注意：参数修正
                    case "13": //	计划8 时段方案流转log240[12]注意：参数修正
                        result = stringToBytes96(dataValue);
                        break;
                    case "4": //	计划1 流转库log48[16]注意：参数修正
                    case "5": //	计划2 流转库log48[16]注意：参数修正
                        result = stringToBytes48(dataValue);
                        break;
                    case "128": //	计划1 时段方案流转log240[12]注意：参数修正
                    case "129": //	计划2 时段方案流转log240[12]注意：参数修正
                    case "130": //	计划3 时段方案流转log240[12]注意：参数修正
                    case "131": //	计划4 时段方案流转log240[12]注意：参数修正
                    case "132": //	计划5 时段方案流转log240[12]注意：参数修正
                    case "133": //	计划6 时段方案流转log240[12]注意：参数修正
                    case "134": //	计划7 时段方案流转log240[12]注意：参数修正
                    case "135": //	计划8 时段方案流转log240[12]注意：参数修正
                        result = stringToBytes240(dataValue);
                        break;
                }
                break;
        }
        return result;
    }


//    10	时间-阶段方案流转表
    private static byte[] transferLimitAnalsy(String strObjectId, String strPropertyId, String dataValue) {
        // Only object 1 is handled: property 1 is one byte and property 2 a list of exactly 64
        // numbers.
        byte[] result = new byte[0];
        switch (strObjectId) {
            case "1":
                switch (strPropertyId) {
                    case "1": //	注意：参数修正
                        result = intStringToBytes(dataValue);
                        break;
                    case "2": //	注意：参数修正
                        result = stringToBytes64(dataValue);
                        break;

                }
                break;
        }
        return result;
    }

    /**
     * 9	阶段方案
     */
    private static byte[] planInfoAnalsy(String strObjectId, String strPropertyId, String dataValue) {
        // Object 2 only. Property 6 and 8 values must hold 16 numbers, one byte each. Property 7
        // also takes 16 numbers, but at two bytes each, giving 32 bytes.
        byte[] result = new byte[0];
        switch (strObjectId) {
            case "2":
                switch (strPropertyId) {
                    case "1": //	名称long[16]
                    case "2": //	备注1long[64]
                    case "4": //周期
                    case "128": //	phase1长度
                    case "129": //  phase1绿灯最小值
                        result = intStringToBytes(dataValue);
                        break;
                    case "5": //	协调相位
                        result = int16StringToBytes(dataValue);
                        break;
                    case "3": //	未指定
                        result = longStringToBytes(dataValue);
                        break;
                    case "6": //	phase相位log	类型
                    case "8": //phase1相位
                        result = stringToBytes16(dataValue);
                        break;
                    case "7": //3	phase2Type Type
                        result = stringToBytes32(dataValue);
                        break;
                }
                break;
        }
        return result;
    }

    /**
     * Objects 2 and 5 share one property table. Property 130 is a list of stage numbers from 1 to
     * 16 that becomes a two-byte bit mask, not a list of bytes.
     */
    private static byte[] emergencyInfoAnalsy(String strObjectId, String strPropertyId, String dataValue) {
        byte[] result = new byte[0];
        switch (strObjectId) {
            case "2":
            case "5":
                switch (strPropertyId) {
                    case "1": //	名称long[16]
                    case "2": //	备注1long[64]
                    case "3": //	备注2long[64]
                    case "4": //	事件来源	Type
                    case "5": //	控制方式	Type
                        result = intStringToBytes(dataValue);
                        break;
                    case "128": //	内部事件优先级	Type
                    case "129": //	外部事件优先级	Type
                        result = int16StringToBytes(dataValue);
                        break;
                    case "130": //	上传阶段	log8[16]注意：参数修正
                        // For example "1-9" sets the lowest bit of both bytes, giving {1, 1}.
                        result = string2ToBytes2(dataValue);
                        break;
                }
                break;
        }
        return result;
    }

    /**
     * 二阶段参数
     */
    private static byte[] phaseSafetyInfoAnalsy(String strObjectId, String strPropertyId, String dataValue) {
        // Same property id, different formats: object 1 expects 64 binary digits packed into 8
        // bytes, while objects 2 and 128 expect 64 numbers stored as 64 bytes. Object 128 property
        // 1 deliberately produces the empty array.
        byte[] result = new byte[0];
        switch (strObjectId) {
            case "1":
                switch (strPropertyId) {
                    case "2": //	开放阶段log8[64]注意：参数修正
                    case "128": //开放阶段
                        result = stringToBytes82(dataValue);
                        break;
                }
                break;
            case "2":
                switch (strPropertyId) {
                    case "2": //	开放阶段log8[64]注意：参数修正
                        result = stringToBytes64(dataValue);
                        break;
                }
                break;
            case "128":
                switch (strPropertyId) {
                    case "2": //	开放阶段log8[64]注意：参数修正
                        result = stringToBytes64(dataValue);
                        break;
                    case "1": //	名称long[16]
                        break;
                }
                break;
        }

        return result;
    }

    /**
     * 阶段控制参数
     */
    private static byte[] phaseStageInfoAnalsy(String strObjectId, String strPropertyId, String dataValue) {
        // Object 2 mixes one-byte, two-byte, 8-byte bit mask, 64-byte list and 128-byte text
        // encodings by property. Object 4 sends properties 128 to 131 as 64-number lists and all
        // other properties as one byte.
        byte[] result = new byte[0];
        switch (strObjectId) {
            case "2":
                switch (strPropertyId) {
                    case "2": //	阶段极性log8[8]注意：参数修正
                        result = stringToBytes8(dataValue);
                        break;
                    case "129": //	各阶段最小绿灯
                    case "130": //	各阶段直行启亮絮秒
                    case "131": //	各阶段断闪秒
                        result = intStringToBytes(dataValue);
                        break;
                    case "132": //	各阶段直行可变绿信号偏移
                        result = int16StringToBytes(dataValue);
                        break;
                    case "3": //	未指定	bit16[64]
                    case "4": //    阶段设置1Type[64]注意：参数修正
                    case "134": //8阶段的相位矢量log64[256]注意:阶段必须是第一个阶段，矢量也必须是第一个矢量,二阶段对于的矢量在第二个，参数修正
                    case "133": //   清空、设置阶段相位clr_set[64]注意：参数修正
                        result = stringToBytes64(dataValue);
                        break;
                    case "128": //	各阶段控制
                        // Property 128 is raw text, UTF-8 encoded and zero padded to 128 bytes.
                        result = getByte128(dataValue);
                        break;
                }
                break;
            case "4":
                switch (strPropertyId) {
                    case "128": //最大绿灯1需求
                    case "129": //最大绿灯2需求
                    case "130": //最小绿灯1需求
                    case "131": //最小绿灯2需求
                        result = stringToBytes64(dataValue);
                        break;
                    default:
                        result = intStringToBytes(dataValue);
                        break;
                }
                break;
        }
        return result;
    }

    /**
     * 5	检测器信息
     */
    private static byte[] detectorInfoAnalsy(String strObjectId, String strPropertyId, String dataValue) {
        // Object 2 only. Properties 5 and 128 are text padded to 128 bytes. Property 135 needs 16
        // binary digits. Unlisted properties return the empty array.
        byte[] result = new byte[0];
        switch (strObjectId) {
            case "2":
                switch (strPropertyId) {
                    case "2":
                    case "129":
                    case "130":
                    case "131":
                    case "134":
                        result = intStringToBytes(dataValue);
                        break;
                    case "3":
                    case "4":
                        result = int16StringToBytes(dataValue);
                        break;
                    case "5"://参数修正byte128
                    case "128"://参数修正，log8[16][64]
                        result = getByte128(dataValue);
                        break;
                    case "132":
                    case "133":
                        result = longStringToBytes(dataValue);
                        break;
                    case "135":
                        result = stringToBytes2(dataValue);
                        break;
                }
                break;
        }
        return result;
    }

    /**
     * 相位信息,5组
     */
    private static byte[] phaseInfoAnalsy(String strObjectId, String strPropertyId, String dataValue) {
        // Object 2 has a default case, so every property gets some encoding. Objects 131, 132 and
        // 133 return the empty array for properties they do not list.
        byte[] result = new byte[0];
        switch (strObjectId) {
            case "2":
                switch (strPropertyId) {
                    case "2": //	相位极性log8[8]注意：参数修正
                    case "31": //	冲突阶段
                        result = stringToBytes8(dataValue);
                        break;
                    case "128":
                        result = getByte128(dataValue);
                        break;
                    case "27": //	绿灯最小时间
                    case "28": //	绿灯最大时间1
                    case "29": //	绿灯最大时间2
                    case "30": //	最短行人绿灯时间
                    case "131": //	最短行人过街时间
                    case "132": //	相位黄灯时间
                    case "133": //	相位全红时间
                    case "134": //	绿灯闪烁时间
                    case "135": //	最短红灯时间
                    case "136": //	车流检测控制
                    case "137": //	车辆过饱和控制
                    case "138": //	启动绿灯过渡时间
                    case "139": //	最大绿灯过渡时间
                    case "140": //	最大绿灯延长时间
                        result = int16StringToBytes(dataValue);
                        break;
                    default:
                        result = intStringToBytes(dataValue);
                }
                break;
            // These four objects encode every property as one byte, without looking at the
            // property id.
            case "3":
            case "128":
            case "129":
            case "130":
                result = intStringToBytes(dataValue);
                break;
            case "131":
                switch (strPropertyId) {
                    case "1": //	关联控制阶段
                    case "2": //	允许通行阶段
                    case "3": //	备用强制绿灯阶段
                    case "4": //	备用过渡绿灯阶段
                        result = intStringToBytes(dataValue);
                        break;
                    case "5": //	优先转相位log	bit8[256]注意：参数修正
                    case "6": //	禁止转弯关联相位log	bit8[256]注意：参数修正
                    case "7": //	车道相位log	bit8[256]注意：参数修正
                    case "8": //	左转相位log	bit8[256]注意：参数修正
                    case "9": //	行人相位log	bit8[256]注意：参数修正
                    case "10": //	调头相位log	bit8[256]注意：参数修正
                    case "11": //	直行相位log	bit8[256]注意：参数修正
                        result = stringToBytes8(dataValue);
                        break;
                }
                break;
            case "132":
                switch (strPropertyId) {
                    case "1": //	专用相位1	bit8[256]注意：参数修正
                    case "2": //	专用相位2	bit8[256]注意：参数修正
                    case "3": //	开放相位	log8[256]注意：参数修正
                        result = intStringToBytes(dataValue);
                        break;
                    case "4": //	专用相位1log	log8[256]注意：参数修正
                    case "6": //	专用相位2log	log8[256]注意：参数修正
                        // Properties 4 and 6 need exactly 8 numbers (one byte each); 5 and 7 need
                        // exactly 8 numbers at two bytes each.
                        result = stringToBytes81(dataValue);
                        break;
                    case "5": //	专用相位1时长	int16[256]注意：参数修正
                    case "7": //	专用相位2时长	int16[256]注意：参数修正
                        result = stringToBytes161(dataValue);
                        break;
                }
                break;
            case "133": //	各相位相序log
                switch (strPropertyId) {
                    case "1": //	序号	int
                    case "2": //	相位阶段号	int

                        result = intStringToBytes(dataValue);
                        break;
                    case "3": //	转向	int16
                        result = int16StringToBytes(dataValue);
                        break;
                    case "4": //	时间	时间

                        result = dateToBytes(dataValue);
                        break;
                }
                break;
        }
        return result;
    }


    /**
     * 基础参数
     */
    private static byte[] baseInfoAnalsy(String strObjectId, String strPropertyId, String dataValue) {
        // Object 1 is 128-byte text whatever the property. Objects 4, 5 and 128 are four-byte
        // numbers. Object 6 is one byte. Objects 2 and 3 choose by property, and their unlisted
        // properties return the empty array.
        byte[] result = new byte[0];
        switch (strObjectId) {
            case "1":
                result = getByte128(dataValue);
                break;
            case "2":
                switch (strPropertyId) {
                    case "1": //地址
                    case "2": //掩码
                    case "3": //网关
                        result = getIp(dataValue);
                        break;
                }
                break;
            case "3":
                switch (strPropertyId) {
                    case "1": //	IP地址
                        result = getIp(dataValue);
                        break;
                    case "2": //	端口号
                        result = int16StringToBytes(dataValue);
                        break;
                    case "3": //	连接方式
                        result = intStringToBytes(dataValue);
                        break;
                }
                break;
            case "4":
            case "128":
            case "5":
                result = longStringToBytes(dataValue);
                break;
            case "6":
                result = intStringToBytes(dataValue);
                break;
        }
        return result;
    }

    /**
     * 设备信息
     */
    private static byte[] deviceInfoAnalsy(String strObjectId, String dataValue) {
        // Only object 5, a date-time, is recognised. The caller does not pass a property id here,
        // so every property of object 5 is encoded the same way.
        byte[] result = new byte[0];
        switch (strObjectId) {
            case "5": //	时间
                result = dateToBytes(dataValue);
                break;
        }
        return result;
    }

    /**
     * 灯组信息
     */
    private static byte[] lightGroupInfoAnalsy(String strObjectId, String strPropertyId, String dataValue) {
        // Object 2 property 128 is text padded to 128 bytes. The other listed properties are one
        // byte each, and anything else returns the empty array.
        byte[] result = new byte[0];
        switch (strObjectId) {
            case "2":
                switch (strPropertyId) {
                    case "2":
                        result = intStringToBytes(dataValue);
                        break;
                    case "128":
                        result = getByte128(dataValue);
                        break;
                }
                break;
            case "4":
                switch (strPropertyId) {
                    case "2":
                    case "3":
                        result = intStringToBytes(dataValue);
                        break;
                }
                break;
        }
        return result;
    }

    /**
     * Reads exactly 16 dash-separated binary digits. Each run of 8 is reversed so the first digit
     * becomes the lowest bit. The first run fills result[1] and the second fills result[0].
     */
    public static byte[] stringToBytes2(String value) {
        byte[] result = new byte[2];
        try {
            String[] str = value.split("-");
            String[] temp = new String[2];
            // With any other count, temp keeps its null entries. Long.valueOf(null, 2) then throws
            // NumberFormatException, so the method logs and returns {0, 0}.
            if (str.length == 16) {
                for (int i = 0; i < 2; i++) {
                    temp[i] = str[8 * i + 7] + str[8 * i + 6] + str[8 * i + 5] + str[8 * i + 4] + str[8 * i + 3] + str[8 * i + 2] + str[8 * i + 1] + str[8 * i];
                }
            }
            // Example "1-0-0-0-0-0-0-0-0-0-0-0-0-0-0-1": temp[0] is "00000001", so result[1] = 1.
            // temp[1] is "10000000", which is 128, and byteValue gives -128 for result[0].
            for (int i = 0; i < 2; i++) {
                result[1 - i] = Long.valueOf(temp[i], 2).byteValue();
            }
        } catch (NumberFormatException e) {
            log.error("stringToBytes2:" + value + " " + e.getMessage());
        }
        return result;
    }

    //阶段处理
    public static byte[] string2ToBytes2(String value) {
        // Builds a 16-bit mask from a list of positions 1 to 16. Position 1 is the lowest bit of
        // result[1] and position 16 is the highest bit of result[0]. Zero or negative positions
        // are skipped and repeats just set the same bit again.
        byte[] result = new byte[2];
        String[] bit16 = new String[16];
        for (int bit = 0; bit < 16; bit++) {
            bit16[bit] = "0";
        }
        try {
            String[] str = value.split("-");
            for (int i = 0; i < str.length; i++) {
                int index = Integer.valueOf(str[i]);
                if (index > 0) {
                    // A position above 16 gives a negative array index, and that
                    // ArrayIndexOutOfBoundsException is not caught here. An empty or non-numeric
                    // item throws NumberFormatException before any byte is built, so the result
                    // stays {0, 0}.
                    bit16[16 - index] = "1";
                }
            }
            for (int j = 0; j < 2; j++) {
                String s = "";
                for (int z = 0; z < 8; z++) {
                    s = s + bit16[j * 8 + z];
                }
                // Both branches yield the same byte after the cast. Subtracting 256 only moves a
                // "1xxxxxxx" value into the signed range first, for example 128 - 256 = -128.
                if (s.charAt(0) == '0') {
                    int re = Integer.parseInt(s, 2);
                    result[j] = (byte) re;
                } else {
                    int re = Integer.parseInt(s, 2) - 256;
                    result[j] = (byte) re;
                }
            }
        } catch (NumberFormatException e) {
            log.error("string2ToBytes2:" + value + " " + e.getMessage());
        }
        return result;

    }

    //获取IP地址型的内容(4字节)
    public static byte[] getIp(String value) {
        String strings[] = value.split("\\.");
        byte[] result = new byte[4];
        try {
            // Fewer than four parts throws an uncaught ArrayIndexOutOfBoundsException, and parts
            // after the fourth are ignored. A non-numeric part keeps the octets already written
            // and leaves the rest zero; "10.x.1.1" gives {10, 0, 0, 0}.
            result[0] = (byte) Integer.parseInt(strings[0]);
            result[1] = (byte) Integer.parseInt(strings[1]);
            result[2] = (byte) Integer.parseInt(strings[2]);
            result[3] = (byte) Integer.parseInt(strings[3]);
        } catch (NumberFormatException e) {
            log.error("getIp:" + value + " " + e.getMessage());
        }
        return result;
    }

    //补齐128长度的长字符串
    public static byte[] getByte128(String value) {
        // Encodes the text as UTF-8, cuts it to at most 128 bytes and appends a zero-filled block,
        // so the two pieces total 128 bytes. The cut counts bytes, not characters, so it can split
        // a multi-byte character at the end.
        byte[] result = new byte[128];
        byte[] b = value.getBytes(StandardCharsets.UTF_8);
        b = Arrays.copyOf(b, Math.min(b.length, 128));
        byte[] b0 = new byte[128 - b.length];
        List<byte[]> list = new ArrayList<>();
        list.add(b);
        list.add(b0);
        // The byte[128] first assigned to result is replaced by whatever PublicUtil.concat returns
        // for the two pieces.
        result = PublicUtil.concat(list);
        return result;
    }

    //转换时间格式
    public static byte[] dateToBytes(String value) {
        // Parses the text with the shared PublicParameter.dateTimeFormatter and writes 7 bytes:
        // two year bytes, then month, day, hour, minute and second, one byte each.
        byte[] result = new byte[7];
        try {
            // A parse failure or null input is caught as a general Exception before any byte is
            // written, so the result is seven zeros.
            LocalDateTime date = LocalDateTime.parse(value, PublicParameter.dateTimeFormatter);
            byte[] ybytes = TypeConverterUtil.getBytes(date.getYear());
            // Only entries 2 and 3 of the array TypeConverterUtil.getBytes returns for the year
            // are kept.
            result[0] = ybytes[2];
            result[1] = ybytes[3];
            result[2] = (byte) date.getMonthValue();
            result[3] = (byte) date.getDayOfMonth();
            result[4] = (byte) date.getHour();
            result[5] = (byte) date.getMinute();
            result[6] = (byte) date.getSecond();
        } catch (Exception e) {
            log.error("dateToBytes:" + value + " " + e.getMessage());
        }
        return result;
    }

    //字符-分割的字符串，转化为8个byte，长度为64的值
    public static byte[] stringToBytes8(String value) {
        // Builds a 64-bit mask from positions 1 to 64. Position 1 is the lowest bit of result[7]
        // and position 64 the highest bit of result[0]. Example "1-3-64" gives result[7] =
        // "00000101" = 5 and result[0] = "10000000", which becomes -128.
        byte[] result = new byte[8];
        String[] bit64 = new String[64];
        for (int bit = 0; bit < 64; bit++) {
            bit64[bit] = "0";
        }
        try {
            String[] str = value.split("-");
            for (int i = 0; i < str.length; i++) {
                int index = Integer.valueOf(str[i]);
                if (index > 0) {
                    // Positions of 0 or less are ignored. A position above 64 makes the index
                    // negative and throws an uncaught ArrayIndexOutOfBoundsException. An empty
                    // string splits to {""}, fails Integer.valueOf and leaves all eight bytes
                    // zero.
                    bit64[64 - index] = "1";
                }
            }
            for (int j = 0; j < 8; j++) {
                String s = "";
                for (int z = 0; z < 8; z++) {
                    s = s + bit64[j * 8 + z];
                }
                // Both branches yield the same byte. The subtraction of 256 only brings a high-bit
                // value into the signed range before the cast.
                if (s.charAt(0) == '0') {
                    int re = Integer.parseInt(s, 2);
                    result[j] = (byte) re;
                } else {
                    int re = Integer.parseInt(s, 2) - 256;
                    result[j] = (byte) re;
                }
            }
        } catch (NumberFormatException e) {
            log.error("stringToBytes8:" + value + " " + e.getMessage());
        }
        return result;
    }

    /**
     * Needs exactly 8 numbers. Each one is reduced to entry 3 of its getBytes array and stored in
     * reverse order, so the first number lands in result[7]. Any other count returns 8 zeros
     * without logging.
     */
    public static byte[] stringToBytes81(String value) {
        byte[] result = new byte[8];
        try {
            String[] str = value.split("-");
            if (str.length == 8) {
                for (int i = 0; i < 8; i++) {
                    result[7 - i] = TypeConverterUtil.getBytes(Integer.parseInt(str[i]))[3];
                }
            }
        } catch (NumberFormatException e) {
            log.error("stringToBytes81:" + value + " " + e.getMessage());
        }
        return result;
    }

    /**
     * Needs exactly 64 binary digits, taken as 8 runs of 8. Each run is reversed before parsing,
     * so digit 0 is the lowest bit of result[7] and digit 63 the highest bit of result[0].
     */
    public static byte[] stringToBytes82(String value) {
        byte[] result = new byte[8];
        try {
            String[] str = value.split("-");
            String[] temp = new String[8];
            // With any other count, temp stays all null. The first Long.valueOf(null, 2) throws
            // NumberFormatException, which is logged, and 8 zeros are returned.
            if (str.length == 64) {
                for (int i = 0; i < 8; i++) {
                    temp[i] = str[8 * i + 7] + str[8 * i + 6] + str[8 * i + 5] + str[8 * i + 4] + str[8 * i + 3] + str[8 * i + 2] + str[8 * i + 1] + str[8 * i];
                }
            }
            for (int i = 0; i < 8; i++) {
                result[7 - i] = Long.valueOf(temp[i], 2).byteValue();
            }
        } catch (NumberFormatException e) {
            log.error("stringToBytes82:" + value + " " + e.getMessage());
        }
        return result;
    }

    //字符-分割的字符串，转为16个byte，长度为16
    public static byte[] stringToBytes16(String value) {
        // Needs exactly 16 numbers, one byte each, stored back to front so the first number lands
        // in result[15]. Any other count silently returns 16 zeros.
        byte[] result = new byte[16];
        try {
            String[] str = value.split("-");
            if (str.length == 16) {
                for (int i = 0; i < 16; i++) {
                    result[15 - i] = TypeConverterUtil.getBytes(Integer.parseInt(str[i]))[3];
                }
            }
        } catch (NumberFormatException e) {
            log.error("stringToBytes16:" + value + " " + e.getMessage());
        }
        return result;
    }

    /**
     * Needs exactly 8 numbers, two bytes each, laid out like int16StringToBytes. The pairs are
     * stored in reverse order: the first number fills result[14] and result[15], and the last
     * fills result[0] and result[1].
     */
    public static byte[] stringToBytes161(String value) {
        byte[] result = new byte[16];
        try {
            String[] str = value.split("-");
            if (str.length == 8) {
                // i steps by 2 over the output while i / 2 walks the input. For example i = 4
                // writes str[2] into result[10] and result[11].
                for (int i = 0; i < 16; i = i + 2) {
                    result[14 - i] = TypeConverterUtil.getBytes(Integer.parseInt(str[i / 2]))[2];
                    result[15 - i] = TypeConverterUtil.getBytes(Integer.parseInt(str[i / 2]))[3];
                }
            }
        } catch (NumberFormatException e) {
            log.error("stringToBytes161:" + value + " " + e.getMessage());
        }
        return result;
    }

    //字符-分割的字符串，转为32byte ，长度为16
    public static byte[] stringToBytes32(String value) {
        // Same two-byte pair layout as stringToBytes161, but for exactly 16 numbers and 32 bytes.
        // The first number fills result[30] and result[31]. Any other count returns 32 zeros.
        byte[] result = new byte[32];
        try {
            String[] str = value.split("-");
            if (str.length == 16) {
                for (int i = 0; i < 32; i = i + 2) {
                    result[30 - i] = TypeConverterUtil.getBytes(Integer.parseInt(str[i / 2]))[2];
                    result[31 - i] = TypeConverterUtil.getBytes(Integer.parseInt(str[i / 2]))[3];
                }
            }
        } catch (NumberFormatException e) {
            log.error("stringToBytes32:" + value + " " + e.getMessage());
        }
        return result;
    }

    //字符-分割的字符串，转为64byte，长度为64
    public static byte[] stringToBytes64(String value) {
        // Needs exactly 64 numbers, one byte each. Reading str[63 - i] into result[i] reverses the
        // order, so the last number ends up in result[0]. Any other count returns 64 zeros with no
        // log entry.
        byte[] result = new byte[64];
        try {
            String[] str = value.split("-");
            if (str.length == 64) {
                for (int i = 0; i < 64; i++) {
                    result[i] = TypeConverterUtil.getBytes(Integer.parseInt(str[63 - i]))[3];
                }
            }
        } catch (NumberFormatException e) {
            log.error("stringToBytes64:" + value + " " + e.getMessage());
        }
        return result;
    }

    //字符-分割的字符串，转为48byte，长度为48
    public static byte[] stringToBytes48(String value) {
        // Needs exactly 48 numbers, one byte each, reversed so the first lands in result[47]. Any
        // other count returns 48 zeros.
        byte[] result = new byte[48];
        try {
            String[] str = value.split("-");
            if (str.length == 48) {
                for (int i = 0; i < 48; i++) {
                    result[47 - i] = TypeConverterUtil.getBytes(Integer.parseInt(str[i]))[3];
                }
            }
        } catch (NumberFormatException e) {
            log.error("stringToBytes48" + value + " " + e.getMessage());
        }
        return result;
    }

    /**
     * 时间:相位 转为时间段
     *
     * @param value 时间：相位 的字符串，使用-分割
     * @return 每项占2个byte，时间在前、相位在后，整体逆序存放 ---时间：相位-时间：相位-
     */
    public static byte[] stringToBytes96(String value) {
        // Needs exactly 48 "a:b" items. Item i fills result[94 - 2i] with a and result[95 - 2i]
        // with b, so item 0 occupies bytes 94 and 95 and item 47 occupies bytes 0 and 1.
        byte[] result = new byte[96];
        try {
            String[] str = value.split("-");
            if (str.length == 48) {
                for (int i = 0; i < 48; i++) {
                    String[] s = str[i].split(":");
                    // An item without a colon throws ArrayIndexOutOfBoundsException on s[1], which
                    // is not caught here. Any other item count returns 96 zeros.
                    result[95 - i * 2] = TypeConverterUtil.getBytes(Integer.parseInt(s[1]))[3];
                    result[94 - i * 2] = TypeConverterUtil.getBytes(Integer.parseInt(s[0]))[3];
                }
            }
        } catch (NumberFormatException e) {
            log.error("stringToBytes96:" + value + " " + e.getMessage());
        }
        return result;
    }

    /**
     * 时间:相位 转为时间段
     *
     * @param value 时间：相位 的字符串，使用-分割
     * @return 每项占5个byte，时间1个byte，相位int 4个byte ---时间：相位-时间：相位-
     */
    public static byte[] stringToBytes240(String value) {
        // Needs exactly 48 "a:b" items, five bytes each, 48 × 5 = 240. Item i uses bytes 235 - 5i
        // to 239 - 5i: a first, as one byte, then all four getBytes entries of b in order. Item 0
        // takes bytes 235 to 239 and item 47 takes bytes 0 to 4.
        byte[] result = new byte[240];
        try {
            String[] str = value.split("-");
            if (str.length == 48) {
                for (int i = 0; i < 48; i++) {
                    String[] s = str[i].split(":");
                    // getBytes is called four times on the same b. The writes go from the highest
                    // offset down, and the whole item sits at the earlier offsets for later items.
                    result[239 - i * 5] = TypeConverterUtil.getBytes(Integer.parseInt(s[1]))[3];
                    result[238 - i * 5] = TypeConverterUtil.getBytes(Integer.parseInt(s[1]))[2];
                    result[237 - i * 5] = TypeConverterUtil.getBytes(Integer.parseInt(s[1]))[1];
                    result[236 - i * 5] = TypeConverterUtil.getBytes(Integer.parseInt(s[1]))[0];
                    result[235 - i * 5] = TypeConverterUtil.getBytes(Integer.parseInt(s[0]))[3];
                }
            }
        } catch (NumberFormatException e) {
            log.error("stringToBytes240:" + value + " " + e.getMessage());
        }
        return result;
    }

    //字符-分割的字符串，转化为1个byte，长度为8
    public static byte[] stringToBytesWeek(String value) {
        // Builds a one-byte weekday mask. Day 7 maps to the lowest bit and days 1 to 6 to bits 1
        // to 6, so "1-7" gives "00000011" = 3. Zero entries are skipped.
        byte[] result = new byte[1];
        String[] bit8 = {"0", "0", "0", "0", "0", "0", "0", "0"};
        String[] str = value.split("-");
        try {
            for (int i = 0; i < str.length; i++) {
                int index = Integer.valueOf(str[i]);
                if (index != 0) {
                    // Because 7 is diverted to bit8[7], bit8[0] is never set by valid input, so
                    // the byte stays below 128. A number above 7, or a negative one, indexes
                    // outside bit8 and throws an exception that is not caught. The split sits
                    // outside the try, so a null value throws NullPointerException.
                    if (index == 7) {
                        bit8[7] = "1";//星期使用第一位，从0开始
                    } else {
                        bit8[7 - index] = "1";
                    }
                }
            }
            String s = "";
            for (int j = 0; j < 8; j++) {
                s = s + bit8[j];
            }
            // The same signed conversion as in the other mask builders. With the lead bit always 0
            // for days 0 to 7, only the first branch runs.
            if (s.charAt(0) == '0') {
                int re = Integer.parseInt(s, 2);
                result[0] = (byte) re;
            } else {
                int re = Integer.parseInt(s, 2) - 256;
                result[0] = (byte) re;
            }
        } catch (NumberFormatException e) {
            log.error("stringToBytesWeek:" + value + " " + e.getMessage());
        }
        return result;
    }


    //字符-分割的字符串，转化为2个byte，长度为16
    public static byte[] stringToBytesMonth(String value) {
        // Builds a two-byte month mask where month m sets bit m of the 16-bit value spread over
        // result[0] and result[1]. "1-12" gives result[0] = "00010000" = 16 and result[1] =
        // "00000010" = 2; bit 0 is never set by months 1 to 12.
        byte[] result = new byte[2];
        String[] bit16 = new String[16];
        for (int bit = 0; bit < bit16.length; bit++) {
            bit16[bit] = "0";
        }
        String[] str = value.split("-");
        try {
            for (int i = 0; i < str.length; i++) {
                int index = Integer.valueOf(str[i]);
                if (index != 0) {
                    // Any non-zero number is accepted. A value above 15, or a negative one, lands
                    // outside bit16 and throws an uncaught ArrayIndexOutOfBoundsException.
                    bit16[15 - index] = "1";//月份从第1位开始
                }
            }

            for (int j = 0; j < 2; j++) {
                String s = "";
                for (int z = 0; z < 8; z++) {
                    s = s + bit16[j * 8 + z];
                }
                if (s.charAt(0) == '0') {
                    int re = Integer.parseInt(s, 2);
                    result[j] = (byte) re;
                } else {
                    int re = Integer.parseInt(s, 2) - 256;
                    result[j] = (byte) re;
                }
            }

        } catch (NumberFormatException e) {
            log.error("stringToBytesMonth:" + value + " " + e.getMessage());
        }
        return result;
    }


    //字符-分割的字符串，转化为4个byte，长度为31
    public static byte[] stringToBytesDay(String value) {
        // Builds a four-byte day-of-month mask. Day d sets bit d - 1 of the 32-bit value, so day 1
        // is the lowest bit of result[3] and day 31 gives result[0] = "01000000" = 64.
        byte[] result = new byte[4];
        String[] bit32 = new String[32];
        for (int bit = 0; bit < 32; bit++) {
            bit32[bit] = "0";
        }
        String[] str = value.split("-");
        try {
            for (int i = 0; i < str.length; i++) {
                int index = Integer.valueOf(str[i]);
                if (index != 0) {
                    // A value above 32, or a negative non-zero one, indexes outside bit32 and
                    // throws an exception that is not caught. A non-numeric item stops parsing
                    // before any byte is built, so all four bytes stay zero.
                    bit32[32 - index] = "1";
                }
            }

            for (int j = 0; j < 4; j++) {
                String s = "";
                for (int z = 0; z < 8; z++) {
                    s = s + bit32[j * 8 + z];
                }
                if (s.charAt(0) == '0') {
                    int re = Integer.parseInt(s, 2);
                    result[j] = (byte) re;
                } else {
                    int re = Integer.parseInt(s, 2) - 256;
                    result[j] = (byte) re;
                }
            }

        } catch (NumberFormatException e) {
            log.error("stringToBytesDay:" + value + " " + e.getMessage());
        }
        return result;
    }

    /**
     * int解析为byte[1]
     */
    public static byte[] intStringToBytes(String value) {
        // Keeps only entry 3 of the array TypeConverterUtil.getBytes returns for the parsed int.
        // Non-numeric, empty or null input is logged and yields {0}.
        byte[] result = new byte[1];
        try {
            int i = Integer.parseInt(value);
            result[0] = TypeConverterUtil.getBytes(i)[3];
        } catch (NumberFormatException e) {
            log.error("intStringToBytes:" + value + " " + e.getMessage());
        }
        return result;
    }

    /**
     * int16解析为byte[2]
     */
    public static byte[] int16StringToBytes(String value) {
        // Stores entries 2 then 3 of the getBytes array for the parsed int in result[0] and
        // result[1]. Parse failure yields {0, 0}.
        byte[] result = new byte[2];
        try {
            int i = Integer.parseInt(value);
            result[1] = TypeConverterUtil.getBytes(i)[3];
            result[0] = TypeConverterUtil.getBytes(i)[2];
        } catch (NumberFormatException e) {
            log.error("int16StringToBytes:" + value + " " + e.getMessage());
        }
        return result;
    }

    /**
     * long解析为byte[4]
     */
    public static byte[] longStringToBytes(String value) {
        // Parses a long, which admits values beyond the int range, and copies entries 4 to 7 of
        // its getBytes array into result[0] to result[3]. Parse failure yields four zeros.
        byte[] result = new byte[4];
        try {
            long l = Long.parseLong(value);
            result[3] = TypeConverterUtil.getBytes(l)[7];
            result[2] = TypeConverterUtil.getBytes(l)[6];
            result[1] = TypeConverterUtil.getBytes(l)[5];
            result[0] = TypeConverterUtil.getBytes(l)[4];
        } catch (NumberFormatException e) {
            log.error("longStringToBytes:" + value + " " + e.getMessage());
        }
        return result;
    }



}
