/*
 * Downloads one file over HTTP into the update directory, resuming from a partial .tmp file left
 * by an earlier attempt. run sends a GET whose Range header runs from the temp file's current
 * length, or 0 for a new file, up to endposition. It appends the 206 response body at that offset
 * and then renames the temp file to the name taken from the URL's last path segment.
 */
package com.draverio.ctlcom.base;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  断点续传的多线程
 **/
public class DownloadThread extends Thread {
    private static final Logger log= LoggerFactory.getLogger(DownloadThread.class);
    /**
     * 下载路径
     */
    private String urlstr="";

    /**
     * 每一个线程下载的结束位置
     */
    private long endposition;


    /**
     * endposition becomes the inclusive last byte of the HTTP Range request.
     */
    public DownloadThread(String urlstr,long endposition){
        this.urlstr=urlstr;
        this.endposition=endposition;
    }

    @Override
    public void run() {

        /**
         * 开启断点续传的多线程从指定的位置下载
         */
        // 服务器开启断点续传后，可以通过请求头中Range参数，设置下载的位置；
        //请求头中Range参数格式为：Range：bytes=startposition-endposition;
        //获取文件，从网络获取
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlstr);
            // 获取连接
            conn=(HttpURLConnection) url.openConnection();
            //设置超时
            conn.setConnectTimeout(10000);
            // 设置请求方式
            conn.setRequestMethod("GET");
            //设置读取时长
            conn.setReadTimeout(10000);

            long startposition=0;
            //根据url获取文件名

            String fileName = urlstr.substring(urlstr.lastIndexOf("/")+1);
            // updatePath is joined directly to the file name, so it must end with a separator;
            // mkdir creates only the last directory level.
            File file=new File(PublicParameter.updatePath);

            //更新目录不存在的话，那么就创建一个
            if(!file.exists()){
                file.mkdir();
            }
            File tempFile=new File(PublicParameter.updatePath+fileName+".tmp");
            long lastPostion=0;
            //如果文件存在，那么就设置请求资源的信息
            if(tempFile.exists()){
                // Example: a 5000-byte temp file with endposition 9999 sends Range:
                // bytes=5000-9999, so only the missing bytes are requested.
                lastPostion=tempFile.length();
                conn.setRequestProperty("Range","bytes="+lastPostion+"-"+this.endposition);
                //建立连接
                conn.connect();
            } else {
                tempFile.createNewFile();
                lastPostion=startposition;
                conn.setRequestProperty("Range","bytes="+lastPostion+"-"+this.endposition);
            }

            //获取服务器返回的响应码，206表示返回了部分内容

            int responseCode = conn.getResponseCode();
            // Only 206 Partial Content is accepted. A 200 full response or any other code is
            // logged as a failure, and the temp file is left as it was.
            if(responseCode==206){
                // 确定指定位置下载
                InputStream is = conn.getInputStream();
                // rwd mode writes content synchronously to the storage device, and the seek places
                // new bytes after those already saved.
                RandomAccessFile accessFile = new RandomAccessFile(tempFile,"rwd");

                // RandomAccessFile指向指定的位置存放
                accessFile.seek(lastPostion);

                log.info("断点续传数据包开始位置："+lastPostion);
                byte[ ] bt= new byte[1024*200];
                int len=0;
                long total=0;
                while ((len=is.read(bt))!=-1){
                    total=total+len;
                    accessFile.write(bt,0,len);
                }

                // 关流
                is.close();
                accessFile.close();
                // Drops the last dot-suffix (.tmp) to get the final name. An existing file at that
                // name is deleted first so that renameTo can succeed.
                File newFile = new File(tempFile.getPath().substring(0,tempFile.getPath().lastIndexOf(".")));
                if(newFile.exists() && newFile.isFile()){
                    newFile.delete();
                }

                if(tempFile.renameTo(newFile)){
                    log.info("修改文件名成功");
                }else{
                    log.error("修改文件名失败");
                }

                log.info("信号机更新下载完毕");
            }else{
                log.error("断点续传数据包请求失败");
            }

        } catch (IOException e) {
            log.error("DownloadThread: "+e.getMessage());
        }

    }
}
