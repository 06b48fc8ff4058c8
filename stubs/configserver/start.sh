#!/bin/bash
# Starts the sign-in configuration server stand-in on 127.0.0.1:${1:-8089} (the app's default
# address, setting "KEY_CONFIG_SERVER_URL"), answering from stubs/configserver/configs.properties.
cd "$(dirname "$0")/../.." || exit 1
port=${1:-8089}
up() { (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; }
if up; then echo "already listening on $port"; exit 0; fi
nohup java stubs/java/configserver/ConfigServer.java stubs/configserver/configs.properties "$port" \
    >/tmp/emailbox-configserver.log 2>&1 &
for i in $(seq 1 50); do up && exit 0; sleep 0.2; done
echo "config server did not start; see /tmp/emailbox-configserver.log"; exit 1
