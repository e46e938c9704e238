#!/usr/bin/env python3
"""Stand-in for the roadside unit (RSU) and the test vehicle (a device), in ctlcom's little-endian
binary format (head 0x55AA99BB, length, device type, sender, receiver, message type, payload):

- a UDP listener on the RSU address (127.0.0.3:6666, ctlcom's com.rsu.ip) that prints the light-status
  (0x75) and obstacle (0x77) frames ctlcom sends it, decoded;
- a TCP client of ctlcom's port 9998 that sends the vehicle messages built from the commands below,
  and prints, decoded, the frames ctlcom writes back.

Commands on stdin (one message each):

    car <lon> <lat> <height> <speed> <direction> <reserveFlag>     0x45 car location (flag 1 start, 2 cancel special duty)
    block <length> <width> <height> <lon> <lat> <location> <mark>  0x44 block
    status <flag1> <flag2> <flag3> <flag4>                          0x46 device status
    cloud <path>                                                    0x51 point cloud
    map <size> <data>                                               0x71 map data
    short                                                           a 10-byte message (under the 24-byte header)

    python3 stubs/rsu.py [--rsu 127.0.0.3:6666] [--server 127.0.0.1:9998]
"""
import argparse
import datetime
import select
import socket
import struct
import sys

HEAD = 0x55AA99BB


def message(mtype, payload):
    return struct.pack("<6i", HEAD, 24 + len(payload), 30, 3, 11, mtype) + payload


def now(with_millis=False):
    t = datetime.datetime.now()
    fields = [t.year % 100, t.month, t.day, t.hour, t.minute, t.second] + ([t.microsecond // 1000] if with_millis else [])
    return struct.pack("<%di" % len(fields), *fields)


def build(words):
    kind, args = words[0], words[1:]
    if kind == "car":
        lon, lat, height, speed, direction = map(float, args[:5])
        return message(0x45, now(True) + struct.pack("<5di", lon, lat, height, speed, direction, int(args[5])))
    if kind == "block":
        return message(0x44, now() + struct.pack("<6di", *map(float, args[:6]), int(args[6])))
    if kind == "status":
        return message(0x46, now() + bytes(int(a) for a in args[:4]))
    if kind == "cloud":
        return message(0x51, now() + bytes(8) + args[0].encode().ljust(200, b"\0"))
    if kind == "map":
        return message(0x71, now() + bytes(8) + struct.pack("<i", int(args[0])) + args[1].encode().ljust(138, b"\0"))
    if kind == "short":
        return bytes(10)
    raise ValueError(kind)


def describe(frame):
    if len(frame) < 24:
        return "short frame " + frame.hex(" ")
    head, length, device, sender, receiver, mtype = struct.unpack_from("<6i", frame)
    date = "20%02d-%02d-%02d %02d:%02d:%02d" % struct.unpack_from("<6i", frame, 24)
    text = "type 0x%02x length %d date %s" % (mtype, length, date)
    if mtype == 0x75 and len(frame) >= 92:
        light, = struct.unpack_from("<i", frame, 56)
        colour, seconds = struct.unpack_from("<2i", frame, 84)
        text += " light %d colour %d seconds %d" % (light, colour, seconds)
    elif mtype == 0x77 and len(frame) >= 60:
        text += " obstacle %d" % struct.unpack_from("<i", frame, 56)
    return text


def main():
    parser = argparse.ArgumentParser(description="roadside unit / vehicle stand-in")
    parser.add_argument("--rsu", default="127.0.0.3:6666", help="the RSU's UDP address")
    parser.add_argument("--server", default="127.0.0.1:9998", help="ctlcom's TCP server")
    args = parser.parse_args()
    host, port = args.rsu.split(":")
    udp = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    udp.bind((host, int(port)))
    print("RSU listening on %s" % args.rsu, flush=True)
    host, port = args.server.split(":")
    tcp = socket.create_connection((host, int(port)))
    tcp.setsockopt(socket.IPPROTO_TCP, socket.TCP_NODELAY, 1)
    print("vehicle connected to %s" % args.server, flush=True)
    inputs, received = [udp, tcp, sys.stdin], b""
    while True:
        for ready in select.select(inputs, [], [])[0]:
            if ready is udp:
                frame, sender = udp.recvfrom(4096)
                print("RSU gets from %s:%d: %s" % (sender[0], sender[1], describe(frame)), flush=True)
            elif ready is tcp:
                data = tcp.recv(4096)
                if not data:
                    print("ctlcom closed the connection", flush=True)
                    return
                received += data
                while len(received) >= 8 and len(received) >= struct.unpack_from("<i", received, 4)[0]:
                    length = max(struct.unpack_from("<i", received, 4)[0], 8)
                    print("vehicle gets: %s" % describe(received[:length]), flush=True)
                    received = received[length:]
            else:
                line = sys.stdin.readline()
                if not line:
                    inputs.remove(sys.stdin)
                elif line.strip():
                    try:
                        msg = build(line.split())
                    except (IndexError, ValueError) as e:
                        print("bad command %r (%s)" % (line.strip(), e), flush=True)
                        continue
                    tcp.sendall(msg)
                    print("vehicle sends %d bytes: %s" % (len(msg), describe(msg)), flush=True)


if __name__ == "__main__":
    main()
