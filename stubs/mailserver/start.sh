#!/bin/bash
# Starts the local stand-in mail server for the app's real IMAP/SMTP hosts, which can't be had here: Debian's
# Dovecot (IMAP, SMTP submission, LMTP) and OpenSMTPD (plain relay on loopback) on 127.0.0.1, with the users in
# ./users and a self-signed certificate made anew at each start. Ports and the trust store path: env.sh.
# Installs the packages if missing; stops a running instance first; needs root. Stop with stop.sh.
set -e
here=$(cd "$(dirname "$0")" && pwd)
. "$here/env.sh"
dir=$MAILSERVER_DIR
case "$dir" in /?*) ;; *) echo "start.sh: MAILSERVER_DIR must be an absolute path" >&2; exit 1 ;; esac
[ "$(id -u)" = 0 ] || { echo "start.sh: needs root" >&2; exit 1; }

pkgs="dovecot-core dovecot-imapd dovecot-lmtpd dovecot-submissiond opensmtpd openssl"
missing=
for p in $pkgs; do
  dpkg-query -W -f='${Status}' "$p" 2>/dev/null | grep -q 'install ok installed' || missing="$missing $p"
done
if [ -n "$missing" ]; then
  echo "installing$missing"
  export DEBIAN_FRONTEND=noninteractive
  apt-get install -y --no-install-recommends $pkgs >/dev/null ||
    { apt-get update >/dev/null && apt-get install -y --no-install-recommends $pkgs >/dev/null; }
fi
command -v keytool >/dev/null || { echo "start.sh: keytool (a JDK) is needed for the trust store" >&2; exit 1; }

ports="$MAILSERVER_IMAPS_PORT $MAILSERVER_IMAP_PORT $MAILSERVER_SMTPS_PORT $MAILSERVER_SUBMISSION_PORT"
answers() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
"$here/stop.sh"
for port in $ports $MAILSERVER_RELAY_PORT; do
  answers "$port" && { echo "start.sh: port $port is taken by another program" >&2; exit 1; }
done
rm -rf "$dir"
mkdir -p "$dir/mail" "$dir/state"
chmod 755 "$dir"
chown mail:mail "$dir/mail"
echo "mail server folder: $dir"

# Users: Dovecot's passwd-file, and OpenSMTPD's userbase (every local name maps to the mail uid:gid).
mail_ids="$(id -u mail):$(id -g mail)"
grep -v '^#' "$here/users" | while IFS=: read -r address password; do
  [ -n "$address" ] || continue
  echo "$address:{PLAIN}$password" >>"$dir/passwd"
  echo "${address%@*} $mail_ids:$dir/mail" >>"$dir/vusers"
done
sed "s|@DIR@|$dir|g" "$here/dovecot.conf.in" >"$dir/dovecot.conf"
sed "s|@DIR@|$dir|g" "$here/smtpd.conf.in" >"$dir/smtpd.conf"

# A fresh self-signed certificate (127.0.0.1 also as a DNS name: JavaMail's host check reads only DNS names).
openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj /CN=localhost \
  -addext "subjectAltName=DNS:localhost,IP:127.0.0.1,DNS:127.0.0.1" \
  -keyout "$dir/key.pem" -out "$dir/cert.pem" 2>"$dir/openssl.log"

# JKS trust store: the JDK's CAs plus this certificate, password changeit.
cacerts=/etc/ssl/certs/java/cacerts
if [ ! -f "$cacerts" ]; then
  java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}
  cacerts=$java_home/lib/security/cacerts
fi
{
  keytool -importkeystore -noprompt -srckeystore "$cacerts" -srcstorepass changeit \
    -destkeystore "$MAILSERVER_TRUSTSTORE" -deststoretype JKS -deststorepass changeit &&
  keytool -importcert -noprompt -alias emailbox-mailserver -file "$dir/cert.pem" \
    -keystore "$MAILSERVER_TRUSTSTORE" -storetype JKS -storepass changeit
} >"$dir/keytool.log" 2>&1 || { cat "$dir/keytool.log" >&2; exit 1; }

fail() {
  echo "start.sh: $1" >&2
  for f in dovecot.log dovecot.out smtpd.log; do
    [ -s "$dir/$f" ] && { echo "--- tail of $dir/$f" >&2; tail -n 20 "$dir/$f" >&2; }
  done
  "$here/stop.sh" >/dev/null
  exit 1
}
alive() { case "$(ps -o stat= -p "$1")" in "" | Z*) return 1 ;; esac; }
# Wait up to 10 s until each port in $2.. answers, while daemon $1 lives.
wait_ports() {
  local name=$1 pid port
  shift
  pid=$(cat "$dir/$name.pid")
  for _ in $(seq 100); do
    local ok=1
    for port in "$@"; do
      answers "$port" || { ok=; break; }
    done
    [ -n "$ok" ] && return 0
    alive "$pid" || fail "$name died"
    sleep 0.1
  done
  fail "$name does not answer on ports $* after 10 s"
}

# Daemons in their own sessions (stop.sh signals each group), logs in $dir.
setsid dovecot -F -c "$dir/dovecot.conf" </dev/null >"$dir/dovecot.out" 2>&1 &
echo $! >"$dir/dovecot.pid"
wait_ports dovecot $ports

# OpenSMTPD's queue and control socket are at fixed paths: clear the queue so old mail does not come back.
[ -d /var/spool/smtpd ] && find /var/spool/smtpd -mindepth 2 -delete
setsid smtpd -d -f "$dir/smtpd.conf" </dev/null >"$dir/smtpd.log" 2>&1 &
echo $! >"$dir/smtpd.pid"
wait_ports smtpd "$MAILSERVER_RELAY_PORT"

echo "mail server ready on 127.0.0.1: imaps $MAILSERVER_IMAPS_PORT, imap $MAILSERVER_IMAP_PORT (STARTTLS)," \
  "smtps $MAILSERVER_SMTPS_PORT, submission $MAILSERVER_SUBMISSION_PORT (STARTTLS), relay $MAILSERVER_RELAY_PORT"
echo "trust store: $MAILSERVER_TRUSTSTORE (password changeit)"
