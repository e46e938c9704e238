#!/usr/bin/env bash
# Stand-in for the production Kafka broker: starts the real Apache Kafka broker
# (org.apache.kafka:kafka_2.13:3.7.2 from Maven Central) in KRaft mode on 127.0.0.1:9092, with its
# data in a temporary folder. Waits until it answers, then prints its process id: stop it with
# `kill <id>`. `stubs/kafka/start.sh classpath` prints the classpath (for the console tools).
set -e
here=$(cd "$(dirname "$0")" && pwd)
cpfile="$here/target/classpath.txt"
[ -s "$cpfile" ] || mvn -B -q -f "$here/pom.xml" dependency:build-classpath -Dmdep.outputFile="$cpfile" >&2
cp="$here:$(cat "$cpfile")"  # $here holds log4j.properties
if [ "$1" = classpath ]; then echo "$cp"; exit 0; fi
java="java -cp $cp"

dir=$(mktemp -d /tmp/ctlcom-kafka.XXXXXX)
cat > "$dir/server.properties" <<PROPS
process.roles=broker,controller
node.id=1
controller.quorum.voters=1@127.0.0.1:9093
listeners=PLAINTEXT://127.0.0.1:9092,CONTROLLER://127.0.0.1:9093
advertised.listeners=PLAINTEXT://127.0.0.1:9092
controller.listener.names=CONTROLLER
listener.security.protocol.map=PLAINTEXT:PLAINTEXT,CONTROLLER:PLAINTEXT
log.dirs=$dir/data
num.partitions=1
offsets.topic.replication.factor=1
transaction.state.log.replication.factor=1
transaction.state.log.min.isr=1
group.initial.rebalance.delay.ms=0
PROPS
$java kafka.tools.StorageTool format -t "$($java kafka.tools.StorageTool random-uuid)" \
    -c "$dir/server.properties" > "$dir/format.log"
nohup $java kafka.Kafka "$dir/server.properties" > "$dir/kafka.log" 2>&1 &
pid=$!
for i in $(seq 60); do
    if (exec 3<>/dev/tcp/127.0.0.1/9092) 2>/dev/null; then
        echo "Kafka broker up on 127.0.0.1:9092 (log $dir/kafka.log); stop it with: kill $pid" >&2
        echo "$pid"
        exit 0
    fi
    kill -0 "$pid" 2>/dev/null || { cat "$dir/kafka.log" >&2; exit 1; }
    sleep 1
done
echo "Kafka broker did not start, see $dir/kafka.log" >&2
kill "$pid"
exit 1
