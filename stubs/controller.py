#!/usr/bin/env python3
"""Stand-in for the roadside traffic-signal controllers (a device): binds each given controller
address on UDP port 3710 and speaks ctlcom's binary protocol (0x7e, length, version, center id,
ctlCode, junction, frame sequence, frame type, data items, CRC16 high byte first, 0x7d).

- heartbeat 0x70 is answered 0x80 (unless turned off with `heart off`);
- a max-number query (0x10 with frame sequence 0) is answered 0x20 with the counts given by --counts;
- a set (0x30) writes each item's value into a store keyed data.object.property.element and is
  answered 0x40 echoing the items;
- a query (0x10) reads the store: 0x20 with the values, or 0x21 with error code 48 (value does not
  exist) for the items it does not hold;
- on request it pushes a countdown (0x60: data 137, object 1, property 3 light colour, property 4
  remaining seconds) to ctlcom's UDP server.
Every frame it gets and sends is printed, decoded. Commands on stdin:

    push <ip> <element> <colour> <seconds>    send a countdown push from controller <ip>
    heart off|on [<ip>]                       stop / resume answering heartbeats
    store                                     print the store

    python3 stubs/controller.py 127.0.0.2=1 127.0.0.4=2 [--counts 3=4,4=4,...] [--server 127.0.0.1:3710]
"""
import argparse
import select
import socket
import sys


def crc_table():
    table = []
    for i in range(256):
        crc = i << 8
        for _ in range(8):
            crc = ((crc << 1) ^ 0x1005) if crc & 0x8000 else crc << 1
        table.append(crc & 0xFFFF)
    return table


TABLE = crc_table()


def crc16(data):
    crc = 0
    for b in data:
        crc = ((crc << 8) & 0xFFFF) ^ TABLE[(crc >> 8) ^ b]
    return crc


def build(version, ctl_code, jnc, seq, ftype, items):
    body = bytes([seq, ftype]) + (bytes([len(items)]) + b"".join(items) if items else b"")
    inner = bytes([0, 0]) + bytes(version) + bytes([1]) + ctl_code.to_bytes(4, "big") + bytes([jnc]) + body
    length = len(inner)  # the whole frame less head, CRC and end
    inner = length.to_bytes(2, "big") + inner[2:]
    return b"\x7e" + inner + crc16(inner).to_bytes(2, "big") + b"\x7d"


def parse(frame):
    """Returns (version, ctlCode, jnc, seq, type, items) or None when the frame does not check."""
    if len(frame) < 16 or frame[0] != 0x7E or frame[-1] != 0x7D:
        return None
    if int.from_bytes(frame[1:3], "big") != len(frame) - 4:
        return None
    if crc16(frame[1:-3]) != int.from_bytes(frame[-3:-1], "big"):
        return None
    seq, ftype = frame[11], frame[12]
    items, pos = [], 14
    if len(frame) > 16:
        for _ in range(frame[13]):
            n = frame[pos + 1]
            items.append((frame[pos + 2], frame[pos + 3], frame[pos + 4], frame[pos + 5], frame[pos + 6:pos + 2 + n]))
            pos += n + 2
    return frame[3:5], int.from_bytes(frame[6:10], "big"), frame[10], seq, ftype, items


def item(index, data_id, obj, prop, elem, value):
    return bytes([index, 4 + len(value), data_id, obj, prop, elem]) + value


def describe(frame):
    p = parse(frame)
    if p is None:
        return "unchecked frame " + frame.hex(" ")
    _, ctl, jnc, seq, ftype, items = p
    text = "ctl %d jnc %d seq %d type 0x%02x" % (ctl, jnc, seq, ftype)
    if items:
        text += " " + " ".join("%d.%d.%d.%d=%s" % (d, o, pr, e, v.hex() or "-") for d, o, pr, e, v in items)
    return text


