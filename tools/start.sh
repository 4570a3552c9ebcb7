#!/usr/bin/env bash
# Starts the app with Robolectric as its host (README): builds, starts the backend stand-in
# (stubs/server) on a free local port, then runs AppStart with the app's base URL pointed at it
# (-Dapp.baseUrl). AppStart creates the manifest's Application, starts the launcher activity,
# agrees to the first-start consent dialog, follows to the guide, prints what shows (activity,
# pages, texts) and saves target/app-start.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile
mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath
cp="target/test-classes:target/classes:$(cat target/test.classpath)"
log=$(mktemp)
java -cp "$cp" stubs.server.StubServer 0 > "$log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true; rm -f "$log"' EXIT
for _ in $(seq 1 50); do grep -q '^http' "$log" && break; sleep 0.2; done
base=$(grep -m1 '^http' "$log")
echo "backend stand-in: $base"
mvn -q -B surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -DredirectTestOutputToFile=false -Dapp.baseUrl="$base"
# Surefire keeps the test's output in its report file; what AppStart printed is shown from there.
out=target/surefire-reports/com.qizhi.journal.prod.AppStart-output.txt
if [ -f "$out" ]; then
  grep -E '^(application:|dialog on |showing:|screen:|no launcher|  (text|tapped|page):)' "$out" || true
fi
