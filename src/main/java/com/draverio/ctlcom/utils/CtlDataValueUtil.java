package com.draverio.ctlcom.utils;

public class CtlDataValueUtil {
	public static String dealDataValue(String strDataId,String strObjectId,String strPropertyId,byte[] dataValue,boolean isSuccess){
		String result="";
		if(!isSuccess){//当读取数据失败
			result= TypeConverterUtil.getInteger(dataValue[0]).toString();
			return result;
		}
		switch (strDataId) {
		case "1"://设备信息属性
			result = deviceInfoAnalsy(strObjectId, strPropertyId, dataValue);
			break;
		case "2"://基本配置属性
			result = baseInfoAnalsy(strObjectId, strPropertyId, dataValue);
			break;
		case "3"://灯组配置属性
			result = lightGroupInfoAnalsy(strObjectId, strPropertyId, dataValue);
			break;
		case "4"://相位配置属性
			result = phaseInfoAnalsy(strObjectId, strPropertyId, dataValue);
			break;
		case "5"://检测器配置参数属性
			result = detectorInfoAnalsy(strObjectId, strPropertyId, dataValue);
			break;
		case "6"://相位阶段
			result = phaseStageInfoAnalsy(strObjectId, strPropertyId, dataValue);
			break;
		case "7"://相位安全
			result = phaseSafetyInfoAnalsy(strObjectId, strPropertyId, dataValue);
			break;
		case "8"://紧急配置
			result = emergencyInfoAnalsy(strObjectId, strPropertyId, dataValue);
			break;
		case "9"://方案配置
			result = planInfoAnalsy(strObjectId, strPropertyId, dataValue);
			break;
		case "10"://相位迁移限制
			result = transferLimitAnalsy(strObjectId,strPropertyId,dataValue);
			break;
		case "11"://日计划
			result = dayPlanInfoAnalsy(strObjectId,strPropertyId,dataValue);
			break;
		case "12"://日程表
			result = scheduleInfoAnalsy(strObjectId,strPropertyId,dataValue);
			break;
		case "13"://运行状态
			result = runStateInfoAnalsy(strObjectId,strPropertyId,dataValue);
			break;
		case "14"://交通数据
			result = trafficDataInfoAnalsy(strObjectId,strPropertyId,dataValue);
			break;
		case "15"://报警信息
			result = alarmDataInfoAnalsy(strObjectId,strPropertyId,dataValue);
			break;
		case "16"://故障信息
			result = faultDataInfoAnalsy(strObjectId,strPropertyId,dataValue);
			break;
		case "17"://DI状态
		case "18"://DO状态
			result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
			break;
		case "128"://系统配置-内部日历参数
			result = interTimerAnalsy(strObjectId,strPropertyId,dataValue);
			break;
		case "129"://系统配置-手机按钮
			result = handlerButtonAnalsy(strObjectId,strPropertyId,dataValue);
			break;
		case "130"://系统配置-基础配置
			result = baseSettingAnalsy(strObjectId,strPropertyId,dataValue);
			break;
		case "131"://系统配置-故障配置
			result = faultSettingAnalsy(strObjectId,strPropertyId,dataValue);
			break;
		case "132"://系统配置-方案控制配置
			result = controlStrategyAnalsy(strObjectId,strPropertyId,dataValue);
			break;
		case "133"://系统配置-调试模式
			result = debugModeyAnalsy(strObjectId,strPropertyId,dataValue);
			break;
		case "134"://系统配置-系统自检配置
			result = healthAnalsy(strObjectId,strPropertyId,dataValue);
			break;
		case "135"://系统配置-电子锁配置
			result = electronicLockAnaly(strObjectId,strPropertyId,dataValue);
			break;
		case "136"://系统配置-远程协议配置
			result = remotorAnalsy(strObjectId,strPropertyId,dataValue);
			break;
		case "137"://系统配置-倒计时配置
			result = countdownAnaly(strObjectId,strPropertyId,dataValue);
			break;
		default:
			break;
		}
		return result;
	}
	//系统配置-倒计时配置
	private static String countdownAnaly(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result = "";
		switch (strPropertyId) {
		case "4":
			result = Long.toString(TypeConverterUtil.getLong(dataValue));
			break;
		default:
			result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
			break;
		}
		return result;
	}
	//系统配置-电子锁配置
	private static String electronicLockAnaly(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
		return result;
	}
	//设备信息属性
	private static String deviceInfoAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";
		switch (strObjectId) {
		case "1":
			result = TypeConverterUtil.getString(dataValue, "GBK").replace("\u0000", "");
			break;
		case "3":
			result = TypeConverterUtil.getString(dataValue, "utf-8").replace("\u0000", "");
			break;
		case "2":
			if(dataValue.length==4){
				result = String.format("%02x%02x%02x%02x", TypeConverterUtil.getInteger(dataValue[0]),
						TypeConverterUtil.getInteger(dataValue[1]),
						TypeConverterUtil.getInteger(dataValue[2]),
						TypeConverterUtil.getInteger(dataValue[3]));
			}else{
				result = "ERROR";
			}
			break;
		case "4":
		case "5":
			result = getTimeString(dataValue, result);
			break;
		default:
			break;
		}
		return result;
	}
	//基本配置属性
	private static String baseInfoAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";
		switch (strObjectId) {
		case "1":
			result = TypeConverterUtil.getString(dataValue, "utf-8").replace("\u0000", "");
			break;
		case "2":
			switch (strPropertyId) {
			case "1":
			case "2":
			case "3":
				if(dataValue.length==4){
					result = TypeConverterUtil.getInteger(dataValue[0])+"."+
							TypeConverterUtil.getInteger(dataValue[1])+"."+
							TypeConverterUtil.getInteger(dataValue[2])+"."+
							TypeConverterUtil.getInteger(dataValue[3]);
					}else{
						result = "ERROR";
					}
				break;
			default:
				break;
			}
			break;
		case "3":
			switch (strPropertyId) {
			case "1":
				if(dataValue.length==4){
					result = TypeConverterUtil.getInteger(dataValue[0])+"."+
							TypeConverterUtil.getInteger(dataValue[1])+"."+
							TypeConverterUtil.getInteger(dataValue[2])+"."+
							TypeConverterUtil.getInteger(dataValue[3]);
					}else{
						result = "ERROR";
					}
				break;
			case "2":
			case "3":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			default:
				break;
			}
			break;
		case "4":
		case "6":
		case "7":
		case "129":
		case "130":
		case "131":
		case "132":
			result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
			break;
		case "5":
			result = Long.toString(TypeConverterUtil.getInteger(dataValue)&0xffffffffL);
			break;
		case "8":
		case "9":
			result = "";
			break;
		case "128":
			result = Long.toString(TypeConverterUtil.getLong(dataValue));
		default:
			break;
		}
		return result;
	}
	//灯组配置属性
	private static String lightGroupInfoAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";
		switch(strObjectId){
			case "1":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			case "2":
				switch(strPropertyId){
					case "1":
					case "2":
						result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
						break;
					case "128":
						result = TypeConverterUtil.getString(dataValue, "utf-8").replace("\u0000", "");
						break;
				default:
					break;
				}
			break;
			case "3":
			case "4":
				switch(strPropertyId){
					case "1":
					case "2":
					case "3":
						result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
		return result;
	}
	//相位配置属性
	private static String phaseInfoAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";	
		switch (strObjectId) {
			case "1":
			case "3":
			case "128":
			case "129":
			case "130":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			case "2":
				switch (strPropertyId) {
				case "2":
				case "31":
					result = byte8ToString(dataValue,result);
					break;
				case "128":
					result = TypeConverterUtil.getString(dataValue, "utf-8").replace("\u0000", "");
					break;
				default:
					result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
					break;
				}
				break;
			case "131":
				switch (strPropertyId) {
				case "1":
				case "2":
				case "3":
				case "4":
					result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
					break;
				case "5":
				case "6":
				case "7":
				case "8":
				case "9":
				case "10":
				case "11":
					result = byte8ToString(dataValue,result);
				default:
					break;
				}
				break;
			case "132":
				switch (strPropertyId) {
				case "1":
				case "2":
				case "3":
					result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
					break;
				case "4":
				case "6":
					result = byte8ToString3(dataValue, result);
					break;
				case "5":
				case "7":
					result = byte16ToString1(dataValue, result);
				default:
					break;
				}
			default:
				break;
		}
		return result;
	}

	//检测器配置参数属性
	private static String detectorInfoAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";	
		switch (strObjectId) {
		case "1":
			result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
			break;
		case "2":
			switch (strPropertyId) {
			case "1":
			case "2":
			case "3":
			case "4":
			case "129":
			case "130":
			case "131":
			case "134":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			case "5":
			case "128":
				result = TypeConverterUtil.getString(dataValue, "utf-8").replace("\u0000", "");
				break;
			case "132":
			case "133":
				result = Long.toString(TypeConverterUtil.getLong(dataValue));
				break;
			case "135":
				result = byte2ToString(dataValue, result);
				break;
			default:
				break;
			}
			break;
		case "3":
			switch (strPropertyId) {
			case "5":
				result = TypeConverterUtil.getString(dataValue, "utf-8").replace("\u0000", "");
				break;
			default:
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			}
		default:
			break;
		}
		return result;
	}
	//相位阶段
	private static String phaseStageInfoAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";	
		switch (strObjectId) {
		case "1":
			result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
			break;
		case "2":
			switch (strPropertyId) {
			case "2":
				result = byte8ToString(dataValue, result);
				break;
			case "3":
			case "4":
			case "134":
			case "133":
				result = byte64ToString(dataValue, result);
				break;
			case "128":
				result = TypeConverterUtil.getString(dataValue, "utf-8").replace("\u0000", "");
				break;
			case "1":
			case "129":
			case "130":
			case "131":
			case "132":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
			default:
				break;
			}
			break;
		case "3":
			switch (strPropertyId) {
			case "1":
			case "2":
			case "3":
			case "4":
			case "128":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			default:
				break;
			}
			break;
		case "4":
			switch (strPropertyId) {
			case "1":
			case "2":
			case "3":
			case "4":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
			case "128":
			case "129":
			case "130":
			case "131":
				result = byte64ToString(dataValue, result);
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
		return result;
	}
	//相位安全
	private static String phaseSafetyInfoAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";	
		switch (strObjectId) {
		case "1":
			switch (strPropertyId) {
			case "1":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			case "2":
			case "128":
				result = byte8ToString2(dataValue,result);
				break;
			default:
				break;
			}
			break;
		case "2":
			switch (strPropertyId) {
			case "1":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			case "2":
				result = byte64ToString(dataValue,result);
				break;
			default:
				break;
			}
			break;
		case "128":
			switch (strPropertyId) {
			case "1":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			case "2":
				result = byte64ToString(dataValue,result);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return result;
	}
	//紧急配置
	private static String emergencyInfoAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";	
		switch (strObjectId) {
		case "1":
		case "3":	
		case "4":
		case "6":
		case "128":
		case "129":
			result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
			break;
		case "2":
		case "5":
			switch (strPropertyId) {
			case "1":
			case "2":
			case "3":
			case "4":
			case "128":
			case "129":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
			case "5":
				result = byte64ToString(dataValue,result);
				break;
			case "130":
				result = byte8ToString2(dataValue, result);
			default:
				break;
			}
		default:
			break;
		}
		return result;
	}
	//方案配置
	private static String planInfoAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";	
		switch (strObjectId) {
		case "1":
			result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
			break;
		case "2":
			switch (strPropertyId) {
			case "1":
			case "2":
			case "4":
			case "5":
			case "128":
			case "129":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			case "3":
				result = Long.toString(TypeConverterUtil.getLong(dataValue));
				break;
			case "6":
			case "8":
				result = byte16ToString(dataValue, result);
				break;
			case "7":
				result = byte32ToString(dataValue, result);
			default:
				break;
			}
		default:
			break;
		}
		return result;
	}
