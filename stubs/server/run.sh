#!/usr/bin/env bash
# Builds the backend replacement (stubs/server) and starts it on 127.0.0.1:<port> (default 8765).
# The app is pointed at it with -Dserver.url=http://127.0.0.1:<port>/
set -euo pipefail
cd "$(dirname "$0")/../.."
gson="$HOME/.m2/repository/com/google/code/gson/gson/2.8.6/gson-2.8.6.jar"
[ -f "$gson" ] || mvn -B -q dependency:get -Dartifact=com.google.code.gson:gson:2.8.6
out=target/stub-server
rm -rf "$out" && mkdir -p "$out"
javac -nowarn -d "$out" -cp "$gson" stubs/server/java/stubserver/*.java
cp -r stubs/server/resources/. "$out/"
exec java -cp "$out:$gson" stubserver.StubServer "${1:-8765}"
