#!/usr/bin/env python3
"""Stand-in for the app's backend, which can't be had here (Python 3 standard library only).

Serves exactly the calls of data/api/ApiService.kt with the JSON keys of data/model/api. Users live
in memory; OTP codes are printed on this server's output instead of being mailed. App settings,
drawer items and ads config come from api_data.json beside this file. No user is ever premium.

    python3 stubs/api_server.py [--port 8080]
"""
import argparse
import json
import os
import re
import secrets
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from threading import Lock

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "api_data.json")))
SETTINGS = DATA["app_settings"]
EMAIL_RE = re.compile(r"^[^@\s]+@[^@\s]+\.[^@\s]+$")

users = {}  # email -> dict(id, name, email, password, verified, otp, otp_expires)
lock = Lock()


def user_info(u):
    return {"id": u["id"], "name": u["name"], "email": u["email"], "is_premium": False, "premium_until": None}


def signed_in(u, message):
    return 200, {"message": message, "access_token": secrets.token_hex(32), "user": user_info(u)}


def new_otp(u):
    u["otp"] = "%06d" % secrets.randbelow(10 ** 6)
    u["otp_expires"] = time.time() + SETTINGS["otp_expiry_minutes"] * 60
    print("OTP for %s: %s (valid %d minutes)" % (u["email"], u["otp"], SETTINGS["otp_expiry_minutes"]), flush=True)
    return {"message": "Kode OTP telah dikirim ke %s" % u["email"], "otp_required": True, "otp_enabled": True}


def register(body):
    name, email = (str(body.get(k) or "").strip() for k in ("name", "email"))
    password = str(body.get("password") or "")
    errors = {}
    if not name:
        errors["name"] = ["Nama wajib diisi."]
    if not EMAIL_RE.match(email):
        errors["email"] = ["Format email tidak valid."]
    elif email.lower() in users:
        errors["email"] = ["Email sudah digunakan."]
    if len(password) < 8:
        errors["password"] = ["Password minimal 8 karakter."]
    if errors:
        return 422, {"message": next(iter(errors.values()))[0], "errors": errors}
    u = {"id": len(users) + 1, "name": name, "email": email, "password": password, "verified": False}
    users[email.lower()] = u
    if SETTINGS["otp_enabled"]:
        return 201, new_otp(u)
    u["verified"] = True
    return signed_in(u, "Registrasi berhasil")


def login(body):
    u = users.get(str(body.get("email") or "").strip().lower())
    if u is None or not secrets.compare_digest(u["password"], str(body.get("password") or "")):
        return 401, {"message": "Email atau password salah"}
    if SETTINGS["otp_enabled"] and not u["verified"]:
        return 200, new_otp(u)
    return signed_in(u, "Login berhasil")


def verify_otp(body):
    u = users.get(str(body.get("email") or "").strip().lower())
    if u is None or not u.get("otp"):
        return 404, {"message": "Tidak ada OTP yang menunggu untuk email ini"}
    if time.time() > u["otp_expires"]:
        return 422, {"message": "Kode OTP kedaluwarsa, minta kode baru"}
    if not secrets.compare_digest(u["otp"], str(body.get("otp_code") or "").strip()):
        return 422, {"message": "Kode OTP salah"}
    u["otp"], u["verified"] = None, True
    return signed_in(u, "Verifikasi berhasil")


def resend_otp(body):
    u = users.get(str(body.get("email") or "").strip().lower())
    if u is None or u["verified"]:
        return 404, {"message": "Tidak ada akun yang menunggu verifikasi untuk email ini"}
    return 200, new_otp(u)


def wrapped(data):
    return 200, {"success": True, "message": None, "data": data}


POST = {"/api/register": register, "/api/login": login, "/api/verify-otp": verify_otp, "/api/resend-otp": resend_otp}
GET = {
    "/api/app-settings": lambda: (200, SETTINGS),
    "/api/drawer-items": lambda: wrapped(DATA["drawer_items"]),
    "/api/ads-config": lambda: wrapped(DATA["ads_config"]),
}


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, obj):
        data = json.dumps(obj).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        handler = GET.get(self.path.split("?")[0])
        self.reply(*(handler() if handler else (404, {"message": "Tidak ditemukan"})))

    def do_POST(self):
        handler = POST.get(self.path.split("?")[0])
        if handler is None:
            return self.reply(404, {"message": "Tidak ditemukan"})
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or b"{}")
            if not isinstance(body, dict):
                raise ValueError
        except ValueError:
            return self.reply(400, {"message": "Badan permintaan bukan JSON"})
        with lock:
            self.reply(*handler(body))


if __name__ == "__main__":
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8080)
    port = parser.parse_args().port
    print("Backend stand-in on http://127.0.0.1:%d/" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
