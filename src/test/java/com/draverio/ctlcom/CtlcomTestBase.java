package com.draverio.ctlcom;

import static org.junit.jupiter.api.Assertions.fail;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;

/**
 * The one configuration of all Spring Boot tests: the program as it starts, with the controller list
 * of data/controllers.json, start-up sync on, short heartbeat and timeout values, an embedded Kafka
 * broker, and the two controllers and the roadside unit played by sockets bound before the program starts.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "com.isRoadInfoFromFile=true", "com.roadInfoFile=data/controllers.json",
        "spring.kafka.bootstrap-servers=${spring.embedded.kafka.brokers}",
        "spring.kafka.consumer.auto-offset-reset=earliest",
        "synStart=true", "ctlheart=1000", "com.send.timeout=500", "cron.checkingtime=-",
        "logging.level.org.apache.kafka=WARN", "logging.level.kafka=WARN", "logging.level.org.apache.zookeeper=WARN"})
@EmbeddedKafka(partitions = 1, topics = {"push_heartbeat", "device_ctl_push_modify", "device_push_result", "device_ctl_command"})
public abstract class CtlcomTestBase {

    // Static, so the sockets are bound once per JVM when the class loads, before the Spring
    // context starts; all test classes share these devices and their frame lists.
    protected static final FakeDevice CTL1 = new FakeDevice("127.0.0.2", 3710, 1);
    protected static final FakeDevice CTL2 = new FakeDevice("127.0.0.4", 3710, 2);
    // Same port as ctlcom's UDP client but on another address.
    protected static final FakeDevice RSU = new FakeDevice("127.0.0.3", 6666, 0);

    @Autowired
    protected EmbeddedKafkaBroker embeddedKafka;

    /** the first record value on the topic written at or after {@code since} that matches, waiting up to 20 s */
    protected String awaitRecord(String topic, long since, Predicate<String> matches) {
        // A new group id and no auto-commit make every call read the topic from the start.
        Map<String, Object> props = KafkaTestUtils.consumerProps("test-" + UUID.randomUUID(), "false", embeddedKafka);
        try (Consumer<String, String> consumer = new DefaultKafkaConsumerFactory<>(props,
                new StringDeserializer(), new StringDeserializer()).createConsumer()) {
            consumer.subscribe(Collections.singletonList(topic));
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(200))) {
                    // Records of earlier tests stay on the shared broker; the timestamp filter
                    // skips them.
                    if (record.timestamp() >= since && matches.test(record.value())) {
                        return record.value();
                    }
                }
            }
        }
        // fail always throws; the return only satisfies the compiler.
        return fail("no matching record on " + topic);
    }

    protected static void await(BooleanSupplier condition) {
        // Up to 15 s, checked every 50 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            FakeDevice.sleep(50);
        }
    }
}
