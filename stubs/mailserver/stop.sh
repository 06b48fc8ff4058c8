#!/bin/bash
# Stops the local stand-in mail server (stubs/mailserver/start.sh), which stands in for the app's real IMAP/SMTP
# hosts that can't be had here: TERM to each daemon's process group by its pid file, wait up to 5 s, then KILL.
here=$(cd "$(dirname "$0")" && pwd)
. "$here/env.sh"

# Is any process of group $1 still there (zombies don't count)?
group_alive() { ps -e -o pgid=,stat= | awk -v g="$1" '$1 == g && $2 !~ /^Z/ { found = 1 } END { exit !found }'; }

for name in smtpd dovecot; do
  file="$MAILSERVER_DIR/$name.pid"
  [ -f "$file" ] || continue
  pid=$(cat "$file")
  # Only a pid that is still this daemon (and leads its own group, as start.sh runs it with setsid).
  if [ -n "$pid" ] && [ "$(cat "/proc/$pid/comm" 2>/dev/null)" = "$name" ] && group_alive "$pid"; then
    kill -TERM -- "-$pid" 2>/dev/null
    for _ in $(seq 50); do group_alive "$pid" || break; sleep 0.1; done
    group_alive "$pid" && kill -KILL -- "-$pid" 2>/dev/null
    echo "stopped $name ($pid)"
  fi
  rm -f "$file"
done
exit 0
