#!/usr/bin/env bash
# The app's start: runs the stand-in backend (stubs/server/dcstub) and the launcher activity
# (ui.LoginActivity) under Robolectric pointed at it, prints the visible texts of the screen it
# reaches and writes a PNG of it to target/screens/. Given a user and password it types them in,
# presses Login and shows the next screen the same way.
#   tools/start.sh                      # the login screen
#   tools/start.sh 10001 secret         # log in as 10001 and show the main menu
#   DCAPP_PORT=8089 tools/start.sh ...  # stand-in on port 8089 instead of a free port
set -euo pipefail
cd "$(dirname "$0")/.."
args=(-Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Ddcapp.port="${DCAPP_PORT:-0}")
if [ $# -ge 1 ]; then args+=(-Ddcapp.user="$1" -Ddcapp.password="${2:-}"); fi
mvn -q -B test "${args[@]}"
