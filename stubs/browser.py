#!/usr/bin/env python3
"""Stand-in for a browser page of ctlcom (a client): connects to ctlcom's STOMP-over-WebSocket endpoint
as a named user, subscribes to one destination and prints the body of each message it gets.

    python3 stubs/browser.py aaa /user/queue/lightstatus      # countdown pushes (031011)
    python3 stubs/browser.py aaa /user/countAndTime           # reservation count and saved time
    python3 stubs/browser.py bbb /user/info                   # vehicle link: block, car location, device status
    python3 stubs/browser.py ccc /user/info                   # GET /test2's obstacle messages
    options: --url ws://127.0.0.1:8080/websocket
"""
import argparse
import base64
import os
import socket
import struct
from urllib.parse import urlparse


def send_text(sock, text):
    data = text.encode("utf-8")
    mask = os.urandom(4)
    if len(data) < 126:
        header = struct.pack("!BB", 0x81, 0x80 | len(data))
    else:
        header = struct.pack("!BBH", 0x81, 0x80 | 126, len(data))
    sock.sendall(header + mask + bytes(b ^ mask[i % 4] for i, b in enumerate(data)))


def read_exact(sock, n):
    data = b""
    while len(data) < n:
        chunk = sock.recv(n - len(data))
        if not chunk:
            raise EOFError("connection closed")
        data += chunk
    return data


def read_frame(sock):
    """Returns (opcode, payload) of one (unmasked, server-sent) WebSocket frame."""
    b1, b2 = read_exact(sock, 2)
    length = b2 & 0x7F
    if length == 126:
        length, = struct.unpack("!H", read_exact(sock, 2))
    elif length == 127:
        length, = struct.unpack("!Q", read_exact(sock, 8))
    return b1 & 0x0F, read_exact(sock, length)


def main():
    parser = argparse.ArgumentParser(description="browser page stand-in")
    parser.add_argument("user")
    parser.add_argument("destination")
    parser.add_argument("--url", default="ws://127.0.0.1:8080/websocket")
    args = parser.parse_args()
    url = urlparse(args.url)
    sock = socket.create_connection((url.hostname, url.port or 80))
    key = base64.b64encode(os.urandom(16)).decode()
    sock.sendall(("GET %s?user=%s HTTP/1.1\r\nHost: %s\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                  "Sec-WebSocket-Key: %s\r\nSec-WebSocket-Version: 13\r\nSec-WebSocket-Protocol: v12.stomp\r\n\r\n"
                  % (url.path, args.user, url.netloc, key)).encode())
    response = b""
    while b"\r\n\r\n" not in response:
        response += read_exact(sock, 1)
    if b" 101 " not in response.split(b"\r\n")[0]:
        raise SystemExit("handshake refused: " + response.decode(errors="replace"))
    send_text(sock, "CONNECT\naccept-version:1.2\nhost:%s\nheart-beat:0,0\n\n\0" % url.hostname)
    send_text(sock, "SUBSCRIBE\nid:0\ndestination:%s\n\n\0" % args.destination)
    print("page of %s subscribed to %s" % (args.user, args.destination), flush=True)
    while True:
        opcode, payload = read_frame(sock)
        if opcode == 8:
            print("closed", flush=True)
            return
        if opcode != 1:
            continue
        command, _, rest = payload.decode("utf-8").partition("\n")
        body = rest.partition("\n\n")[2].rstrip("\0")
        if command == "MESSAGE":
            print(body, flush=True)
        elif command == "ERROR":
            print("ERROR " + rest, flush=True)


if __name__ == "__main__":
    main()