class Controller:
    def __init__(self, ip, ctl_code, counts, server):
        self.ip, self.ctl_code, self.counts, self.server = ip, ctl_code, counts, server
        self.store, self.heart = {}, True
        self.sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
        self.sock.bind((ip, 3710))

    def send(self, frame, to):
        self.sock.sendto(frame, to)
        print("%s sends to %s:%d: %s" % (self.ip, to[0], to[1], describe(frame)), flush=True)

    def handle(self, frame, sender):
        print("%s gets from %s:%d: %s" % (self.ip, sender[0], sender[1], describe(frame)), flush=True)
        p = parse(frame)
        if p is None:
            return
        version, _, jnc, seq, ftype, items = p
        answer = None
        if ftype == 0x70:
            if self.heart:
                answer = (0x80, [])
        elif ftype == 0x10 and seq == 0:
            answer = (0x20, [item(i + 1, d, o, pr, e, bytes([self.counts.get(d, 0)]))
                             for i, (d, o, pr, e, _) in enumerate(items)])
        elif ftype == 0x30:
            for d, o, pr, e, v in items:
                self.store[(d, o, pr, e)] = v
            answer = (0x40, [item(i + 1, d, o, pr, e, v) for i, (d, o, pr, e, v) in enumerate(items)])
        elif ftype == 0x10:
            missing = [(d, o, pr, e) for d, o, pr, e, _ in items if (d, o, pr, e) not in self.store]
            if missing:
                answer = (0x21, [item(i + 1, *key, bytes([48])) for i, key in enumerate(missing)])
            else:
                answer = (0x20, [item(i + 1, d, o, pr, e, self.store[(d, o, pr, e)])
                                 for i, (d, o, pr, e, _) in enumerate(items)])
        if answer:
            self.send(build(version, self.ctl_code, jnc, seq, answer[0], answer[1]), sender)

    def push(self, element, colour, seconds):
        items = [item(1, 137, 1, 3, element, bytes([colour])), item(2, 137, 1, 4, element, seconds.to_bytes(2, "big"))]
        self.send(build(b"\x01\x00", self.ctl_code, 0, 2, 0x60, items), self.server)


def command(line, controllers):
    words = line.split()
    try:
        if words[0] == "push":
            controllers[words[1]].push(int(words[2]), int(words[3]), int(words[4]))
        elif words[0] == "heart":
            for c in controllers.values():
                if len(words) < 3 or c.ip == words[2]:
                    c.heart = words[1] == "on"
                    print("%s answers heartbeats: %s" % (c.ip, c.heart), flush=True)
        elif words[0] == "store":
            for c in controllers.values():
                print(c.ip, {"%d.%d.%d.%d" % k: v.hex() for k, v in c.store.items()}, flush=True)
        else:
            raise ValueError(words[0])
    except (IndexError, KeyError, ValueError) as e:
        print("bad command %r (%s)" % (line.strip(), e), flush=True)


def main():
    parser = argparse.ArgumentParser(description="signal controller stand-in")
    parser.add_argument("controllers", nargs="+", help="ip=ctlCode")
    parser.add_argument("--counts", default="3=4,4=4,5=2,6=4,8=1,9=2,11=2,12=2",
                        help="answers to the max-number query, dataId=count")
    parser.add_argument("--server", default="127.0.0.1:3710", help="ctlcom's UDP server, for pushes")
    args = parser.parse_args()
    counts = {int(k): int(v) for k, v in (c.split("=") for c in args.counts.split(","))}
    host, port = args.server.split(":")
    controllers = {}
    for spec in args.controllers:
        ip, code = spec.split("=")
        controllers[ip] = Controller(ip, int(code), counts, (host, int(port)))
        print("controller %s on %s:3710" % (code, ip), flush=True)
    inputs = [c.sock for c in controllers.values()] + [sys.stdin]
    while True:
        for ready in select.select(inputs, [], [])[0]:
            if ready is sys.stdin:
                line = sys.stdin.readline()
                if not line:
                    inputs.remove(sys.stdin)
                elif line.strip():
                    command(line, controllers)
            else:
                frame, sender = ready.recvfrom(4096)
                next(c for c in controllers.values() if c.sock is ready).handle(frame, sender)


if __name__ == "__main__":
    main()
