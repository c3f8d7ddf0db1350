#!/usr/bin/env python3
"""Stand-in for the school's web service (client.php), which cannot be had here.

Answers the app's POSTs (form field "Request" = {"functionName": ..., "Parameter": {...}}) on
127.0.0.1 ports 80 and 443, for every name in stubs/hosts. Its data starts fresh from seed.json at
each start and every answer is computed from that data and the request. For https it makes a
self-signed certificate for those names, with a truststore for the JVM, in the folder it is given.

    python3 stubs/webservice.py CERT_DIR
"""
import datetime, json, os, ssl, subprocess, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
FAIL = "Failure"
data = json.load(open(os.path.join(HERE, "seed.json")))
lock = threading.Lock()


def admin_by(key, value):
    return next((a for a in data["admins"] if value is not None and a[key] == str(value)), None)


def login_admin_email(p):
    return {"Response": "Success" if admin_by("loginId", p.get("mobileLogin")) else FAIL}


def login_admin_mobile(p):
    admin = admin_by("loginId", p.get("mobileLogin"))
    if not admin or admin["mobileNo"] != p.get("mobileNo"):
        return {"Response": FAIL, "PasswordStatus": "Invaild Number"}
    return {"Response": "Success", "PasswordStatus": "Created" if admin["password"] else "Not Created"}


def login_admin(p):
    admin = admin_by("loginId", p.get("mobileLogin"))
    if not admin or admin["mobileNo"] != p.get("mobileNo") or not p.get("adminPassword"):
        return {"Response": FAIL}
    if admin["password"] is None:
        admin["password"] = p["adminPassword"]
    elif admin["password"] != p["adminPassword"]:
        return {"Response": FAIL}
    admin["deviceToken"] = p.get("deviceToken")
    return {"Response": "Success", "adminId": admin["adminId"], "adminName": admin["adminName"],
            "adminAddress": admin["adminAddress"], "primaryContact": admin["mobileNo"],
            "adminEmail": admin["adminEmail"]}


def all_buses_info(p):
    school = str(p.get("schoolId"))
    if school not in data["schools"]:
        return {"Response": FAIL}
    fields = ("speed", "busLati", "busLongi", "busNumber", "routeName")
    return {"Response": "Success",
            "busDetails": [{f: b[f] for f in fields} for b in data["buses"] if b["schoolId"] == school]}


def notification_admin(p):
    if not admin_by("adminId", p.get("contactId")) or str(p.get("schoolid")) not in data["schools"]:
        return {"Response": FAIL}
    newer = sorted((n for n in data["notifications"]
                    if n["schoolId"] == str(p["schoolid"]) and n["notifyId"] > int(p.get("notifyId") or 0)),
                   key=lambda n: n["notifyId"])
    history = [{"notifyId": str(n["notifyId"]), "message": n["message"], "date": n["dateFormat"][:10],
                "time": n["dateFormat"][11:16], "dateFormat": n["dateFormat"]} for n in newer]
    return {"Response": "Success", "notifyCount": str(len(history)), "NotificationHistory": history}


def admin_notifications(p):
    admin = admin_by("loginId", p.get("loginId"))
    if not admin or not p.get("message") or not p.get("type"):
        return {"Response": FAIL}
    now = datetime.datetime.now()
    data["history"].append({"contactId": admin["adminId"], "replayMesg": p["message"],
                            "requestDate": now.strftime("%Y-%m-%d"), "feedbackType": p["type"],
                            "sendby": "To:", "sorting": now.strftime("%Y-%m-%d %H:%M:%S.%f")})
    return {"Response": "Success"}


def feedback_history_admin(p):
    admin = admin_by("adminId", p.get("contactId"))
    if not admin:
        return {"Response": FAIL}
    fields = ("replayMesg", "requestDate", "feedbackType", "sendby", "sorting")
    return {"Response": "Success", "FeedbackHistory1": [{f: h[f] for f in fields} for h in data["history"]
                                                         if h["contactId"] == admin["adminId"]]}


def change_admin_password(p):
    admin = admin_by("adminId", p.get("contactId"))
    if not admin or admin["password"] != p.get("oldPassword") or not p.get("newPassword"):
        return {"Response": FAIL}
    admin["password"] = p["newPassword"]
    return {"Response": "Success"}


def admin_sign_out(p):
    admin = admin_by("adminId", p.get("contactId"))
    if not admin:
        return {"Response": FAIL}
    admin["deviceToken"] = None
    return {"Response": "Success"}


FUNCTIONS = {"LoginAdminEmail": login_admin_email, "LoginAdminMobile": login_admin_mobile,
             "LoginAdmin": login_admin, "allBusesInfo": all_buses_info,
             "NotificationAdmin": notification_admin, "adminNotifications": admin_notifications,
             "FeedbackHistoryAdmin": feedback_history_admin, "ChangeAdminPassword": change_admin_password,
             "AdminSignOut": admin_sign_out}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if not self.path.endswith("/client.php"):
            return self.send_error(404)
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("latin-1")
        try:
            request = json.loads(parse_qs(body, encoding="latin-1").get("Request", ["{}"])[0])
            function = FUNCTIONS.get(request.get("functionName"))
            with lock:
                answer = function(request.get("Parameter") or {}) if function else {"Response": FAIL}
        except (ValueError, AttributeError, TypeError):
            answer = {"Response": FAIL}
        out = json.dumps(answer).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.end_headers()  # no Content-Length: the body ends when the connection closes, as dynamic pages often do
        self.wfile.write(out)

    def log_message(self, *args):
        pass


def certificate(folder):
    """The self-signed certificate for every name in stubs/hosts, and a PKCS12 truststore holding it."""
    pem, key, store = (os.path.join(folder, n) for n in ("server.pem", "server.key", "truststore.p12"))
    if not os.path.exists(store):
        os.makedirs(folder, exist_ok=True)
        names = [n for line in open(os.path.join(HERE, "hosts")) if not line.startswith("#")
                 for n in line.split()[1:]]
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650",
                        "-subj", "/CN=" + names[0], "-addext", "subjectAltName=" + ",".join("DNS:" + n for n in names),
                        "-keyout", key, "-out", pem], check=True, capture_output=True)
        subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "webservice", "-file", pem,
                        "-keystore", store + ".tmp", "-storetype", "PKCS12", "-storepass", "changeit"],
                       check=True, capture_output=True)
        os.rename(store + ".tmp", store)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(pem, key)
    return context


def main():
    context = certificate(sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, "..", "target", "stub-certs"))
    plain = ThreadingHTTPServer(("127.0.0.1", 80), Handler)
    secure = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    secure.socket = context.wrap_socket(secure.socket, server_side=True)
    threading.Thread(target=secure.serve_forever, daemon=True).start()
    print("ready", flush=True)
    plain.serve_forever()


if __name__ == "__main__":
    main()
