#!/bin/sh
# Stand-in for the remote services the app calls, written for this project.
# Starts the stand-in server on 127.0.0.1:PORT (default 0 = a free port, printed at start).
# It builds nothing: it runs the module's compiled classes (stubs/server/target/classes), so
# build them first with `mvn -q package` in stubs/server (or the whole build).
# Use it as the app's HTTP proxy; trust its CA from target/standin-ca (see the start message).
# Extra JVM options go in STANDIN_OPTS, e.g. STANDIN_OPTS="-Dstandin.verbose=true -Dstandin.pollInterval=1".
here=$(cd "$(dirname "$0")" && pwd)
if [ ! -d "$here/target/classes/de/galvanix/tv/standin" ]; then
  echo "stand-in classes missing: run 'mvn -q package' in $here first" >&2
  exit 1
fi
exec java ${STANDIN_OPTS:--Dstandin.verbose=true} -cp "$here/target/classes" de.galvanix.tv.standin.StandinServer "${1:-0}"
