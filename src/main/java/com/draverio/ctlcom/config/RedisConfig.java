/*
 * Registers the Redis template bean on the auto-configured connection factory and turns on
 * Spring's annotation-driven caching.
 */
package com.draverio.ctlcom.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;

@EnableCaching
@Configuration
public class RedisConfig {
	private static final Logger log = LoggerFactory.getLogger(RedisConfig.class);

	@Autowired
	private RedisConnectionFactory redisConnectionFactory;

	@Bean
	public RedisTemplate<?, ?> redisTemplate() {
		// StringRedisTemplate uses string serializers for keys, values and hash entries, so this
		// bean stores plain strings despite its wildcard declared type.
		StringRedisTemplate template = new StringRedisTemplate(redisConnectionFactory); //这里继承的是redis的类
		return template;
	}
}
