#!/usr/bin/env python3
"""Stand-in for the two servers the app talks to, both on one port of this machine (default 8089).

- The chat bot that Support calls at its fixed http URL, reached through the JVM's proxy setting
  (http.proxyHost=127.0.0.1, http.proxyPort=8089): GET .../get?...&msg=<text> answers
  {"cnt": reply}, the reply made from the message; an empty message gets an error without "cnt".
- The app's own server behind api.RetrofitClient: POST /membership takes a "withdraw" entry,
  checks that the token belongs to the username and that the amount is within that user's points
  (users.json beside this file), records it (prints it as a JSON line, lowers the points) and
  answers {"status": true, "message": ...}; otherwise status false with the reason.

Run: python3 stubs/server.py [port]
"""
import json
import os
import socketserver
import sys
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "users.json")) as f:
    USERS = json.load(f)


def bot(url):
    msg = parse_qs(urlsplit(url).query, keep_blank_values=True).get("msg", [""])[0].strip()
    if not msg:
        return {"error": "msg is empty"}
    return {"cnt": 'We got your query "%s". Our team will answer it within 24 hours.' % msg}


def withdraw(entry):
    if entry.get("type") != "withdraw":
        return False, "Unknown request type"
    user = USERS.get(entry.get("username"))
    if user is None or user["token"] != entry.get("token"):
        return False, "Invalid session, please login again"
    try:
        amount = int(entry.get("amount"))
    except (TypeError, ValueError):
        return False, "Invalid amount"
    if amount > user["points"]:
        return False, "You have only %d points" % user["points"]
    user["points"] -= amount
    print(json.dumps(entry), flush=True)
    return True, "Withdrawal request of %d points received" % amount


class Handler(socketserver.StreamRequestHandler):
    def handle(self):
        words = self.rfile.readline().decode("utf-8", "replace").split()
        if len(words) < 3:
            return
        method, url = words[0], words[1]
        length = 0
        while True:
            line = self.rfile.readline().decode("latin-1").strip()
            if not line:
                break
            name, _, value = line.partition(":")
            if name.strip().lower() == "content-length":
                length = int(value)
        body = self.rfile.read(length)
        path = urlsplit(url).path
        if method == "GET" and path == "/get":
            code, answer = "200 OK", bot(url)
        elif method == "POST" and path == "/membership":
            status, message = withdraw(json.loads(body or b"{}"))
            code, answer = "200 OK", {"status": status, "message": message}
        else:
            code, answer = "404 Not Found", {"error": "no such endpoint"}
        data = json.dumps(answer).encode()
        self.wfile.write(("HTTP/1.1 %s\r\nContent-Type: application/json\r\nContent-Length: %d\r\n"
                          "Connection: close\r\n\r\n" % (code, len(data))).encode() + data)


if __name__ == "__main__":
    socketserver.ThreadingTCPServer.allow_reuse_address = True
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    with socketserver.ThreadingTCPServer(("127.0.0.1", port), Handler) as server:
        server.serve_forever()
