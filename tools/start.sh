#!/usr/bin/env bash
# Starts the app with Robolectric as its host (README): builds, then runs AppStart, which creates
# the manifest's Application, starts the launcher activity, prints what shows and saves
# target/app-start.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DredirectTestOutputToFile=false
