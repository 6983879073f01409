#!/bin/bash
# Plain stand-in support: makes a fresh self-signed certificate for the stand-in signage server
# (no key is committed). Every name in the stand-in's hosts file is a SAN of it.
# Usage: make-cert.sh <outdir>  ->  <outdir>/server.p12 (key + cert, password changeit)
#                                   <outdir>/trust.p12  (trust store holding only that cert)
set -euo pipefail
out=${1:?usage: make-cert.sh <outdir>}
here=$(cd "$(dirname "$0")" && pwd)
san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' "$here/hosts")ip:127.0.0.1
mkdir -p "$out"
rm -f "$out/server.p12" "$out/trust.p12" "$out/server.pem"
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
  -ext "SAN=$san" -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias standin -keystore "$out/server.p12" -storepass changeit -file "$out/server.pem"
keytool -importcert -noprompt -alias standin -file "$out/server.pem" \
  -keystore "$out/trust.p12" -storetype PKCS12 -storepass changeit
