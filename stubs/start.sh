#!/usr/bin/env bash
# The start command: builds if needed, starts the backend replacement (stubs/server) on 127.0.0.1:<port>, and
# launches the app under Robolectric, its host here (stubs/host/java/stubhost/AppLauncher): MainApplication, then
# the launcher activity. Prints the texts on the screen; saves target/screenshot.png.
# usage: bash stubs/start.sh [port]
set -euo pipefail
cd "$(dirname "$0")/.."
port=${1:-8765}
if [ ! -f target/test-classes/stubhost/AppLauncher.class ] || \
   [ -n "$(find src stubs pom.xml -newer target/test-classes/stubhost/AppLauncher.class -type f -print -quit)" ]; then
  bash build-support/setup.sh >/dev/null
  mkdir -p target
  mvn -B -q test-compile > target/build.log 2>&1 || { cat target/build.log; exit 1; }
fi
java -cp "target/test-classes:$(ls ~/.m2/repository/com/google/code/gson/gson/2.8.6/gson-2.8.6.jar)" \
  stubserver.StubServer "$port" > target/stub-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do grep -q 'http' target/stub-server.log 2>/dev/null && break; sleep 0.2; done
mvn -B -q surefire:test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
  -Dserver.url="http://127.0.0.1:$port/" -Dscreen.dir="$PWD/target" > target/start.log 2>&1 \
  || { cat target/start.log; exit 1; }
echo "--- the screen shows:"
cat target/screen.txt
echo "--- screenshot: target/screenshot.png"
