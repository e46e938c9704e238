/*
 * Contract for deleting a communication record by id, returning a Boolean outcome.
 */
package com.draverio.ctlcom.demo;

public interface RecordService {
    /**
     * 根据id删除通讯记录数据信息
     */
    Boolean deleteRecord(Long id);
}