//相位迁移限制
	private static String transferLimitAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";	
		switch (strObjectId) {
		case "1":
			switch (strPropertyId) {
			case "1":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			case "2":
				result = byte64ToString(dataValue,result);
			default:
				break;
			}
		default:
			break;
		}
		return result;
	}
	//日计划
	private static String dayPlanInfoAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";	
		switch (strObjectId) {
		case "1":
			result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
			break;
		case "2":
			switch (strPropertyId) {
			case "1":
			case "2":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			case "3":
				result = byte96ToStringPeriod(dataValue, result);
				break;
			case "4":
			case "5":
				result = byte48ToString(dataValue, result);
				break;
			case "6":
			case "7":
			case "8":
			case "9":
			case "10":
			case "11":
			case "12":
			case "13":
				result = byte96ToString(dataValue, result);
				break;
			case "128":
			case "129":
			case "130":
			case "131":
			case "132":
			case "133":
			case "134":
			case "135":
				result = byte240ToString(dataValue, result);
			default:
				break;
			}
		default:
			break;
		}
		return result;
	}
	//日程表
	private static String scheduleInfoAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";	
		switch (strObjectId) {
		case "1":
			result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
			break;
		case "2":
			switch (strPropertyId) {
			case "1":
			case "2":
			case "3":
			case "7":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			case "4":
				result = byteToStringForWeek(dataValue[0], result);
				break;
			case "5":
				result = byteToStringForMonth(dataValue, result);
				break;
			case "6":
				result = byte4ToStringForDay(dataValue, result);
			default:
				break;
			}
		default:
			break;
		}
		return result;
	}
	//运行状态
	private static String runStateInfoAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";	
		switch (strObjectId) {
		case "1":
			switch (strPropertyId) {
			case "1":
			case "2":
				result = byte8ToString2(dataValue,result);
				break;
			case "3":
			case "4":
			case "5":
			case "7":
			case "8":
			case "9":
			case "128":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			case "6":
				result = Integer.toString(dataValue[0]);
				break;
			case "10":
			case "11":
				result = getTimeString(dataValue, result);
			default:
				break;
			}
			break;
		case "2":
			switch (strPropertyId) {
			case "1":
			case "2":
			case "3":
			case "4":
			case "128":
			case "129":
			case "130":
			case "131":
			case "132":
			case "133":
			case "134":
			case "135":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			case "136":
				result = getTimeString(dataValue, result);
			default:
				break;
			}
			break;
		case "128":
			switch (strPropertyId) {
			case "1":
			case "2":
			case "3":
			case "4":
			case "5":
			case "10":
			case "11":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			case "6":
				result = getTimeString(dataValue, result);
				break;
			case "7":
			case "8":
				result = byte16ToString(dataValue, result);
				break;
			case "9":
				result = byte32ToString(dataValue, result);
			default:
				break;
			}
			break;
		case "129":
			switch (strPropertyId) {
			case "1":
			case "2":
			case "3":
			case "4":
			case "5":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return result;
	}
	//交通数据
	private static String trafficDataInfoAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";	
		switch (strObjectId) {
		case "1":
			result = byte8ToString2(dataValue,result);
			break;
		case "2":
			result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
		default:
			break;
		}
		return result;
	}
	//报警信息
	private static String alarmDataInfoAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";	
		switch (strObjectId) {
		case "1":
			result = Long.toString(TypeConverterUtil.getLong(dataValue));
			break;
		case "2":
			switch (strPropertyId) {
			case "1":
				result = Long.toString(TypeConverterUtil.getLong(dataValue));
				break;
			case "2":
			case "3":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			case "4":
				result = getTimeString(dataValue, result);
			default:
				break;
			}
			break;
		default:
			break;
		}
		return result;
	}
	//故障信息
	private static String faultDataInfoAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";	
		switch (strObjectId) {
		case "1":
			result = Long.toString(TypeConverterUtil.getLong(dataValue));
			break;
		case "2":
			switch (strPropertyId) {
			case "1":
				result = Long.toString(TypeConverterUtil.getLong(dataValue));
				break;
			case "2":
			case "4":
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			case "3":
				result = getTimeString(dataValue, result);
				break;
			case "128":
				result = TypeConverterUtil.getString(dataValue, "gbk").replace("\u0000", "");
			default:
				break;
			}
			break;
		default:
			break;
		}
		return result;
	}
	//系统配置-内部日历参数
	private static String interTimerAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";	
		switch (strObjectId) {
		case "1":
			result = Long.toString(TypeConverterUtil.getLong(dataValue));
			break;
		case "2":
			switch (strPropertyId) {
			case "1":
			case "3":
				result = Long.toString(TypeConverterUtil.getLong(dataValue));
				break;
			case "2":
				result = TypeConverterUtil.getString(dataValue, "utf-8").replace("\u0000", "");
			default:
				break;
			}
			break;
		case "3":
		case "4":
			switch (strPropertyId) {
			case "1":
			case "2":
				result = Long.toString(TypeConverterUtil.getLong(dataValue));
			default:
				break;
			}
			break;
		default:
			break;
		}
		return result;
	}
	//系统配置-手机按钮
	private static String handlerButtonAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";	
		switch (strObjectId) {
		case "1":
			result = Long.toString(TypeConverterUtil.getLong(dataValue));
			break;
		case "2":
			switch (strPropertyId) {
			case "1":
			case "3":
				result = Long.toString(TypeConverterUtil.getLong(dataValue));
				break;
			case "2":
				result = TypeConverterUtil.getString(dataValue, "utf-8").replace("\u0000", "");
			default:
				break;
			}
			break;
		default:
			break;
		}
		return result;
	}
	//系统配置-基础配置
	private static String baseSettingAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";	
		switch (strObjectId) {
		case "1":
			switch (strPropertyId) {
			case "1":
			case "2":
			case "3":
			case "4":
			case "5":
			case "6":
			case "7":
			case "8":
			case "9":
			case "10":
				result = Long.toString(TypeConverterUtil.getLong(dataValue));
				break;
			default:
				break;
			}
			break;
		case "2":
			switch (strPropertyId) {
			case "1":
			case "2":
			case "3":
				result = Long.toString(TypeConverterUtil.getLong(dataValue));
			default:
				break;
			}
			break;
		case "3":
			switch (strPropertyId) {
			case "1":
			case "2":
				result = Long.toString(TypeConverterUtil.getLong(dataValue));
			default:
				break;
			}
		default:
			break;
		}
		return result;
	}
	//系统配置-故障配置
	private static String faultSettingAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";	
		switch (strObjectId) {
		case "1":
			result = Long.toString(TypeConverterUtil.getLong(dataValue));
			break;
		case "2":
			switch (strPropertyId) {
			case "1":
			case "2":
			case "3":
				result = Long.toString(TypeConverterUtil.getLong(dataValue));
			default:
				break;
			}
			break;
		default:
			break;
		}
		return result;
	}
	//系统配置-方案控制配置
	private static String controlStrategyAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";	
		switch (strObjectId) {
		case "1":
			result = Long.toString(TypeConverterUtil.getLong(dataValue));
			break;
		case "2":
			switch (strPropertyId) {
			case "1":
				result = Long.toString(TypeConverterUtil.getLong(dataValue));
				break;
			case "2":
				result = TypeConverterUtil.getString(dataValue, "utf-8").replace("\u0000", "");
				break;
			case "3":
				result = byte16ToString(dataValue, result);
			default:
				break;
			}
			break;
		default:
			break;
		}
		return result;
	}
	//系统配置-调试模式
	private static String debugModeyAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";
		switch (strObjectId) {
		case "1":
			result = Long.toString(TypeConverterUtil.getLong(dataValue));
			break;
		case "2":
			switch (strPropertyId) {
			case "1":
			case "5":
				result = Long.toString(TypeConverterUtil.getLong(dataValue));
				break;
			case "2":
			case "3":
			case "4":
				result = TypeConverterUtil.getString(dataValue, "utf-8").replace("\u0000", "");
			default:
				break;
			}
			break;
		case "3":
			switch (strPropertyId) {
			case "1":
				result = Long.toString(TypeConverterUtil.getLong(dataValue));
				break;
			case "4":
				result = byte2ToString2(dataValue, result);
				break;
			case "2":
				result = byte2ToString(dataValue, result);
				break;
			case "3":
				result = byte8ToString3(dataValue, result);
			default:
				break;
			}
			break;
		case "4":
			switch (strPropertyId) {
			case "1":
				result = byte8ToString2(dataValue, result);
			default:
				break;
			}
			break;
		case "5":
			switch (strPropertyId) {
			case "1":
					result = byte2ToString(dataValue, result);
			default:
				break;
			}
			break;
		case "6":
			switch (strPropertyId) {
			case "1":
				result = byte2ToString(dataValue, result);
				break;
			case "2":
				result = byte2ToString2(dataValue, result);
			default:
				break;
			}
		default:
			break;
		}
		return result;
	}
	//系统配置-远程协议配置
	private static String remotorAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";
		switch (strObjectId) {
		case "2":
			switch (strPropertyId) {
			case "3":
				result = byte2ToString(dataValue, result);
				break;
			default:
				result = Long.toString(TypeConverterUtil.getLong(dataValue));
				break;
			}
			break;
		default:
			result = Long.toString(TypeConverterUtil.getLong(dataValue));
			break;
		}
		return result;
	}
	//系统配置-系统自检配置
	private static String healthAnalsy(String strObjectId, String strPropertyId, byte[] dataValue) {
		String result="";
		switch (strObjectId) {
		case "2":
		case "5":
			switch (strPropertyId) {
			case "1":
				result = Long.toString(TypeConverterUtil.getLong(dataValue));
				break;
			default:
				result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
				break;
			}
			break;
		default:
			result = Integer.toString(TypeConverterUtil.getInteger(dataValue));
			break;
		}
		return result;
	}
	//获取日期字符串
	private static String getTimeString(byte[] dataValue, String result) {
		if(dataValue.length==7){				
			String str1=PublicUtil.addZeroForNum(TypeConverterUtil.getInteger(new byte[]{dataValue[0],dataValue[1]}).toString(),4)+"-";
			String str2=PublicUtil.addZeroForNum(TypeConverterUtil.getInteger(dataValue[2]).toString(),2)+"-";
			String str3=PublicUtil.addZeroForNum(TypeConverterUtil.getInteger(dataValue[3]).toString(),2)+" ";
			String str4=PublicUtil.addZeroForNum(TypeConverterUtil.getInteger(dataValue[4]).toString(),2)+":";
			String str5=PublicUtil.addZeroForNum(TypeConverterUtil.getInteger(dataValue[5]).toString(),2)+":";
			String str6=PublicUtil.addZeroForNum(TypeConverterUtil.getInteger(dataValue[6]).toString(),2);
			result = str1+str2+str3+str4+str5+str6;
		}
		return result;
	}
	private static String byteToStringForWeek(byte dataValue, String result) {
		int m = TypeConverterUtil.getInteger(dataValue);
		for (int i = 0; i < 7; i++) {
			if ((m >> i & 1) == 1) {//星期日先转换为7，并先读取星期日
				if("".equals(result)){
					if(i==0){
						result = "7";
					}else{
						result = String.valueOf(i);
					}
				}else{
					if(i==0){
						result = result+"-7";
					}else{
						result = result+"-"+i;
					}
				}
			}
		}
		return result;
	}
	private static String byteToStringForMonth(byte[] dataValue, String result) {
		int m = TypeConverterUtil.getInteger(dataValue);
		for (int i = 1; i < 13; i++) {
			if ((m >> i & 1) == 1) {
				if("".equals(result)){
					result = String.valueOf(i);
				}else{
					result = result+"-"+i;
				}
			}
		}
		return result;
	}
	private static String byte2ToString(byte[] dataValue, String result) {
		Long l = TypeConverterUtil.getLong(dataValue);
		for(int i=0;i<16;i++){
			if((l>>i&1)==1){
				if("".equals(result)){
					result = "1";
				}else{
					result = result+"-1";
				}
			}else{
				if("".equals(result)){
					result = "0";
				}else{
					result = result+"-0";
				}
			}
		}
		return result;
	}
	private static String byte2ToString2(byte[] dataValue, String result) {
		if(dataValue.length==2){
			for (int i = 0; i < 2; i++) {
				if("".equals(result)){
					result = String.valueOf(TypeConverterUtil.getInteger(dataValue[1-i]));
				}else{
					result = result+"-"+TypeConverterUtil.getInteger(dataValue[1-i]);
				}
			}
		}
		return result;		
	}
	private static String byte2ToString3(byte[] dataValue, String result) {
		if(dataValue.length==2){
			for (int i=0;i<2;i++){
				int m = TypeConverterUtil.getInteger(dataValue[i]);
				for(int j=0;j<8;j++){
					if((m>>j&1)==1){
						if("".equals(result)){
							result = String.valueOf(j+1+(8-i*8));
						}else{
							result = result+"-"+(j+1+(8-i*8));
						}
					}
				}
			}
		}
		return result;
	}
	private static String byte4ToStringForDay(byte[] dataValue, String result) {
		Long l = TypeConverterUtil.getLong(dataValue);
		for(int i=0;i<31;i++){
			if((l>>i&1)==1){
				if("".equals(result)){
					result = String.valueOf(i+1);
				}else{
					result = result+"-"+(i+1);
				}
			}
		}
		return result;
	}
	private static String byte8ToString(byte[] dataValue,String result) {
		//byte8toString for 相位绿冲等
		if(dataValue.length==8){
			for (int i = 0; i < 8; i++) {
				int m = TypeConverterUtil.getInteger(dataValue[i]);
				for(int j=0;j<8;j++){
					if((m>>j&1)==1){
						if("".equals(result)){
							result = String.valueOf(j+1+(56-i*8));
						}else{
							result = result+"-"+(j+1+(56-i*8));
						}
					}
				}
			}
		}
		return result;
	}
	private static String byte8ToString2(byte[] dataValue,String result) {
		if(dataValue.length==8){
			for (int i = 7; i>=0; i--) {
				int m = TypeConverterUtil.getInteger(dataValue[i]);
				for(int j=0;j<8;j++){
					if((m>>j&1)==1){
						if("".equals(result)){
							result = "1";
						}else{
							result = result+"-1";
						}
					}else{
						if("".equals(result)){
							result = "0";
						}else{
							result = result+"-0";
						}
					}
				}
			}
		}
		return result;
	}
	private static String byte8ToString3(byte[] dataValue, String result) {
		if(dataValue.length==8){
			for (int i = 0; i < 8; i++) {
				if("".equals(result)){
					result = String.valueOf(TypeConverterUtil.getInteger(dataValue[7-i]));
				}else{
					result = result+"-"+TypeConverterUtil.getInteger(dataValue[7-i]);
				}
			}
		}
		return result;
	}
	private static String byte16ToString1(byte[] dataValue, String result) {
		if (dataValue.length == 16){
			for (int i=0;i<16;i+=2) {
				if("".equals(result)){
					result = String.valueOf(TypeConverterUtil.getInteger(TypeConverterUtil.subBytes(dataValue,14-i, 2)));
				}else{
					result = result+"-"+TypeConverterUtil.getInteger(TypeConverterUtil.subBytes(dataValue,14-i, 2));
				}
			}
		}
		return result;
	}
	private static String byte16ToString(byte[] dataValue,String result) {
		if(dataValue.length==16){
			for (int i = 0; i < 16; i++) {
				if("".equals(result)){
					result = String.valueOf(TypeConverterUtil.getInteger(dataValue[15-i]));
				}else{
					result = result+"-"+TypeConverterUtil.getInteger(dataValue[15-i]);
				}
			}
		}
		return result;
	}
	private static String byte32ToString(byte[] dataValue,String result) {
		if(dataValue.length==32){
			for (int i = 0; i < 32; i+=2) {
				if("".equals(result)){
					result = String.valueOf(TypeConverterUtil.getInteger(TypeConverterUtil.subBytes(dataValue, 30-i, 2)));
				}else{
					result = result+"-"+TypeConverterUtil.getInteger(TypeConverterUtil.subBytes(dataValue, 30-i, 2));
				}
			}
		}
		return result;
	}
	private static String byte48ToString(byte[] dataValue,String result) {
		if(dataValue.length==48){
			for (int i = 0; i < 48; i++) {
				if("".equals(result)){
					result = String.valueOf(TypeConverterUtil.getInteger(dataValue[47-i]));
				}else{
					result = result+"-"+TypeConverterUtil.getInteger(dataValue[47-i]);
				}
			}
		}
		return result;
	}
	private static String byte240ToString(byte[] dataValue,String result) {
		if(dataValue.length==240){
			for (int i = 0; i < 48; i++) {
				if("".equals(result)){
					result = TypeConverterUtil.getInteger(dataValue[235-1*i*5])+":"+TypeConverterUtil.getInteger(new byte[]{dataValue[236-1*i*5],dataValue[237-1*i*5],dataValue[238-1*i*5],dataValue[239-1*i*5]});
				}else{
					result = result+"-"+TypeConverterUtil.getInteger(dataValue[235-1*i*5])+":"+TypeConverterUtil.getInteger(new byte[]{dataValue[236-1*i*5],dataValue[237-1*i*5],dataValue[238-1*i*5],dataValue[239-1*i*5]});
				}
			}
		}
		return result;
	}
	private static String byte64ToString(byte[] dataValue,String result) {
		if(dataValue.length==64){
			for (int i = 0; i < 64; i++) {
				if("".equals(result)){
					result = String.valueOf(TypeConverterUtil.getInteger(dataValue[63-i]));
				}else{
					result = result+"-"+TypeConverterUtil.getInteger(dataValue[63-i]);
				}
			}
		}
		return result;
	}
	private static String byte96ToString(byte[] dataValue,String result) {
		if(dataValue.length==96){
			for (int i = 0; i < 48; i++) {
				if("".equals(result)){
					result = TypeConverterUtil.getInteger(dataValue[94-i*2])+":"+TypeConverterUtil.getInteger(dataValue[95-i*2]);
				}else{
					result = result+"-"+TypeConverterUtil.getInteger(dataValue[94-i*2])+":"+TypeConverterUtil.getInteger(dataValue[95-i*2]);
				}
			}
		}
		return result;
	}
	private static String byte96ToStringPeriod(byte[] dataValue, String result) {
		if(dataValue.length==96){
			for (int i = 0; i < 48; i++) {
				if("".equals(result)){
					result = PublicUtil.addZeroForNum(String.valueOf(TypeConverterUtil.getInteger(dataValue[94-i*2])),2)+":"+PublicUtil.addZeroForNum(String.valueOf(TypeConverterUtil.getInteger(dataValue[95-i*2])),2);
				}else{
					result = result+"-"+PublicUtil.addZeroForNum(String.valueOf(TypeConverterUtil.getInteger(dataValue[94-i*2])),2)+":"+PublicUtil.addZeroForNum(String.valueOf(TypeConverterUtil.getInteger(dataValue[95-i*2])),2);
				}
			}
		}
		return result;
	}
}
