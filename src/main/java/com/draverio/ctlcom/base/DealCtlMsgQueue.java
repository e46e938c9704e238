/*
 * Drains three in-memory queues of controller traffic (sent, received and pushed messages) from
 * PublicParameter into day-stamped log files under the configured directory. run works out today's
 * date as yyyy-MM-dd, makes sure the directory exists, and then calls the three drain methods in
 * turn. Each drain method opens its file in append mode, empties its queue into one string and
 * writes it once.
 */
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
    /**
     * The value is used as a plain string prefix, so it needs a trailing separator for the files
     * to land inside the directory. For example, a value ending in a slash, followed by send, the
     * date and .log, names the send file.
     */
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
            // Each drain method catches its own IOException, so a failure writing one file does
            // not stop the other two.
            this.dealMsgSend(path+"send"+logname+".log");
            this.dealMsgReceive(path+"receive"+logname+".log");
            this.dealMsgPush(path+"push"+logname+".log");
        }catch (Exception ex)
        {
            logUtil.writeCommonLog("DealCtlMsgQueue:处理信号机报文缓存队列异常"+ex.getMessage());
        }
    }



    //region 写目录内日志文件
    private void dealMsgSend(String path) {
        String msg="";
        // The writer is opened before the queue is polled, so if the file cannot be opened the
        // queued messages stay in place for the next run. Each entry is followed by CRLF.
        try (FileWriter fileWriter = new FileWriter(path,true)) {
            while (!PublicParameter.ctlMsgSend.isEmpty()) {
                msg+=PublicParameter.ctlMsgSend.poll()+"\r\n";
            }

            fileWriter.write(msg);
        } catch (IOException e) {
            logUtil.writeCommonLog("DealCtlMsgQueue:处理发送给信号机的报文缓存队列异常"+e.getMessage());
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
            logUtil.writeCommonLog("DealCtlMsgQueue:处理收到的信号机报文缓存队列异常"+e.getMessage());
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
            logUtil.writeCommonLog("DealCtlMsgQueue:处理信号机推送的报文缓存队列异常"+e.getMessage());
        }
    }
    //endregion

}
