#!/usr/bin/env bash
# Starts the app in Robolectric (its host here) and plays remote-control keys; see README.md.
# Usage: ./start.sh [--clear] [--intent URL_OR_TEXT] [KEYS]   e.g. ./start.sh down,down,center,wait:2000
set -euo pipefail
cd "$(dirname "$0")"
args=()
while [ $# -gt 0 ]; do
  case "$1" in
    --clear) args+=(-Dstart.clear=true); shift ;;
    --intent) args+=("-Dstart.intent=$2"); shift 2 ;;
    *) args+=("-Dstart.keys=$1"); shift ;;
  esac
done
mvn -B -q test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false "${args[@]}" 2>&1 \
  | grep --line-buffered -v '^\[\(INFO\|WARNING\)\]' || true
