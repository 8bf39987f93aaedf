#!/usr/bin/env bash
# Starts the stand-in host with the mod and the stand-in web server; console lines come from standard input.
# Usage: ./run.sh [--game-dir <folder>] [--web <data folder>]   (defaults: run, webdata)
# Builds once when mod/target/lib is missing. OPMOD_CP, when set, is the class path to run with instead.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -1)
game=run
web=$here/webdata
while [ $# -gt 0 ]; do
  case $1 in
    --game-dir) game=$2; shift 2 ;;
    --web) web=$2; shift 2 ;;
    *) echo "unknown argument $1" >&2; exit 2 ;;
  esac
done
if [ -z "${OPMOD_CP:-}" ]; then
  if [ ! -d "$here/mod/target/lib" ]; then
    (cd "$here" && JAVA_HOME=$JAVA_HOME MAVEN_OPTS=--sun-misc-unsafe-memory-access=allow mvn -q -B package -DskipTests) >&2
  fi
  OPMOD_CP="$here/mod/target/classes:$here/mod/target/lib/*"
fi
agent=$(ls "$here"/stubs/target/stubs-*.jar | head -1)

# The web stand-in answers for every host that has a folder in the data folder: a hosts file maps them to
# this machine, and a self-signed key for all of them serves as the server's key and the game's trust store.
keys=$game/.standin
mkdir -p "$keys"
hosts=$(ls "$web" | sort | tr '\n' ' ')
if [ ! -f "$keys/web.p12" ] || [ "$(cat "$keys/hosts.list" 2>/dev/null)" != "$hosts" ]; then
  rm -f "$keys/web.p12"
  san=$(printf 'dns:%s,' localhost $hosts)
  "$JAVA_HOME/bin/keytool" -genkeypair -keystore "$keys/web.p12" -storetype PKCS12 -storepass standin \
    -alias web -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin -ext "SAN=${san%,}" >/dev/null 2>&1
  echo "$hosts" > "$keys/hosts.list"
fi
printf '127.0.0.1 %s\n' localhost $hosts > "$keys/hosts"

exec "$JAVA_HOME/bin/java" --sun-misc-unsafe-memory-access=allow -javaagent:"$agent" -Djdk.net.hosts.file="$keys/hosts" \
  -Djavax.net.ssl.trustStore="$keys/web.p12" -Djavax.net.ssl.trustStorePassword=standin \
  -cp "$OPMOD_CP" standin.Main --game-dir "$game" --web "$web"
