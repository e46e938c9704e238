/*
 * Loads a JSON file from a file-system path or from the classpath and binds it to the given type
 * with fastjson, returning null when the resource is missing or cannot be read.
 */
package com.draverio.ctlcom.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;

public class JsonUtil {
    private static final Logger log = LoggerFactory.getLogger(JsonUtil.class);

    /*
    读取文件系统路径下的json文件
    @param path 文件路径
    @return
     */
    public static <T> T readJsonFromSystemPath(String path, Type typeOfT) {
        FileSystemResource systemResource=new FileSystemResource(path);
        log.info("path "+path);
        if (systemResource.exists()) {
            try {
                // AutoCloseSource closes the stream; comments and single-quoted strings are
                // accepted and decimals become BigDecimal. Only IOException is caught, so
                // malformed JSON still throws out of the method.
                return JSON.parseObject(systemResource.getInputStream(), StandardCharsets.UTF_8, typeOfT, Feature.AutoCloseSource, Feature.AllowComment, Feature.AllowSingleQuotes,
                        Feature.UseBigDecimal);
            } catch (IOException e) {
                log.error("readJsonFromSystemPath:"+e.getMessage());
            }
        }
        return null;
    }
    public static <T> T readJsonFromClassPath(String path, Type typeOfT) {
        // Same parsing as above, with the path resolved against the classpath instead of the file
        // system.
        ClassPathResource resource=new ClassPathResource(path);
        if (resource.exists()) {
            try {
                return JSON.parseObject(resource.getInputStream(), StandardCharsets.UTF_8, typeOfT, Feature.AutoCloseSource, Feature.AllowComment, Feature.AllowSingleQuotes,
                        Feature.UseBigDecimal);
            } catch (IOException e) {
                log.error("readJsonFromClassPath:"+e.getMessage());
            }
        }
        return null;
    }


}
