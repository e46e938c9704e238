/*
 * Sets up Springfox to build a Swagger 2 document that covers request handlers in the project's
 * base package, with a fixed title, description, version and contact.
 */
package com.draverio.ctlcom.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.Contact;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@Configuration
@EnableSwagger2
public class Swagger2Config {
    @Bean
    public Docket createRestApi() {
        // The basePackage selector limits the document to handlers under the project's package.
        // PathSelectors.any() then applies no further path filter, so every mapped path in those
        // handlers is listed.
        return new Docket(DocumentationType.SWAGGER_2)
                .apiInfo(apiInfo()) //用来创建该Api的基本信息，及展示在文档的页面信息
                .select() //选择那些路径和API会生成document
                .apis(RequestHandlerSelectors.basePackage("com.draverio.ctlcom"))
                .paths(PathSelectors.any())//扫描本项目的所有controller
                .build();
    }

    /**
     * Only supplies the header metadata shown on the documentation page; it does not affect which
     * endpoints appear.
     */
    private ApiInfo apiInfo() {
        Contact contact= new Contact("draverio","com.draverio.ctlcom","dev@mail.example");
        return new ApiInfoBuilder()
                .title("draverio")
                .description("信号控制！")
                .contact(contact)
                .version("1.0")
                .build();
    }
}
