#!/bin/bash
# Makes the stand-in web server's self-signed TLS certificate (a plain stand-in for the real sites'
# certificates) for every host name in stubs/hosts: <certDir>/server.jks for the server and
# <certDir>/truststore.jks for the app's JVM (both with password "changeit"). Usage: make-cert.sh <certDir>
set -e
dir="${1:?usage: make-cert.sh <certDir>}"
hosts="$(dirname "$0")/../hosts"
mkdir -p "$dir"
if [ ! -f "$dir/server.jks" ]; then
	rm -f "$dir/truststore.jks"
	san=$(awk '!/^#/ && NF >= 2 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$hosts")
	keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 \
		-dname "CN=www.admin.appserver.example, O=Stand-in" -ext "SAN=$san" \
		-keystore "$dir/server.jks" -storepass changeit -keypass changeit
fi
if [ ! -f "$dir/truststore.jks" ]; then
	keytool -exportcert -rfc -alias stand-in -keystore "$dir/server.jks" -storepass changeit -file "$dir/server.cer"
	keytool -importcert -noprompt -alias stand-in -file "$dir/server.cer" \
		-keystore "$dir/truststore.jks" -storepass changeit
fi
