package com.draverio.ctlcom.base;

import com.draverio.ctlcom.utils.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * @ClassName DealCtlMsgQueue
 * @Description 处理信号机日志缓存队列信息
 **/
@Component
public class DealCtlMsgQueue{
    private static final Logger log = LoggerFactory.getLogger(DealCtlMsgQueue.class);
    @Value("${com.queue.path}")
    private String path;

    @Autowired
    public LogUtil logUtil;

    public void run() {
        try {
            // 获取当前日期
            LocalDate localDate = LocalDate.now();
            DateTimeFormatter df =  DateTimeFormatter.ofPattern("yyyy-MM-dd");
            String logname ;
            logname = localDate.format(df);
            File file = new File(path);
            if(!file.exists()){
                file.mkdirs();
            }
            this.dealMsgSend(path+"send"+logname+".log");
            this.dealMsgReceive(path+"receive"+logname+".log");
            this.dealMsgPush(path+"push"+logname+".log");
        }catch (Exception ex)
        {
            logUtil.writeCommonLog("DealCtlMsgQueue:\u5904\u7406\u4fe1\u53f7\u673a\u62a5\u6587\u7f13\u5b58\u961f\u5217\u5f02\u5e38"+ex.getMessage());
        }
    }



    //region 写目录内日志文件
    private void dealMsgSend(String path) {
        String msg="";
        try (FileWriter fileWriter = new FileWriter(path,true)) {
            while (!PublicParameter.ctlMsgSend.isEmpty()) {
                msg+=PublicParameter.ctlMsgSend.poll()+"\r\n";
            }

            fileWriter.write(msg);
        } catch (IOException e) {
            logUtil.writeCommonLog("DealCtlMsgQueue:\u5904\u7406\u53d1\u9001\u7ed9\u4fe1\u53f7\u673a\u7684\u62a5\u6587\u7f13\u5b58\u961f\u5217\u5f02\u5e38"+e.getMessage());
        }
    }

    private void dealMsgReceive(String path) {
        String msg="";
        try (FileWriter fileWriter = new FileWriter(path,true)) {
            while (!PublicParameter.ctlMsgReceive.isEmpty()) {
                msg+=PublicParameter.ctlMsgReceive.poll()+"\r\n";
            }

            fileWriter.write(msg);
        } catch (IOException e) {
            logUtil.writeCommonLog("DealCtlMsgQueue:\u5904\u7406\u6536\u5230\u7684\u4fe1\u53f7\u673a\u62a5\u6587\u7f13\u5b58\u961f\u5217\u5f02\u5e38"+e.getMessage());
        }
    }

    private void dealMsgPush(String path) {
        String msg="";
        try (FileWriter fileWriter = new FileWriter(path,true)) {
            while (!PublicParameter.ctlMsgPush.isEmpty()) {
                msg+=PublicParameter.ctlMsgPush.poll()+"\r\n";
            }

            fileWriter.write(msg);
        } catch (IOException e) {
            logUtil.writeCommonLog("DealCtlMsgQueue:\u5904\u7406\u4fe1\u53f7\u673a\u63a8\u9001\u7684\u62a5\u6587\u7f13\u5b58\u961f\u5217\u5f02\u5e38"+e.getMessage());
        }
    }
    //endregion

}
