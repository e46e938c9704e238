/*
 * Once start is called, this sends the fixed text "xs kafka test!" to the push_result topic every
 * 100 ms, beginning 100 ms after the call. The sends run on the Timer's single thread, and stop
 * cancels that Timer when the context shuts down.
 */
package com.draverio.ctlcom.communication.kafka;

import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Component;

@Component
public class kafkasender {
	private static final Logger log = LoggerFactory.getLogger(kafkasender.class);
	@Autowired
	private  KafkaTemplate kafkaTemplate;

	private Timer time = new Timer();
	public void start() throws Exception {
		time.schedule(new TimerTask() {
			@Override
			public void run()  {
				kafkaTemplate.send("push_result" , "xs kafka test!");    // 往topic =push_result 中发送消息
			}

		},100,100    );
	}

	@PreDestroy
	public void stop() {
		// A cancelled Timer cannot accept new tasks, so calling start after this throws
		// IllegalStateException.
		time.cancel();
	}

}
