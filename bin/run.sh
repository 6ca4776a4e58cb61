#!/usr/bin/env bash
# Runs one CAP program: bin/run.sh <main class> [args...]
# Needs a build first (mvn -B install). CAP_HOME defaults to the committed CAP_HOME folder.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
export CAP_HOME=${CAP_HOME:-$root/CAP_HOME}
cpfile=$root/001_cap/target/classpath.txt
[ -f "$cpfile" ] || { echo "build first: mvn -B install -DskipTests" >&2; exit 1; }
cd "$CAP_HOME"
# the programs that the CORBA monitor and the process manager launch with a plain "java" find their classes here
export CLASSPATH="$root/001_cap/target/classes:$root/002_cap/target/classes:$root/stubs/target/classes:$(cat "$cpfile")"
exec java \
  -DOAIAddr=127.0.0.1 -Dh2.bindAddress=127.0.0.1 -Dorg.slf4j.simpleLogger.defaultLogLevel=warn -DCAP.FILE="$CAP_HOME/cfg/CAP.xml" "$@"
