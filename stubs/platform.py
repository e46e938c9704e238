#!/usr/bin/env python3
"""Stand-in for the traffic-management platform (a server): answers POST /ctl on 127.0.0.1:8090 with
the controller list of the JSON file it is given, in the Result<ComOverViewVO> form that ctlcom's
PublicUtil.loadSignalData parses.

    python3 stubs/platform.py data/controllers.json [port]
"""
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        print("POST %s %s" % (self.path, body.decode("utf-8", "replace")), flush=True)
        if self.path != "/ctl":
            self.send_error(404)
            return
        with open(sys.argv[1], "rb") as f:
            answer = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "application/json;charset=UTF-8")
        self.send_header("Content-Length", str(len(answer)))
        self.end_headers()
        self.wfile.write(answer)


if __name__ == "__main__":
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 8090
    print("platform stand-in on 127.0.0.1:%d serving %s" % (port, sys.argv[1]), flush=True)
    HTTPServer(("127.0.0.1", port), Handler).serve_forever()
