/*
 * Boots the Spring application with scheduling enabled, either standalone through main with the
 * startup banner switched off, or inside an external servlet container through the
 * SpringBootServletInitializer hook.
 */
package com.draverio.ctlcom;

import org.springframework.boot.Banner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.scheduling.annotation.EnableScheduling;

@EnableScheduling
@SpringBootApplication
public class CtlcomApplication extends SpringBootServletInitializer {


    public static void main(String[] args) {
        SpringApplication springApplication=new SpringApplication(CtlcomApplication.class);
        springApplication.setBannerMode(Banner.Mode.OFF);
        springApplication.run(args);
    }

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
        // In a servlet container main is never called, so only this class is registered as the
        // source and the banner setting from main does not apply there.
        return builder.sources(this.getClass());
    }

}
