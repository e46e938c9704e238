/*
 * Defines the synExecutor bean used for Spring @Async work.
 */
package com.draverio.ctlcom.config;

import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.TaskExecutor;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * 线程池配置（启用spring异步）
 */
@Configuration
@EnableAsync
public class SynThreadPoolConfig {

    //SynExecutor 线程池
    @Bean("synExecutor")
    public TaskExecutor taskExecutor() {
        // The pool keeps up to 4 core threads, and further tasks queue up to 1000 before any extra
        // thread starts. For example, with 4 busy threads, tasks 5 through 1004 wait in the queue,
        // and task 1005 starts a fifth thread. Threads above the core count stop after 300 idle
        // seconds.
        ThreadPoolTaskExecutor pool = new ThreadPoolTaskExecutor();
        // 核心线程数
        pool.setCorePoolSize(4);
        // 最大线程数
        pool.setMaxPoolSize(2000);
        // 线程池所使用的缓冲队列
        pool.setQueueCapacity(1000);
        // 等待任务在关机时完成--表明等待所有线程执行完
        pool.setWaitForTasksToCompleteOnShutdown(true);
        //线程存活时间（秒）
        pool.setKeepAliveSeconds(300);
        // 线程名称前缀
        pool.setThreadNamePrefix("synThread-");
        // 当线程池的任务缓存队列已满并且线程池中的线程数目达到maximumPoolSize，
        // 如果还有任务到来就会采取任务拒绝策略，通常有以下四种策略：
        // ThreadPoolExecutor.AbortPolicy:丢弃任务并抛出RejectedExecutionException异常。
        // ThreadPoolExecutor.DiscardPolicy：也是丢弃任务，但是不抛出异常。
        // ThreadPoolExecutor.DiscardOldestPolicy：丢弃队列最前面的任务，然后重新尝试执行任务（重复此过程）
        // ThreadPoolExecutor.CallerRunsPolicy：由提交任务的调用线程直接执行该任务
        pool.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        // The pool is returned uninitialized; Spring initializes it as a bean and, on shutdown,
        // waits for running and queued tasks.
        return pool;
    }
}
