/*
 * Spring service implementing RecordService's delete operation; it holds an injected KafkaTemplate
 * with String keys and values.
 */
package com.draverio.ctlcom.demo;

import com.draverio.ctlcom.base.exception.BaseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RecordServiceImpl implements RecordService {

    private static final Logger log = LoggerFactory.getLogger(RecordServiceImpl.class);


    @Autowired
    private KafkaTemplate<String, String> kafkaTemplate;


    /**
     * Runs in a Spring transaction that rolls back on any Exception. The body returns true for
     * every id, null included, without using the id.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean deleteRecord(Long id) {
        try {
            return true;
        } catch (Exception e) {
            log.error(" 根据id删除通讯记录数据信息 id = {}异常  e = {}", id, e);
            throw new BaseException();
        }
    }
}
