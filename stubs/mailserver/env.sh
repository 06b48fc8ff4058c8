# Source this (". stubs/mailserver/env.sh") to reach the local stand-in mail server (stubs/mailserver/start.sh),
# which stands in for the app's real IMAP/SMTP hosts that can't be had here. The test JVM trusts the server's
# self-signed certificate through $MAILSERVER_JAVA_OPTS (the trust store is made anew at each start).
export MAILSERVER_DIR="${MAILSERVER_DIR:-/tmp/emailbox-mailserver}"
export MAILSERVER_HOST=127.0.0.1
export MAILSERVER_IMAPS_PORT=3993 MAILSERVER_IMAP_PORT=3143
export MAILSERVER_SMTPS_PORT=3465 MAILSERVER_SUBMISSION_PORT=3587 MAILSERVER_RELAY_PORT=3025
export MAILSERVER_TRUSTSTORE="$MAILSERVER_DIR/truststore.jks"
export MAILSERVER_TRUSTSTORE_PASSWORD=changeit
export MAILSERVER_JAVA_OPTS="-Djavax.net.ssl.trustStore=$MAILSERVER_TRUSTSTORE -Djavax.net.ssl.trustStorePassword=changeit"
