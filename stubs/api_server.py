# Stand-in for the app's API server at http://api.example/reformer/ (URLS.HOST): answers the
# keyfree/v2/*.shtml calls from stubs/api_data.json with state kept in memory, and serves
# stubs/placeholder.png for any .../images/*.png. The app reaches it through the JVM proxy setting.
# Usage: python3 stubs/api_server.py [--port N] [--data FILE]   (port 0: first stdout line "PORT <n>")
import argparse
import datetime
import json
import os
import random
import sys
import threading
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = {}
LOCK = threading.Lock()
CODES = {}         # phone -> last code sent
SENT = {}          # (phone, date) -> number of codes sent that day
TOKENS = {}        # token -> phone
RECORDS = []       # uploaded door records
PUSH_TOKENS = {}   # phone -> {osName, pushToken}


def now():
    return datetime.datetime.now().strftime("%Y-%m-%d %H:%M:%S")


def check_phone(p):
    uid = str(p.get("uid", ""))
    if len(uid) != 11 or not uid.isdigit():
        return None, {"result": 501, "resultInfo": "phone number must be 11 digits"}
    if uid not in DATA["users"]:
        return None, {"result": 502, "resultInfo": "no such user"}
    return uid, None


def send_msg_code(p, _phone):
    uid, err = check_phone(p)
    if err:
        return err
    key = (uid, datetime.date.today().isoformat())
    if SENT.get(key, 0) >= 5:
        return {"result": 503, "resultInfo": "too many codes today"}
    SENT[key] = SENT.get(key, 0) + 1
    code = "%06d" % random.SystemRandom().randrange(1000000)
    CODES[uid] = code
    return {"result": 200, "resultInfo": code}


def get_user_token(p, _phone):
    uid, err = check_phone(p)
    if err:
        return err
    code = CODES.get(uid)
    if code is None or str(p.get("authCode", "")) != code:
        return {"result": 400, "resultInfo": "wrong code"}
    del CODES[uid]
    token = uuid.uuid4().hex
    TOKENS[token] = uid
    return {"result": 200, "resultInfo": token}


def company_of(phone):
    return DATA["companies"].get(str(DATA["users"][phone].get("company")), {})


def get_op_company(p, phone):
    cid = DATA["users"][phone].get("company")
    return {"result": 200, "companies": [{"uid": cid, "name": company_of(phone).get("name", "")}] if cid else []}


def get_show_images(p, phone):
    comp = DATA["companies"].get(str(p.get("opcId")), {})
    return {"result": 200, "showImages": comp.get("showImages", [])}


def get_offline_permissions(p, phone):
    if phone not in DATA["permissions"]:
        return {"result": 200}  # a user with no key records gets no permissions array
    perms = DATA["permissions"][phone]
    start = max(int(p.get("sIndex") or 0), 0)
    limit = int(p.get("limit") or len(perms))
    return {"result": 200, "permissions": perms[start:start + max(limit, 0)]}


def get_message(p, phone):
    since = str(p.get("serverTime") or "")
    msgs = [m for m in company_of(phone).get("messages", []) if m["time"] > since]
    if not msgs:
        return {"result": 304, "resultInfo": "no new messages"}
    return {"result": 200, "serverTime": now(), "messages": msgs}


def upload_record(p, phone):
    recs = p.get("records") or []
    RECORDS.extend(recs)
    return {"result": 200, "resultInfo": "%d records saved" % len(recs)}


def upload_push_token(p, phone):
    PUSH_TOKENS[phone] = {"osName": p.get("osName"), "pushToken": p.get("pushToken")}
    return {"result": 200, "resultInfo": "push token saved"}


CALLS = {
    "sendMsgCode": send_msg_code,
    "getUserToken": get_user_token,
    "getOpCompany": get_op_company,
    "getShowImages": get_show_images,
    "getOfflinePermissions": get_offline_permissions,
    "getMessage": get_message,
    "uploadRecord": upload_record,
    "uploadPushToken": upload_push_token,
}
NO_TOKEN = ("sendMsgCode", "getUserToken")


def out(line):
    with LOCK:
        sys.stdout.write(line + "\n")
        sys.stdout.flush()


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        pass

    def send(self, code, ctype, body):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def path_parts(self):
        return [s for s in urlsplit(self.path).path.split("/") if s]

    def do_GET(self):
        parts = self.path_parts()
        if len(parts) >= 2 and parts[-2] == "images" and parts[-1].endswith(".png"):
            with open(os.path.join(HERE, "placeholder.png"), "rb") as f:
                self.send(200, "image/png", f.read())
        else:
            self.send(404, "text/plain", b"not found")

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        form = parse_qs(self.rfile.read(length).decode("utf-8"), keep_blank_values=True)
        parts = self.path_parts()
        name = parts[-1][:-len(".shtml")] if parts and parts[-1].endswith(".shtml") else (parts[-1] if parts else "")
        raw = form.get("param", [""])[0]
        out("%s %s" % (name, raw))
        try:
            param = json.loads(raw) if raw else {}
            if not isinstance(param, dict):
                raise ValueError
        except ValueError:
            param = None
        with LOCK:
            if name not in CALLS:
                answer = {"result": 404, "resultInfo": "unknown call"}
            elif param is None:
                answer = {"result": 400, "resultInfo": "param is not a JSON object"}
            elif name in NO_TOKEN:
                answer = CALLS[name](param, None)
            elif param.get("token") not in TOKENS:
                answer = {"result": 408, "resultInfo": "token expired"}
            else:
                answer = CALLS[name](param, TOKENS[param["token"]])
        self.send(200, "application/json; charset=utf-8", json.dumps(answer).encode("ascii"))


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=8080)
    ap.add_argument("--data", default=os.path.join(HERE, "api_data.json"))
    args = ap.parse_args()
    with open(args.data, encoding="utf-8") as f:
        DATA.update(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    out("PORT %d" % server.server_address[1])
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
