#!/usr/bin/env bash
# Builds the jar and starts the game in MicroEmulator's window (needs a display), with the
# stand-in ad server on this machine: the emulator's HTTP goes to it through the proxy settings.
#   ./start.sh [action URL]   e.g. ./start.sh 'sms:5550100?body=hello'
set -euo pipefail
cd "$(dirname "$0")"
PORT="${AD_PORT:-8099}"
mvn -B -q package -DskipTests
CP="target/fruit-slice-1.0.jar:target/lib/*"
java -cp "$CP" adserver.AdServer "$PORT" "${1:-http://ads.example/landing}" &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$CP" \
	org.microemu.app.Main --appclassloader system main.Midlet
