#!/usr/bin/env bash
# Makes a self-signed certificate for maps.googleapis.com, so that the directions replacement
# (stubs/server/ApiServer.java) can answer HTTPS on this machine, and a trust store that holds it
# for the test JVM (javax.net.ssl.trustStore). Made per build; nothing secret is committed.
set -euo pipefail
T="$1"; mkdir -p "$T"
[ -f "$T/stub-trust.p12" ] && exit 0
rm -f "$T/stub-tls.p12" "$T/stub-tls.cer"
keytool -genkeypair -alias directions -keyalg RSA -keysize 2048 -validity 3650 -dname CN=maps.googleapis.com \
  -ext SAN=dns:maps.googleapis.com -keystore "$T/stub-tls.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias directions -keystore "$T/stub-tls.p12" -storepass changeit -file "$T/stub-tls.cer"
keytool -importcert -noprompt -alias directions -file "$T/stub-tls.cer" -keystore "$T/stub-trust.p12" -storetype PKCS12 -storepass changeit
